package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renleto.drugsprohet.R;

import java.util.List;

/**
 * 排班日期(星期或日期)下拉框的适配器, getItem 返回显示的文字
 */
public class SprinnerDateAdpter extends BaseAdapter {

    private Context context;
    private List<String> datas;

    public SprinnerDateAdpter(Context context, List<String> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) View.inflate(context, R.layout.spinner_layout, null);
        }
        view.setText(datas.get(position));
        return view;
    }
}
