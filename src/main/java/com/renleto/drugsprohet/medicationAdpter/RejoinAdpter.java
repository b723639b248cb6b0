package com.renleto.drugsprohet.medicationAdpter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.NimHelpUtils;
import com.renleto.drugsprohet.utils.SharePreferencesTools;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.activity.ChatHandlerActivity;
import com.renleto.drugsprohet.view.medication.AdvisoryDeatilActivity;
import com.renleto.drugsprohet.view.medication.ChatActivity;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;
import com.netease.nim.uikit.business.session.module.list.ConsultListFragmentBean;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import q.rorbin.badgeview.QBadgeView;

/**
 * 问诊列表的适配器，可进入聊天、结束咨询和查看详情
 * */
public class RejoinAdpter extends MyBaseAdapter<ConsultListFragmentBean> {
    /**
     * Request codes are 200 (askEnd) and 300 (dissMissStratChatInfo); both arrive as msg.arg1
     * under this what.
     */
    private final static int TYPERE_EVALUATE = 1;
    private final static int TYPE_DEL_CONSULT = 2;
    /**
     * Row index from the last button press, read again when the server reply reaches the handler.
     * The list must not change between the press and the reply, or another row is removed or
     * opened.
     */
    private int deletePostion;//需要删除启动聊天界面的position
    private List<ConsultListFragmentBean> datas;
    private Context context;
    int msgOneSize;
    int userId;
    private SharePreferencesTools sp;
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * Built with no Looper, so it binds to the thread that creates the adapter; the adapter must
     * be created on the main thread for the list and toast updates here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TYPERE_EVALUATE:
                    // 200 is the code askEnd sends, so this branch drops the ended consultation
                    // from the list.
                    if (msg.arg1 == 200) {
                        datas.remove(deletePostion);
                        notifyDataSetChanged();
                        Tools.showTextToast("已结束咨询");

                    } else if (msg.arg1 == 300) {
                        //启动聊天界面
                        datas.get(deletePostion).setMsgSize(0);
                        notifyDataSetChanged();
                        String toUserId = String.valueOf(datas.get(deletePostion).getConsultList().getMemberid());
                        String patientPicpath = datas.get(deletePostion).getPatientPicpath();
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("toUserId", toUserId);
                        intent.putExtra("billno", datas.get(deletePostion).getConsultList().getBillno());
                        intent.putExtra("consultId", datas.get(deletePostion).getConsultList().getId());
                        intent.putExtra("msgFrom",datas.get(deletePostion).getExpertMemberId());
                        intent.putExtra("isexpert", 1);
                        intent.putExtra("expertName", datas.get(deletePostion).getExpertName());
                        intent.putExtra("patientName", datas.get(deletePostion).getPatientName());
                        intent.putExtra("expertid", datas.get(deletePostion).getConsultList().getExpertid());
                        intent.putExtra("hospitalId", datas.get(deletePostion).getConsultList().getHospitalid());
                        intent.putExtra("deatilType",1);
                        intent.putExtra("rcptInfo", datas.get(deletePostion).getRcptinfo());
                        intent.putExtra("prescNo", datas.get(deletePostion).getBillNo());
                        DateFormat df3 = new SimpleDateFormat("yyyy-MM-dd");
                        // DateFormat.format(Object) takes a Number as epoch milliseconds; a null
                        // value makes it throw IllegalArgumentException.
                        Long prescTime = datas.get(deletePostion).getPrescdate();
                        String prescDate = df3.format(prescTime);
                        intent.putExtra("prescDate", prescDate);
                        context.startActivity(intent);
                    }
                    // The loading dialog is closed whichever reply code came back.
                    if (shapeLoadingDialog != null) {
                        shapeLoadingDialog.dismiss();
                    }
                    break;
                case TYPE_DEL_CONSULT:
                    if (shapeLoadingDialog != null) {
                        shapeLoadingDialog.dismiss();
                    }
                    // msg.obj must be non-null here or toString throws.
                    Tools.showTextToast(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Replaces the list that getView, the click listeners and the handler all read from.
     */
    public void setDatas(List<ConsultListFragmentBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        final RejoinHolder holder;
        if (convertView != null) {
            view = convertView;
            holder = (RejoinHolder) view.getTag();
        } else {
            holder = new RejoinHolder();
            view = View.inflate(context, R.layout.item_rejoin_layout, null);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_age = (TextView) view.findViewById(R.id.tvAge);
            holder.tv_sex = (TextView) view.findViewById(R.id.tv_sex);
            holder.tv_comment = (TextView) view.findViewById(R.id.tv_comment);
            holder.tv_patient_time = (TextView) view.findViewById(R.id.tv_patient_time);
            holder.tv_doctor_time = (TextView) view.findViewById(R.id.tv_doctor_time);
            holder.ll_commonname = (LinearLayout) view.findViewById(R.id.ll_commonname);
            holder.tv_description = (TextView) view.findViewById(R.id.tv_description);//病由
            holder.icon_state = (ImageView) view.findViewById(R.id.icon_state);
            holder.tv_state = (TextView) view.findViewById(R.id.tv_state);
            holder.tv_detail = (TextView) view.findViewById(R.id.tv_detail);
            holder.imageType_1 = (ImageView) view.findViewById(R.id.imageType_1);
            holder.imageType_2 = (ImageView) view.findViewById(R.id.imageType_2);
            holder.badgeView = new QBadgeView(context);
            view.setTag(holder);
        }

        holder.tv_name.setText(datas.get(position).getPatientName());
        // Only the values 男 and 女 get an icon; any other value still shows its text with the
        // padding below.
        if (datas.get(position).getSex() != null && datas.get(position).getSex().equals("男")) {
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.icon_user_sex);
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set first
            // or the icon has zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tv_sex.setCompoundDrawables(drawable, null, null, null);
            holder.tv_sex.setCompoundDrawablePadding(8);
        } else if (datas.get(position).getSex() != null && datas.get(position).getSex().equals("女")) {
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.icon_user_woman);
            holder.tv_sex.setCompoundDrawables(drawable, null, null, null);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tv_sex.setCompoundDrawables(drawable, null, null, null);
            holder.tv_sex.setCompoundDrawablePadding(8);
        } else {
            holder.tv_sex.setCompoundDrawables(null, null, null, null);
        }
        holder.tv_sex.setPadding(26, 0, 0, 0);
        holder.tv_sex.setText(datas.get(position).getSex());
        holder.tv_age.setText(String.valueOf(datas.get(position).getAge()));
        holder.tv_comment.setText(datas.get(position).getRcptinfo());


