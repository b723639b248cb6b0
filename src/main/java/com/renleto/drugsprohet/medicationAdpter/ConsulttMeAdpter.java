/*
 * Binds ConsultListFragmentBean records into rows showing the patient, a sex icon, age, diagnosis,
 * a numbered drug list, the visit date and the consultation date with its time span. getView fills
 * either a recycled row or a newly inflated one, and hands the drug list to getCommonname. It also
 * attaches a detail listener that copies the row's patient, expert and consultation data into
 * extras for AdvisoryDeatilActivity. Dates arrive as millisecond values and are formatted again on
 * every bind.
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

public class ConsulttMeAdpter extends MyBaseAdapter<ConsultListFragmentBean> {

    /**
     * Read by index in getView and in each click listener; the same reference is also handed to
     * super.
     */
    private List<ConsultListFragmentBean> datas;
    private Context context;



    public ConsulttMeAdpter(List<ConsultListFragmentBean> datas, final Context context) {
        super(datas, context);
        this.datas = datas;
        this.context = context;



    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        //利用ViewHolder进行优化
        if (convertView != null) {
            //重用

            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // Inflate once per new row and cache every child view in the tag, so recycled rows
            // reuse the lookups.
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_consulting_me_layout, null);

            viewHolder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
            viewHolder.tv_age=(TextView)convertView.findViewById(R.id.tvAge);
            viewHolder.tv_sex=(TextView)convertView.findViewById(R.id.tv_sex);
            viewHolder.tv_comment=(TextView)convertView.findViewById(R.id.tv_comment);
            viewHolder.tv_patient_time=(TextView)convertView.findViewById(R.id.tv_patient_time);
            viewHolder.tv_description=(TextView)convertView.findViewById(R.id.tv_description);
            viewHolder.tv_doctor_time=(TextView)convertView.findViewById(R.id.tv_doctor_time);
            viewHolder.tv_detail=(TextView)convertView.findViewById(R.id.tv_detail);
            viewHolder.ll_commonname=(LinearLayout)convertView.findViewById(R.id.ll_commonname);

            convertView.setTag(viewHolder);
        }
        viewHolder.tv_name.setText(datas.get(position).getPatientName());

        // Only these two values set an icon. Any other value, including null, clears the compound
        // drawables.
        if(datas.get(position).getSex()!=null&&datas.get(position).getSex().equals("男")){
            // setBounds is needed because setCompoundDrawables, unlike the WithIntrinsicBounds
            // variant, draws nothing without bounds; minimum width and height give the drawable's
            // natural size.
            Drawable man = ContextCompat.getDrawable(context, R.mipmap.icon_user_sex);
            man.setBounds(0, 0, man.getMinimumWidth(), man.getMinimumHeight());
            viewHolder.tv_sex.setCompoundDrawables(man, null, null, null);
            viewHolder.tv_sex.setCompoundDrawablePadding(8);
        }else if(datas.get(position).getSex()!=null&&datas.get(position).getSex().equals("女")){
            Drawable woman = ContextCompat.getDrawable(context, R.mipmap.icon_user_woman);
            viewHolder.tv_sex.setCompoundDrawables(woman, null, null, null);
            woman.setBounds(0, 0, woman.getMinimumWidth(), woman.getMinimumHeight());
            viewHolder.tv_sex.setCompoundDrawables(woman, null, null, null);
            viewHolder.tv_sex.setCompoundDrawablePadding(8);
        }else{
            viewHolder.tv_sex.setCompoundDrawables(null, null, null, null);
        }
        // Left padding is reset on every bind, whichever branch ran.
        viewHolder.tv_sex.setPadding(26, 0, 0, 0);

        // The raw sex string is shown as text too; null shows as empty text.
        viewHolder.tv_sex.setText(datas.get(position).getSex());
        // String.valueOf turns the age into text; an int passed straight to setText would be read
        // as a string resource id.
        viewHolder.tv_age.setText(String.valueOf(datas.get(position).getAge()));
        viewHolder.tv_comment.setText(datas.get(position).getRcptinfo());
        // The drug lines are rebuilt on each bind, so a recycled row does not keep the previous
        // row's drugs.
        getCommonname(viewHolder.ll_commonname, datas.get(position).getRecordDrug());

        // 将服务器返回的时间毫秒数转换为时间
        long userTime = datas.get(position).getPrescdate();
        // Formats in the device's default time zone: 0 ms prints 1970-01-01 in UTC but 1969-12-31
        // in zones west of UTC.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = new Date(userTime);
        String dateStr = format.format(date);
        viewHolder.tv_patient_time.setText(dateStr);

        viewHolder.tv_description.setText(datas.get(position).getConsultList().getDescription());

        // 进行时间的转换
        DateFormat df3 = new SimpleDateFormat("yyyy-MM-dd");
        Long doctor_time = datas.get(position).getConsultList().getWritedate();

        DateFormat dfStartTime = new SimpleDateFormat("HH:mm");
        // getConsultList() must not be null for this row, and the start and end values must be a
        // Date or a Number of milliseconds for format to accept them.
        String startTime = dfStartTime.format(datas.get(position).getConsultList().getStarttime());

        DateFormat dfEndTime = new SimpleDateFormat("HH:mm");
        String endTime = dfEndTime.format(datas.get(position).getConsultList().getEndtime());
        // The text is the consultation date followed by the span, e.g. a start of 09:00 and an end
        // of 09:30 append "(09:00-09:30)".
        viewHolder.tv_doctor_time.setText(df3.format(doctor_time)+"("+startTime+"-"+endTime+")");

        // A new listener is attached on each bind and captures position, so a recycled view opens
        // the row it currently shows.
        viewHolder.tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // intentType 3 is sent with the extras, and the prescNo key carries the value of
                // getBillNo().
                int intentType=3;
                Intent intent = new Intent(context, AdvisoryDeatilActivity.class);
                intent.putExtra("intentType", intentType);
                intent.putExtra("rcptInfo", datas.get(position).getRcptinfo());// 诊断信息
                intent.putExtra("prescNo", datas.get(position).getBillNo());// 处方编号
                DateFormat df3 = new SimpleDateFormat("yyyy-MM-dd");
                Long prescTime= datas.get(position).getPrescdate();
                // The prescription date is sent as a yyyy-MM-dd string, while consultingTime below
                // is sent as raw milliseconds.
                String prescDate = df3.format(prescTime);
                intent.putExtra("prescDate", prescDate);// 开处方日期
                intent.putExtra("imageHead", datas.get(position).getPicpath());// 专家图片
                intent.putExtra("ExpertName", datas.get(position).getExpertName());// 专家名字
                intent.putExtra("Hospitaltitle", datas.get(position).getHospitaltitle());// 专家头衔
                intent.putExtra("Academictitle", datas.get(position).getAcademictitle());// 学术等级
                intent.putExtra("Specialize", datas.get(position).getSpecialize());// 资质
                intent.putExtra("Description", datas.get(position).getConsultList().getDescription());// 症状描述
                intent.putExtra("Allergy", datas.get(position).getConsultList().getAllergy());// 过敏史
                intent.putExtra("Mobile", datas.get(position).getConsultList().getMobile());// 联系方式
                // The pics list and the drug list are cast to Serializable for the extras; the
                // cast throws unless their runtime lists are serializable.
                intent.putExtra("pics", (Serializable) datas.get(position).getConsultList().getPics());// 图片
                intent.putExtra("consultListInfo", (Serializable) datas.get(position).getRecordDrug());// 实体数据
                intent.putExtra("consultListInfo", (Serializable) datas.get(position).getRecordDrug());// 实体数据
                intent.putExtra("patientName", datas.get(position).getPatientName());// 患者名字
                intent.putExtra("sex", datas.get(position).getSex());// 性别
                intent.putExtra("age", datas.get(position).getAge());// 年龄
                long consultingTime=datas.get(position).getConsultList().getWritedate();
                intent.putExtra("consultingTime", consultingTime);// 会诊时间
                context.startActivity(intent);

            }
        });



        return convertView;
    }

    class ViewHolder {

        private TextView tv_name,tv_sex,tv_age,tv_comment,tv_patient_time,tv_description,tv_detail,tv_doctor_time;
        private LinearLayout ll_commonname;

    }

    /**
     * Fills the layout with one numbered, single-line drug name per entry. When the list is null
     * or empty the layout is left empty.
     */
    private void getCommonname( LinearLayout parentLayout, List<ConsultListFragmentBean.RecordDrugBean> drugBeen){



        // 先清空父组建在进行循环添加
        parentLayout.removeAllViews();
        // num is incremented before use, so three drugs give lines starting "1.", "2." and "3.".
        if (drugBeen != null && drugBeen.size() > 0) {
            int num = 0;
            for (ConsultListFragmentBean.RecordDrugBean bean : drugBeen) {
                // 遍历分别为每个textview赋值
                num += 1;
                TextView tv_name = new TextView(parentLayout.getContext());
                // The single-argument setTextSize takes scaled sp units, so 12 follows the user's
                // font scale.
                tv_name.setTextSize(12);
                tv_name.setText(num + "." + bean.getCommonname());
                tv_name.setMaxLines(1);
                tv_name.setEllipsize(TextUtils.TruncateAt.END);
                parentLayout.addView(tv_name);
            }
        }

    }

}
