/*
 * Callback taking the index of a group that has been expanded.
 */
package com.renleto.drugsprohet.adapter;

public interface onGroupExpandedListener {

    void onGroupExpanded(int groupPosition);
}
