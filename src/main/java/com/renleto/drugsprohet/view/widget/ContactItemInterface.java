package com.renleto.drugsprohet.view.widget;

/** List item entity. */
public interface ContactItemInterface {

    /** Gets display info. */
    String getDisplayInfo();

    /** Gets item for index list. */
    String getItemForIndex();
}
