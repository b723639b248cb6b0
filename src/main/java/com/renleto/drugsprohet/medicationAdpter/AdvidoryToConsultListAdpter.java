/*
 * Shows a list of prescribed drugs as numbered rows, each built from one inflated layout. A
 * ViewHolder is stored as the view's tag, so a recycled row skips the findViewById lookups. The
 * list starts showing only its first two entries. setFlag switches between that and the full list
 * and triggers a redraw, which makes the list call getCount and getView again. Rows read from the
 * datas list by position.
 */
package com.renleto.drugsprohet.medicationAdpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.MyBaseAdapter;
import com.netease.nim.uikit.business.session.module.list.ConsultListFragmentBean;

import java.util.List;

public class AdvidoryToConsultListAdpter extends MyBaseAdapter<ConsultListFragmentBean.RecordDrugBean> {
    private Context context ;
    /**
     * This is the same list reference handed to the base constructor, not a copy, so getView
     * indexes the list the adapter was built with.
     */
    private List<ConsultListFragmentBean.RecordDrugBean> datas;
    /**
     * When false, at most two rows are shown; when true, all rows are shown. It is changed only
     * through setFlag.
     */
    boolean isFlag=false;
    public  AdvidoryToConsultListAdpter(List<ConsultListFragmentBean.RecordDrugBean> datas, Context context) {
        super(datas,context);
        this.context =context;
        this.datas=datas;
    }
    /**
     * With 5 drugs this returns 2 while isFlag is false and 5 after setFlag(true). With 1 drug it
     * returns 1 either way.
     */
    @Override
    public int getCount() {
        // collapsed: show at most two items
        return  isFlag?super.getCount():Math.min(2, super.getCount());
    }

    /**
     * notifyDataSetChanged makes the attached list ask getCount again. Setting the field alone
     * would leave the old row count on screen.
     */
    public void setFlag(boolean flag){
        this.isFlag=flag;
        notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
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
        // Every field is set on every call, because a recycled row still holds the text of the
        // drug it showed before.
        viewHolder.tv_Commonname.setText(datas.get(position).getCommonname());
        viewHolder.tv_PackageUnits.setText("数量:"+ datas.get(position).getQuantity());
        viewHolder.tv_DrugSpec.setText("规格:"+datas.get(position).getDrugSpec() );
        viewHolder.tv_Frequency.setText("频次:"+ datas.get(position).getFrequency());
        viewHolder.tv_Administration.setText("用法:"+datas.get(position).getAdministration() );
        // Shows the 1-based row number, so position 0 shows "1".
        viewHolder.shapeView.setText(String.valueOf(position+1));
        String windowguide = datas.get(position).getWindowguide();
        // Both null and empty guidance fall back to a fixed placeholder message, so a recycled row
        // never keeps the previous drug's guidance.
        if(windowguide==null||windowguide.equals("")){
            viewHolder.tv_windowguide.setText("暂无用药指导");
        }else{
            viewHolder.tv_windowguide.setText(windowguide);
        }


        return view;
    }

  /**
   * Caches the seven TextViews of one row, filled once when the row is inflated.
   */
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
