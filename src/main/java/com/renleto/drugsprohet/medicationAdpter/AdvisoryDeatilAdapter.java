/*
 * Shows a medication-history record's drugs as numbered rows, collapsed to the first two until
 * setFlag(true) is called. Each row reuses a ViewHolder kept in the view tag. Quantity, spec,
 * frequency and administration each appear only when they have a value. Missing drug guidance is
 * replaced by a placeholder text. Binding runs inside a try block, so an exception from a getter
 * does not escape getView.
 */
package com.renleto.drugsprohet.medicationAdpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.MyBaseAdapter;
import com.renleto.drugsprohet.bean.MedicationHistoryListBean;
import com.renleto.drugsprohet.utils.StringUtil;

import java.util.List;

public class AdvisoryDeatilAdapter extends MyBaseAdapter<MedicationHistoryListBean.RecordDrugBean> {
    private Context context ;
    private List<MedicationHistoryListBean.RecordDrugBean> datas;
    /**
     * When false, at most two rows are shown; when true, all rows are shown. Only setFlag changes
     * it.
     */
    boolean isFlag=false;
    private int type;
    public AdvisoryDeatilAdapter(List<MedicationHistoryListBean.RecordDrugBean> datas, Context context) {
        super(datas,context);
        this.context =context;
        this.datas=datas;
    }
    /**
     * For example, 4 records give 2 rows while collapsed and 4 once expanded. 0 records give 0
     * either way.
     */
    @Override
    public int getCount() {
        // collapsed: show at most two items
        return  isFlag?super.getCount():Math.min(2, super.getCount());
    }

    /**
     * notifyDataSetChanged is what makes the list re-query getCount after the flag changes.
     */
    public void setFlag(boolean flag){
        this.isFlag=flag;
        notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // A non-null convertView came from the else branch earlier, so its tag is always a
        // ViewHolder.
        if(convertView!=null){
            view = convertView;
            viewHolder=(ViewHolder) view.getTag();

        }else{
            viewHolder=new ViewHolder();
            view = View.inflate(context, R.layout.item_text_consulting_modul_layout,null);
            viewHolder.tv_Commonname=(TextView)view.findViewById(R.id.tv_Commonname);
            viewHolder.tv_DrugSpec=(TextView)view.findViewById(R.id.tv_DrugSpec);
            viewHolder.tv_Frequency=(TextView)view.findViewById(R.id.tv_Frequency);
            viewHolder.tv_Administration=(TextView)view.findViewById(R.id.tv_Administration);
            viewHolder.tv_PackageUnits=(TextView)view.findViewById(R.id.tv_PackageUnits);
            viewHolder.tv_windowguide=(TextView)view.findViewById(R.id.tv_windowguide);
            viewHolder.shapeView=(TextView)view.findViewById(R.id.shapeView);
            view.setTag(viewHolder);
        }
        // Any exception raised while binding is caught and printed. The view is then returned with
        // whatever fields were set before the throw.
        try {
            viewHolder.tv_Commonname.setText(datas.get(position).getDrugname());
            // The quantity is shown only when it is positive, with the package unit appended
            // straight after the number. Zero or a negative value hides the view. Visibility is
            // set in both branches because a recycled row may have been hidden by an earlier item.
            if(datas.get(position).getQuantity()>0){
                viewHolder.tv_PackageUnits.setVisibility(View.VISIBLE);
                viewHolder.tv_PackageUnits.setText("数量:"+ datas.get(position).getQuantity()+datas.get(position).getPackageUnits());
            }else{
                viewHolder.tv_PackageUnits.setVisibility(View.GONE);
            }
            // The spec, frequency and administration fields follow the same rule. Each is shown
            // with its label only when StringUtil.isEmpty reports false, and otherwise set to GONE
            // so it takes no space in the row.
            if (!StringUtil.isEmpty(datas.get(position).getDrugSpec())){
                viewHolder.tv_DrugSpec.setVisibility(View.VISIBLE);
                viewHolder.tv_DrugSpec.setText("规格:"+datas.get(position).getDrugSpec() );
            }else{
                viewHolder.tv_DrugSpec.setVisibility(View.GONE);
            }

            if(!StringUtil.isEmpty(datas.get(position).getFrequency())){
                viewHolder.tv_Frequency.setVisibility(View.VISIBLE);
                viewHolder.tv_Frequency.setText("频次:"+ datas.get(position).getFrequency());
            }else{
                viewHolder.tv_Frequency.setVisibility(View.GONE);
            }

            if(!StringUtil.isEmpty(datas.get(position).getAdministration())){
                viewHolder.tv_Administration.setVisibility(View.VISIBLE);
                viewHolder.tv_Administration.setText("用法:"+datas.get(position).getAdministration() );
            }else{
                viewHolder.tv_Administration.setVisibility(View.GONE);
            }

            // Numbers the rows from 1, so position 2 shows "3".
            viewHolder.shapeView.setText(String.valueOf(position+1));
            String windowguide = datas.get(position).getWindowguide();
            // Null or empty guidance shows a fixed placeholder message instead of leaving a
            // recycled row's old text.
            if(windowguide==null||windowguide.equals("")){
                viewHolder.tv_windowguide.setText("暂无用药指导");
            }else{
                viewHolder.tv_windowguide.setText(windowguide);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return view;
    }

  class ViewHolder{
      private TextView tv_Commonname;
      private TextView tv_DrugSpec;
      private TextView tv_Frequency;
      private TextView tv_Administration;
      private TextView tv_PackageUnits;
      private TextView tv_windowguide;
      private TextView shapeView;
    }
}
