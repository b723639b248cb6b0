/*
 * Wraps one String field, messageSize, which stays null until its setter is called.
 */
package com.renleto.drugsprohet.bean;

public class MessageSizeBean {

    private String messageSize;

    public String getMessageSize() {
        return messageSize;
    }

    public void setMessageSize(String messageSize) {
        this.messageSize = messageSize;
    }
}
