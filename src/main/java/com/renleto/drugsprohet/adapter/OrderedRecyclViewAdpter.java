/*
 * A horizontal picker of appointment dates where exactly one entry is highlighted. Selection is
 * kept twice: as a flag on each schedule bean, which onBindViewHolder reads to draw the highlight,
 * and as currentIndex, which getData uses to return the chosen date. The constructor selects the
 * first entry. A click clears every flag, sets the clicked one, records its position and redraws
 * the whole list.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.ConsultingListBean;

import java.util.List;

public class OrderedRecyclViewAdpter extends RecyclerView.Adapter<OrderedRecyclViewAdpter.MyViewHolder> {

    private List<ConsultingListBean.AppointmentScheduleBean> datas;
    private Context mContext;
    /**
     * Starts at 0 to match the constructor, which marks element 0 as selected.
     */
    private int currentIndex = 0;

    public OrderedRecyclViewAdpter(Context mContext, List<ConsultingListBean.AppointmentScheduleBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
        // Mutates the caller's beans, so the same list seen elsewhere also shows entry 0 as
        // selected.
        if (datas != null && datas.size() > 0) {
            datas.get(0).setSelect(true);
        }
    }

    /**
     * Returns the appointment date of the selected entry. With an empty list, even index 0 throws
     * IndexOutOfBoundsException.
     */
    public String getData () {
        return datas.get(currentIndex).getAppointmentdate();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_month, tv_day, tv_week;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_month = itemView.findViewById(R.id.tv_month);
            tv_day = itemView.findViewById(R.id.tv_day);
            tv_week = itemView.findViewById(R.id.tv_week);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < datas.size(); i++) {
                        datas.get(i).setSelect(false);
                    }
                    // getLayoutPosition is the position the user saw and tapped, and it keeps the
                    // flag and currentIndex pointing at the same entry.
                    datas.get(getLayoutPosition()).setSelect(true);

                    currentIndex = getLayoutPosition();
                    // A full refresh is needed because the previously highlighted row must also
                    // redraw to lose its background.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recyleview_item, parent, false));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tv_month.setText(datas.get(position).getMonth());
        holder.tv_day.setText(datas.get(position).getDay());
        holder.tv_week.setText(datas.get(position).getWeek());

        if (datas.get(position).isSelect()) {
            holder.tv_day.setBackgroundResource(R.drawable.ordered_shape_corners);
        } else {
            // Resource 0 clears the background, so a recycled holder does not keep an old
            // highlight.
            holder.tv_day.setBackgroundResource(0);
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
