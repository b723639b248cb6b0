/*
 * Adds an unread marker to the message list by changing the row returned from the parent's
 * getView.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.renleto.drugsprohet.bean.MessageDetailBean;

import java.util.List;

/**
 * 某一类消息(资讯、积分)的列表: 与我的消息相同, 未读的另标"未读"
 */
public class MessageDetailAdpter extends MessageAdapter {

    public MessageDetailAdpter(List<MessageDetailBean> datas, Context context) {
        super(datas, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ViewHolder holder = (ViewHolder) view.getTag();
        // Set on every bind because rows are recycled: isread 0 shows the marker and any other
        // value hides it. The cast holds because the constructor takes only MessageDetailBean
        // lists.
        holder.tvUnread.setVisibility(((MessageDetailBean) getItem(position)).isread == 0 ? View.VISIBLE : View.GONE);
        return view;
    }
}
