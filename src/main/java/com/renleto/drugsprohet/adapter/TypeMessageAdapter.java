/*
 * Binds the rows of a message list and turns a tap on a row into opening a chat. getView fills
 * each row with the sender name, message text, an HH:mm time, an unread badge and an avatar. The
 * message type comes from the host ScoreMessageActivity; type 3 also shows hospital fields. A tap
 * on a closed service (ifend 5) opens the message history at once. Any other tap shows the loading
 * dialog and posts a request whose reply comes back to the shared handler, which reads the row
 * saved in myPostion and then dismisses the dialog.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.DissMissChatBean;
import com.renleto.drugsprohet.bean.TypeMessageDeatilBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.nimcode.session.activity.MessageHistoryActivity;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.NimHelpUtils;
import com.renleto.drugsprohet.utils.SharePreferencesTools;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.activity.ScoreMessageActivity;
import com.renleto.drugsprohet.view.medication.ChatActivity;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;
import com.netease.nim.uikit.business.session.module.list.AdvisoryBean;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import q.rorbin.badgeview.QBadgeView;

/**
 * 描    述：       消息列表适配器
 */

public class TypeMessageAdapter extends MyBaseAdapter<TypeMessageDeatilBean> {



    /**
     * Same list handed to the base adapter; positions in getView, onClick and the handler all
     * index into it.
     */
    private List<TypeMessageDeatilBean> datas;
    private Context context;
    /**
     * Overwritten from the host activity on every getView, so it always holds the type read at the
     * latest bind.
     */
    private int type;
    private SharePreferencesTools sp;
    /**
     * Member id read from preferences once at construction, 0 when none is stored; sent as
     * memberId by dissMissStratChatInfo.
     */
    private int userId;

    /**
     * Shown before each request and dismissed in every handler branch, so each request path must
     * end in a handler message.
     */
    private ShapeLoadingDialog dialog;
    /**
     * Built without a Looper, so the handler binds to the thread that creates the adapter; that
     * thread must have a Looper, normally the UI thread, for responses to reach handleMessage.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 carries a parsed response told apart by arg1; what 2 carries text in obj that
            // is shown as a toast.
            switch (msg.what) {
                case 1:


                    // 300 is the code dissMissStratChatInfo passes, so obj is a DissMissChatBean.
                    if (msg.arg1 == 300) {
                        // Clears the unread count of the row tapped last and redraws, so its badge
                        // shows 0 when the user comes back from the chat.
                        datas.get(myPostion).setNoReadSize(0);
                        notifyDataSetChanged();
                        //创建会话
                        DissMissChatBean dissMissChatBeen = (DissMissChatBean) msg.obj;
                        //获得消息类型
                        int messageType = ((ScoreMessageActivity) context).getMessageType();
                        // The type is read again at response time. Type 3 opens the chat with
                        // isexpert 0 and the expert name from the response. Type 4 uses isexpert 1
                        // and the row's own name. Any other type opens nothing but still dismisses
                        // the dialog.
                        if (messageType == 3) {
                            //待回复跳转聊天
                            String fromUserId = String.valueOf(datas.get(myPostion).getMsgfrom());
                            String expertPicpath = dissMissChatBeen.getPicpath();
                            String expertName = dissMissChatBeen.getExpertName();
                            Intent intent = new Intent(context, ChatActivity.class);
                            intent.putExtra("toUserId", fromUserId);
                            intent.putExtra("billno", datas.get(myPostion).getBusiness_id());
                            intent.putExtra("consultId", datas.get(myPostion).getConsultid());
                            intent.putExtra("msgFrom", datas.get(myPostion).getMsgto());
                            intent.putExtra("isexpert", 0);
                            intent.putExtra("expertName", expertName);
                            intent.putExtra("patientName", dissMissChatBeen.getPatientName());
                            intent.putExtra("expertid", datas.get(myPostion).getExpertid());
                            intent.putExtra("hospitalId", datas.get(myPostion).getHospitalid());

                            context.startActivity(intent);
                        } else if (messageType == 4) {

                            //咨询跳转聊天
                            String fromUserId = String.valueOf(datas.get(myPostion).getMsgfrom());
                            String patientPic = dissMissChatBeen.getPatientPicpath();
                            String ptientName = dissMissChatBeen.getPatientName();
                            Intent intent = new Intent(context, ChatActivity.class);
                            intent.putExtra("toUserId", fromUserId);
                            intent.putExtra("billno", datas.get(myPostion).getBusiness_id());
                            intent.putExtra("consultId", datas.get(myPostion).getConsultid());
                            intent.putExtra("msgFrom", datas.get(myPostion).getMsgto());
                            intent.putExtra("isexpert", 1);
                            intent.putExtra("expertName", datas.get(myPostion).getName());
                            intent.putExtra("patientName", dissMissChatBeen.getPatientName());
                            intent.putExtra("expertid", datas.get(myPostion).getExpertid());
                            intent.putExtra("hospitalId", datas.get(myPostion).getHospitalid());
                            context.startActivity(intent);

                        }
                        dialog.dismiss();

                    } else if (msg.arg1 == 400) {
                        //获得咨询信息后，直接开启聊天
                        List<AdvisoryBean> advisoryBeans = (List<AdvisoryBean>) msg.obj;
                        // Reached for code 400 from getPrescInfo. Only the first AdvisoryBean is
                        // used; a null or empty list just dismisses the dialog.
                        if (advisoryBeans != null && advisoryBeans.size() > 0) {
                            AdvisoryBean advisoryBean = advisoryBeans.get(0);
                            Bundle bundle = new Bundle();
                            // The bean travels as a Serializable in the bundle, and its expert
                            // member id picks the IM session opened by NimHelpUtils, which also
                            // gets the dialog.
                            bundle.putSerializable("advisoryBean", advisoryBean);
                            int memberId = advisoryBean.getExpertMemberId();
                            NimHelpUtils.LoginIMToSession(DrugApplication.getContext(), dialog, bundle, memberId);
                        }
                        dialog.dismiss();
                    }
                    break;

                // Failure path: no row state changes, only the dialog closes and the text in obj
                // is shown.
                case 2:
                    dialog.dismiss();
                    Tools.showTextToast(msg.obj.toString());
                    break;
            }
        }
    };


    /**
     * Row index written by each tap and read by the 300 branch; a second tap before the reply
     * arrives makes the reply act on the newer row.
     */
    private int myPostion;

