/*
 * Binds one review row per MyReviewInfo.ReviewData, with holders cached in view tags. Each row
 * shows the reviewer's avatar and name, the date, an overall score as half-value stars, a colored
 * status label, a sex icon and the diagnosis. Three progress circles show efficacy, reaction and
 * convenience, each scaled from 0–5 to 0–1. Each circle gets a word label chosen by threshold from
 * the same fraction.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
 * 描    述：       评价
 */

public class UserEvaluationAdpter extends MyBaseAdapter<MyReviewInfo.ReviewData> {
    private List<MyReviewInfo.ReviewData> datas;
    private Context context;
    /**
     * Label background for statuses 0–2; fillColor_ysh below is used for statuses 3–5.
     */
    int fillColor_wsh = Color.parseColor("#f25863");
    int fillColor_ysh = Color.parseColor("#2181d4");

    public UserEvaluationAdpter(List datas, Context context) {
        super(datas, context);
        this.context = context;
        this.datas = datas;

    }

    /**
     * Recycled views keep their holder from the tag; new ones are inflated and their child views
     * cached.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();

        } else {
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
            holder.tvYibao = (TextView) view.findViewById(R.id.tv_rz);

            holder.mpcLeft = (MagicProgressCircle) view.findViewById(R.id.mpc_left);
            holder.mpcMid = (MagicProgressCircle) view.findViewById(R.id.mpc_mid);
            holder.mpcRight = (MagicProgressCircle) view.findViewById(R.id.mpc_right);

            holder.mpcTvLeft = (AnimTextView) view.findViewById(R.id.mpc_tv_left);
            holder.mpcTvMid = (AnimTextView) view.findViewById(R.id.mpc_tv_mid);
            holder.mpcTvRight = (AnimTextView) view.findViewById(R.id.mpc_tv_right);

            view.setTag(holder);
        }

        Tools.showHeadView(context, datas.get(position).getHeadImg(), holder.image);
        holder.name.setText(datas.get(position).getNickName());
        holder.time.setText(datas.get(position).getCommentdate());
        // The overall score is halved into the star bar, so 8 gives 4 stars, while the text shows
        // the raw score, "8分".
        holder.rbStar.setRating(((float) datas.get(position).getOverall()) / 2);
        holder.tvStar.setText(datas.get(position).getOverall() + "分");
        String content = datas.get(position).getDiagnostic();
        // Null or empty diagnoses show "无" after the "诊断:" prefix.
        if (TextUtils.isEmpty(content)) {
            content = "无";
        }

        //认证
        int commentStatus = Integer.valueOf(datas.get(position).getCommentstatus());
        switch (commentStatus) {
            case 0:
                holder.tvYibao.setText("未审核");
                setGradientDrawables(holder.tvYibao, fillColor_wsh);
                break;
            case 1:
                holder.tvYibao.setText("审核未通过");
                setGradientDrawables(holder.tvYibao, fillColor_wsh);
                break;
            case 2:
                holder.tvYibao.setText("已审核，未提交");
                setGradientDrawables(holder.tvYibao, fillColor_wsh);
                break;
            case 3:
                holder.tvYibao.setText("已提交，未认证");
                setGradientDrawables(holder.tvYibao, fillColor_ysh);
                break;
            case 4:
                holder.tvYibao.setText("认证未通过");
                setGradientDrawables(holder.tvYibao, fillColor_ysh);
                break;
            case 5:
                holder.tvYibao.setText("已认证");
                setGradientDrawables(holder.tvYibao, fillColor_ysh);
                break;
        }

        // Only the string "1" shows the man icon; any other value, null included, shows the woman
        // icon.
        if ("1".equals(datas.get(position).getSexType())) {
            holder.sex.setImageResource(R.mipmap.man);
        } else {
            holder.sex.setImageResource(R.mipmap.ico_woman);
        }

        holder.content.setText("诊断:" + content);
        // Each score is divided by 5 for both the label and the circle's percent, so a reaction of
        // 4 gives 0.8 and the label "中".
        holder.mpcTvLeft.setText(leftSwitch(((float) datas.get(position).getEfficacy() / 5)));
        holder.mpcTvMid.setText(midSwitch(((float) datas.get(position).getReaction() / 5)));
        holder.mpcTvRight.setText(rightSwitch(((float) datas.get(position).getConvenience() / 5)));
        holder.mpcLeft.setPercent(((float) datas.get(position).getEfficacy() / 5));
        holder.mpcMid.setPercent(((float) datas.get(position).getReaction() / 5));
        holder.mpcRight.setPercent(((float) datas.get(position).getConvenience() / 5));

        // Gradient colors are set again on every bind, so reused circles always get their own
        // pair.
        holder.mpcLeft.setStartColor(context.getResources().getColor(R.color.mpc_left_start));
        holder.mpcLeft.setEndColor(context.getResources().getColor(R.color.mpc_left_end));
        holder.mpcMid.setStartColor(context.getResources().getColor(R.color.mpc_mid_start));
        holder.mpcMid.setEndColor(context.getResources().getColor(R.color.mpc_mid_end));
        holder.mpcRight.setStartColor(context.getResources().getColor(R.color.mpc_right_start));
        holder.mpcRight.setEndColor(context.getResources().getColor(R.color.mpc_right_end));

        return view;
    }

    /**
     * Thresholds sit 0.01 above each 0.2 step, so whole scores 0–5 divided by 5 fall into the
     * intended band despite float rounding. For example, 3/5 is 0.6, which is at most 0.61 and
     * gives "一般". All three mappers return "好" above 1.01.
     */
    private String leftSwitch(float point) {
        return point <= 0.21 ? "不好" : point <= 0.41 ? "较差" : point <= 0.61 ? "一般" : point <= 0.81 ? "较好" : point <= 1.01 ? "好" : "好";
    }

    private String midSwitch(float point) {
        return point <= 0.21 ? "无" : point <= 0.41 ? "微" : point <= 0.61 ? "小" : point <= 0.81 ? "中" : point <= 1.01 ? "大" : "好";
    }

    private String rightSwitch(float point) {
        return point <= 0.21 ? "困难" : point <= 0.41 ? "较难" : point <= 0.61 ? "一般" : point <= 0.81 ? "较易" : point <= 1.01 ? "方便" : "好";
    }

    /**
     * Static, so it holds no reference to the adapter; fields are filled once when the row is
     * inflated.
     */
    private static final class ViewHolder {
        private ImageView image;
        private ImageView sex;
        private ImageView authenticate;
        private TextView name;
        private TextView time;
        private TextView detailed;
        private RatingBar rbStar;
        private TextView tvStar;
        private TextView content;

        private TextView tvYibao;

        private MagicProgressCircle mpcLeft;
        private MagicProgressCircle mpcMid;
        private MagicProgressCircle mpcRight;

        private AnimTextView mpcTvLeft;
        private AnimTextView mpcTvMid;
        private AnimTextView mpcTvRight;
    }


    /**
     * A fresh GradientDrawable is made per call, so rows never share one background. The radius is
     * 4 pixels.
     */
    private void setGradientDrawables(TextView textView, int fillColor) {
        GradientDrawable gd_0 = new GradientDrawable();
        gd_0.setColor(fillColor);
        gd_0.setCornerRadius(4);
        textView.setBackground(gd_0);
    }

}
