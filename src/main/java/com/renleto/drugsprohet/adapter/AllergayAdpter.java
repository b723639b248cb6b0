/*
 * Feeds a spinner of allergy entries, binding each item's getAllergy text into a single TextView
 * inflated from spinner_layout.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.AllergayBean;

import java.util.List;

/**
 * 过敏史下拉框的适配器, 每项显示过敏源名称
 */
public class AllergayAdpter extends MyBaseAdapter<AllergayBean> {

    private Context context;
    /**
     * This is the same list the base class counts, so getCount and the positions used here match.
     */
    private List<AllergayBean> datas;

    public AllergayAdpter(Context context, List<AllergayBean> datas) {
        super(datas, context);
        this.context = context;
        this.datas = datas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view is cast straight to TextView, so spinner_layout's root must be a
        // TextView or this throws ClassCastException.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) View.inflate(context, R.layout.spinner_layout, null);
        }
        view.setText(datas.get(position).getAllergy());
        return view;
    }
}
