/*
 * Binds one consultation record to each list row: the patient's name, sex with an icon, age,
 * prescription info, a numbered list of drug common names, the prescription date, and the doctor's
 * advice with its date. Rows are recycled through a ViewHolder kept in the view's tag, so every
 * field is set again on each bind. Tapping a row's detail text starts AdvisoryDeatilActivity. The
 * Intent carries the same record's fields, including both dates.
 */
package com.renleto.drugsprohet.medicationAdpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.MyBaseAdapter;
import com.renleto.drugsprohet.view.medication.AdvisoryDeatilActivity;
import com.netease.nim.uikit.business.session.module.list.ConsultListFragmentBean;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OkRejoinAdpter extends MyBaseAdapter<ConsultListFragmentBean> {
    /**
     * Holds the list passed to the constructor. Rows and click handlers look items up in it by
     * position when they run.
     */
    private List<ConsultListFragmentBean> datas;
    private Context context;

    public OkRejoinAdpter(List<ConsultListFragmentBean> datas, Context context) {
        super(datas, context);
        this.context = context;
        this.datas = datas;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in the tag, set just after inflation
        // below, so the cast finds the cached views instead of searching the layout again.
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_consulting_me_layout, null);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_age = (TextView) view.findViewById(R.id.tvAge);
            holder.tv_sex = (TextView) view.findViewById(R.id.tv_sex);
            holder.tv_comment = (TextView) view.findViewById(R.id.tv_comment);
            holder.tv_patient_time = (TextView) view.findViewById(R.id.tv_patient_time);
            holder.tv_description = (TextView) view.findViewById(R.id.tv_description);
            holder.tv_doctor_time = (TextView) view.findViewById(R.id.tv_doctor_time);
            holder.tv_detail = (TextView) view.findViewById(R.id.tv_detail);
            holder.ll_commonname = (LinearLayout) view.findViewById(R.id.ll_commonname);
            view.setTag(holder);
        }
        // Each view is set on every bind, not only after inflation, because a recycled row still
        // shows the previous item's values.
        holder.tv_name.setText(datas.get(position).getPatientName());
        //性别
        if (datas.get(position).getSex() != null && datas.get(position).getSex().equals("男")) {
            Drawable man = ContextCompat.getDrawable(context, R.mipmap.icon_user_sex);
            // setCompoundDrawables uses the drawable's current bounds and does not size it, so
            // without setBounds the icon would not be drawn.
            man.setBounds(0, 0, man.getMinimumWidth(), man.getMinimumHeight());
            holder.tv_sex.setCompoundDrawables(man, null, null, null);//只放左边
            holder.tv_sex.setCompoundDrawablePadding(8);
        } else if (datas.get(position).getSex() != null && datas.get(position).getSex().equals("女")) {
            Drawable woman = ContextCompat.getDrawable(context, R.mipmap.icon_user_woman);
            holder.tv_sex.setCompoundDrawables(woman, null, null, null);//只放左边
            woman.setBounds(0, 0, woman.getMinimumWidth(), woman.getMinimumHeight());
            holder.tv_sex.setCompoundDrawables(woman, null, null, null);//只放左边
            holder.tv_sex.setCompoundDrawablePadding(8);
        } else {
            holder.tv_sex.setCompoundDrawables(null, null, null, null);
        }
        // The 26 px left padding is applied in all three sex cases, with or without an icon.
        holder.tv_sex.setPadding(26, 0, 0, 0);
        holder.tv_sex.setText(datas.get(position).getSex());
        // String.valueOf passes text to setText, so a numeric age is not taken as a string
        // resource ID.
        holder.tv_age.setText(String.valueOf(datas.get(position).getAge()));
        holder.tv_comment.setText(datas.get(position).getRcptinfo());

        // Rebuilds the drug name list inside the row's LinearLayout for this item.
        getCommonname(holder.ll_commonname,datas.get(position).getRecordDrug());
            //处方时间
        long mTime = datas.get(position).getPrescdate();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date mData = new Date(mTime);
        String real_date = formatter.format(mData);
        holder.tv_patient_time.setText(real_date);

        //医生建议
        holder.tv_description.setText(datas.get(position).getConsultList().getDescription());
        //建议时间
        DateFormat df3 = new SimpleDateFormat("yyyy-MM-dd");
        // DateFormat.format(Object) accepts a Number and treats it as milliseconds, so the boxed
        // Long is formatted directly.
        Long doctor_time = datas.get(position).getConsultList().getWritedate();
        holder.tv_doctor_time.setText(df3.format(doctor_time));

        //查看详情
        holder.tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AdvisoryDeatilActivity.class);
                // intentType is always 3 for taps from this adapter.
                intent.putExtra("intentType", 3);
                intent.putExtra("rcptInfo", datas.get(position).getRcptinfo());
                intent.putExtra("prescNo", datas.get(position).getBillNo());
                DateFormat df3 = new SimpleDateFormat("yyyy-MM-dd");
                Long prescTime = datas.get(position).getPrescdate();
                // The prescription date is sent as formatted yyyy-MM-dd text, while consultingTime
                // below is sent as raw milliseconds.
                String prescDate = df3.format(prescTime);
                intent.putExtra("prescDate", prescDate);
                intent.putExtra("imageHead", datas.get(position).getPicpath());
                intent.putExtra("ExpertName", datas.get(position).getExpertName());
                intent.putExtra("Hospitaltitle", datas.get(position).getHospitaltitle());
                intent.putExtra("Academictitle", datas.get(position).getAcademictitle());
                intent.putExtra("Specialize", datas.get(position).getSpecialize());
                intent.putExtra("Description", datas.get(position).getConsultList().getDescription());
                intent.putExtra("Allergy", datas.get(position).getConsultList().getAllergy());
                intent.putExtra("Mobile", datas.get(position).getConsultList().getMobile());
                // The casts select the Serializable overload of putExtra. The lists' runtime
                // classes must implement Serializable, or the cast throws ClassCastException.
                intent.putExtra("pics",  (Serializable) datas.get(position).getConsultList().getPics());
                intent.putExtra("consultListInfo", (Serializable) datas.get(position).getRecordDrug());
                intent.putExtra("patientName", datas.get(position).getPatientName());
                intent.putExtra("sex", datas.get(position).getSex());
                intent.putExtra("age", datas.get(position).getAge());
                long consultingTime = datas.get(position).getConsultList().getWritedate();
                intent.putExtra("consultingTime", consultingTime);
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * 通用名
     */
    private void getCommonname(LinearLayout parentLayout, List<ConsultListFragmentBean.RecordDrugBean> drugBeen) {
        // Cleared first so a recycled row shows only this item's drugs.
        parentLayout.removeAllViews();
        // A null or empty drug list returns here, leaving the layout empty.
        if (drugBeen == null || drugBeen.size() <= 0) {
            return;
        }
        // Numbering starts at 1 and follows list order. For two drugs A and B, the lines read
        // "1.A" and "2.B".
        int num = 0;
        for (ConsultListFragmentBean.RecordDrugBean bean : drugBeen) {
            num++;
            // Each name gets its own single-line TextView at 12sp. Long names are cut with an
            // ellipsis at the end.
            TextView tv_name = new TextView(parentLayout.getContext());
            tv_name.setTextSize(12f);
            tv_name.setText(num + "." + bean.getCommonname());
            tv_name.setMaxLines(1);
            tv_name.setEllipsize(TextUtils.TruncateAt.END);
            parentLayout.addView(tv_name);
        }
    }

    /**
     * Caches a row's views after inflation, so later binds skip findViewById.
     */
    class ViewHolder {
        private TextView tv_name;
        private TextView tv_age;
        private TextView tv_sex;
        private TextView tv_comment;
        private TextView tv_patient_time;
        private TextView tv_description;
        private TextView tv_doctor_time;
        private TextView tv_detail;
        private LinearLayout ll_commonname;

    }
}