    /**
     * The raw List is stored unchecked; each element is used as a TypeMessageDeatilBean.
     */
    public TypeMessageAdapter(List datas, Context context) {
        super(datas, context);
        this.context = context;
        this.datas = datas;
        sp = SharePreferencesTools.getInstence(context);
        userId = sp.getInt(SpConstants.user, "memberId", 0);
        dialog = new ShapeLoadingDialog(context);


    }

    /**
     * Reuses the holder stored in the row's tag when a recycled view is given; otherwise it
     * inflates the layout once and caches its views.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();

        } else {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_type_message_adapter, null);
            holder.content = (TextView) view.findViewById(R.id.tv_content);
            holder.time = (TextView) view.findViewById(R.id.tv_time);
            holder.iv_image = (ImageView) view.findViewById(R.id.iv_image);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_hospitalName = (TextView) view.findViewById(R.id.tv_hospitalName);
            holder.tv_hospitaltitle = (TextView) view.findViewById(R.id.tv_hospitaltitle);
            //布局
            holder.ll_xz_msg = (LinearLayout) view.findViewById(R.id.ll_xz_msg);
            //红点
            holder.badgeView = new QBadgeView(context);


            view.setTag(holder);

        }
        // Server time in milliseconds since the epoch. It is unboxed by new Date, so a null value
        // throws. Only hour and minute are shown, so messages from different days can show the
        // same text.
        Long time = datas.get(position).getServertime();
        holder.tv_title.setText(datas.get(position).getName());
        holder.content.setText(datas.get(position).getMsgbody());
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Date date = new Date(time);
        String timeStr = format.format(date);
        holder.time.setText(timeStr);
        //红点显示
        int noReadSize = datas.get(position).getNoReadSize();
        // The holder keeps its QBadgeView across reuse and rebinds it to the avatar with the row's
        // unread count on every bind.
        holder.badgeView.bindTarget(holder.iv_image)
                .setBadgeNumber(noReadSize)
                .setBadgeBackgroundColor(Color.RED)
                .setBadgeTextColor(Color.RED)
                .setBadgeTextSize(8, true)
                .setBadgeGravity(Gravity.END | Gravity.TOP)
                .setGravityOffset(0, 6, true);

        //获得消息类型
        type = ((ScoreMessageActivity) context).getMessageType();
        // The type comes from casting context to ScoreMessageActivity, so the adapter must be
        // hosted there. Type 3 loads the avatar and both hospital fields; type 4 loads only the
        // avatar.
        switch (type) {
            case 3:

                Tools.showHeadView(context, datas.get(position).getPic(), holder.iv_image);
                holder.tv_hospitalName.setText(datas.get(position).getHospitalName());
                holder.tv_hospitaltitle.setText(datas.get(position).getHospitaltitle());
                break;

            case 4:
                Tools.showHeadView(context, datas.get(position).getPic(), holder.iv_image);
                break;


        }
        // A new listener is set on each bind, capturing this bind's position.
        holder.ll_xz_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved so the handler can find the tapped row when the asynchronous reply
                // arrives.
                myPostion = position;
                //判断服务是否关闭
                if (datas.get(position).getIfend() == 5) {

                    // Closed service: the P2P history for account "appyaoxz" plus the expert id
                    // opens directly, with no request and no dialog.
                    MessageHistoryActivity.start(context, "appyaoxz" + datas.get(position).getExpertid(), SessionTypeEnum.P2P);

                } else {

                    dialog.show();
                    // Open service: fetches the advisory info, and its reply starts the IM session
                    // in the handler's 400 branch.
                    getPrescInfo(datas.get(position).getHospitalid(), datas.get(position).getBusiness_id(), datas.get(position).getConsultid(), datas.get(position).getExpertid());
                }
            }
        });
        return view;
    }


    /***
     * 获取咨询信息，用于开启 Nim 会话
     */
    private void getPrescInfo(int hospitalId, String billNo, int consultId, int expertId) {
        // Posts the four ids as a JSON body to URLs.PRESCINFO.
        dialog.show();
        // The anonymous TypeToken subclass keeps the generic type so the reply can be parsed as
        // BaseBean<List<AdvisoryBean>>.
        Type type = new TypeToken<BaseBean<List<AdvisoryBean>>>() {
        }.getType();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("hospitalId", hospitalId);
        jsonObject.addProperty("billNo", billNo);
        jsonObject.addProperty("consultId", consultId);
        jsonObject.addProperty("expertId", expertId);

        // Code 400 is the one the handler's arg1 branch tests to find this reply.
        HttpRequestUtils.request(context, "TypeMessageAdapter_getPrescInfo", jsonObject, URLs.PRESCINFO, handler, 400, type);
    }


    /**
     * 开始聊天
     */
    private void dissMissStratChatInfo(int position, int businessType) {
        // Builds the start-chat request for a row and returns its reply to the handler under code
        // 300.
        Type type = new TypeToken<BaseBean<DissMissChatBean>>() {
        }.getType();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("consultId", datas.get(position).getConsultid());
        jsonObject.addProperty("memberId", userId);
        // Type 3 sends the row's expert id. Type 4 sends the logged-in expert id from preferences,
        // -1 when absent. Any other type sends no expertId.
        if (businessType == 3) {
            jsonObject.addProperty("expertId", datas.get(position).getExpertid());

        } else if (businessType == 4) {
            jsonObject.addProperty("expertId", sp.getInt(SpConstants.user, "logingExpertid", -1));
        }
        HttpRequestUtils.request(context, "dissMissStratChatInfo", jsonObject, URLs.STRATCHATINFO, handler, 300, type);

    }


    /**
     * Cached in the row view's tag so recycled rows skip findViewById.
     */
    class ViewHolder {

        private LinearLayout ll_xz_msg;

        private TextView content,time,tv_title,tv_hospitalName,tv_hospitaltitle;
        private ImageView iv_image;

        private QBadgeView badgeView;

    }
}
