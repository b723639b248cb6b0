/*
 * Builds each row of an evaluation list from an EvaluateBean. getView reuses or inflates an
 * item_comment row, fills its texts and badges, then sets up three progress circles. Each of the
 * three scores (efficacy, reaction, convenience) is divided by 5. That fraction picks a word label
 * through leftSwitch, midSwitch or rightSwitch, and it is also the end value of a 600 ms animation
 * of that circle's percent from 0. The animation listener keeps the shared isAnimActive flag up to
 * date.
 */
package com.renleto.drugsprohet.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.EvaluateBean;
import com.renleto.drugsprohet.utils.SharePreferencesTools;
import com.renleto.drugsprohet.view.widget.AnimTextView;
import com.renleto.drugsprohet.view.widget.MagicProgressCircle;

import java.util.List;

/**
 * 评价列表
 */

public class EvaluateAdapter extends MyBaseAdapter<EvaluateBean> {

    /**
     * Used for inflating rows and for every color and resource lookup in getView.
     */
    private Context context;
    /**
     * The list given to the constructor, also handed to MyBaseAdapter; getView reads rows from it
     * by position on every call.
     */
    private List<EvaluateBean> datas;
    private SharePreferencesTools sp;

    /**
     * The raw List is assigned to a List<EvaluateBean> unchecked, so every element must be an
     * EvaluateBean or getView fails with a ClassCastException when it reads that row.
     */
    public EvaluateAdapter(List data, Context ctx) {
        super(data, ctx);
        this.context = ctx;
        this.datas = data;
        sp = SharePreferencesTools.getInstence(ctx);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        ViewHolder holder = null;
        // A recycled row keeps the holder stored in its tag, so child views are looked up only
        // when a row is first inflated. Because a recycled row still shows the previous row's
        // values, the fields below are written again on each call.
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            view = View.inflate(context, R.layout.item_comment, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        // 厂家
        String company = datas.get(position).getFactoryname();
        // A null or empty manufacturer name falls back to placeholder text instead of leaving a
        // blank line; the specs just below get the same treatment.
        if(TextUtils.isEmpty(company)){
            company = "暂无厂家信息";
        }
        holder.tvCompany.setText(company);
        // 规格
        String type = datas.get(position).getSpecs();
        if(TextUtils.isEmpty(type)){
            type = "暂无规格参数";
        }
        holder.tvDrugType.setText(type);
        holder.tvTitle.setText(datas.get(position).getCommonname());
        // The empty-string prefix turns the overall score into a String before display.
        holder.tvOverall.setText(""+datas.get(position).getOverall());
        String sort = datas.get(position).getSort();
        // An empty sort hides the type badge. "W" and "C" each pick their own icon; any other
        // non-empty value leaves the badge visible with whatever background it already had.
        if(TextUtils.isEmpty(sort)){
            holder.tvType.setVisibility(View.GONE);
        }else{
            holder.tvType.setVisibility(View.VISIBLE);
            if(sort.equals("W")){
                holder.tvType.setBackgroundResource(R.mipmap.icon_xi_new);
            }else if(sort.equals("C")){
                holder.tvType.setBackgroundResource(R.mipmap.icon_z_new);
            }
        }

        String flg = datas.get(position).getPrescflg();
        // The flag is made visible first and hidden only in the last branch. "RX" and "RX-N" share
        // one icon. Calling equals on the constant means a null flag reaches the hiding branch
        // instead of throwing.
        holder.tv_flag.setVisibility(View.VISIBLE);
        if ("RX".equals(flg) || "RX-N".equals(flg)){
            holder.tv_flag.setBackgroundResource(R.mipmap.icon_xxh_rx);
        }else if ("OTC".equals(flg)){
            holder.tv_flag.setBackgroundResource(R.mipmap.icon__xxh_otc);
        }else {
            holder.tv_flag.setVisibility(View.GONE);
        }

        String isinsurance = datas.get(position).getIsinsurance();
        // Empty hides the badge, "1" shows it and "0" hides it; any other value leaves its
        // visibility as the recycled row had it.
        if(TextUtils.isEmpty(isinsurance)){
            holder.tv_yibao.setVisibility(View.GONE);
        }else {
            if(isinsurance.equals("1")){
                holder.tv_yibao.setVisibility(View.VISIBLE);
            }else if(isinsurance.equals("0")){
                holder.tv_yibao.setVisibility(View.GONE);
            }
        }
        String importflg = datas.get(position).getImportflg();
        // Only the exact value "1" shows the imported badge. Its text, background and color are
        // set on each show, so the badge does not depend on earlier rows.
        if("1".equals(datas.get(position).getImportflg())){
            holder.tv_imported.setVisibility(View.VISIBLE);
            holder.tv_imported.setText("进口");
            holder.tv_imported.setBackgroundResource(R.drawable.shape_textview_solid);
            holder.tv_imported.setTextColor(ContextCompat.getColor(context,R.color.jinkou_color));
        }else {
            holder.tv_imported.setVisibility(View.GONE);
        }

        // The float cast applies before the division, so an integer score keeps its fraction. For
        // example, efficacy 4 gives 0.8, which falls under 0.81 in leftSwitch, and the label is
        // "较好".
        holder.mpcTvLeft.setText(leftSwitch((float) datas.get(position).getEfficacy()/5));
        holder.mpcTvMid.setText(midSwitch((float) datas.get(position).getReaction()/5));
        holder.mpcTvRight.setText(rightSwitch((float) datas.get(position).getConvenience()/5));
        // Each circle gets its own gradient start and end colors from resources, set again on
        // every bind.
        holder.mpcLeft.setStartColor(context.getResources().getColor(R.color.mpc_left_start));
        holder.mpcLeft.setEndColor(context.getResources().getColor(R.color.mpc_left_end));
        holder.mpcMid.setStartColor(context.getResources().getColor(R.color.mpc_mid_start));
        holder.mpcMid.setEndColor(context.getResources().getColor(R.color.mpc_mid_end));
        holder.mpcRight.setStartColor(context.getResources().getColor(R.color.mpc_right_start));
        holder.mpcRight.setEndColor(context.getResources().getColor(R.color.mpc_right_end));

        holder.tvComentDrug.setText(""+datas.get(position).getNumber());
        holder.mpcTvLeft.setText(leftSwitch((float) datas.get(position).getEfficacy() / 5));
        holder.mpcTvMid.setText(midSwitch((float) datas.get(position).getReaction() / 5));
        holder.mpcTvRight.setText(rightSwitch((float) datas.get(position).getConvenience() / 5));
        // 动画效果
        AnimatorSet animatorSet = new AnimatorSet();
        //创建3个ObjectAnimator，分别设置三个进度圈的进度动画

        ObjectAnimator ObjectAnimator1 = ObjectAnimator.ofFloat (holder.mpcLeft, "percent", 0f,(float) datas.get(position).getEfficacy() / 5);
        ObjectAnimator ObjectAnimator2 = ObjectAnimator.ofFloat (holder.mpcMid, "percent", 0f,(float) datas.get(position).getReaction() / 5);
        ObjectAnimator ObjectAnimator3 = ObjectAnimator.ofFloat (holder.mpcRight, "percent", 0f,(float) datas.get(position).getConvenience() / 5);


        // playTogether starts all three circles at once. The set's duration applies to each child,
        // so all three finish together after 600 ms.
        animatorSet.playTogether (ObjectAnimator1, ObjectAnimator2, ObjectAnimator3);
        //设置动画的时间
        animatorSet.setDuration(600);
        //添加动画集合的listener
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimActive = true;
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimActive = false;
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // With the accelerating curve, the circles fill slowly at first and fastest near the end.
        animatorSet.setInterpolator(new AccelerateInterpolator());

        // A new set starts on every getView call, so a row that scrolls back into view replays its
        // circles from 0.
        animatorSet.start();

        return view;
    }

    /**
     * Caches every child of an item_comment row, found once by id in the constructor, so reused
     * rows skip findViewById.
     */
    public static class ViewHolder {
        public View rootView;
        public TextView tvTitle;
        public TextView tvOverall;
        public RelativeLayout rlReview;
        public LinearLayout llTop;
        public TextView tv_flag;
        public TextView tvType;
        public TextView tvDrugType;
        public TextView tvCompany;
        public TextView tv_yibao;
        public TextView tv_imported;
        public TextView tvComentDrug;
        public MagicProgressCircle mpcLeft;
        public AnimTextView mpcTvLeft;
        public RelativeLayout rlLeft;
        public MagicProgressCircle mpcMid;
        public AnimTextView mpcTvMid;
        public RelativeLayout rlMid;
        public MagicProgressCircle mpcRight;
        public AnimTextView mpcTvRight;
        public RelativeLayout rlRight;
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            this.tvOverall = (TextView) rootView.findViewById(R.id.tv_overall);
            this.rlReview = (RelativeLayout) rootView.findViewById(R.id.rl_review);
            this.llTop = (LinearLayout) rootView.findViewById(R.id.ll_top);
            this.tv_flag = (TextView) rootView.findViewById(R.id.tv_flag);
            this.tvType = (TextView) rootView.findViewById(R.id.tv_type);
            this.tvDrugType = (TextView) rootView.findViewById(R.id.tv_drug_type);
            this.tvCompany = (TextView) rootView.findViewById(R.id.tv_company);
            this.tv_yibao = (TextView) rootView.findViewById(R.id.tv_yibao);
            this.tv_imported = (TextView) rootView.findViewById(R.id.tv_imported);
            this.tvComentDrug = (TextView) rootView.findViewById(R.id.tv_coment_drug);
            this.mpcLeft = (MagicProgressCircle) rootView.findViewById(R.id.mpc_left);
            this.mpcTvLeft = (AnimTextView) rootView.findViewById(R.id.mpc_tv_left);
            this.rlLeft = (RelativeLayout) rootView.findViewById(R.id.rl_left);
            this.mpcMid = (MagicProgressCircle) rootView.findViewById(R.id.mpc_mid);
            this.mpcTvMid = (AnimTextView) rootView.findViewById(R.id.mpc_tv_mid);
            this.rlMid = (RelativeLayout) rootView.findViewById(R.id.rl_mid);
            this.mpcRight = (MagicProgressCircle) rootView.findViewById(R.id.mpc_right);
            this.mpcTvRight = (AnimTextView) rootView.findViewById(R.id.mpc_tv_right);
            this.rlRight = (RelativeLayout) rootView.findViewById(R.id.rl_right);
        }
    }
    private int positions = 0;
    /**
     * Set by whichever row's animation last started or ended; it is shared by all rows, so it says
     * only whether the most recent event was a start.
     */
    private boolean isAnimActive;

