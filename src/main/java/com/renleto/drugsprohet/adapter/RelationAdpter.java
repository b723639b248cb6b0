/*
 * Binds related-drug rows: name, outline, confidence as a whole percent, a prescription icon, a
 * Western or Chinese label, and an insurance label. Rows reuse a tagged holder whose views are
 * looked up only when a row is inflated. Each label's visibility is set in every branch, so
 * recycled rows carry no state from a previous item.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.RelationInfo;

import java.util.List;

/**
 * 关联药品
 */

public class RelationAdpter extends MyBaseAdapter<RelationInfo> {

    private Context context;
    /**
     * Items are read as RelationInfo.RelationData, whose public fields are accessed directly.
     */
    private List<RelationInfo.RelationData> datas;


    public RelationAdpter(List datas, Context context) {
        super(datas, context);
        this.context = context;
        this.datas = datas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view;
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            // For a new row, the holder's fields are filled from the inflated layout before the
            // holder is stored as the tag.
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_relation_layout, null);

            holder.title = (TextView) view.findViewById(R.id.tv_title);
            holder.rx = (ImageView) view.findViewById(R.id.image_flag);
            holder.xi = (TextView) view.findViewById(R.id.tv_type);
            holder.tv_yibao = (TextView) view.findViewById(R.id.tv_yibao);
            holder.content = (TextView) view.findViewById(R.id.tv_content);
            holder.tv_relation = (TextView) view.findViewById(R.id.tv_relation);

            view.setTag(holder);
        }

        String title = datas.get(position).commonname;

        holder.title.setText(title);
        String content = datas.get(position).outline;

        if (TextUtils.isEmpty(content)) {
            // An empty or null outline shows "暂无说明" instead of a blank field.
            content = "暂无说明";
        }

        holder.content.setText(content);

        //获取到的数乘以100后取整,显示为百分比
        String mConfidence = String.format("%.0f%%",(datas.get(position).confidence*100));
        holder.tv_relation.setText(mConfidence);

        String type = datas.get(position).prescflg;

        // The constant-first equals calls are null-safe. RX and RX-N share one icon, and null or
        // any other value hides the flag.
        if ("RX".equals(type) || "RX-N".equals(type)) {

            holder.rx.setVisibility(View.VISIBLE);
            holder.rx.setBackgroundResource(R.mipmap.icon_rxs);

        } else if ("OTC".equals(type)) {
            holder.rx.setVisibility(View.VISIBLE);
            holder.rx.setBackgroundResource(R.mipmap.icon_otc);
        }else {
            holder.rx.setVisibility(View.GONE);
        }


        String m_distinction=datas.get(position).sort;

        // "W" shows 西 and "C" shows 中; null or any other value hides the label.
        if ("W".equals( m_distinction)) {
            holder.xi.setVisibility(View.VISIBLE);
            holder.xi.setBackgroundResource(R.mipmap.xi);
            holder.xi.setText("西");
        } else if ("C".equals( m_distinction)) {
            holder.xi.setVisibility(View.VISIBLE);
            holder.xi.setBackgroundResource(R.mipmap.zhong);
            holder.xi.setText("中");
        }else {
            holder.xi.setVisibility(View.GONE);
        }


        String isinsurance = datas.get(position).isinsurance;

        // Empty or "0" hides the insurance label and "1" shows it; other values also hide it.
        if (TextUtils.isEmpty(isinsurance)){

            holder.tv_yibao.setVisibility(View.GONE);
        } else if (isinsurance.equals("1")){

            holder.tv_yibao.setVisibility(View.VISIBLE);
        } else {

            holder.tv_yibao.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Caches the six child views for one row. Its fields are assigned only in getView's inflate
     * branch.
     */
    private static final class ViewHolder {
        private TextView title,xi,content,tv_yibao,tv_relation;
        private ImageView rx;

    }
}
