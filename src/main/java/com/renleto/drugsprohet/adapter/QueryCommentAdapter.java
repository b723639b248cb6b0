/*
 * Shows each string in an array as a tag in a grid cell, inflating a new cell on every getView
 * call. An empty string hides its tag.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renleto.drugsprohet.R;

public class QueryCommentAdapter extends BaseAdapter {

    private Context context;
    private String[] bean;

    private LayoutInflater layoutInflater;

    public QueryCommentAdapter(Context context, String[] params) {
        this.context = context;
        this.bean = params;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The array length is the item count, and the array index is used as the item id.
        return bean.length;
    }

    @Override
    public Object getItem(int i) {
        return bean[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // convertView is ignored and replaced with a new inflation, so a GONE set on an earlier
        // cell cannot carry over to a non-empty tag.
        view = layoutInflater.inflate(R.layout.item_query_grideview_layout, null);

        TextView tv_tag = (TextView) view.findViewById(R.id.tv_tag);

        if (bean[i].equals("") || bean[i] == "") {
            tv_tag.setVisibility(View.GONE);
        } else {
            tv_tag.setText(bean[i]);
        }
        return view;
    }
}
