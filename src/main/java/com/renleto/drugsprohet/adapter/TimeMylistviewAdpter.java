/*
 * Lists one week's appointment periods. Each row shows start and end times, a quota spinner and a
 * delete icon. getView splits timePeriod on '-', lets setQuotaAdapter fill the spinner and set
 * enabled states from isfull, and wires deletion and quota editing only when isfull is 0. Deleting
 * a period with appointmentId 0 removes it locally. Any other id shows a loading dialog and sends
 * a request from deleteAppointmentPeriod, whose reply reaches handler, which dismisses that dialog
 * and removes the row at deletePostion. The click and the handler share deletePostion and dialog,
 * so both are set before the request goes out.
 */
package com.renleto.drugsprohet.adapter;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.AddExpertBean;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.widget.ConfirmDialog;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TimeMylistviewAdpter extends BaseAdapter {
    /**
     * Held by reference, so removals here also change the list object the caller passed in.
     */
    private List<AddExpertBean.WeekBean.LiteAppointmentPeriodsBean> datas;
    private Context context;
    private List<String> quotaList;
    private ArrayAdapter<String> quotaAdapter;
    private TimePickerDialog timePickerDialog;
    String startTime;
    String endTime;
    /**
     * Set when a delete is confirmed; read later by handler to know which row to remove, and by
     * setQuotaAdapter.
     */
    private int deletePostion;
    private ShapeLoadingDialog dialog;

    public TimeMylistviewAdpter(Context context, List<AddExpertBean.WeekBean.LiteAppointmentPeriodsBean> timeBean) {
        this.context = context;
        this.datas = timeBean;
    }

    /**
     * Swaps the whole list and redraws; later deletes act on this new list.
     */
    public void setDatas(List<AddExpertBean.WeekBean.LiteAppointmentPeriodsBean> timeBean) {
        this.datas = timeBean;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null or empty list yields 0 rows.
        return datas != null ? datas.size() != 0 ? datas.size() : 0 : 0;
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
        View view;
        ViewHolder holder;
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_time_mylistview_layout, null);
            holder.monday_A = (TextView) view.findViewById(R.id.monday_A);
            holder.monday_B = (TextView) view.findViewById(R.id.monday_B);
            holder.spinner_quota = (Spinner) view.findViewById(R.id.spinner_quota);
            holder.image_delet = (ImageView) view.findViewById(R.id.image_delet);

            view.setTag(holder);
        }
        // "08:00-09:00" splits into "08:00" and "09:00". A value without '-' yields one part, so
        // neither label is written.
        if (datas.get(position).getTimePeriod() != null) {
            String[] time_a = datas.get(position).getTimePeriod().split("-");
            if (time_a.length > 1) {
                holder.monday_A.setText(time_a[0]);
                holder.monday_B.setText(time_a[1]);
            }
        }

        int isFull = datas.get(position).getIsfull();
        // Detaches the listener left from an earlier binding of this recycled spinner while the
        // new adapter is installed.
        holder.spinner_quota.setOnItemSelectedListener(null);
        setQuotaAdapter(holder.spinner_quota, "" + datas.get(position).getRemainQuota(), isFull, holder.image_delet);

        // Only periods with isfull 0 get the delete action and quota editing.
        if (isFull == 0) {//没有预约
            holder.image_delet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ConfirmDialog.Builder(context)
                            .setTitle("")
                            .setContent("是否确认删除?")
                            .setNegativeButton(R.string.confirm_dialog_negative_text, () -> {
                            })
                            .setPositiveButton(R.string.confirm_dialog_positive_text, () -> {
                                // Stored in the field because handler uses it after the request
                                // returns.
                                deletePostion = position;
                                // An appointmentId of 0 is removed from the list at once with no
                                // request. Any other id goes to the server, and the row is removed
                                // only when handler receives what 1 with arg1 200.
                                if (datas.get(position).getAppointmentId() == 0) {
                                    datas.remove(deletePostion);
                                    notifyDataSetChanged();
                                    Tools.showTextToast("删除成功");
                                } else {
                                    dialog = new ShapeLoadingDialog(context);
                                    dialog.setLoadingText("正在加载");
                                    dialog.show();
                                    deleteAppointmentPeriod(position);
                                }
                            })
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false).build().show();
                }
            });


            // A final local copy lets the anonymous listener reach this row's spinner.
            final ViewHolder spinnerHolder = holder;
            holder.spinner_quota.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int webPos, long id) {
                    // Parses the chosen option back into the bean, so picking "12" sets
                    // remainQuota to 12 for this position.
                    datas.get(position).setRemainQuota(Integer.valueOf((String) spinnerHolder.spinner_quota.getItemAtPosition(webPos)));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

        } else {//有预约
            // For booked periods, tapping either time label only shows a toast.
            holder.monday_A.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.showTextToast("当前已有预约");
                }
            });
            holder.monday_B.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.showTextToast("当前已有预约");
                }
            });

        }

        return view;
    }

    /**
     * Builds the spinner options. With isfull 0, the current quota comes first, then 1 to 19 with
     * no duplicate: "5" gives 5,1,2,3,4,6…19. With isfull 1, the list holds only the current quota
     * and both the spinner and the delete icon are disabled.
     */
    public void setQuotaAdapter(Spinner spinner_quota, String remainQuota, int isfull, ImageView isDelect) {
        quotaList = new ArrayList();
        if (isfull == 0) {
            quotaList.add(remainQuota);
            for (int i = 1; i < 20; i++) {
                if (!quotaList.contains("" + i)) {
                    quotaList.add("" + i);
                }
            }
            spinner_quota.setEnabled(true);
            isDelect.setEnabled(true);
        } else if (isfull == 1 || datas.get(deletePostion).isAdd()) {
            quotaList.add(remainQuota);
            spinner_quota.setEnabled(false);
            isDelect.setEnabled(false);
        }
        // A current quota of 0 is dropped, so "0" with isfull 0 leaves just 1 to 19.
        if (quotaList.contains("0")) { // quota为0时，不显示
            quotaList.remove("0");
        }

        // A fresh adapter is built for each bind because the option list depends on that row's
        // quota and isfull.
        quotaAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, quotaList);
        quotaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_quota.setAdapter(quotaAdapter);
    }

    public String getStartTimes() {
        return startTime;
    }

    public String getEndTimes() {
        return endTime;
    }


    class ViewHolder {
        private TextView monday_A;
        private TextView monday_B;
        private Spinner spinner_quota;
        private ImageView image_delet;
    }

    /**
     * Sends the period's appointmentId as JSON to the delete endpoint. The request is tagged with
     * this class's name and the method name, and the reply is parsed as BaseBean and delivered to
     * handler.
     */
    private void deleteAppointmentPeriod(int postion) {
        Type listType = new TypeToken<BaseBean>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("appointmentId", datas.get(postion).getAppointmentId());
        HttpRequestUtils.request(context, TimeMylistviewAdpter.class.getSimpleName() + "_deleteAppointmentPeriod",
                json, URLs.DELETEA_PPOINTMENTPERIOD, handler, 200, listType);
    }

    /**
     * Dismisses the loading dialog for every message. what 1 with arg1 200 removes the row at
     * deletePostion and refreshes; what 2 shows the message object's text.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dialog.dismiss();
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 200) {
                        datas.remove(deletePostion);
                        notifyDataSetChanged();
                        Tools.showTextToast("删除成功");
                    }
                    break;
                case 2:
                    Tools.showTextToast(msg.obj.toString());
                    break;
            }
        }
    };
}
