/*
 * Binds each consultation record to a list row and turns the row's buttons into server requests
 * and screen changes. getView fills in the patient, expert and time fields. It then uses the
 * consult's ifend code to choose the status label and which of four action buttons are shown.
 * Cancel and end taps go through deleteAsk or endConsulting, which send a request tagged 200 or
 * 400 and record the target row in cancelBean or positions. The shared handler reads those fields
 * when the reply arrives and updates the list; chat taps hand a loading dialog to NimHelpUtils,
 * and the handler dismisses that dialog on its chat and failure paths.
 */
package com.renleto.drugsprohet.medicationAdpter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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
import com.renleto.drugsprohet.nimcode.session.activity.MessageHistoryActivity;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.NimHelpUtils;
import com.renleto.drugsprohet.utils.SharePreferencesTools;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.medication.AppointmentsAdvisoryActivity;
import com.renleto.drugsprohet.view.medication.ChatActivity;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;
import com.netease.nim.uikit.business.session.module.list.AdvisoryBean;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import q.rorbin.badgeview.QBadgeView;

/**
 * The constructor passes the same List reference to MyBaseAdapter and also keeps it here, so the
 * handler can remove rows from it directly.
 */
public class AdvidoryAdpter extends MyBaseAdapter<AdvisoryBean> {

    /**
     * Because this is the caller's list object, removals made in the handler also shrink the list
     * the caller passed in.
     */
    private List<AdvisoryBean> datas;
    private Context context;
    private int userId;
    private SharePreferencesTools sp;
    public  AdvidoryAdpter(List<AdvisoryBean> datas, Context context){
        super(datas,context);
        this.datas = datas;
        this.context = context;
        sp = SharePreferencesTools.getInstence(context);
        // Reads memberId from the user preferences group and falls back to 0 when nothing is
        // stored.
        userId = sp.getInt(SpConstants.user, "memberId",0);
        // Every row shares this one dialog instance; chat taps show it, and the handler dismisses
        // it on the 300 and failure paths.
        shapeLoadingDialog = new ShapeLoadingDialog(context);

    }

