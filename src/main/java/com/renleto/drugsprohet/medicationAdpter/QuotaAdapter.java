/*
 * Binds one QuotaBean to each list row, showing its appointment date, weekday and morning
 * remaining count. Rows are recycled through a ViewHolder kept in the view's tag. getView reads
 * items by position from the list given to the constructor.
 */
package com.renleto.drugsprohet.medicationAdpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.MyBaseAdapter;
import com.renleto.drugsprohet.bean.QuotaBean;

import java.util.List;

public class QuotaAdapter extends MyBaseAdapter<QuotaBean> {
    private List<QuotaBean> datas;
    private Context context;

    /**
     * The raw List parameter is stored unchecked into List<QuotaBean>. Its elements must be
     * QuotaBean instances, or the read in getView throws ClassCastException.
     */
    public QuotaAdapter(List datas, Context context) {
        super(datas, context);
        this.context = context;
        this.datas = datas;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A reused row already holds its ViewHolder in the tag, so its three TextViews are not
        // looked up again.
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_quota_layout, null);
            holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
            holder.tv_week = (TextView) view.findViewById(R.id.tv_week);
            holder.tv_am = (TextView) view.findViewById(R.id.tv_am);
            view.setTag(holder);
        }
        holder.tv_date.setText(datas.get(position).getAppointmentdate());
        holder.tv_week.setText(datas.get(position).getWeek());
        // Appending "" turns the count into text, so setText does not read a numeric value as a
        // resource ID.
        holder.tv_am.setText(datas.get(position).getAmRemain() + "");
        return view;
    }

    class ViewHolder {
        private TextView tv_date;
        private TextView tv_week;
        private TextView tv_am;

    }
}
