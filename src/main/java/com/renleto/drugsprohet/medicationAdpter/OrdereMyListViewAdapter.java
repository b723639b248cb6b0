/*
 * Lists appointment time periods with their remaining quota and keeps exactly one period selected.
 * The selection lives in two places: a flag on each bean and the index mPostion. The constructor
 * clears every flag and marks the first bean, which matches mPostion's starting value of 0. A tap
 * clears all flags, flags the tapped bean, stores its position and redraws the list. getStartTime
 * then returns the selected period's text.
 */
package com.renleto.drugsprohet.medicationAdpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.ConsultingListBean;

import java.util.List;

/**
 * 挂号自定义的ListView适配器
 */

public class OrdereMyListViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * The selection flags are written into these caller-supplied bean objects.
     */
    private List<ConsultingListBean.AppointmentScheduleBean.LiteAppointmentPeriodsBean> datas;
    //保存上一次选择TextView的位置
    private int mPostion = 0;

    public OrdereMyListViewAdapter(Context context, List<ConsultingListBean.AppointmentScheduleBean.LiteAppointmentPeriodsBean> datas) {
        this.context = context;
        this.datas = datas;
        // A null or empty list skips the default selection.
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                datas.get(i).setMyListViewSelect(false);
            }
            //默认选中第一个预约时间
            datas.get(0).setMyListViewSelect(true);
        }
    }

    /**
     * Reads the period at mPostion, so the list must hold at least one item.
     */
    public String getStartTime() {
        return datas.get(mPostion).getTimePeriod();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View mView;
        if (convertView != null) {
            mView = convertView;
            viewHolder = (ViewHolder) mView.getTag();
        } else {
            viewHolder = new ViewHolder();
            mView = View.inflate(context, R.layout.item_ordered_mylistview_layout, null);
            viewHolder.tv_timePeriod = (TextView) mView.findViewById(R.id.tv_timePeriod);
            viewHolder.tv_remainQuota = (TextView) mView.findViewById(R.id.tv_remainQuota);
            mView.setTag(viewHolder);
        }
        viewHolder.tv_timePeriod.setText(datas.get(position).getTimePeriod());
        // Shows the count inside fixed text. For example, a remaining quota of 5 reads "剩余5名额".
        viewHolder.tv_remainQuota.setText("剩余" + datas.get(position).getRemainQuota() + "名额");
        // Both branches set the background because a recycled row may still carry the highlight
        // from another item.
        if (datas.get(position).isMyListViewSelect()) {
            viewHolder.tv_timePeriod.setBackgroundResource(R.drawable.raduis_4dp_layout);
        } else {
            // Resource 0 removes the background.
            viewHolder.tv_timePeriod.setBackgroundResource(0);
        }
        viewHolder.tv_timePeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击更改背景颜色
                //将上一次选中的TextView背景置空
                for (int i = 0; i < datas.size(); i++) {
                    datas.get(i).setMyListViewSelect(false);
                }
                mPostion = position;
                datas.get(position).setMyListViewSelect(true);
                // Redraws every visible row, so the highlight moves from the old period to the new
                // one.
                notifyDataSetChanged();
            }
        });
        return mView;
    }


    class ViewHolder {
        private TextView tv_timePeriod;
        private TextView tv_remainQuota;
    }
}
