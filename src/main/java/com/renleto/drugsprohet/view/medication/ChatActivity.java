/*
 * Reads chat parameters from the launching intent into fields: user ids, expert and patient names,
 * hospital and consultation ids, and prescription data. It then copies them under the same keys
 * into a local Bundle, parsing the target user id string into the int msgTo.
 */
package com.renleto.drugsprohet.view.medication;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;

/**
 * 聊天页面
 */
public class ChatActivity extends BaseActivity {
    private String toChatUsername, prescNo, prescDate, rcptInfo;
    private FrameLayout frame_chat_layout;
    /**
     * Each int extra falls back to -1 when the intent does not carry it.
     */
    private int consultId, msgFrom, isexpert, expertid, hospitalId, deatilType;
    private String expertName, patientName;
    private String billno;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_layout);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        toChatUsername = intent.getStringExtra("toUserId");
        billno = intent.getStringExtra("billno");
        consultId = intent.getIntExtra("consultId", -1);
        msgFrom = intent.getIntExtra("msgFrom", -1);
        isexpert = intent.getIntExtra("isexpert", -1);
        expertName = intent.getStringExtra("expertName");
        patientName = intent.getStringExtra("patientName");
        expertid = intent.getIntExtra("expertid", -1);
        hospitalId = intent.getIntExtra("hospitalId", -1);
        deatilType = intent.getIntExtra("deatilType", -1);
        prescNo = intent.getStringExtra("prescNo");
        prescDate = intent.getStringExtra("prescDate");
        rcptInfo = intent.getStringExtra("rcptInfo");
        Bundle bd = new Bundle();
        bd.putString("billno", billno);
        bd.putInt("consultId", consultId);
        bd.putInt("msgFrom", msgFrom);
        // Integer.valueOf parses a decimal string; a null or non-numeric toUserId throws
        // NumberFormatException.
        bd.putInt("msgTo", Integer.valueOf(toChatUsername));
        bd.putInt("isexpert", isexpert);
        bd.putInt("expertid", expertid);
        bd.putString("expertName", expertName);
        bd.putString("patientName", patientName);
        bd.putInt("hospitalId", hospitalId);
        bd.putInt("deatilType", deatilType);
        bd.putString("prescNo", prescNo);
        bd.putString("rcptInfo", rcptInfo);
        bd.putString("prescDate", prescDate);
    }
}
