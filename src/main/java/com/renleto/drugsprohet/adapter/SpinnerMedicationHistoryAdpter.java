/*
 * Fills a card spinner from PrescCareListBean entries, each row showing the card and the name in
 * spinner_layout.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.PrescCareListBean;

import java.util.List;

/**
 * 用药记录页的卡号下拉框: 每项显示卡号和姓名
 */
public class SpinnerMedicationHistoryAdpter extends MyBaseAdapter<PrescCareListBean> {

    private List<PrescCareListBean> datas;
    private Context context;

    public SpinnerMedicationHistoryAdpter(Context context, List<PrescCareListBean> datas) {
        super(datas, context);
        this.datas = datas;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.spinner_layout, null);
        }
        // Two spaces separate card and name; a null real name leaves only the card and the spaces,
        // so card X with no name shows "X  ".
        PrescCareListBean bean = datas.get(position);
        ((TextView) convertView).setText(bean.getCard() + "  " + (bean.getRealname() == null ? "" : bean.getRealname()));
        return convertView;
    }
}