        long userTime = datas.get(position).getPrescdate();
        // Uses the device default time zone, so the same timestamp can show a different day on
        // another device.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = new Date(userTime);
        String dateStr = format.format(date);
        holder.tv_patient_time.setText(dateStr);


        holder.tv_description.setText(datas.get(position).getConsultList().getDescription());
        DateFormat df3 = new SimpleDateFormat("yyyy-MM-dd");
        // A null writedate makes format throw, because format(Object) only accepts a Date or a
        // Number.
        Long doctor_time = datas.get(position).getConsultList().getWritedate();
        holder.tv_doctor_time.setText(df3.format(doctor_time));

        getCommonname(holder.ll_commonname, datas.get(position).getRecordDrug());
        // Only ifend 3 and 4 set a state label and icon.
        int iFend = datas.get(position).getConsultList().getIfend();
        if (iFend == 3) {
            holder.tv_state.setText("由我回复的患者");
            holder.tv_state.setTextColor(Color.parseColor("#3ACFC6"));
            holder.icon_state.setImageResource(R.mipmap.icon_mysay_state);
        } else if (iFend == 4) {
            holder.tv_state.setText("预约我的患者");
            holder.tv_state.setTextColor(Color.parseColor("#258cd9"));
            holder.icon_state.setImageResource(R.mipmap.icon_say_state);

        }

