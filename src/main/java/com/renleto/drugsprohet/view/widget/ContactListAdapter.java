/*
 * Builds the alphabet index once in the constructor by walking the items in order and recording
 * each new first letter with the position where it first appears, which gives one run per letter
 * only if the list is already sorted by getItemForIndex. getView inflates the row layout only when
 * no recycled view is passed in and leaves filling it to the subclass. While search mode is on,
 * the SectionIndexer methods report no sections and position 0.
 */
package com.renleto.drugsprohet.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

/**
 * 带字母索引的列表适配器: 每行由子类在 populateDataForRow 中填充;
 * 索引取 getItemForIndex 的首字母(列表须已按它排序), 搜索模式下不提供索引
 */
public abstract class ContactListAdapter extends ArrayAdapter<ContactItemInterface> implements SectionIndexer {

    private int resource;
    private boolean inSearchMode = false;
    /**
     * Distinct index letters in first-seen order, matched index for index with sectionPositions.
     */
    private List<String> sections = new ArrayList<String>();
    /** 每个索引字母在列表中的第一个位置 */
    private List<Integer> sectionPositions = new ArrayList<Integer>();

    public ContactListAdapter(Context context, int resource, List<ContactItemInterface> items) {
        super(context, resource, items);
        this.resource = resource;
        // Keys Apple, Avon and Beijing give sections A and B at positions 0 and 2.
        for (int i = 0; i < items.size(); i++) {
            String letter = indexLetter(items.get(i));
            if (!sections.contains(letter)) {
                sections.add(letter);
                sectionPositions.add(i);
            }
        }
    }

    private static String indexLetter(ContactItemInterface item) {
        String index = item.getItemForIndex();
        // Items with a null or empty key are grouped under #.
        if (index == null || index.length() == 0) {
            return "#";
        }
        // Only the first character counts, and it is uppercased, so a and A share a section.
        return index.substring(0, 1).toUpperCase();
    }

    public void setInSearchMode(boolean inSearchMode) {
        this.inSearchMode = inSearchMode;
    }

    /** 用 item 填充 parentView 这一行 */
    public abstract void populateDataForRow(View parentView, ContactItemInterface item, int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflated with the parent for its layout params but not attached; ListView attaches
            // it.
            view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        populateDataForRow(view, getItem(position), position);
        return view;
    }

    @Override
    public Object[] getSections() {
        // An empty array tells the fast scroller there is nothing to index.
        return inSearchMode ? new String[0] : sections.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (inSearchMode || sectionPositions.isEmpty()) {
            return 0;
        }
        // Out-of-range section indexes are clamped to the first or last section.
        int i = Math.max(0, Math.min(sectionIndex, sectionPositions.size() - 1));
        return sectionPositions.get(i);
    }

    @Override
    public int getSectionForPosition(int position) {
        if (inSearchMode || sections.isEmpty() || position < 0 || position >= getCount()) {
            return 0;
        }
        // Derives the item's letter again and looks it up; a letter not in sections gives -1,
        // which becomes 0.
        return Math.max(0, sections.indexOf(indexLetter(getItem(position))));
    }
}