    /**
     * Maps a score fraction to one of five labels using upper bounds of 0.21, 0.41, 0.61, 0.81 and
     * 1.01. The small margin above each fifth matters because 3/5 in float is slightly above 0.6
     * and still has to land in the third bucket. Scores 0 and 1 (0.0 and 0.2) share the first
     * label, and values above 1.01 get the top label.
     */
    private String leftSwitch(float text) {
        String s;
        if (text <= 0.21) {
            s = "不好";
        } else if (text <= 0.41) {
            s = "较差";
        } else if (text <= 0.61) {
            s = "一般";
        } else if (text <= 0.81) {
            s = "较好";
        } else if (text <= 1.01) {
            s = "好";
        } else {
            s = "好";
        }
        return s;
    }

    /**
     * Uses the same thresholds as leftSwitch with its own five labels. A fraction above 1.01
     * yields a word that differs from the fifth bucket's.
     */
    private String midSwitch(float text) {
        String s;
        if (text <= 0.21) {
            s = "无";
        } else if (text <= 0.41) {
            s = "微";
        } else if (text <= 0.61) {
            s = "小";
        } else if (text <= 0.81) {
            s = "中";
        } else if (text <= 1.01) {
            s = "大";
        } else {
            s = "好";
        }
        return s;
    }

    /**
     * Uses the same thresholds as leftSwitch with its own labels, for convenience. For example, a
     * score of 2 gives 0.4, which falls under 0.41 and selects the second label.
     */
    private String rightSwitch(float text) {
        String s;
        if (text <= 0.21) {
            s = "困难";
        } else if (text <= 0.41) {
            s = "较难";
        } else if (text <= 0.61) {
            s = "一般";
        } else if (text <= 0.81) {
            s = "较易";
        } else if (text <= 1.01) {
            s = "方便";
        } else {
            s = "好";
        }
        return s;
    }
}
