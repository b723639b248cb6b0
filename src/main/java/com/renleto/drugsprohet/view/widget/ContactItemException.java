/*
 * Checked exception with an optional detail message; both constructors just delegate to Exception.
 */
package com.renleto.drugsprohet.view.widget;

public class ContactItemException extends Exception {

    public ContactItemException() {
        super();
    }

    public ContactItemException(final String detailMessage) {
        super(detailMessage);
    }

}
