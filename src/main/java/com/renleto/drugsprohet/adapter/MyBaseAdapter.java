package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 描述: 列表适配器基类, 子类只需实现 getView
 * The fields are private so that subclasses and inner adapter classes keep using their own
 * (or their enclosing class's) datas/context fields.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    private List<T> datas;
    private Context context;

    public MyBaseAdapter(List<T> datas, Context context) {
        this.datas = datas;
        this.context = context;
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
}
