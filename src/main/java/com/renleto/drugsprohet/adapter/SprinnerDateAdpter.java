/*
 * Spinner of plain strings: each row shows its string as is, and getItem from the base class
 * returns that same String.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renleto.drugsprohet.R;

import java.util.List;

/**
 * 排班日期(星期或日期)下拉框的适配器, getItem 返回显示的文字
 */
public class SprinnerDateAdpter extends MyBaseAdapter<String> {

    private Context context;
    private List<String> datas;

    public SprinnerDateAdpter(Context context, List<String> datas) {
        super(datas, context);
        this.context = context;
        this.datas = datas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both new and recycled views are cast to TextView, so spinner_layout's root must be one.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) View.inflate(context, R.layout.spinner_layout, null);
        }
        view.setText(datas.get(position));
        return view;
    }
}
