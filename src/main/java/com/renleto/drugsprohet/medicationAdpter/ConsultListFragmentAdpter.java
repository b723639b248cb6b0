/*
 * Lists consultation requests, each with the patient's details, a numbered list of drug names, the
 * prescription date, and the patient's description with its date. Tapping imageType records the
 * row position, shows a loading dialog and sends a reply request with the consult id and expert
 * id. handler then receives the result: on success it opens an IM session for that consult through
 * NimHelpUtils and removes the row. Tapping tv_detail starts AdvisoryDeatilActivity with the row's
 * fields as extras. The click and handler share myPostion and the one dialog, and the context must
 * be a ChatHandlerActivity because the click casts it to one.
 */
package com.renleto.drugsprohet.medicationAdpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.MyBaseAdapter;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.ReplyAskBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.NimHelpUtils;
import com.renleto.drugsprohet.utils.SharePreferencesTools;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.activity.ChatHandlerActivity;
import com.renleto.drugsprohet.view.medication.AdvisoryDeatilActivity;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;
import com.netease.nim.uikit.business.session.module.list.ConsultListFragmentBean;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ConsultListFragmentAdpter extends MyBaseAdapter<ConsultListFragmentBean> {
    private Context context;
    private List<ConsultListFragmentBean> datas;
    private SharePreferencesTools sp;
    private int userId;
    private ShapeLoadingDialog dialog;
    /**
     * Set by each imageType click and read by handler when the reply arrives. A second tap before
     * the first reply overwrites it.
     */
    private int myPostion;
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates the adapter. HttpRequestUtils.request receives it in the click listener.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed before the switch, so it closes for every message whatever
            // its what value.
            dialog.dismiss();
            switch (msg.what) {
                case 1:
                    // 200 is also the number passed to HttpRequestUtils.request in the click
                    // listener. Only what 1 with arg1 200 and a non-null ReplyAskBean obj is
                    // handled as success.
                    if (msg.arg1 == 200) {
                        final ReplyAskBean bean = (ReplyAskBean) msg.obj;
                        if (bean != null) {
                            Bundle bundle = new Bundle();
                            // The consult is looked up by the position saved at click time. The
                            // whole bean goes into the bundle as a Serializable along with the
                            // patient name, and its memberid selects the IM session.
                            final ConsultListFragmentBean consultListFragmentBean = datas.get(myPostion);
                            bundle.putSerializable("consultListFragmentBean", consultListFragmentBean);
                            bundle.putString("name",consultListFragmentBean.getPatientName());
                            int memberid = consultListFragmentBean.getConsultList().getMemberid();
                            NimHelpUtils.LoginIMToSession(DrugApplication.getContext(), null, bundle, memberid);
                            // The consult is removed by object rather than index, then
                            // notifyDataSetChanged drops its row from the screen once the session
                            // has been opened.
                            datas.remove(consultListFragmentBean);
                            notifyDataSetChanged();
                        }
                    }
                    break;
                case 2:
                    // For what 2, the message object is turned into text with toString and shown
                    // as a toast.
                    Tools.showTextToast(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Reads the logged-in memberId from shared preferences, defaulting to 0 when none is stored.
     * It also creates the single loading dialog that every reply request reuses.
     */
    public ConsultListFragmentAdpter(List<ConsultListFragmentBean> datas, Context context) {
        super(datas, context);
        this.context = context;
        this.datas = datas;
        sp = SharePreferencesTools.getInstence(context);
        userId = sp.getInt(SpConstants.user, "memberId", 0);
        dialog = new ShapeLoadingDialog(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHoler viewHoler;
        if (convertView != null) {
            view = convertView;
            viewHoler = (ViewHoler) view.getTag();
        } else {
            viewHoler = new ViewHoler();
            view = View.inflate(context, R.layout.item_consulist_layout, null);
            viewHoler.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHoler.tv_age = (TextView) view.findViewById(R.id.tvAge);
            viewHoler.tv_sex = (TextView) view.findViewById(R.id.tv_sex);
            viewHoler.tv_comment = (TextView) view.findViewById(R.id.tv_comment);
            viewHoler.tv_patient_time = (TextView) view.findViewById(R.id.tv_patient_time);
            viewHoler.tv_description = (TextView) view.findViewById(R.id.tv_description);
            viewHoler.tv_doctor_time = (TextView) view.findViewById(R.id.tv_doctor_time);
            viewHoler.imageType = (ImageView) view.findViewById(R.id.imageType);
            viewHoler.tv_detail = (TextView) view.findViewById(R.id.tv_detail);
            viewHoler.ll_commonname = (LinearLayout) view.findViewById(R.id.ll_commonname);
            view.setTag(viewHoler);
        }

        /**
         * 患者
         */
        viewHoler.tv_name.setText(datas.get(position).getPatientName());
        //男
        Drawable drawable;
        // The sex text is compared with two fixed values. A null or any other value clears the
        // icon. setCompoundDrawables draws only with bounds set, which setBounds gives from the
        // drawable's minimum size.
        if (datas.get(position).getSex() != null && datas.get(position).getSex().equals("男")) {
            drawable = ContextCompat.getDrawable(context, R.mipmap.icon_user_sex);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHoler.tv_sex.setCompoundDrawables(drawable, null, null, null);
            viewHoler.tv_sex.setCompoundDrawablePadding(8);
        } else if (datas.get(position).getSex() != null && datas.get(position).getSex().equals("女")) {
            drawable = ContextCompat.getDrawable(context, R.mipmap.icon_user_woman);
            viewHoler.tv_sex.setCompoundDrawables(drawable, null, null, null);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHoler.tv_sex.setCompoundDrawables(drawable, null, null, null);
            viewHoler.tv_sex.setCompoundDrawablePadding(8);
        } else {
            viewHoler.tv_sex.setCompoundDrawables(null, null, null, null);
        }
        // The left padding of 26 px is applied in all three cases, with or without an icon.
        viewHoler.tv_sex.setPadding(26, 0, 0, 0);
        viewHoler.tv_sex.setText(datas.get(position).getSex());
        viewHoler.tv_age.setText(String.valueOf(datas.get(position).getAge()));
        viewHoler.tv_comment.setText(datas.get(position).getRcptinfo());
        // The drug-name lines are rebuilt on every bind, because a recycled row's layout still
        // holds the previous consult's lines.
        getCommonname(viewHoler.ll_commonname, datas.get(position).getRecordDrug());
        // prescdate is read as epoch milliseconds and formatted as yyyy-MM-dd in the device's
        // default time zone. In UTC, for example, 0 becomes 1970-01-01.
        long userTime = datas.get(position).getPrescdate();
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date d = new Date(userTime);
        String patient_time = formater.format(d);
        viewHoler.tv_patient_time.setText(patient_time);

        /**
         * 陈述
         */
        viewHoler.tv_description.setText(datas.get(position).getConsultList().getDescription());
        DateFormat df3 = new SimpleDateFormat("yyyy-MM-dd");
        Long doctor_time = datas.get(position).getConsultList().getWritedate();
        // format(Object) accepts the Long as milliseconds. A null writedate would make it throw
        // IllegalArgumentException.
        viewHoler.tv_doctor_time.setText(df3.format(doctor_time));
        datas.get(position).getConsultList().getIfend();
        // The listener is replaced on each bind, so the captured position always matches the row
        // currently shown. The TypeToken captures BaseBean<ReplyAskBean> so the response can be
        // parsed into that generic type.
        viewHoler.imageType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myPostion = position;
                dialog.show();
                Type type = new TypeToken<BaseBean<ReplyAskBean>>() {
                }.getType();
                JsonObject json = new JsonObject();
                sp = SharePreferencesTools.getInstence(context);
                json.addProperty("consultId", datas.get(position).getConsultList().getId());
                // The expert id comes from casting the adapter's context to ChatHandlerActivity.
                // Any other context type throws ClassCastException here.
                json.addProperty("expertId", ((ChatHandlerActivity)context).pushExpertid());
                HttpRequestUtils
                        .request(context,
                                "ConsultListFragmentAdpter",
                                json,
                                URLs.PRESASK_REPLYASK,
                                handler, 200, type);

            }
        });
        viewHoler.tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // intentType 3 is passed along with the row's fields. The prescription date goes
                // as a preformatted string, while consultingTime goes as raw milliseconds. pics
                // and recordDrug are cast to Serializable, so their runtime lists must implement
                // it or the cast throws.
                Intent intent = new Intent(context, AdvisoryDeatilActivity.class);
                intent.putExtra("intentType", 3);
                intent.putExtra("rcptInfo", datas.get(position).getRcptinfo());
                intent.putExtra("prescNo", datas.get(position).getBillNo());
                DateFormat df3 = new SimpleDateFormat("yyyy-MM-dd");
                Long prescTime = datas.get(position).getPrescdate();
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
                intent.putExtra("pics", (Serializable) datas.get(position).getConsultList().getPics());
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

    //    绘制药品通用名列表
    private void getCommonname(LinearLayout parentLayout, List<ConsultListFragmentBean.RecordDrugBean> drugBeen) {
        // Numbers the drugs from 1, one ellipsized line each, such as "1." followed by the first
        // common name. Old lines are always cleared first.
        int i = 0;
        parentLayout.removeAllViews();
        // A null or empty drug list leaves the layout with no children.
        if (drugBeen != null && drugBeen.size() > 0) {
            for (ConsultListFragmentBean.RecordDrugBean bean : drugBeen) {
                i+=1;
                TextView tv_name = new TextView(parentLayout.getContext());
                // setTextSize(float) takes the size in scaled pixels, so 12 follows the user's
                // font scale.
                tv_name.setTextSize(12);
                tv_name.setText(i+"."+ bean.getCommonname());
                tv_name.setMaxLines(1);
                tv_name.setEllipsize(TextUtils.TruncateAt.END);
                parentLayout.addView(tv_name);
            }

        }
    }

    /**
     * Caches the row's text views, icon and drug-name container, filled once when the row is
     * inflated.
     */
    class ViewHoler {
        private TextView tv_name;
        private TextView tv_age;
        private TextView tv_sex;
        private TextView tv_comment;
        private TextView tv_patient_time;
        private TextView tv_description;
        private TextView tv_doctor_time;
        private ImageView imageType;
        private TextView tv_detail;
        private LinearLayout ll_commonname;
    }


}
