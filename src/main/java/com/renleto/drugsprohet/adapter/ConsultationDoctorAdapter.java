/*
 * Renders consulting physicians as list rows and routes each row's phone and review buttons
 * through a points-cost confirmation dialog. Either click re-reads the stored "flag"; at 0 the
 * user is sent towards profile completion, otherwise pay shows the cost. Confirming a phone
 * consultation shows the loading dialog and posts expertid and memberId to URLs.GET_PHONE; the
 * handler dismisses the loader and, on success, passes the returned text to authentication, which
 * offers to dial it. Confirming a review opens DialogSubmitActivity with the adapter's id, type
 * and the expert id. The handler, preferences, cached flag, memberId and loading dialog are shared
 * by all rows.
 */
package com.renleto.drugsprohet.adapter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.ConsultingPhysicianInfo;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.SharePreferencesTools;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.activity.CompleteDataActivity;
import com.renleto.drugsprohet.view.activity.ConsultingPhysicianActivity;
import com.renleto.drugsprohet.view.activity.DialogSubmitActivity;
import com.renleto.drugsprohet.view.customview.CustomDialog;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Also acts as a plain click listener whose onClick opens ConsultingPhysicianActivity for any view
 * it is attached to.
 */
public class ConsultationDoctorAdapter extends MyBaseAdapter<ConsultingPhysicianInfo> implements View
        .OnClickListener {
    private List<ConsultingPhysicianInfo> datas;
    private Context context;
    private SharePreferencesTools sp;
    /**
     * Cached profile flag from preferences (default 0); 0 makes both row buttons ask for profile
     * completion instead of charging points.
     */
    private int flag;
    /**
     * memberId read once at construction (default 0) and sent with the phone request.
     */
    private int userId;
    /**
     * id and type are not used for display; pay forwards them unchanged as extras to
     * DialogSubmitActivity.
     */
    private int id;
    private int type;
    private int position;
    private ShapeLoadingDialog shapeLoadingDialog;


    /**
     * The list must hold ConsultingPhysicianInfo items, since it is assigned to a typed field. The
     * preferences are read once here, and flag is refreshed again on each button click.
     */
    public ConsultationDoctorAdapter(List datas, Context context, int id, int type) {
        super(datas, context);
        this.context = context;
        this.datas = datas;
        this.type = type;
        this.id = id;
        sp = SharePreferencesTools.getInstence(context);
        flag = sp.getInt(SpConstants.user, "flag", 0);
        userId = sp.getInt(SpConstants.user, "memberId", 0);
        shapeLoadingDialog = new ShapeLoadingDialog(context);
        shapeLoadingDialog.setLoadingText("玩命加载中...");
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the adapter, so
     * replies are handled there. A message with what 1 and arg1 100 is the GET_PHONE success and
     * carries the number in obj. A message with what 2 carries text to toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed before the switch so the loader closes on success, on error and on any
            // other what value alike.
            shapeLoadingDialog.dismiss();
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 100) {
                        String phone = msg.obj.toString();
                        authentication(phone);
                    }
                    break;
                case 2:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A recycled row already holds its ViewHolder as a tag, so the findViewById lookups run
        // only for newly inflated rows.
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            view = View.inflate(context, R.layout.item_consultation_doctor, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        Tools.showHeadView(context, datas.get(position).getExpertpic(), holder.ivImage);
        holder.tvName.setText(datas.get(position).getExpertname());
        holder.tvLevel.setText(datas.get(position).getHospitaltitle());
        holder.tvTitle.setText(datas.get(position).getAcademictitle());
        holder.tvHospital.setText(datas.get(position).getTeamName());
        holder.tvSkill.setText(datas.get(position).getSpecialize());
        // Only the exact string "1" shows the on-duty badge; null or any other value shows the
        // resting badge.
        if ("1".equals(datas.get(position).getOnduty())) {
            holder.tvWork.setText("当值");
            holder.tvWork.setBackgroundResource(R.mipmap.online);
        } else {
            holder.tvWork.setText("休息");
            holder.tvWork.setBackgroundResource(R.mipmap.offline);
        }
        holder.ivCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-read on every click so that a profile completed after the adapter was built
                // is seen without recreating the list.
                flag = sp.getInt(SpConstants.user, "flag", 0);
                if (flag == 0) {
                    authentication("1");
                } else {
                    // drugType 1 means a phone consultation. The points value is concatenated with
                    // "" because pay only shows it as text.
                    pay(datas.get(position).getPointsPhone() + "", 1, datas.get(position).getExpertid());
                }


            }
        });
        // The context must be a ConsultingPhysicianActivity or this cast throws. In type 3 the
        // review button is hidden.
        if (((ConsultingPhysicianActivity) context).getType() == 3) {
            holder.ivReview.setVisibility(View.GONE);
        } else {
            holder.ivReview.setVisibility(View.VISIBLE);
        }
        holder.ivReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = sp.getInt(SpConstants.user, "flag", 0);
                if (flag == 0) {
                    authentication("1");
                } else {
                    // drugType 2 means a written review, which costs the text-consultation points.
                    pay(datas.get(position).getPointsText() + "", 2, datas.get(position).getExpertid());
                }

            }
        });


        return view;
    }


    public static class ViewHolder {
        public View rootView;
        public ImageView ivImage;
        public TextView tvName;
        public TextView tvLevel;
        public TextView tvTitle;
        public TextView tvWork;
        public TextView tvHospital;
        public TextView tvSkill;
        public ImageView ivCallPhone;
        public ImageView ivReview;


        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ivImage = (ImageView) rootView.findViewById(R.id.iv_image);
            this.tvName = (TextView) rootView.findViewById(R.id.tv_name);
            this.tvLevel = (TextView) rootView.findViewById(R.id.tv_levels);
            this.tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            this.tvWork = (TextView) rootView.findViewById(R.id.tv_work);
            this.tvHospital = (TextView) rootView.findViewById(R.id.tv_hospital);
            this.tvSkill = (TextView) rootView.findViewById(R.id.tv_skill);
            this.ivCallPhone = (ImageView) rootView.findViewById(R.id.iv_call_phone);
            this.ivReview = (ImageView) rootView.findViewById(R.id.iv_review);
        }

    }

    // "1" asks the user to complete their profile; any other value is a phone number to call
    private void authentication(final String type) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setCancelable(false);
        if ("1".equals(type)) {
            builder.setContent(context.getResources().getString(R.string.dialog_complete_information));
        } else {
            builder.setPhone(type);
        }
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if ("1".equals(type)) {
                            Intent intent = new Intent(context, CompleteDataActivity.class);
                            intent.putExtra("isEdit", true);
                            intent.putExtra("isComeToEdit", true);
                            context.startActivity(intent);
                        } else {
                            // ACTION_CALL dials without further prompting. It is only started when
                            // CALL_PHONE is already granted; otherwise confirming just closes the
                            // dialog.
                            Intent phoneIntent = new Intent(
                                    Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + type);
                            phoneIntent.setData(data);
                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                context.startActivity(phoneIntent);
                            }
                        }

                    }
                });
        builder.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * point is only displayed in the dialog. drugType picks the action on confirm, and any value
     * other than 1 or 2 merely dismisses the dialog.
     */
    private void pay(String point, final int drugType, final int expertid) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setCancelable(false);
        builder.setContent("本次服务需要花费您");
        builder.setCost(point + "积分");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (drugType == 1) {
                            shapeLoadingDialog.show();
                            // The response body is parsed as a BaseBean.
                            Type listType = new TypeToken<BaseBean>() {
                            }.getType();
                            JsonObject json = new JsonObject();
                            json.addProperty("expertid", expertid);
                            json.addProperty("memberId", userId);
                            // The 100 passed here is the request code that the handler later
                            // checks in arg1 before treating msg.obj as a phone number.
                            HttpRequestUtils.request(context, "ConsultationDoctorAdapter", json, URLs
                                    .GET_PHONE, handler, 100, listType);
                        } else if (drugType == 2) {
                            Intent intent = new Intent(context, DialogSubmitActivity.class);
                            intent.putExtra("id", id);
                            intent.putExtra("type", type);
                            intent.putExtra("expertid", expertid);
                            context.startActivity(intent);

                        }
                    }
                });
        builder.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    @Override
    public void onClick(View view) {
        // The switch has only a default branch, so every view using this listener opens
        // ConsultingPhysicianActivity.
        switch (view.getId()) {

            default:
                Intent intent = new Intent(context, ConsultingPhysicianActivity.class);
                context.startActivity(intent);
                break;
        }
    }


}
