/*
 * Binds message rows from a list of MessageInfo or any subtype and keeps a ViewHolder in each
 * row's tag. Subclasses call this getView and then adjust the holder, which is why tvUnread is
 * looked up here but left untouched.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.MessageInfo;

import java.util.List;

/**
 * 我的消息列表: 标题、内容、时间
 */
public class MessageAdapter extends MyBaseAdapter<MessageInfo> {

    private List<? extends MessageInfo> datas;
    private Context context;

    public MessageAdapter(List<? extends MessageInfo> datas, Context context) {
        // unmodifiableList accepts a List<? extends MessageInfo> and returns a List<MessageInfo>
        // view, which lets the wildcard list reach the base class; being a view, its size follows
        // later changes to datas.
        super(java.util.Collections.unmodifiableList(datas), context);
        this.datas = datas;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            view = View.inflate(context, R.layout.item_message, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
            // Looked up here so MessageDetailAdpter can toggle it without a lookup of its own.
            holder.tvUnread = (TextView) view.findViewById(R.id.tv_unread);
            view.setTag(holder);
        }
        MessageInfo info = datas.get(position);
        holder.tvTitle.setText(info.title);
        holder.tvContent.setText(info.content);
        holder.tvTime.setText(info.createTime);
        return view;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvContent;
        TextView tvTime;
        TextView tvUnread;
    }
}
