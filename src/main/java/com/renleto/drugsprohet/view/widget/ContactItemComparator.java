package com.renleto.drugsprohet.view.widget;

import java.util.Comparator;

public class ContactItemComparator implements Comparator<ContactItemInterface> {

    @Override
    public int compare(final ContactItemInterface itemLhs, final ContactItemInterface itemRhs) {
        if (itemLhs.getItemForIndex() != null && itemRhs.getItemForIndex() != null) {
            return itemLhs.getItemForIndex().compareTo(itemRhs.getItemForIndex());
        }
        // Items with a null index key are ordered before items that have one.
        if (itemLhs.getItemForIndex() == null) {
            return itemRhs.getItemForIndex() == null ? 0 : -1;
        }
        return 1;
    }
}
