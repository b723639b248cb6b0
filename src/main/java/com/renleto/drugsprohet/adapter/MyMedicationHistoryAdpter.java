/*
 * Binds each medication history record to a list row. The row shows the prescription info, the
 * first ten characters of the prescription date, the prescription number, a status label with a
 * matching color and icon, and a numbered list of drug names. getView reuses an inflated row
 * through a ViewHolder kept in the view's tag and then fills it from the record at the given
 * index. getCommonname rebuilds the drug name views inside the row's container on every bind.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.MedicationHistoryListBean;

import java.util.List;

/**
 * 我的用药史
 * */
public class MyMedicationHistoryAdpter extends MyBaseAdapter<MedicationHistoryListBean> {

    private Context context;
    /**
     * getView reads every row from this list by index.
     */
    private List<MedicationHistoryListBean> datas;
    public MyMedicationHistoryAdpter(List datas, Context ctx) {
        super(datas,ctx);
        this.datas=datas;
        this.context=ctx;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder=null;
        // A recycled row already carries its ViewHolder in its tag. Only a fresh row is inflated,
        // and only then are its child views looked up, once.
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_medication_history_adpter, null);
            viewHolder.tv_rcptInfo = (TextView)view.findViewById(R.id.tv_rcptInfo);
            viewHolder.tv_billno = (TextView) view.findViewById(R.id.tv_billno);
            viewHolder.ll_commonname = (LinearLayout) view.findViewById(R.id.ll_commonname);
            viewHolder.tv_prescDate = (TextView)view.findViewById(R.id.tv_prescDate);
            viewHolder.tv_detail = (TextView)view.findViewById(R.id.tv_detail);
            viewHolder.tv_prescStatus = (TextView)view.findViewById(R.id.tv_prescStatus);
            viewHolder.image_status = (ImageView)view.findViewById(R.id.image_status);
            view.setTag(viewHolder);
        }
        viewHolder.tv_rcptInfo.setText(datas.get(i).getRcptInfo());
        // Keeps the first ten characters of the date string, so the value must be at least ten
        // characters long or substring throws.
        viewHolder.tv_prescDate.setText("时间:"+datas.get(i).getPrescDate().substring(0,10));
        viewHolder.tv_billno.setText("处方单号:"+datas.get(i).getPrescNo());
        // Status 0 shows as before medication and 1 as during medication. Both 2 and 3 show as
        // stopped, and each case gets its own text color and icon.
        if(datas.get(i).getPrescStatus()==0){
            viewHolder.tv_prescStatus.setText("用药前");
            viewHolder.tv_prescStatus.setTextColor(ContextCompat.getColor(context,R.color.my_history_medicaition));
            viewHolder.image_status.setBackgroundResource(R.mipmap.icon_medication_first);
        }else if(datas.get(i).getPrescStatus()==1){
            viewHolder.tv_prescStatus.setText("用药中");
            viewHolder.tv_prescStatus.setTextColor(ContextCompat.getColor(context,R.color.presc_status_two));
            viewHolder.image_status.setBackgroundResource(R.mipmap.icon_medication_two);
        }else if(datas.get(i).getPrescStatus()==2 || datas.get(i).getPrescStatus()==3){
            viewHolder.tv_prescStatus.setText("已停药");
            viewHolder.image_status.setBackgroundResource(R.mipmap.icon_medication_three);
            viewHolder.tv_prescStatus.setTextColor(ContextCompat.getColor(context,R.color.tv_info));
        }

        // Runs on every bind, so the drug list matches this record and not the one the recycled
        // view showed before.
        getCommonname(viewHolder.ll_commonname,datas.get(i).getRecordDrug());
        return view;
    }

    class ViewHolder {
        private TextView tv_rcptInfo,tv_billno,tv_prescDate,tv_detail,tv_prescStatus;
        private LinearLayout ll_commonname;
        private ImageView image_status;
    }
    /*
    * 药品名称列表
     */
    private void getCommonname(LinearLayout ll_commonname, List<MedicationHistoryListBean.RecordDrugBean> status) {
        int n=0;
        // Clearing first is needed because the container is reused with recycled rows; without it,
        // names from earlier rows would pile up.
        ll_commonname.removeAllViews();
        // A null or empty drug list leaves the container empty.
        if (status != null && status.size() > 0) {
            for (MedicationHistoryListBean.RecordDrugBean type : status) {
                n++;
                TextView tv_name=new TextView(ll_commonname.getContext());
                tv_name.setTextSize(15);
                tv_name.setTextColor(ContextCompat.getColor(context,R.color.my_history_medicaition));
                // n counts from 1, so three drugs show as "1.name", "2.name" and "3.name", each in
                // its own new TextView.
                tv_name.setText(n+"."+type.getDrugname());
                ll_commonname.addView(tv_name);
            }
        }
    }
}
