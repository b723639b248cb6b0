/*
 * Receives JPush broadcasts and parses the billNo, hospitalId and type fields from the JSON in the
 * extras. It then acts on the broadcast's action. An opened notification routes a logged-in user
 * to a screen chosen by type. A received notification is forwarded as a type-3 EventMessage on the
 * default EventBus.
 */
package com.renleto.drugsprohet.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.renleto.drugsprohet.bean.EventMessage;
import com.renleto.drugsprohet.utils.MyLoger;
import com.renleto.drugsprohet.utils.StringUtil;
import com.renleto.drugsprohet.utils.UserInfoUtil;
import com.renleto.drugsprohet.view.activity.MedicationServiceDetailActivity;
import com.renleto.drugsprohet.view.activity.renji.SignInActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JPushService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("testMsg", intent.getAction());
        Bundle bundle = intent.getExtras();
        MyLoger.d("jpush", "接收到了" + bundle.toString());

        String extra = bundle.getString("cn.jpush.android.EXTRA");
        // These defaults are kept when extra is empty; if a key is missing, getString throws, so
        // that field and any later ones keep "" while earlier ones keep their parsed values.
        String getbillNo = "";
        String getHospitalId = "";
        String getType = "";

        try {
            if (!StringUtil.isEmpty(extra)) {
                JSONObject jsonObject = new JSONObject(extra);
                getbillNo = jsonObject.getString("billNo");
                getHospitalId = jsonObject.getString("hospitalId");
                getType = jsonObject.getString("type");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            //用户点击打开了通知
            MyLoger.d("jpush", "点击了通知");
            // Nothing is opened when the user is not logged in.
            if (UserInfoUtil.isLogin()) {
                // Type "3" opens the medication detail screen; any other type, including the empty
                // default, opens the sign-in screen.
                if (getType.equals("3")) {
                    MedicationServiceDetailActivity.startActivityFromOther(context, getbillNo, getHospitalId, getType, "", 0);
                } else {
                    SignInActivity.startActivityFromJpush(context, getbillNo, getHospitalId);
                }
            }
        }

        if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            //  接收到通知，发送出去
            EventMessage eventMessage = new EventMessage();
            // No object is attached; subscribers only learn that a notification arrived.
            eventMessage.setType(3);
            EventBus.getDefault().post(eventMessage);
        }
    }

}
