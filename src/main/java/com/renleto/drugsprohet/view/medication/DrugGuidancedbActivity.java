/*
 * Shows the medication guidance for one drug. It reads the drug number from the launching intent
 * and logs a JAnalytics count event with the member id and phone. It then posts a request for that
 * drug through HttpRequestUtils, with the handler as the callback. The reply arrives on the
 * handler, which fills the window guide text and ten optional sections, hiding each section whose
 * text is empty. init must run before getGuideUrl, because the request needs drugNo and the
 * loading dialog, and the handler needs the views found in init.
 */
package com.renleto.drugsprohet.view.medication;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.DrugGuideBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.StringUtil;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;

import java.lang.reflect.Type;

public class DrugGuidancedbActivity extends BaseActivity {
    /**
     * bottomLayout wraps the whole result and is shown only when a guide object arrives. layout1
     * to layout10 each wrap one optional section, in the same order as the TextViews after
     * tv_windowguide, from tv_mainuses to tv_seriouswarning.
     */
    private LinearLayout bottomLayout, layout1, layout2, layout3, layout4, layout5, layout6, layout7, layout8, layout9, layout10;
    private TextView tv_windowguide, tv_mainuses, tv_commondose, tv_drugusage, tv_drugtime, tv_parameter,
            tv_specialguidance, tv_symptom, tv_druginteraction, tv_storage, tv_seriouswarning;
    /**
     * nomer is the placeholder text written into a TextView whose field came back empty. drugNo
     * stays null if the intent carried no "drugNo" extra.
     */
    private String drugNo,nomer="暂无数据";
    /**
     * Holds the last parsed reply; it is written only in the handler.
     */
    private DrugGuideBean myInfo;//药品指导对象
    private ShapeLoadingDialog shapeLoding;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The layout must be set before init, since init looks up every view in it.
        setContentView(R.layout.activity_drug_guide_layout);
        backKey(R.id.iv_back, this);
        init();
        getGuideUrl();
    }

    private void init() {
        // Falls back to 0 when the user preferences hold no memberId, so the event is still sent.
        int memberId = sp.getInt(SpConstants.user, "memberId", 0);
        String userPhone = Tools.getUserPhone(this);
        CountEvent countEvent = new CountEvent("presc_guide");
        countEvent.addKeyValue("memberId", memberId + "");
        countEvent.addKeyValue("mobile", userPhone);
        JAnalyticsInterface.onEvent(this, countEvent);
        Intent intent = getIntent();
        // The dialog is created here, so getGuideUrl and the handler depend on init having run
        // first.
        shapeLoding = new ShapeLoadingDialog(this);
        shapeLoding.setLoadingText("正在加载中");
        drugNo = intent.getStringExtra("drugNo");
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        layout1 = (LinearLayout) findViewById(R.id.layout_1);
        layout2 = (LinearLayout) findViewById(R.id.layout_2);
        layout3 = (LinearLayout) findViewById(R.id.layout_3);
        layout4 = (LinearLayout) findViewById(R.id.layout_4);
        layout5 = (LinearLayout) findViewById(R.id.layout_5);
        layout6 = (LinearLayout) findViewById(R.id.layout_6);
        layout7 = (LinearLayout) findViewById(R.id.layout_7);
        layout8 = (LinearLayout) findViewById(R.id.layout_8);
        layout9 = (LinearLayout) findViewById(R.id.layout_9);
        layout10 = (LinearLayout) findViewById(R.id.layout_10);
        tv_windowguide = (TextView) findViewById(R.id.tv_windowguide);
        tv_mainuses = (TextView) findViewById(R.id.tv_mainuses);
        tv_commondose = (TextView) findViewById(R.id.tv_commondose);
        tv_drugusage = (TextView) findViewById(R.id.tv_drugusage);
        tv_drugtime = (TextView) findViewById(R.id.tv_drugtime);
        tv_parameter = (TextView) findViewById(R.id.tv_parameter);
        tv_specialguidance = (TextView) findViewById(R.id.tv_specialguidance);
        tv_symptom = (TextView) findViewById(R.id.tv_symptom);
        tv_druginteraction = (TextView) findViewById(R.id.tv_druginteraction);
        tv_storage = (TextView) findViewById(R.id.tv_storage);
        tv_seriouswarning = (TextView) findViewById(R.id.tv_seriouswarning);
    }

    private void getGuideUrl() {
        // The dialog is shown here and dismissed at the top of handleMessage, so any reply closes
        // it, whether it succeeded or failed.
        shapeLoding.show();
        //请求药品指导
        Type listType = new TypeToken<BaseBean<DrugGuideBean>>() {
        }.getType();
        JsonObject objectjson = new JsonObject();
        objectjson.addProperty("drugNo", drugNo);
        // The tag string and the request code 200 travel with the request, and the handler
        // compares arg1 against the same 200.
        HttpRequestUtils.request(this, "DrugGuidancedbActivity_getGuideUrl", objectjson, URLs.GET_DRUG_GUIDE, handler, 200, listType);
    }

    /**
     * The Handler is created while the activity is constructed, so it runs on the main thread's
     * looper and can update views directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            shapeLoding.dismiss();
            // what 1 carries a parsed result and what 2 carries an error message in msg.obj; other
            // values only close the dialog.
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 200) {
                        myInfo = (DrugGuideBean) msg.obj;//获取到我的返回的数据
                        // A null bean hides the whole result area, so nothing from a previous
                        // state is shown.
                        if (myInfo != null) {
                            bottomLayout.setVisibility(View.VISIBLE);
                            // The window guide has no wrapping layout, so it always stays visible
                            // and shows nomer when empty.
                            if (!TextUtils.isEmpty(myInfo.getWindowguide())) {
                                tv_windowguide.setText(myInfo.getWindowguide());
                            } else {
                                tv_windowguide.setText(nomer);
                            }

                            // Each section follows the same rule: non-empty text shows its layout
                            // and sets the text, while empty or missing text hides the layout, so
                            // the nomer text written there stays out of sight with it.
                            if (!StringUtil.isEmpty(myInfo.getMainuses())) {
                                layout1.setVisibility(View.VISIBLE);
                                tv_mainuses.setText(myInfo.getMainuses());
                            } else {
                                layout1.setVisibility(View.GONE);
                                tv_mainuses.setText(nomer);
                            }

                            if (!StringUtil.isEmpty(myInfo.getCommondose())) {
                                layout2.setVisibility(View.VISIBLE);
                                tv_commondose.setText(myInfo.getCommondose());
                            } else {
                                layout2.setVisibility(View.GONE);
                                tv_commondose.setText(nomer);
                            }

                            if (!StringUtil.isEmpty(myInfo.getDrugusage())) {
                                layout3.setVisibility(View.VISIBLE);
                                tv_drugusage.setText(myInfo.getDrugusage());
                            } else {
                                layout3.setVisibility(View.GONE);
                                tv_drugusage.setText(nomer);
                            }

                            if (!StringUtil.isEmpty(myInfo.getDrugtime())) {
                                layout4.setVisibility(View.VISIBLE);
                                tv_drugtime.setText(myInfo.getDrugtime());
                            } else {
                                layout4.setVisibility(View.GONE);
                                tv_drugtime.setText(nomer);
                            }

                            if (!StringUtil.isEmpty(myInfo.getParameter())) {
                                layout5.setVisibility(View.VISIBLE);
                                tv_parameter.setText(myInfo.getParameter());
                            } else {
                                layout5.setVisibility(View.GONE);
                                tv_parameter.setText(nomer);
                            }

                            if (!StringUtil.isEmpty(myInfo.getSpecialguidance())) {
                                layout6.setVisibility(View.VISIBLE);
                                tv_specialguidance.setText(myInfo.getSpecialguidance());
                            } else {
                                layout6.setVisibility(View.GONE);
                                tv_specialguidance.setText(nomer);
                            }

                            if (!StringUtil.isEmpty(myInfo.getSymptom())) {
                                layout7.setVisibility(View.VISIBLE);
                                tv_symptom.setText(myInfo.getSymptom());
                            } else {
                                layout7.setVisibility(View.GONE);
                                tv_symptom.setText(nomer);
                            }

                            if (!StringUtil.isEmpty(myInfo.getDruginteraction())) {
                                layout8.setVisibility(View.VISIBLE);
                                tv_druginteraction.setText(myInfo.getDruginteraction());
                            } else {
                                layout8.setVisibility(View.GONE);
                                tv_druginteraction.setText(nomer);
                            }

                            if (!StringUtil.isEmpty(myInfo.getStorage())) {
                                layout9.setVisibility(View.VISIBLE);
                                tv_storage.setText(myInfo.getStorage());
                            } else {
                                layout9.setVisibility(View.GONE);
                                tv_storage.setText(nomer);
                            }

                            // The serious warning is the last optional section and follows the
                            // same rule as the others.
                            if (!StringUtil.isEmpty(myInfo.getSeriouswarning())) {
                                layout10.setVisibility(View.VISIBLE);
                                tv_seriouswarning.setText(myInfo.getSeriouswarning());
                            } else {
                                layout10.setVisibility(View.GONE);
                                tv_seriouswarning.setText(nomer);
                            }

                        } else {
                            // Only the whole area is hidden here; the sections keep whatever
                            // visibility they had before.
                            bottomLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 2:
                    // msg.obj is turned into the toast text with toString, so a what-2 message
                    // must carry a non-null object.
                    Toast.makeText(DrugGuidancedbActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    shapeLoding.dismiss();
                    break;

            }
        }
    };

}
