package com.renleto.drugsprohet.view.widget;

import java.util.Comparator;

public class ContactItemComparator implements Comparator<ContactItemInterface> {

    @Override
    public int compare(final ContactItemInterface itemLhs, final ContactItemInterface itemRhs) {
        if (itemLhs.getItemForIndex() != null && itemRhs.getItemForIndex() != null) {
            return itemLhs.getItemForIndex().compareTo(itemRhs.getItemForIndex());
        }
        // If either item's index key is null, the left item is reported as smaller.
        return -1;
    }
}