        holder.imageType_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored for the handler, which reads the row again when the reply arrives.
                deletePostion = position;
                shapeLoadingDialog.show();
                Bundle bundle = new Bundle();
                // The row bean goes into the bundle as Serializable together with the patient
                // name; memberid picks the IM session.
                ConsultListFragmentBean consultListFragmentBean = datas.get(position);
                bundle.putSerializable("consultListFragmentBean", consultListFragmentBean);
                bundle.putString("name", consultListFragmentBean.getPatientName());
                int memberid = consultListFragmentBean.getConsultList().getMemberid();
                NimHelpUtils.LoginIMToSession(DrugApplication.getContext(), shapeLoadingDialog, bundle, memberid);
            }
        });
        holder.imageType_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePostion = position;
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Not cancelable, so the user must pick confirm or cancel.
                builder.setCancelable(false);
                builder.setTitle("提示:");
                builder.setMessage("是否结束咨询?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //结束该条咨询并清除未读数
                        askEnd(position);
                        ConsultListFragmentBean consultListFragmentBean = datas.get(position);
                        int memberid = consultListFragmentBean.getExpertMemberId();
                        // The unread count is cleared right away, without waiting for the server
                        // reply. The session id is the prefix plus the expert member id.
                        NIMClient.getService(MsgService.class).clearUnreadCount("appyaoxz" + memberid, SessionTypeEnum.P2P);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
        });
        holder.tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AdvisoryDeatilActivity.class);
                intent.putExtra("intentType", 3);
                intent.putExtra("rcptInfo", datas.get(position).getRcptinfo());
                intent.putExtra("prescNo", datas.get(position).getBillNo());
                DateFormat df3 = new SimpleDateFormat("yyyy-MM-dd");
                // Same yyyy-MM-dd form as the chat screen gets, in the default time zone.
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
        int memberid = datas.get(position).getConsultList().getMemberid();
        // Without a recent-contact list the row gets no badge and returns early.
        if (((ChatHandlerActivity) context).messages == null) {
            return view;
        }
        if (((ChatHandlerActivity) context).messages.size() > 0) {
            for (RecentContact message : ((ChatHandlerActivity) context).messages) {
                // A contact matches when its id equals the prefix plus the patient's memberid; the
                // badge shows that contact's unread count on the chat button.
                if (message.getContactId().equals("appyaoxz" + memberid)) {
                    holder.badgeView.bindTarget(holder.imageType_1)
                            .setBadgeNumber(message.getUnreadCount())
                            .setBadgeBackgroundColor(0xffff0000)
                            .setBadgeTextColor(0xffffffff)
                            .setBadgeTextSize(6, true)
                            .setBadgeGravity(Gravity.END | Gravity.TOP)
                            .setGravityOffset(1, 1, true);
                }
            }
        }
        return view;
    }

    public RejoinAdpter(List<ConsultListFragmentBean> datas, Context context) {
        super(datas, context);
        this.datas = datas;
        this.context = context;
        sp = SharePreferencesTools.getInstence(context);
        // Falls back to 0 when no member id is stored; this value is sent as memberId by
        // dissMissStratChatInfo.
        userId = sp.getInt(SpConstants.user, "memberId", 0);
        // One loading dialog per adapter, shared by every row and closed by the handler.
        shapeLoadingDialog = new ShapeLoadingDialog(context);
    }

    class RejoinHolder {
        private TextView tv_name, tv_age, tv_sex, tv_comment, tv_patient_time,
                tv_doctor_time, tv_description, tv_state, tv_detail;
        private ImageView imageType_1, imageType_2, icon_state;
        private LinearLayout ll_commonname;
        private QBadgeView badgeView;
    }

    //添加通用名
    private void getCommonname(LinearLayout parentLayout, List<ConsultListFragmentBean.RecordDrugBean> drugBeen) {
        // Old lines are always cleared first.
        parentLayout.removeAllViews();
        if (drugBeen != null && drugBeen.size() > 0) {
            int num = 0;
            for (ConsultListFragmentBean.RecordDrugBean drugBean : drugBeen) {
                num++;
                TextView tv_name = new TextView(parentLayout.getContext());
                tv_name.setTextSize(12);
                tv_name.setText(num + "." + drugBean.getCommonname());
                tv_name.setMaxLines(1);
                tv_name.setEllipsize(TextUtils.TruncateAt.END);
                parentLayout.addView(tv_name);
            }
        }
    }

    private void askEnd(int position) {
        // Both requests parse the reply as a plain BaseBean.
        Type type = new TypeToken<BaseBean>() {
        }.getType();
        JsonObject object = new JsonObject();
        object.addProperty("consultId", datas.get(position).getConsultList().getId());
        HttpRequestUtils.request(context, "askEnd",
                object,
                URLs.PRESASK_ENDASK, handler, 200, type);

    }

    private void dissMissStratChatInfo(int position) {
        Type type = new TypeToken<BaseBean>() {
        }.getType();
        JsonObject object = new JsonObject();
        object.addProperty("consultId", datas.get(position).getConsultList().getId());
        // userId is the value read from preferences in the constructor.
        object.addProperty("memberId", userId);
        object.addProperty("expertId", ((ChatHandlerActivity) context).pushExpertid());
        HttpRequestUtils.request(context, "dissMissStratChatInfo",
                object,
                URLs.STRATCHATINFO, handler, 300, type);
    }
}
