/*
 * Fills expert-team rows from ExpertTeamBean items. getView reuses or inflates an item_expert_team
 * row, loads the team picture with Glide as a circle-cropped bitmap, and sets the name. Level and
 * address are shown when present and hidden when empty.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.ExpertTeamBean;
import com.renleto.drugsprohet.utils.GlideCircleTransform;
import com.renleto.drugsprohet.view.customview.CircularImage;

import java.util.List;

/**
 * 专家adapter
 */

public class ExpertTeamAdapter extends MyBaseAdapter<ExpertTeamBean>{

    private Context context;
    private List<ExpertTeamBean> datas;
    private int position;
    private int type;
    private int id;

    /**
     * i is stored as id and t as type. The raw list must hold ExpertTeamBean elements, because
     * getView casts each row to that type when it reads it.
     */
    public ExpertTeamAdapter(List data, Context ctx, int i, int t) {
        super(data, ctx);
        this.context = ctx;
        this.datas = data;
        this.type = t;
        this.id = i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_expert_team, null);
            holder.name = (TextView) view.findViewById(R.id.tv_name_left);
            holder.pic_left = (CircularImage) view.findViewById(R.id.iv_pic_left);
            holder.tv_level = (TextView) view.findViewById(R.id.tv_level);
            holder.address = (TextView) view.findViewById(R.id.tv_local);
            view.setTag(holder);
        }
        // Both the disk cache and the memory cache are skipped, so each bind fetches the picture
        // from its path again. The circle transform crops the bitmap before it reaches the view.
        if (!TextUtils.isEmpty(datas.get(position).getTeampic())) {
            Glide.with(context)
                    .load(datas.get(position).getTeampic()) //设置图片路径
                    .asBitmap()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(0)
                    .transform(new GlideCircleTransform(context))
                    .into(holder.pic_left);
        } else {
            // Glide.clear cancels any load still pending for this recycled view, so an earlier
            // row's picture cannot arrive late. The drawable is then cleared so no old image stays
            // visible.
            Glide.clear(holder.pic_left);
            holder.pic_left.setImageDrawable(null);
        }

        holder.name.setText(datas.get(position).getTeamname());

        // Visibility is set in both branches because a recycled row may have hidden or shown the
        // level for a previous item; the address block below follows the same rule.
        if (!TextUtils.isEmpty(datas.get(position).getInstlevel())){
            holder.tv_level.setText(datas.get(position).getInstlevel());
            holder.tv_level.setVisibility(View.VISIBLE);
        }else {
            holder.tv_level.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(datas.get(position).getInstaddress())){
            holder.address.setText(datas.get(position).getInstaddress());
            holder.address.setVisibility(View.VISIBLE);
        }else {
            holder.address.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Filled by hand when a row is inflated and kept in the row's tag for reuse.
     */
    private static final class ViewHolder {
        private TextView name;
        private CircularImage pic_left;
        private TextView tv_level;
        private TextView address;
    }

}
