/*
 * Lists one conversation's messages. The constructor reads the viewer's memberId and userType from
 * preferences once, and getView uses them to decide whether each message came from the expert or
 * the patient side. It then shows that side's name and avatar from the shared FindInfoBean, along
 * with the message time and body.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.FindInfoBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.utils.SharePreferencesTools;
import com.renleto.drugsprohet.utils.TimeUtil;
import com.renleto.drugsprohet.utils.Tools;

import java.util.List;

/**
 * 会话记录: 每条消息显示发送人(患者或药师)的头像和名字、时间和内容
 */
public class FindinfoAdapter extends BaseAdapter {

    private Context context;
    private FindInfoBean info;
    private List<FindInfoBean.ResultListBean> datas;
    /**
     * 0 when no memberId is saved.
     */
    private int memberId;
    private boolean isExpert;

    /**
     * info 为 null 或没有消息时列表为空
     */
    public FindinfoAdapter(Context context, FindInfoBean info) {
        this.context = context;
        this.info = info;
        // datas is also null when the bean holds no result list; getCount then reports 0, so the
        // list asks for no rows.
        this.datas = info == null ? null : info.getResultList();
        SharePreferencesTools sp = SharePreferencesTools.getInstence(context);
        memberId = sp.getInt(SpConstants.user, "memberId", 0);
        // userType "2" 是药师
        isExpert = "2".equals(sp.getString(SpConstants.user, "userType", "1"));
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Recycled rows carry the ViewHolder stored in their tag below.
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            view = View.inflate(context, R.layout.item_find_info, null);
            holder = new ViewHolder();
            holder.ivHead = (ImageView) view.findViewById(R.id.iv_head);
            holder.tvName = (TextView) view.findViewById(R.id.tv_name);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
            holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(holder);
        }
        FindInfoBean.ResultListBean bean = datas.get(position);
        // 自己发的消息, 发送人就是自己这一方; 否则是另一方
        boolean fromExpert = (bean.getMsgfrom() == memberId) == isExpert;
        holder.tvName.setText(fromExpert ? info.getExpertName() : info.getPatientName());
        Tools.showHeadView(context, fromExpert ? info.getPicpath() : info.getPatientPicpath(), holder.ivHead);
        holder.tvTime.setText(TimeUtil.getFormatTimeFromTimestamp(bean.getMsgtime(), "yyyy-MM-dd HH:mm"));
        holder.tvContent.setText(bean.getMsgbody());
        return view;
    }

    static class ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvTime;
        TextView tvContent;
    }
}
