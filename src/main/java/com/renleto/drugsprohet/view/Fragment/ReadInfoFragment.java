/*
 * Builds the message-center tab from two separate server calls made on every resume: one for
 * message categories and one for the first page of the latest messages. Both responses arrive on
 * the shared handler and are told apart by arg1 (100 or 200). Each response replaces typeList or
 * newList and rebuilds the matching two-line SimpleAdapter. Item clicks index those same lists by
 * position, so each list must stay in step with its adapter. A category click opens a chat for ids
 * 3 and 4 and otherwise opens ScoreMessageActivity with the message type and title.
 */
package com.renleto.drugsprohet.view.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.business.recent.MessageBean;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseFragment;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.EventMessage;
import com.renleto.drugsprohet.bean.MessageInfo;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.activity.NimChatActivity;
import com.renleto.drugsprohet.view.activity.ScoreMessageActivity;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心(首页第 4 个标签): 上面是各类消息(资讯、积分、药师/患者消息)及其最新一条,
 * 下面是最新的未读消息; 点击进入该类消息的列表 ScoreMessageActivity, 药师/患者消息一类进入聊天 NimChatActivity
 */
public class ReadInfoFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView lvMessageType;
    private ListView lvNewMessage;
    /**
     * Shown only when the latest-messages response leaves newList empty.
     */
    private TextView tvInfo;
    /** 消息分类, id 为消息类型 */
    private List<MessageBean> typeList = new ArrayList<MessageBean>();
    /** 最新的未读消息 */
    private List<MessageInfo> newList = new ArrayList<MessageInfo>();

    /**
     * Returns a new instance on each call, with no arguments attached.
     */
    public static ReadInfoFragment getInstance() {
        return new ReadInfoFragment();
    }

    /**
     * what 1: arg1 100 为消息分类, 200 为最新消息; what 2: 错误信息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 100) {
                        // Request id 100 is used only by getMessageTypes, so obj is the list built
                        // from its TypeToken; null is swapped for an empty list, so the loops and
                        // click handling never meet null.
                        List<MessageBean> list = (List<MessageBean>) msg.obj;
                        typeList = list != null ? list : new ArrayList<MessageBean>();
                        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                        for (MessageBean bean : typeList) {
                            // isread 为 "0" 表示该类有未读消息
                            String name = "0".equals(bean.getIsread()) ? bean.getTypename() + " (未读)" : bean.getTypename();
                            rows.add(row(name, bean.getFristcontent()));
                        }
                        // A new adapter is set each time instead of updating the old one, so
                        // typeList and the visible rows always come from the same response.
                        lvMessageType.setAdapter(adapterOf(rows));
                    } else if (msg.arg1 == 200) {
                        List<MessageInfo> list = (List<MessageInfo>) msg.obj;
                        newList = list != null ? list : new ArrayList<MessageInfo>();
                        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                        for (MessageInfo info : newList) {
                            // The second line joins content and createTime with two spaces.
                            rows.add(row(info.title, info.content + "  " + info.createTime));
                        }
                        lvNewMessage.setAdapter(adapterOf(rows));
                        // The empty text also shows when the response carried null, because null
                        // has already become an empty list.
                        tvInfo.setVisibility(newList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                    break;
                case 2:
                    // Errors from either request only show a toast; both lists keep their previous
                    // contents.
                    Tools.showTextToast(msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_read_info, null);
        lvMessageType = view.findViewById(R.id.lv_message_type);
        lvNewMessage = view.findViewById(R.id.lv_new_message);
        tvInfo = view.findViewById(R.id.tv_info);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both lists share this fragment as their listener; onItemClick tells them apart by the
        // parent view.
        lvMessageType.setOnItemClickListener(this);
        lvNewMessage.setOnItemClickListener(this);
    }

    /**
     * 每次回到本页都重新加载, 并刷新首页的未读红点(看过的消息已标为已读)
     */
    @Override
    public void onResume() {
        super.onResume();
        // The two requests run independently, so either response may arrive first; each one
        // updates only its own list.
        getMessageTypes();
        getNewMessages();
        EventMessage eventMessage = new EventMessage();
        eventMessage.setType(3);
        EventBus.getDefault().post(eventMessage);
    }

    //消息分类
    private void getMessageTypes() {
        JsonObject json = new JsonObject();
        // memberId is read from the user preference group and is 0 when none is stored.
        json.addProperty("memberId", sp.getInt(SpConstants.user, "memberId", 0));
        Type listType = new TypeToken<BaseBean<List<MessageBean>>>() {
        }.getType();
        // The tag, URL, handler and request id 100 send the parsed result back to handleMessage;
        // the TypeToken asks for a BaseBean<List<MessageBean>>.
        HttpRequestUtils.request(context, "ReadInfoFragment_types", json, URLs.MESSAGE_LIST_2_1_0, handler, 100, listType);
    }

    //最新消息
    private void getNewMessages() {
        JsonObject json = new JsonObject();
        json.addProperty("memberId", sp.getInt(SpConstants.user, "memberId", 0));
        // Only the first page of 10 is fetched; this screen has no paging.
        json.addProperty("pageno", 1);
        json.addProperty("pagesize", 10);
        Type listType = new TypeToken<BaseBean<List<MessageInfo>>>() {
        }.getType();
        HttpRequestUtils.request(context, "ReadInfoFragment_new", json, URLs.MESSAGE_NEW_LIST, handler, 200, listType);
    }

    /**
     * The keys title and content must match the from-array in adapterOf.
     */
    private static Map<String, String> row(String title, String content) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("title", title);
        map.put("content", content);
        return map;
    }

    private SimpleAdapter adapterOf(List<Map<String, String>> rows) {
        // Binds title to text1 and content to text2 of the platform two-line item layout.
        return new SimpleAdapter(context, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "content"}, new int[]{android.R.id.text1, android.R.id.text2});
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int messageType;
        String title;
        // Comparing the parent with the category list decides which backing list the position
        // indexes.
        if (parent == lvMessageType) {
            MessageBean bean = typeList.get(position);
            // 药师消息/患者消息(类型 3、4)进入最近的聊天会话
            if (bean.getId() == 3 || bean.getId() == 4) {
                // Passes the whole category bean plus its name and its id as a string; the return
                // skips the ScoreMessageActivity launch below.
                NimChatActivity.startActivity(context, bean, bean.getTypename(), bean.getId() + "");
                return;
            }
            messageType = bean.getId();
            title = bean.getTypename();
        } else {
            MessageInfo info = newList.get(position);
            // The type string is parsed as the numeric category id; a type that isn't numeric
            // throws NumberFormatException here.
            messageType = Integer.parseInt(info.type);
            title = info.title;
            // The message's own title is the fallback; a loaded category with the same id replaces
            // it with the category name. Unlike category clicks, types 3 and 4 here still open
            // ScoreMessageActivity.
            for (MessageBean bean : typeList) {
                if (bean.getId() == messageType) {
                    title = bean.getTypename();
                }
            }
        }
        Intent intent = new Intent(context, ScoreMessageActivity.class);
        intent.putExtra("messageType", messageType);
        intent.putExtra("title", title);
        startActivity(intent);
    }
}
