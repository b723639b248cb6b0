/*
 * Grid of label tags whose selected state lives in each DataBean, not in the view. getView paints
 * a tag from its bean, and a tap flips the bean's flag and repaints, so callers read the choices
 * back from the same list.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.StartConmentBean;

import java.util.List;

/**
 * 结束用药评价的标签格子, 点一下选中, 再点取消
 */
public class MedicationGrideViewAdpter extends MyBaseAdapter<StartConmentBean.DataBean> {

    private List<StartConmentBean.DataBean> datas;
    private Context context;

    public MedicationGrideViewAdpter(Context context, List<StartConmentBean.DataBean> datas) {
        super(datas, context);
        this.datas = datas;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_query_grideview_layout, null);
        }
        final TextView tvTag = (TextView) convertView.findViewById(R.id.tv_tag);
        final StartConmentBean.DataBean bean = datas.get(position);
        tvTag.setText(bean.getLabelcontent());
        // Applied on every bind because recycled views still carry the previous item's selection
        // and colour.
        showSelected(tvTag, bean.getSelected());
        tvTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setSelected(!bean.getSelected());
                showSelected(tvTag, bean.getSelected());
            }
        });
        return convertView;
    }

    /**
     * Sets both the selected flag and the background: title_color when selected, content_bg
     * otherwise.
     */
    private void showSelected(TextView tvTag, boolean selected) {
        tvTag.setSelected(selected);
        tvTag.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.title_color : R.color.content_bg));
    }
}