    /**
     * Index of the last row whose chat or end button was tapped. The handler reads it when the
     * reply comes in, so it refers to whatever row sits at that index at that moment.
     */
    private int positions;
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * Holds the row confirmed in the cancel dialog as an object rather than an index, so the 200
     * reply removes it with List.remove(Object).
     */
    private AdvisoryBean cancelBean;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        View view;
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();

        } else {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_appointments_layout, null);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_age = (TextView) view.findViewById(R.id.tvAge);
            viewHolder.tv_sex = (TextView) view.findViewById(R.id.tv_sex);

            viewHolder.tv_comment = (TextView) view.findViewById(R.id.tv_comment);
            viewHolder.tv_description = (TextView) view.findViewById(R.id.tv_description);
            viewHolder.tv_user_time = (TextView) view.findViewById(R.id.tv_user_time);
            viewHolder.tv_detail = (TextView) view.findViewById(R.id.tv_detail);
            viewHolder.imageHead = (ImageView) view.findViewById(R.id.imageHead);
            viewHolder.tv_expert_name = (TextView) view.findViewById(R.id.tv_expert_name);
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tv_level = (TextView) view.findViewById(R.id.tv_level);
            viewHolder.tvSpecialize = (TextView) view.findViewById(R.id.tvSpecialize);


            viewHolder.tv_type_state = (TextView) view.findViewById(R.id.tv_type_state);
            viewHolder.tv_end_state = (TextView) view.findViewById(R.id.tv_end_state);
            viewHolder.tv_cancel_type = (TextView) view.findViewById(R.id.tv_cancel_type);
            viewHolder.tv_find_info = (TextView) view.findViewById(R.id.tv_find_info);
            viewHolder.image_state = (ImageView)view.findViewById(R.id.image_state);
            viewHolder.tv_state = (TextView)view.findViewById(R.id.tv_state);
            // Captured once from the layout's default color, before any binding changes it, so
            // every later bind can restore it.
            viewHolder.stateColors = viewHolder.tv_state.getTextColors();
            viewHolder.tv_doctor_time = (TextView)view.findViewById(R.id.tv_doctor_time);
            viewHolder.layout_parent = (LinearLayout)view.findViewById(R.id.layout_parent);

            // Each inflated row gets its own badge view, which is kept in the holder and passed to
            // hideBadgeView.
            viewHolder.badgeView = new QBadgeView(context);
            view.setTag(viewHolder);
        }


        viewHolder.tv_name.setText(datas.get(position).getPatientName());
        // Shows an icon only for the two matching sex values; null or any other value clears the
        // icon.
        if(datas.get(position).getSex()!=null && datas.get(position).getSex().equals("男")){
            Drawable man = ContextCompat.getDrawable(context,R.mipmap.icon_user_sex);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the minimum
            // size is set first.
            man.setBounds(0,0,man.getMinimumWidth(),man.getMinimumHeight());
            viewHolder.tv_sex.setCompoundDrawables(man,null,null,null);
            viewHolder.tv_sex.setCompoundDrawablePadding(8);
        }else if(datas.get(position).getSex()!=null && datas.get(position).getSex().equals("女")){
            Drawable woman = ContextCompat.getDrawable(context,R.mipmap.icon_user_woman);
            woman.setBounds(0,0,woman.getMinimumWidth(),woman.getMinimumHeight());
            viewHolder.tv_sex.setCompoundDrawables(woman,null,null,null);
            viewHolder.tv_sex.setCompoundDrawablePadding(8);
        }else {
            viewHolder.tv_sex.setCompoundDrawables(null,null,null,null);
        }
        viewHolder.tv_sex.setPadding(26,0,0,0);
        viewHolder.tv_sex.setText(datas.get(position).getSex());
        // String.valueOf turns the age into text; an int passed straight to setText would be
        // treated as a string resource id.
        viewHolder.tv_age.setText(String.valueOf(datas.get(position).getAge()));
        viewHolder.tv_comment.setText(datas.get(position).getRcptinfo());
        // getConsultList must not be null, because it is dereferenced here and again below for the
        // date and the status.
        viewHolder.tv_description.setText(datas.get(position).getConsultList().getDescription());

        long userTime = datas.get(position).getPrescdate();
        // The prescription time is in epoch milliseconds and is shown to the second, using the
        // device's default time zone and locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date(userTime);
        String dateStr = formatter.format(date);
        viewHolder.tv_user_time.setText(dateStr);

        Tools.showHeadView(context, datas.get(position).getPicpath(), viewHolder.imageHead);
       // A null specialty sets an empty string so a recycled row does not keep the previous item's
       // text.
       if(datas.get(position).getSpecialize()!=null){
            viewHolder.tvSpecialize.setText(datas.get(position).getSpecialize());
       }else {
            viewHolder.tvSpecialize.setText("");
       }
        viewHolder.tv_expert_name.setText(datas.get(position).getExpertName());
        // A null value hides the view. The else branch sets VISIBLE again because a recycled row
        // may arrive hidden; the academic title below follows the same pattern.
        if(datas.get(position).getHospitaltitle()==null){
            viewHolder.tv_title.setVisibility(View.GONE);
        }else {
            viewHolder.tv_title.setText(datas.get(position).getHospitaltitle());
            viewHolder.tv_title.setVisibility(View.VISIBLE);
        }
        if(datas.get(position).getAcademictitle() == null){
            viewHolder.tv_level.setVisibility(View.GONE);
        }else {
            viewHolder.tv_level.setText(datas.get(position).getAcademictitle());
            viewHolder.tv_level.setVisibility(View.VISIBLE);
        }
        // DateFormat.format(Object) accepts a Number as epoch milliseconds, so the Long is
        // formatted without building a Date. If getWritedate yields null, format throws
        // IllegalArgumentException.
        DateFormat douctotTime3Format = new SimpleDateFormat("yyyy-MM-dd");
        Long douctotTime = datas.get(position).getConsultList().getWritedate();
        viewHolder.tv_doctor_time.setText(douctotTime3Format.format(douctotTime));

        // 咨询状态：1 已提交待答复，2 已预约，3/4 正在咨询，5 咨询已结束，6 正在随访
        int Ifend = datas.get(position).getConsultList().getIfend();
        // Resets the color first, because case 2 replaces it and a recycled row would otherwise
        // carry that color into other states.
        viewHolder.tv_state.setTextColor(viewHolder.stateColors);
       // Each case shows only its own buttons and hides the others, then sets fresh listeners that
       // capture this bind's position, since the row view is shared with earlier items.
       switch (Ifend){
           case 1:
               viewHolder.image_state.setBackgroundResource(R.mipmap.icon_cancel_state);
               viewHolder.tv_state.setText("咨询已提交，等待药师答复");
               viewHolder.tv_cancel_type.setText("取消咨询");
               viewHolder.tv_cancel_type.setVisibility(View.VISIBLE);
               viewHolder.tv_end_state.setVisibility(View.GONE);
               viewHolder.tv_type_state.setVisibility(View.GONE);
               viewHolder.tv_find_info.setVisibility(View.GONE);
               // Hides the badge's whole parent container, not only the badge, for states that
               // have no chat to read.
               hideBadgeView(viewHolder.badgeView,true);

               // The positions value written here is not needed by the cancel path, which tracks
               // the row through askPostion and cancelBean.
               viewHolder.tv_cancel_type.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       positions = position;
                       deleteAsk(1,position);
                   }
               });
               break;
           case 2:
               // Reads the appointment day and the slot's start and end as epoch milliseconds.
               long mentdate = Long.valueOf(datas.get(position).getConsultList().getAppointmentdate());
               long startTime = Long.valueOf(datas.get(position).getConsultList().getStarttime());
               long endTime = Long.valueOf(datas.get(position).getConsultList().getEndtime());
               viewHolder.image_state.setBackgroundResource(R.mipmap.icon_cancel_state);
               DateFormat  DoctorTime1Format = new SimpleDateFormat( "MM月dd日" );
               SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
               Date dateStart = new Date(startTime);
               Date dateEnd = new Date(endTime);
               // The text takes the form 预约 (MM月dd日 HH:mm-HH:mm); for example, a slot from 09:00
               // to 09:30 ends in "09:00-09:30)". The month-day formatter uses the default locale.
               viewHolder.tv_state.setText("预约 ("+ DoctorTime1Format.format(mentdate)+" " +simpleDateFormat.format(dateStart)+"-"+simpleDateFormat.format(dateEnd) +")");
               viewHolder.tv_state.setTextColor(ContextCompat.getColor(context, R.color.date_color));
               viewHolder.tv_cancel_type.setText("取消预约");
               viewHolder.tv_cancel_type.setVisibility(View.VISIBLE);
               viewHolder.tv_end_state.setVisibility(View.GONE);
               viewHolder.tv_type_state.setVisibility(View.GONE);
               viewHolder.tv_find_info.setVisibility(View.GONE);

               hideBadgeView(viewHolder.badgeView,true);
               viewHolder.tv_cancel_type.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       positions = position;
                       deleteAsk(2,position);
                   }
               });
               break;
           case 3:
               viewHolder.tv_type_state.setBackgroundResource(R.drawable.shape_now_say);
               viewHolder.image_state.setBackgroundResource(R.mipmap.icon_say_state);
               viewHolder.tv_state.setText("正在咨询");
               viewHolder.tv_type_state.setText("进入对话");
               viewHolder.tv_type_state.setVisibility(View.VISIBLE);
               viewHolder.tv_end_state.setVisibility(View.VISIBLE);
               viewHolder.tv_cancel_type.setVisibility(View.GONE);
               viewHolder.tv_find_info.setVisibility(View.GONE);

               // Shows the shared dialog, then hands a Bundle holding the bean and the expert name
               // to NimHelpUtils together with the expert's member id.
               viewHolder.tv_type_state.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       positions = position;
                       shapeLoadingDialog.show();
                       Bundle bundle = new Bundle();
                       AdvisoryBean advisoryBean = datas.get(position);
                       bundle.putSerializable("advisoryBean",advisoryBean);
                       bundle.putSerializable("name",advisoryBean.getExpertName());
                       int memberid = advisoryBean.getExpertMemberId();
                       NimHelpUtils.LoginIMToSession(DrugApplication.getContext(),shapeLoadingDialog,bundle,memberid);

                   }

               });
               // Ends the consult right away with no confirmation. It then clears the unread count
               // of the P2P session named appyaoxz plus the expert member id, straight after the
               // request is sent and before any reply arrives.
               viewHolder.tv_end_state.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      endConsulting(position);
                      AdvisoryBean advisoryBean = datas.get(position);
                      int memberid = advisoryBean.getExpertMemberId();
                      NIMClient.getService(MsgService.class).clearUnreadCount("appyaoxz"+memberid, SessionTypeEnum.P2P);
                  }
              });
               break;
           // Matches case 3 except that the expert name goes into the bundle through putString.
           case 4:
               viewHolder.tv_type_state.setBackgroundResource(R.drawable.shape_now_say);
               viewHolder.image_state.setBackgroundResource(R.mipmap.icon_say_state);
               viewHolder.tv_state.setText("正在咨询");
               viewHolder.tv_type_state.setText("进入对话");
               viewHolder.tv_type_state.setVisibility(View.VISIBLE);
               viewHolder.tv_end_state.setVisibility(View.VISIBLE);
               viewHolder.tv_cancel_type.setVisibility(View.GONE);
               viewHolder.tv_find_info.setVisibility(View.GONE);

               viewHolder.tv_type_state.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       positions = position;
                       shapeLoadingDialog.show();
                       Bundle bundle = new Bundle();
                       AdvisoryBean advisoryBean = datas.get(position);
                       bundle.putSerializable("advisoryBean",advisoryBean);
                       bundle.putString("name",advisoryBean.getExpertName());
                       int memberid = advisoryBean.getExpertMemberId();
                       NimHelpUtils.LoginIMToSession(DrugApplication.getContext(),shapeLoadingDialog,bundle,memberid);
                   }

               });
               // Same end flow as in case 3: the request is tagged 400, and the unread count is
               // cleared locally before the reply arrives.
               viewHolder.tv_end_state.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       endConsulting(position);
                       AdvisoryBean advisoryBean = datas.get(position);
                       int memberid = advisoryBean.getExpertMemberId();
                       NIMClient.getService(MsgService.class).clearUnreadCount("appyaoxz"+memberid, SessionTypeEnum.P2P);

                   }

               });
               break;
           case 5:
               viewHolder.image_state.setBackgroundResource(R.mipmap.icon_say_state);
               viewHolder.tv_state.setText("咨询已结束");
               viewHolder.tv_find_info.setBackgroundResource(R.drawable.shape_now_say);
               viewHolder.tv_find_info.setText("查看记录");
               viewHolder.tv_find_info.setVisibility(View.VISIBLE);
               viewHolder.tv_type_state.setVisibility(View.GONE);
               viewHolder.tv_end_state.setVisibility(View.GONE);
               viewHolder.tv_cancel_type.setVisibility(View.GONE);
               hideBadgeView(viewHolder.badgeView,true);
               // Opens the message history of this expert's P2P session, limited to the span from
               // the consult's writedate to its enddate.
               viewHolder.tv_find_info.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       int expertMemberId =datas.get(position).getExpertMemberId();
                       long starttime = datas.get(position).getConsultList().getWritedate();
                       long endTime = datas.get(position).getConsultList().getEnddate();
                       MessageHistoryActivity.start(context, "appyaoxz"+expertMemberId, SessionTypeEnum.P2P,starttime,endTime);
                   }
               });
               break;
           // Follow-up rows reuse tv_find_info as the chat button.
           case 6:
               viewHolder.image_state.setBackgroundResource(R.mipmap.icon_say_state);
               viewHolder.tv_find_info.setBackgroundResource(R.drawable.shape_now_say);
               viewHolder.tv_state.setText("正在随访");
               viewHolder.tv_find_info.setText("进入对话");
               viewHolder.tv_find_info.setVisibility(View.VISIBLE);
               viewHolder.tv_type_state.setVisibility(View.GONE);
               viewHolder.tv_end_state.setVisibility(View.GONE);
               viewHolder.tv_cancel_type.setVisibility(View.GONE);
               // Unlike cases 3 and 4, this bundle carries only the expert name and not the
               // AdvisoryBean.
               viewHolder.tv_find_info.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       positions = position;
                       shapeLoadingDialog.show();
                       Bundle bundle = new Bundle();
                       AdvisoryBean advisoryBean = datas.get(position);
                       bundle.putString("name",advisoryBean.getExpertName());
                       int memberid = advisoryBean.getExpertMemberId();
                       NimHelpUtils.LoginIMToSession(DrugApplication.getContext(),shapeLoadingDialog,bundle,memberid);
                   }
               });
               break;

       }

        return view;
    }
    /**
     * Caches one row's child views so a recycled row skips findViewById; the holder is stored as
     * the row's tag.
     */
    class ViewHolder{
         private  TextView tvSpecialize;
         private TextView  tv_name;
         private TextView tv_sex;
         private TextView tv_age;
         private TextView tv_comment;
         private TextView tv_description;
         private TextView tv_user_time;
         private TextView tv_detail;
         private TextView tv_expert_name;
         private TextView tv_title;
         private  TextView tv_level;
         private ImageView imageHead;
         private TextView tv_type_state;
         private TextView tv_end_state;
         private TextView tv_cancel_type;
         private TextView tv_find_info;
         private ImageView image_state;
         private TextView  tv_state;
         private ColorStateList stateColors;
         private LinearLayout ll_bind_view;
         private TextView tv_doctor_time;
         private LinearLayout layout_parent;
         private QBadgeView badgeView;
     }
    /**
     * new Handler() binds to the Looper of the thread that builds the adapter, because field
     * initializers run during construction. The adapter must therefore be created on a thread with
     * a Looper, normally the main thread, and messages are handled on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A what value of 1 is handled as a reply, with arg1 choosing the branch; 2 is handled
            // as a failure, and msg.obj supplies the toast text.
            switch (msg.what) {
                // The 200 and 400 branches match the codes passed to HttpRequestUtils.request in
                // deleteAsk and endConsulting. The 200 branch acts on cancelBean, the others on the
                // row index stored in positions.
                case 1:
                    //是否取消
                    if (msg.arg1 == 200) {
                        // Removes the consult confirmed in the cancel dialog; later indices
                        // shift down by one after this line.
                        datas.remove(cancelBean);
                        notifyDataSetChanged();
                        Tools.showTextToast("取消成功");
                    }else if(msg.arg1 ==300){
                        // Marks the row's messages as read by setting msgSize to 0 and refreshes
                        // the list. It then opens ChatActivity with the consult's ids, names and
                        // hospital, all read from the row at positions.
                        shapeLoadingDialog.dismiss();
                        datas.get(positions).setMsgSize(0);
                        notifyDataSetChanged();
                        String toUserId = String.valueOf(datas.get(positions).getExpertMemberId());
                        String expertUrl = datas.get(positions).getPicpath();
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("toUserId", toUserId);
                        intent.putExtra("billno", datas.get(positions).getConsultList().getBillno());
                        intent.putExtra("consultId", datas.get(positions).getConsultList().getId());
                        intent.putExtra("msgFrom", datas.get(positions).getConsultList().getMemberid());
                        intent.putExtra("isexpert", 0);
                        intent.putExtra("expertName", datas.get(positions).getExpertName());
                        intent.putExtra("patientName", datas.get(positions).getPatientName());
                        intent.putExtra("expertid", datas.get(positions).getConsultList().getExpertid());
                        intent.putExtra("hospitalId",datas.get(positions).getConsultList().getHospitalid());
                        context.startActivity(intent);
                    }else if(msg.arg1 == 400){
                        // positions is an int, so this call removes by index. The row is dropped
                        // locally and the activity is asked to reload its list, so context must be
                        // an AppointmentsAdvisoryActivity or the cast throws ClassCastException.
                        datas.remove(positions);
                        ((AppointmentsAdvisoryActivity)context).getConsultList();
                        notifyDataSetChanged();
                        Tools.showTextToast("已结束咨询");
                    }
                    break;
                case 2:
                    //请求失败
                    shapeLoadingDialog.dismiss();
                    // msg.obj must be non-null on this path, because toString is called on it.
                    Tools.showTextToast(msg.obj.toString());
                    break;
            }
        }
    };
    //隐藏角标
    private void hideBadgeView(QBadgeView qBadgeView, boolean isHide) {
        // Shows or hides the badge's parent as a whole. A badge that has no parent leaves every
        // view unchanged.
        ViewGroup target = (ViewGroup) qBadgeView.getParent();
        if (target != null) {
            target.setVisibility(isHide?View.GONE:View.VISIBLE);
        }
    }
    /*
    * askType    取消类型:1:取消咨询,2:取消预约
    *
    * */
    private void deleteAsk(final int askType, final int askPostion) {
        // setCancelable(false) stops the back key and outside taps from closing the dialog, so
        // only the two buttons can close it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle("提示:");
        builder.setMessage("是否取消?");
        // The index is read only when the user confirms, so it must still point at the same row
        // then.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Gson keeps the BaseBean type through the anonymous TypeToken subclass, and the
                // reply is parsed into that type.
                Type listType = new TypeToken<BaseBean>() {}.getType();
                JsonObject json = new JsonObject();
                // cancelBean is set before the request so the 200 reply removes this exact item,
                // even if row indices change while the request is in flight.
                cancelBean = datas.get(askPostion);
                json.addProperty("consultId", datas.get(askPostion).getConsultList().getId());
                // consultType passes askType through unchanged: 1 cancels a consultation and 2
                // cancels an appointment.
                json.addProperty("consultType",askType);

                HttpRequestUtils.request(context, "AdvidoryAdpter_deleteAsk", json, URLs.PRESASK_DELETASK, handler, 200, listType);
            }
        });
        // The empty listener sends nothing; the dialog still closes when this button is clicked.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    //结束咨询
    private void endConsulting(int  position){
        // Stores the index for the 400 branch, which removes the row at that index.
        positions = position;
        Type listType = new TypeToken<BaseBean>() {}.getType();
        JsonObject json = new JsonObject();
        // Only consultId is sent to the end endpoint, and the reply is routed back with code 400.
        json.addProperty("consultId", datas.get(position).getConsultList().getId());
        HttpRequestUtils.request(context, "askEnd", json, URLs.PRESASK_ENDASK, handler, 400, listType);
    }

}
