/*
 * Lists recent conversations from the MessageBean passed in the intent and opens a one-to-one chat
 * once the server returns consult details for the chosen conversation. The fragment's P2P callback
 * records the account and name, then getPrescInfo posts that conversation's ids. The handler takes
 * the first AdvisoryBean from the matching reply and starts the session with it and the stored
 * name. The history callback opens the message history for the account instead.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.nimcode.session.SessionHelper;
import com.renleto.drugsprohet.nimcode.session.activity.MessageHistoryActivity;
import com.renleto.drugsprohet.utils.FragmentOperManager;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.NimHelpUtils;
import com.renleto.drugsprohet.utils.Tools;
import com.netease.nim.uikit.business.recent.MessageBean;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nim.uikit.business.session.module.list.AdvisoryBean;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 聊天室
 */
public class NimChatActivity extends BaseActivity {

    private TextView title;
    private String titleName;
    private RecentContactsFragment fragment;
    private FragmentOperManager fragmentOperManager;
    /**
     * Set by the P2P callback just before each request and read when its reply arrives; a later
     * tap overwrites both, in step with prescCode dropping the older reply.
     */
    private String account;
    private String name;
    public List<MessageBean.DataListBean> dataList;
    public String type;
    private MessageBean messageBean;
    /**
     * Raised before each getPrescInfo call, so the first request uses 300 and the second 301; a
     * reply carrying 300 after the second request no longer matches.
     */
    private int prescCode = 299;

    /**
     * Packs the three extras that initContentView reads back; messageBean must not be null, since
     * initContentView calls getDataList on it directly.
     */
    public static void startActivity(Context mContext, MessageBean messageBean,String title,String type){
        Intent intent = new Intent(mContext, NimChatActivity.class);
        intent.putExtra("messageBean",messageBean);
        intent.putExtra("title",title);
        intent.putExtra("type",type);
        mContext.startActivity(intent);
    }
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_nim_chat_layout);
        messageBean = (MessageBean) getIntent().getSerializableExtra("messageBean");
        dataList = messageBean.getDataList();
        titleName = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        backKey(R.id.iv_back,this);
        NimHelpUtils.LoginIM(this,null);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText(titleName);
        // The fragment gets the conversation list and both callbacks before it is handed to the
        // fragment manager.
        fragment = new RecentContactsFragment(dataList);
        fragment.onStartHostoryMessage(account -> MessageHistoryActivity.start(NimChatActivity.this, account, SessionTypeEnum.P2P));
        fragment.onStartP2PMessage((dataListBean,account,name)-> {
            this.account = account;
            this.name = name;
            // The ids come from the chosen conversation's entry and are sent as hospitalId,
            // billNo, consultId and expertId.
            getPrescInfo(dataListBean.getHospitalid(),dataListBean.getBusiness_id(),dataListBean.getConsultid(),dataListBean.getExpertid());
        });
        fragmentOperManager = new FragmentOperManager(this,R.id.container_layout);
        fragmentOperManager.chAddFrag(fragment,"recentContactsFragment",false);
    }

    private void initData() {
    }

    private void initListener() {
    }
    private void getPrescInfo(int hospitalId, String billNo,int consultId,int expertId) {
        Type listType = new TypeToken<BaseBean<List<AdvisoryBean>>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("hospitalId", hospitalId);
        json.addProperty("billNo", billNo);
        json.addProperty("consultId", consultId);
        json.addProperty("expertId", expertId);
        // The code comes back in arg1; the handler only accepts the latest request's code.
        HttpRequestUtils.request(this, "NimChatActivity_getPrescInfo" ,json, URLs.PRESCINFO, handler, ++prescCode, listType);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == prescCode) {
                        List<AdvisoryBean> advisoryBeans = (List<AdvisoryBean>) msg.obj;
                        // A null or empty reply opens no chat; only the first advisory entry is
                        // passed on, under the key "advisoryBean" together with the stored name.
                        if (advisoryBeans!=null&&advisoryBeans.size()>0) {
                            AdvisoryBean advisoryBean = advisoryBeans.get(0);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("advisoryBean",advisoryBean);
                            bundle.putString("name",name);
                            SessionHelper.startP2PSession(NimChatActivity.this, account,bundle);
                        }
                    }
                    break;

                case 2:
                    // Shows the message object's text as a toast.
                    Tools.showTextToast(msg.obj.toString());
                    break;
            }
        }
    };

}
