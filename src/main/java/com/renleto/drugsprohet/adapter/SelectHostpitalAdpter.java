/*
 * Shows hospitals as single text rows, each getHospitalname value in a spinner_layout TextView.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.SelectHospitalBean;

import java.util.List;

/**
 * 选择医院列表, 每行一个医院名称
 */
public class SelectHostpitalAdpter extends MyBaseAdapter<SelectHospitalBean> {

    private List<SelectHospitalBean> datas;
    private Context context;

    /**
     * Takes the list first and then the context, the reverse of AllergayAdpter's constructor.
     */
    public SelectHostpitalAdpter(List<SelectHospitalBean> datas, Context context) {
        super(datas, context);
        this.datas = datas;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast below relies on spinner_layout's root being a TextView.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.spinner_layout, null);
        }
        ((TextView) convertView).setText(datas.get(position).getHospitalname());
        return convertView;
    }
}
