/*
 * Binds review rows: avatar, name, date, overall score as stars, diagnosis, a verified badge, a
 * sex icon, and three progress circles with word ratings. The efficacy, reaction and convenience
 * scores are each divided by 5 into a fraction. That fraction both fills a MagicProgressCircle and
 * is passed to a matching switch method that maps it to a word. Rows reuse a ViewHolder stored as
 * the view's tag.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.MyReviewInfo;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.widget.AnimTextView;
import com.renleto.drugsprohet.view.widget.MagicProgressCircle;

import java.util.List;

/**
 * 评论列表
 */
public class ReviewAdapter extends MyBaseAdapter<MyReviewInfo.ReviewData> {

    private Context context;
    private List<MyReviewInfo.ReviewData> datas;

    public ReviewAdapter(List datas, Context context) {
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
            // A new row gets its holder filled once here. Recycled rows skip these lookups.
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_review_comment_product_s, null);

            holder.image = (ImageView) view.findViewById(R.id.iv_image);
            holder.sex = (ImageView) view.findViewById(R.id.iv_sex);
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            holder.time = (TextView) view.findViewById(R.id.tv_time);

            holder.detailed = (TextView) view.findViewById(R.id.tv_detailed);
            holder.rbStar = (RatingBar) view.findViewById(R.id.rb_star);
            holder.tvStar = (TextView) view.findViewById(R.id.tv_star);
            holder.content = (TextView) view.findViewById(R.id.tv_content);

            holder.authenticate = (ImageView) view.findViewById(R.id.iv_authenticate);
            holder.tv_rz = (TextView) view.findViewById(R.id.tv_rz);

            holder.mpcLeft = (MagicProgressCircle) view.findViewById(R.id.mpc_left);
            holder.mpcMid = (MagicProgressCircle) view.findViewById(R.id.mpc_mid);
            holder.mpcRight = (MagicProgressCircle) view.findViewById(R.id.mpc_right);
            holder.mpcTvLeft = (AnimTextView) view.findViewById(R.id.mpc_tv_left);
            holder.mpcTvMid = (AnimTextView) view.findViewById(R.id.mpc_tv_mid);
            holder.mpcTvRight = (AnimTextView) view.findViewById(R.id.mpc_tv_right);

            view.setTag(holder);
        }

        Tools.showHeadView(context, datas.get(position).getHeadImg(), holder.image);
        holder.name.setText(datas.get(position).getMemberName());
        holder.time.setText(datas.get(position).getCommentdate());

        // Dividing the overall score by 2 maps it onto the star count. The float cast keeps the
        // half, so an overall of 7 gives 3.5 stars, and the text next to it shows "7分".
        holder.rbStar.setRating((((float) datas.get(position).getOverall()) / 2));
        holder.tvStar.setText(datas.get(position).getOverall() + "分");

        String content = datas.get(position).getDiagnostic();

        // An empty or null diagnosis shows "无", so the label reads "诊断:无".
        if (TextUtils.isEmpty(content)) {
            content = "无";
        }

        // Only a status of "5" shows the verified badge and its text. INVISIBLE, not GONE, keeps
        // their space in the layout.
        if ("5".equals(datas.get(position).getCommentstatus())){
            holder.authenticate.setVisibility(View.VISIBLE);
            holder.tv_rz.setVisibility(View.VISIBLE);
        }else {
            holder.authenticate.setVisibility(View.INVISIBLE);
            holder.tv_rz.setVisibility(View.INVISIBLE);
        }

        // "1" shows the man icon. Null and every other value show the woman icon.
        if ("1".equals(datas.get(position).getSexType())){
            holder.sex.setImageResource(R.mipmap.man);
        }else {
            holder.sex.setImageResource(R.mipmap.ico_woman);
        }

        holder.content.setText("诊断:"+content);

        // For example, an efficacy of 3 gives 0.6, which leftSwitch maps to "一般" and which fills
        // 60% of the left circle.
        holder.mpcTvLeft.setText(leftSwitch((datas.get(position).getEfficacy() / 5.0F)));
        holder.mpcTvMid.setText(midSwitch(datas.get(position).getReaction() / 5.0F));
        holder.mpcTvRight.setText(rightSwitch(datas.get(position).getConvenience() / 5.0F));

        holder.mpcLeft.setPercent(datas.get(position).getEfficacy() / 5.0F);
        holder.mpcMid.setPercent(datas.get(position).getReaction() / 5.0F);
        holder.mpcRight.setPercent(datas.get(position).getConvenience() / 5.0F);

        // The gradient colors are set again on every bind, so each circle keeps its own fixed
        // colors.
        holder.mpcLeft.setStartColor(context.getResources().getColor(R.color.mpc_left_start));
        holder.mpcLeft.setEndColor(context.getResources().getColor(R.color.mpc_left_end));

        holder.mpcMid.setStartColor(context.getResources().getColor(R.color.mpc_mid_start));
        holder.mpcMid.setEndColor(context.getResources().getColor(R.color.mpc_mid_end));

        holder.mpcRight.setStartColor(context.getResources().getColor(R.color.mpc_right_start));
        holder.mpcRight.setEndColor(context.getResources().getColor(R.color.mpc_right_end));
        return view;
    }

    /**
     * Maps a 0–1 efficacy fraction to a word in five bands. The limits sit slightly above 0.2, 0.4
     * and so on, so a float like 1/5F, which can land just above 0.2, still falls in the lower
     * band. Values above 1.01 also give "好".
     */
    private String leftSwitch(float point) {
        String result;
        if (point <= 0.21) {
            result = "不好";
        } else if (point <= 0.41) {
            result = "较差";
        } else if (point <= 0.61) {
            result = "一般";
        } else if (point <= 0.81) {
            result = "较好";
        } else if (point <= 1.01) {
            result = "好";
        } else {
            result = "好";
        }
        return result;
    }

    /**
     * Maps the reaction fraction onto five words, using the same band limits as leftSwitch. A
     * value above 1.01 falls through to "好".
     */
    private String midSwitch(float point) {
        String result;
        if (point <= 0.21) {
            result = "无";
        } else if (point <= 0.41) {
            result = "微";
        } else if (point <= 0.61) {
            result = "小";
        } else if (point <= 0.81) {
            result = "中";
        } else if (point <= 1.01) {
            result = "大";
        } else {
            result = "好";
        }
        return result;
    }

    /**
     * Maps the convenience fraction onto five words, from "困难" up to "方便", using the same band
     * limits. A value above 1.01 gives "好".
     */
    private String rightSwitch(float point) {
        String result;
        if (point <= 0.21) {
            result = "困难";
        } else if (point <= 0.41) {
            result = "较难";
        } else if (point <= 0.61) {
            result = "一般";
        } else if (point <= 0.81) {
            result = "较易";
        } else if (point <= 1.01) {
            result = "方便";
        } else {
            result = "好";
        }
        return result;
    }


    /**
     * Caches one row's child views. The fields are assigned only in getView's inflate branch.
     */
    private static final class ViewHolder {

        private TextView  name;
        private TextView  detailed;
        private TextView  content,tv_rz;
        private TextView tvStar;
        private TextView time;
        private ImageView image;
        private ImageView sex;
        private ImageView authenticate;
        private RatingBar rbStar;
        private MagicProgressCircle mpcLeft;
        private MagicProgressCircle mpcMid;
        private MagicProgressCircle mpcRight;
        private AnimTextView mpcTvLeft;
        private AnimTextView mpcTvMid;
        private AnimTextView mpcTvRight;

    }
}
