/*
 * Feeds an ExpandableListView from a list of schedule days. Each day is a group row showing its
 * date and weekday. Each of its time periods is a child row showing the time, the remaining places
 * or a full notice, and a check box. The adapter keeps the list given to its constructor, so
 * changes to a period's check flag show on the next redraw. Full periods are reported as not
 * selectable.
 */
package com.renleto.drugsprohet.medicationAdpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.TimeSeetingbean;

import java.util.List;

/**
 * 预约时间的适配器: 组是可预约的日期, 子项是当天的时间段(剩余名额、是否选中)
 */
public class NormalExpandableListAdapter extends BaseExpandableListAdapter {

    private List<TimeSeetingbean.AppointmentScheduleBean> datas;
    private Context context;

    public NormalExpandableListAdapter(List<TimeSeetingbean.AppointmentScheduleBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        // A null list gives zero groups, so the other methods are not called with group positions.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<TimeSeetingbean.AppointmentScheduleBean.LiteAppointmentPeriodsBean> periods = datas.get(groupPosition).getLiteAppointmentPeriods();
        // A day with a null period list shows no children.
        return periods == null ? 0 : periods.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Assumes a non-null period list; a null list has a child count of 0, so no child position
        // reaches here for it.
        return datas.get(groupPosition).getLiteAppointmentPeriods().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Positions shift whenever the list changes, so the ids they produce are not stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given; the group layout's root must be a TextView or
        // this cast fails.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) View.inflate(context, R.layout.item_ordered_group, null);
        }
        TimeSeetingbean.AppointmentScheduleBean bean = datas.get(groupPosition);
        // Two spaces separate the date from the weekday in the group title.
        view.setText(bean.getAppointmentdate() + "  " + bean.getWeek());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = View.inflate(context, R.layout.item_ordered_child, null);
        }
        // Views are looked up again with findViewById on every call, since no view holder is kept.
        TimeSeetingbean.AppointmentScheduleBean.LiteAppointmentPeriodsBean bean = datas.get(groupPosition).getLiteAppointmentPeriods().get(childPosition);
        ((TextView) view.findViewById(R.id.tv_time)).setText(bean.getTimePeriod());
        // isfull 1 表示已约满
        ((TextView) view.findViewById(R.id.tv_remain)).setText(bean.getIsfull() == 1 ? "已约满" : "剩余" + bean.getRemainQuota() + "个名额");
        ((CheckBox) view.findViewById(R.id.cb_check)).setChecked(bean.isCheck());
        return view;
    }

    /**
     * 已约满的时间段不能选
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Any isfull value other than 1 counts as open, so 0 or an unknown code stays selectable.
        return datas.get(groupPosition).getLiteAppointmentPeriods().get(childPosition).getIsfull() != 1;
    }
}
