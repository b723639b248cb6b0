/*
 * Turns medication-history drug records into numbered rows for a list view. While collapsed it
 * reports only two rows; setFlag(true) reveals the whole list. getView reuses recycled rows
 * through a ViewHolder tag. It fills each row with the drug name, package units, spec, frequency
 * and administration, the 1-based row number, and either the window guide or placeholder text.
 */
package com.netease.nim.uikit.business.session.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.module.list.MedicationHistoryListBean;

import java.util.List;

public class AdvisoryDeatilAdapter  extends MyBaseAdapter<MedicationHistoryListBean.RecordDrugBean>{
    /**
     * While false, getCount returns exactly 2 whatever the list size, so at least two records must
     * exist while this stays false.
     */
    boolean isFlag = false;
    private Context context;
    private List<MedicationHistoryListBean.RecordDrugBean> datas;
    private  int type;
    /**
     * Keeps its own reference to the list handed to super, and getView reads rows from it.
     */
    public AdvisoryDeatilAdapter(List<MedicationHistoryListBean.RecordDrugBean> datas, Context context) {
        super(datas, context);
        this.context = context;
        this.datas = datas;
    }
    @Override
    public int getCount() {
        return isFlag ? super.getCount() : 2;
    }

    /**
     * notifyDataSetChanged makes the list view re-read getCount, so changing the flag shows or
     * hides rows at once.
     */
    public void setFlag(boolean flag) {
        isFlag = flag;
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder tag, so findViewById runs only once per
        // inflated row.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_text_consulting_modul_layout, null);
            viewHolder.tv_Commonname = (TextView) convertView.findViewById(R.id.tv_Commonname);
            viewHolder.tv_DrugSpec = (TextView) convertView.findViewById(R.id.tv_DrugSpec);
            viewHolder.tv_Frequency = (TextView) convertView.findViewById(R.id.tv_Frequency);
            viewHolder.tv_Administration = (TextView) convertView.findViewById(R.id.tv_Administration);
            viewHolder.tv_PackageUnits = (TextView) convertView.findViewById(R.id.tv_PackageUnits);
            viewHolder.tv_windowguide = (TextView) convertView.findViewById(R.id.tv_windowguide);
            viewHolder.shapeView = (TextView) convertView.findViewById(R.id.shapeView);
            convertView.setTag(viewHolder);
        }
        // For this record type the name comes from getDrugname and the amount from
        // getPackageUnits.
        viewHolder.tv_Commonname.setText(datas.get(position).getDrugname());
        viewHolder.tv_PackageUnits.setText("数量:" + datas.get(position).getPackageUnits());
        viewHolder.tv_DrugSpec.setText("规格:" + datas.get(position).getDrugSpec());
        viewHolder.tv_Frequency.setText("用法:" + datas.get(position).getFrequency());
        viewHolder.tv_Administration.setText("频次:" + datas.get(position).getAdministration());
        // Positions are 0-based, so the first row shows "1".
        viewHolder.shapeView.setText(String.valueOf(position + 1));
        String guide = datas.get(position).getWindowguide();
        // A null or empty guide shows fixed placeholder text instead.
        if (guide != null && !guide.equals("")) {
            viewHolder.tv_windowguide.setText(guide);
                } else {
            viewHolder.tv_windowguide.setText("暂无用药指导");
                }
        return convertView;

            }

    /**
     * Caches the child views of one row layout so a recycled row does not call findViewById again.
     */
    class ViewHolder {
        private TextView tv_Commonname;
        private TextView tv_DrugSpec;
        private TextView tv_Frequency;
        private TextView tv_Administration;
        private TextView tv_PackageUnits;
        private TextView tv_windowguide;
        private TextView shapeView;

            }



            }
