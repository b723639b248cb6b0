// Stand-in for the NetEase chat UI kit (not served by any registry): the kit's recent-contacts list as
// the app customised it. One row per consultation passed in (account "appyaoxz"+msgfrom, name
// patient_name) with the latest message and unread count of that account from the in-memory IM SDK.
// Tapping a row hands it to the P2P callback; its "历史消息" button hands the account to the history callback.
package com.netease.nim.uikit.business.recent;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecentContactsFragment extends Fragment {

    public interface OnStartHostoryMessage {
        void onStart(String account);
    }

    public interface OnStartP2PMessage {
        void onStart(MessageBean.DataListBean dataListBean, String account, String name);
    }

    private final List<MessageBean.DataListBean> dataList = new ArrayList<>();
    private final Map<String, RecentContact> recents = new HashMap<>();
    private OnStartHostoryMessage hostoryCallback;
    private OnStartP2PMessage p2pCallback;
    private BaseAdapter adapter;

    private final Observer<List<RecentContact>> observer = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> contacts) {
            show(contacts);
        }
    };

    public RecentContactsFragment() {
    }

    public RecentContactsFragment(List<MessageBean.DataListBean> dataList) {
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
    }

    public void onStartHostoryMessage(OnStartHostoryMessage callback) {
        hostoryCallback = callback;
    }

    public void onStartP2PMessage(OnStartP2PMessage callback) {
        p2pCallback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        listView.setId(android.R.id.list);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return dataList.size();
            }

            @Override
            public Object getItem(int position) {
                return dataList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            // In this stub each row is rebuilt from plain views on every call, and convertView is
            // ignored. A row shows only the patient name, the latest message text and the unread
            // count. The kit's recent-contact rows also carry an avatar and the message time.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final MessageBean.DataListBean bean = dataList.get(position);
                LinearLayout row = new LinearLayout(parent.getContext());
                row.setPadding(24, 24, 24, 24);
                TextView text = new TextView(parent.getContext());
                RecentContact recent = recents.get(bean.getMsgfrom());
                String line = bean.getPatient_name();
                if (recent != null) {
                    line += "\n" + recent.getContent();
                    if (recent.getUnreadCount() > 0) {
                        line += "（" + recent.getUnreadCount() + "条未读）";
                    }
                }
                text.setText(line);
                row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                TextView history = new TextView(parent.getContext());
                history.setText("历史消息");
                history.setOnClickListener(v -> {
                    if (hostoryCallback != null) {
                        hostoryCallback.onStart(bean.getMsgfrom());
                    }
                });
                row.addView(history);
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            MessageBean.DataListBean bean = dataList.get(position);
            if (p2pCallback != null) {
                p2pCallback.onStart(bean, bean.getMsgfrom(), bean.getPatient_name());
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(observer, true);
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                if (code == 200) {
                    show(result);
                }
            }
        });
    }

    @Override
    public void onPause() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(observer, false);
        super.onPause();
    }

    /**
     * The kit sorts its recent contacts by time. Here the rows keep the order of the consultations
     * passed in, and contacts only fill in the text of rows that already exist.
     */
    private void show(List<RecentContact> contacts) {
        recents.clear();
        for (RecentContact contact : contacts) {
            recents.put(contact.getContactId(), contact);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
