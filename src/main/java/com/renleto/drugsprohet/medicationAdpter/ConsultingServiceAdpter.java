/*
 * Binds a list of ConsultingListBean experts into rows showing a photo, name, titles and a state
 * button. A tap on an enabled button sends a server check and then opens OrderedActivity. getView
 * fills each row and records the tapped row in the shared positions field. isSubmitConsult builds
 * the JSON request and wraps the class-level handler so that positions is set back to that row
 * before the reply is processed. The handler then reads datas.get(positions) and several values
 * from the hosting ConsultingServiceActivity, so the adapter only works when its context is that
 * activity.
 */
package com.renleto.drugsprohet.medicationAdpter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.MyBaseAdapter;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.ConsultingListBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.SharePreferencesTools;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.medication.ConsultingServiceActivity;
import com.renleto.drugsprohet.view.medication.OrderedActivity;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class ConsultingServiceAdpter extends MyBaseAdapter<ConsultingListBean> {

    /**
     * Kept here as well as being handed to super; getView and the handler both read rows from this
     * reference by index.
     */
    private List<ConsultingListBean> datas;
    private Context context;
    private SharePreferencesTools sp;


    public ConsultingServiceAdpter(List<ConsultingListBean> datas, final Context context) {
        super(datas, context);
        this.context = context;
        this.datas = datas;

        sp = SharePreferencesTools.getInstence(context);

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        //利用ViewHolder进行优化
        if (convertView != null) {
            //重用
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // First use of a row: inflate it, look up each child once and store the holder in the
            // tag so recycled rows skip findViewById.
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_consulting_list_layout, null);


            viewHolder.imageHead = (ImageView) convertView.findViewById(R.id.imageHead);
            viewHolder.stateTv = (TextView) convertView.findViewById(R.id.state_tv);
            viewHolder.tvName=(TextView)convertView.findViewById(R.id.tv_expert_name);
            viewHolder.tvHospitaltitle=(TextView)convertView.findViewById(R.id.tv_title);
            viewHolder.tvAcademictitle=(TextView)convertView.findViewById(R.id.tv_level);
            viewHolder.tvSpecialize=(TextView)convertView.findViewById(R.id.tvSpecialize);


            convertView.setTag(viewHolder);
        }

        // getDimension returns pixels as a float and the cast truncates it, e.g. 18.75 becomes 18.
        Tools.showSquareImageView(context,datas.get(position).getPicpath(),viewHolder.imageHead,(int)context.getResources().getDimension(R.dimen.dp_6),5);
        viewHolder.tvName.setText(datas.get(position).getExpertname());
        viewHolder.tvHospitaltitle.setText(datas.get(position).getHospitaltitle());
        viewHolder.tvAcademictitle.setText(datas.get(position).getAcademictitle());
        viewHolder.tvSpecialize.setText(datas.get(position).getSpecialize());

        // The button is enabled only when onduty equals "1" and remain is above zero; remain of 0
        // or below, or any other onduty value, gives the gray disabled style. Every branch sets
        // background, text and enabled state, so a recycled row never keeps the previous row's
        // state. getOnduty() must not be null, since equals is called on it.
        int remain=datas.get(position).getRemain();
        if (datas.get(position).getOnduty().equals("1")) {
            if(remain>0){
                viewHolder.stateTv.setBackground(ContextCompat.getDrawable(context, R.drawable.common_btn_bg));
                viewHolder.stateTv.setText("预约");
                viewHolder.stateTv.setEnabled(true);
            }else{
                viewHolder.stateTv.setBackground(ContextCompat.getDrawable(context, R.drawable.common_btn_gray));
                viewHolder.stateTv.setText("暂停服务");
                viewHolder.stateTv.setEnabled(false);
            }



        } else {


            viewHolder.stateTv.setBackground(ContextCompat.getDrawable(context, R.drawable.common_btn_gray));
            viewHolder.stateTv.setText("暂停服务");
            viewHolder.stateTv.setEnabled(false);
        }

        // A new listener is set on each bind and captures this call's position, so a recycled view
        // reports the row it currently shows.
        viewHolder.stateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is kept in a field because the reply arrives later. Each request restores
                // the row it was sent for when its own reply arrives.
                positions = position;
                // context must be a ConsultingServiceActivity, or this cast throws
                // ClassCastException.
                isSubmitConsult(((ConsultingServiceActivity) context).pushHospitalId());

            }
        });

        return convertView;
    }

    class ViewHolder {
        private ImageView imageHead;
        private TextView stateTv, tvName, tvHospitaltitle, tvAcademictitle,tvSpecialize;

    }


    /**
     * 记住当前所选择的专家位置
     */
    private int positions = 0;

    /**
     * 是否可以进行会诊
     *
     * @param hospitalId 医院id
     */
    private void isSubmitConsult(int hospitalId) {

        Type type = new TypeToken<BaseBean>() {
        }.getType();
        // 这里发的是一个json对象
        JsonObject json = new JsonObject();
        // memberId falls back to 0 when nothing is stored under SpConstants.user.
        json.addProperty("hospitalId", hospitalId);
        json.addProperty("memberId", sp.getInt(SpConstants.user, "memberId", 0));

        // Snapshot of the tapped row. If row 3 is tapped and then row 7 before the first reply,
        // positions is 7 when reply one arrives, and this wrapper sets it back to 3 first.
        final int chosen = positions;
        Handler replyHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                positions = chosen;
                handler.handleMessage(msg);
            }
        };
        // The helper is given replyHandler, not the shared handler, so the row restore above runs
        // before the shared handler sees the message.
        HttpRequestUtils.request(context, "ConsultingServiceAdapter", json, URLs.ISSUBMIT_CONSULT, replyHandler, 200, type);
    }


    /**
     * what 1 opens OrderedActivity only when arg1 is 200 and otherwise does nothing; what 2 shows
     * msg.obj as a toast; other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:

                    if (msg.arg1 == 200) {

                        // The extras combine the row at positions with values pulled from the
                        // hosting activity, so datas must still contain that index when the reply
                        // arrives.
                        int intentType = 2;
                        Intent intent = new Intent(context, OrderedActivity.class);

                        intent.putExtra("intentType", intentType);//传递了一个intentType
                        intent.putExtra("hospitalImg", datas.get(positions).getPicpath());// 专家头像
                        intent.putExtra("hospitalName", datas.get(positions).getExpertname());// 专家名字
                        intent.putExtra("hospitalTitle", datas.get(positions).getHospitaltitle());// 专家头衔
                        intent.putExtra("academicTitle", datas.get(positions).getAcademictitle());// 学术等级
                        intent.putExtra("qualification", datas.get(positions).getSpecialize());// 资质
                        intent.putExtra("hospitalId", ((ConsultingServiceActivity) context).pushHospitalId());
                        intent.putExtra("billNo", ((ConsultingServiceActivity) context).pushBillNo());// 大盒子编号billno
                        intent.putExtra("prescno", ((ConsultingServiceActivity) context).pushPrescno());//就诊流水号prescno
                        intent.putExtra("prescDate", ((ConsultingServiceActivity) context).pushPrescDate());//大盒子就诊日期
                        intent.putExtra("index", ((ConsultingServiceActivity) context).pushIndex());
                        // The activity's list is cast to Serializable for putExtra; the cast fails
                        // unless the returned list is serializable.
                        intent.putExtra("listMyInfo", (Serializable) ((ConsultingServiceActivity) context).putListInfo());


                        //跳转
                        intent.putExtra("position", positions);
                        context.startActivity(intent);
                    }

                    break;
                case 2:
                    // msg.obj must not be null, since toString is called on it.
                    Tools.showTextToast(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };
}
