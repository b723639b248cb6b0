/*
 * Binds a list of drug records to rows of a list view for a text-consultation screen. The list
 * starts collapsed and shows up to two drugs; setFlag switches between collapsed and full length.
 * Each row is inflated once and then recycled, with its text views cached in a ViewHolder kept as
 * the view's tag. getView fills the name, index badge and guidance text on every row, and shows
 * the quantity, spec, frequency and usage rows only when they have a value.
 */
package com.renleto.drugsprohet.medicationAdpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.MedicationHistoryListBean;
import com.renleto.drugsprohet.utils.StringUtil;

import java.util.List;

/**
 * 文字问诊的适配器
 */
public class TextConsultingAdpter extends BaseAdapter {
    /**
     * False limits getCount to the first two records; true shows all of them. Changed only through
     * setFlag.
     */
    boolean isFlag = false;

    /**
     * Stored as passed in. getCount and getView read it on each call, so its current contents are
     * what gets shown.
     */
    private List<MedicationHistoryListBean.RecordDrugBean> datas;
    private Context context;

    public TextConsultingAdpter(List<MedicationHistoryListBean.RecordDrugBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        // When collapsed this is at most 2; a shorter list shows only the drugs it holds.
        if (isFlag) {
            return datas.size();
        } else {
            return Math.min(2, datas.size());
        }
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * notifyDataSetChanged makes the attached list call getCount again and rebind its rows, so
     * expanding or collapsing takes effect.
     */
    public void setFlag(boolean flag) {
        this.isFlag = flag;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // A recycled row already carries the ViewHolder set in the else branch below, so its views
        // are not looked up again.
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();

        } else {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_text_consulting_modul_layout, null);
            viewHolder.tv_Commonname = (TextView) view.findViewById(R.id.tv_Commonname);
            viewHolder.tv_DrugSpec = (TextView) view.findViewById(R.id.tv_DrugSpec);
            viewHolder.tv_Frequency = (TextView) view.findViewById(R.id.tv_Frequency);
            viewHolder.tv_Administration = (TextView) view.findViewById(R.id.tv_Administration);
            viewHolder.tv_PackageUnits = (TextView) view.findViewById(R.id.tv_PackageUnits);
            viewHolder.tv_windowguide = (TextView) view.findViewById(R.id.tv_windowguide);
            viewHolder.shapeView = (TextView) view.findViewById(R.id.shapeView);
            view.setTag(viewHolder);
        }
        try {
            viewHolder.tv_Commonname.setText(datas.get(position).getCommonname());
            // A quantity of 0 or less hides the row. Quantity 3 with units "盒" shows "数量:3盒".
            if (datas.get(position).getQuantity() > 0) {
                viewHolder.tv_PackageUnits.setVisibility(View.VISIBLE);
                viewHolder.tv_PackageUnits.setText("数量:"+datas.get(position).getQuantity() + datas.get(position).getPackageUnits());
            } else {
                viewHolder.tv_PackageUnits.setVisibility(View.GONE);

            }
            // Each optional row is set back to VISIBLE when it has a value, because a recycled
            // view may still be hidden from the record it showed before.
            if (!StringUtil.isEmpty(datas.get(position).getDrugSpec())) {
                viewHolder.tv_DrugSpec.setVisibility(View.VISIBLE);
                viewHolder.tv_DrugSpec.setText("规格:"+datas.get(position).getDrugSpec());
            } else {
                viewHolder.tv_DrugSpec.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(datas.get(position).getFrequency())) {
                viewHolder.tv_Frequency.setVisibility(View.VISIBLE);
                viewHolder.tv_Frequency.setText("频次:"+datas.get(position).getFrequency());
            } else {
                viewHolder.tv_Frequency.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(datas.get(position).getAdministration())) {
                viewHolder.tv_Administration.setVisibility(View.VISIBLE);
                viewHolder.tv_Administration.setText("用法:"+datas.get(position).getAdministration());
            } else {
                viewHolder.tv_Administration.setVisibility(View.GONE);
            }
            // The badge is 1-based, so position 0 shows "1".
            viewHolder.shapeView.setText(String.valueOf(position + 1));

            String windowguide = datas.get(position).getWindowguide();
            // Unlike the optional rows, guidance is never hidden; a null or empty value shows the
            // placeholder text instead.
            if (windowguide != null && !windowguide.equals("")) {
                viewHolder.tv_windowguide.setText(windowguide);
            } else {
                viewHolder.tv_windowguide.setText("暂无用药指导");
            }
        } catch (Exception e) {
            // The exception is only printed, and the view is still returned with whatever fields
            // were set before it was thrown.
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Holds the seven text views of one row, so findViewById runs only when a row is inflated.
     */
    class ViewHolder {
        private TextView tv_Commonname, tv_windowguide;
        private TextView tv_DrugSpec;
        private TextView tv_Frequency;
        private TextView tv_Administration;
        private TextView tv_PackageUnits;
        private TextView shapeView;
    }
}
