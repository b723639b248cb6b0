/*
 * Shows one row per appointment date. The date string at each position is paired with the schedule
 * bean at the same position in datas, which supplies the weekday and the period lines. getCount
 * follows appointmentdate, so datas needs at least as many entries as appointmentdate. Each bind
 * rebuilds the row's period lines inside ll_layout through getRemainQuota.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.TimeSeetingbean;
import com.renleto.drugsprohet.utils.TimeUtil;

import java.util.List;

public class TimeSettingAdpter extends BaseAdapter {

    private List<TimeSeetingbean.AppointmentScheduleBean> datas;
    private List<String> appointmentdate;
    private Context context;

    /**
     * Both lists are kept by reference and indexed in parallel by position.
     */
    public TimeSettingAdpter(List<TimeSeetingbean.AppointmentScheduleBean> datas, Context context, List<String> appointmentdate) {
        this.datas = datas;
        this.context = context;
        this.appointmentdate = appointmentdate;
    }

    @Override
    public int getCount() {
        // The row count comes only from the date list.
        return appointmentdate.size();
    }

    @Override
    public Object getItem(int position) {
        return appointmentdate.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        ViewHolder holder;
        // A recycled row reuses the holder stored in its tag; a new row looks up its views once.
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();

        } else {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_tim_setting, null);
            holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
            holder.tv_week = (TextView) view.findViewById(R.id.tv_week);
            holder.ll_layout = (LinearLayout) view.findViewById(R.id.ll_layout);
            view.setTag(holder);
        }

        holder.tv_date.setText(appointmentdate.get(position));
        // TimeUtil.weekMap turns the bean's week value into the label shown beside the date.
        String weekDay = TimeUtil.weekMap(datas.get(position).getWeek());
        holder.tv_week.setText(weekDay);

        // The period lines are rebuilt on every bind, so a recycled row shows only this position's
        // periods.
        getRemainQuota(holder.ll_layout, datas.get(position).getLiteAppointmentPeriods());

        return view;
    }


    class ViewHolder {
        private TextView tv_date;
        private TextView tv_week;
        private LinearLayout ll_layout;
     }

    /**
     * Rebuilds the child rows: one horizontal line per period, showing its time and its remaining
     * quota. Old children are always cleared, so a null or empty list leaves the row empty.
     */
    public void getRemainQuota(LinearLayout parentLayout, List<TimeSeetingbean.AppointmentScheduleBean.LiteAppointmentPeriodsBean> periodsBean) {
        parentLayout.removeAllViews();
        if (periodsBean != null && periodsBean.size() > 0) {
            for (int i = 0; i < periodsBean.size(); i++) {
                //动态添加View
                //1、问诊时间
                TextView tv_time = new TextView(parentLayout.getContext());
                tv_time.setText(periodsBean.get(i).getTimePeriod());
                // Both text views use weight 1, so the time and the quota split each line's width
                // equally.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                tv_time.setGravity(Gravity.CENTER);
                tv_time.setLayoutParams(params);
               //2 剩余预约数量
                TextView tv_remainQuota = new TextView(parentLayout.getContext());
                tv_remainQuota.setText(""+periodsBean.get(i).getRemainQuota());
                tv_remainQuota.setTextColor(Color.parseColor("#e37026"));
                LinearLayout.LayoutParams paramsQuota = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                paramsQuota.weight = 1;
                tv_remainQuota.setGravity(Gravity.CENTER);
                tv_remainQuota.setLayoutParams(paramsQuota);

                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.addView(tv_time);
                linearLayout.addView(tv_remainQuota);

                // Lines are appended in list order, so the first period in the list is added
                // first.
                parentLayout.addView(linearLayout);


            }
        }
    }

}
