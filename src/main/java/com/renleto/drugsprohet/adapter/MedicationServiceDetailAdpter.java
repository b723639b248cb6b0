/*
 * Lists the drugs of one record as plain text rows, one getCommonname value per row, using
 * spinner_layout.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.MedicationHistoryListBean;

import java.util.List;

/**
 * 用药服务详情的处方药品列表, 每行药品通用名
 */
public class MedicationServiceDetailAdpter extends MyBaseAdapter<MedicationHistoryListBean.RecordDrugBean> {

    private List<MedicationHistoryListBean.RecordDrugBean> datas;
    private Context context;

    public MedicationServiceDetailAdpter(Context context, List<MedicationHistoryListBean.RecordDrugBean> datas) {
        super(datas, context);
        this.datas = datas;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast below needs spinner_layout's root to be a TextView; on reuse that same TextView
        // is returned.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.spinner_layout, null);
        }
        ((TextView) convertView).setText(datas.get(position).getCommonname());
        return convertView;
    }
}
