/*
 * Shows a session's message history as plain text rows. start packs the account, session type and
 * a millisecond time window into the intent. initContentView builds the list, and loadHistory then
 * queries the message service. The query callback refills the adapter, drops messages outside the
 * window, labels each row by sender, and shows the info text only when nothing is listed. The
 * default window of 0 to Long.MAX_VALUE keeps every message.
 */
package com.renleto.drugsprohet.nimcode.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.nimcode.DemoCache;
import com.renleto.drugsprohet.utils.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * 聊天记录: 与某个账号的全部消息, 或某段时间(咨询开始到结束)内的消息, 按时间先后列出
 */
public class MessageHistoryActivity extends BaseActivity {

    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_START = "startTime";
    private static final String EXTRA_END = "endTime";

    private ListView lv;
    private TextView tvInfo;
    private ArrayAdapter<String> adapter;

    public static void start(Context context, String account, SessionTypeEnum sessionType) {
        start(context, account, sessionType, 0, Long.MAX_VALUE);
    }

    /**
     * startTime、endTime 为毫秒时间戳, 只列出这段时间内的消息
     */
    public static void start(Context context, String account, SessionTypeEnum sessionType, long startTime, long endTime) {
        Intent intent = new Intent(context, MessageHistoryActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_TYPE, sessionType);
        intent.putExtra(EXTRA_START, startTime);
        intent.putExtra(EXTRA_END, endTime);
        // Starting an activity from a non-activity context, such as the application or a service,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_history);
        backKey(R.id.iv_back, this);
        lv = (ListView) findViewById(R.id.lv);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        lv.setAdapter(adapter);
        // Runs after the adapter is attached, because the query callback fills that adapter.
        loadHistory();
    }

    private void loadHistory() {
        Intent intent = getIntent();
        String account = intent.getStringExtra(EXTRA_ACCOUNT);
        // The session type travels as a Serializable extra, so it is read back with a cast.
        SessionTypeEnum sessionType = (SessionTypeEnum) intent.getSerializableExtra(EXTRA_TYPE);
        final long startTime = intent.getLongExtra(EXTRA_START, 0);
        final long endTime = intent.getLongExtra(EXTRA_END, Long.MAX_VALUE);
        // Requests the session's messages with offset 0 and limit Integer.MAX_VALUE; the time
        // window is applied afterwards, on the client side.
        NIMClient.getService(MsgService.class).queryMessageList(account, sessionType, 0, Integer.MAX_VALUE)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                        // The callback can arrive after the user has left the page; returning here
                        // avoids touching the views of a finishing activity.
                        if (isFinishing()) {
                            return;
                        }
                        // Clearing first means a failed query, with any code other than 200,
                        // leaves an empty list and shows the info text.
                        adapter.clear();
                        if (code == 200) {
                            for (IMMessage message : messages) {
                                // Both bounds are inclusive: with startTime 1000 and endTime 2000,
                                // messages at 1000 and 2000 are kept and one at 2001 is skipped.
                                if (message.getTime() < startTime || message.getTime() > endTime) {
                                    continue;
                                }
                                // A message whose sender equals the cached login account is
                                // labelled as mine and any other as the other party; if DemoCache
                                // was never set, every row gets the other-party label.
                                String from = message.getFromAccount().equals(DemoCache.getAccount()) ? "我" : "对方";
                                adapter.add(from + "  " + TimeUtil.getFormatTimeFromTimestamp(message.getTime(), "yyyy-MM-dd HH:mm")
                                        + "\n" + message.getContent());
                            }
                        }
                        // The info text is visible only when no row survived the filter or the
                        // query failed.
                        tvInfo.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
