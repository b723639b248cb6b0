/*
 * Pharmacist hub screen. It reads the pharmacist id, specialty, hospital id and profile fields
 * from the launching Intent, fills a header, and routes taps on seven entries to other screens.
 * Most entries start an activity directly, passing some of those values as extras. The
 * session-record entry first asks the server for a finished consultation through HttpRequestUtils.
 * The reply arrives on the handler, which then opens FindInfoActivity for that consultation. The
 * fields expertid, specialize and hospitalId are set once in initContentView and read later by
 * onClick and startFindInfo.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.business.session.module.list.ConsultListFragmentBean;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.activity.renji.PatientManageActivity;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 药师中心: 由"我的"页打开, 是咨询处理、服务设置、预约时间、回复咨询、点评评论、会话记录和患者管理的入口
 */
public class PharmacistCenterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds -1 when the Intent carries no "expertid" extra. It is still passed unchanged to the
     * screens and to the request below.
     */
    private int expertid;
    private String specialize;
    /** 医院 id 字符串, 未绑定医院时为 "0" */
    private String hospitalId;

    /**
     * what 1 arg1 200: 最近一条已结束的咨询, 用来打开会话记录; what 2: 错误信息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // getLastConsult passes 200 along with this handler, and case 1 acts only when arg1 is
            // 200. In that case msg.obj is cast unchecked to the list type given to the request.
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 200) {
                        List<ConsultListFragmentBean> list = (List<ConsultListFragmentBean>) msg.obj;
                        // A null or empty list means no finished consultation came back, so a
                        // toast is shown instead. Otherwise the first element is opened; with a
                        // page size of 1 it is the only one.
                        if (list == null || list.isEmpty()) {
                            Tools.showTextToast("暂无会话记录");
                        } else {
                            startFindInfo(list.get(0));
                        }
                    }
                    break;
                case 2:
                    // Case 2 shows whatever text msg.obj carries as a toast.
                    Tools.showTextToast(msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pharmacist_center);
        backKey(R.id.iv_back, this);
        Intent intent = getIntent();
        expertid = intent.getIntExtra("expertid", -1);
        specialize = intent.getStringExtra("specialize");
        hospitalId = intent.getStringExtra("hospitalId");
        // Defaults to 0, which leaves the chat-handler entry without a count.
        int msgSize = intent.getIntExtra("msgSize", 0);

        Tools.showHeadView(this, intent.getStringExtra("picpath"), (ImageView) findViewById(R.id.iv_image));
        ((TextView) findViewById(R.id.tv_name)).setText(intent.getStringExtra("expertidName"));
        // The hospital title gets a trailing space only when present. For example "A" and "B" give
        // "A B", an empty first value gives "B", and two empty values give an empty line. The
        // specialty line gets its prefix only when the specialty is non-empty.
        String hospitaltitle = intent.getStringExtra("hospitaltitle");
        String academictitle = intent.getStringExtra("academictitle");
        ((TextView) findViewById(R.id.tv_hospital_title)).setText(
                (TextUtils.isEmpty(hospitaltitle) ? "" : hospitaltitle + " ") + (TextUtils.isEmpty(academictitle) ? "" : academictitle));
        ((TextView) findViewById(R.id.tv_specialize)).setText(TextUtils.isEmpty(specialize) ? "" : "擅长: " + specialize);
        TextView tvChatHandler = (TextView) findViewById(R.id.tv_chat_handler);
        // 有未处理的咨询消息时显示条数
        if (msgSize > 0) {
            tvChatHandler.setText("咨询处理(" + msgSize + ")");
        }

        // All seven entries share onClick, which switches on the view id.
        tvChatHandler.setOnClickListener(this);
        findViewById(R.id.tv_experts_center).setOnClickListener(this);
        findViewById(R.id.tv_appointment_time).setOnClickListener(this);
        findViewById(R.id.tv_reply_info).setOnClickListener(this);
        findViewById(R.id.tv_review_comments).setOnClickListener(this);
        findViewById(R.id.tv_find_info).setOnClickListener(this);
        findViewById(R.id.tv_patient_manage).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_chat_handler://咨询处理
                Intent chat = new Intent(this, ChatHandlerActivity.class);
                chat.putExtra("expertid", expertid);
                startActivity(chat);
                break;
            case R.id.tv_experts_center://服务设置(ExpertsCenterActivity 读取字符串)
                Intent center = new Intent(this, ExpertsCenterActivity.class);
                // Appending "" turns the int into text, so 15 becomes "15" and a missing id
                // becomes "-1".
                center.putExtra("expertid", expertid + "");
                startActivity(center);
                break;
            case R.id.tv_appointment_time://预约时间设置
                Intent time = new Intent(this, AppointmentTimeSettingActivity.class);
                time.putExtra("expertid", expertid);
                time.putExtra("specialize", specialize);
                startActivity(time);
                break;
            case R.id.tv_reply_info://回复咨询
                startActivity(new Intent(this, ReplyInfoActivity.class));
                break;
            case R.id.tv_review_comments://点评评论
                startActivity(new Intent(this, ReviewCommentsActivity.class));
                break;
            case R.id.tv_find_info://会话记录
                // Nothing opens right away; FindInfoActivity starts only after the server reply
                // reaches the handler.
                getLastConsult();
                break;
            case R.id.tv_patient_manage://患者管理
                PatientManageActivity.startActivity(this, hospitalId);
                break;
        }
    }

    /**
     * 查询最近一条已结束(type 4)的咨询
     */
    private void getLastConsult() {
        // The TypeToken keeps the full generic type BaseBean<List<ConsultListFragmentBean>>. This
        // lets the response be parsed into typed list elements instead of losing the element type
        // to erasure.
        Type listType = new TypeToken<BaseBean<List<ConsultListFragmentBean>>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("expertId", expertid);
        json.addProperty("pageNo", 1);
        // Page 1 with a page size of 1 limits the reply list to at most one entry, which is the
        // one the handler opens.
        json.addProperty("pageSize", 1);
        json.addProperty("type", 4);
        // The 200 passed here is the value the handler checks in arg1 before using the reply.
        HttpRequestUtils.request(this, "PharmacistCenterActivity", json, URLs.PRESASK_MEMBERLIST, handler, 200, listType);
    }

    /**
     * 打开该咨询的会话记录; isFrom 2 表示处方详情从服务器加载
     */
    private void startFindInfo(ConsultListFragmentBean bean) {
        // getConsultList supplies the consultation, member and hospital ids. The bill number,
        // receipt info and prescription date come from the outer bean.
        ConsultListFragmentBean.ConsultListBean consult = bean.getConsultList();
        Intent intent = new Intent(this, FindInfoActivity.class);
        intent.putExtra("isFrom", 2);
        intent.putExtra("consultId", consult.getId());
        intent.putExtra("memberId", consult.getMemberid());
        intent.putExtra("expertId", expertid);
        intent.putExtra("hospitalId", consult.getHospitalid());
        intent.putExtra("billNo", bean.getBillNo());
        intent.putExtra("prescNo", bean.getBillNo());
        intent.putExtra("rcptInfo", bean.getRcptinfo());
        // The prescription date is sent as year-month-day text with zero-padded month and day.
        intent.putExtra("prescDate", new SimpleDateFormat("yyyy-MM-dd").format(bean.getPrescdate()));
        startActivity(intent);
    }
}
