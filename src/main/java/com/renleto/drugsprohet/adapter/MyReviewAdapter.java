/*
 * Binds the user's own drug reviews to list rows, reusing each row through a ViewHolder kept in
 * the view tag. The top part shows the product: name, sales count, score, maker, logo, spec,
 * prescription and category badges, import tag and price range. The lower part shows the review:
 * nickname, sex icon, star rating, review status badge, avatar, text, date, and three progress
 * circles with word labels for efficacy, reaction and convenience. Tapping the top area opens the
 * product details with the product id, and tapping the detail area opens the review details with
 * the review id.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.MyReviewBean;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.activity.EvaluationDetailsActivity;
import com.renleto.drugsprohet.view.activity.ProductDetailsActivity;
import com.renleto.drugsprohet.view.widget.AnimTextView;
import com.renleto.drugsprohet.view.widget.MagicProgressCircle;

import java.util.List;

/**
 * 我的评论
 */

public class MyReviewAdapter extends MyBaseAdapter<MyReviewBean> {

    private Context context;
    private List<MyReviewBean> datas;
    /**
     * Badge fill used for review statuses 0 to 2.
     */
    int fillColor_wsh = Color.parseColor("#f25863");//未审核
    /**
     * Badge fill used for review statuses 3 to 5.
     */
    int fillColor_ysh = Color.parseColor("#2181d4");//已审核

    public MyReviewAdapter(List datas, Context ctx) {
        super(datas, ctx);
        context = ctx;
        this.datas = datas;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled row already holds its ViewHolder. Only a new row is inflated, and only then
        // are its child views looked up.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_review_comment_s, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_product_name);
            viewHolder.count = (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.score = (TextView) convertView.findViewById(R.id.tv_score);
            viewHolder.company = (TextView) convertView.findViewById(R.id.tv_company);
            viewHolder.drugType = (TextView) convertView.findViewById(R.id.tv_drug_type);
            viewHolder.prescflg = (TextView) convertView.findViewById(R.id.tv_flag);
            viewHolder.sort = (TextView) convertView.findViewById(R.id.tv_sort);
            viewHolder.importflg = (TextView) convertView.findViewById(R.id.tv_importflg);
            viewHolder.isinsurance = (TextView) convertView.findViewById(R.id.tv_isinsurance);
            viewHolder.log = (ImageView) convertView.findViewById(R.id.image_log);
            viewHolder.price = (TextView) convertView.findViewById(R.id.tv_low_price);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.sex = (ImageView) convertView.findViewById(R.id.iv_sex);
            viewHolder.rbStar = (RatingBar) convertView.findViewById(R.id.rb_star);
            viewHolder.tvStar = (TextView) convertView.findViewById(R.id.tv_star);
            viewHolder.tvYibao = (TextView) convertView.findViewById(R.id.tv_yibao);
            viewHolder.IconYibao = (ImageView) convertView.findViewById(R.id.icon_yibao);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);

            viewHolder.detailed = (RelativeLayout) convertView.findViewById(R.id.rl_detailed);
            viewHolder.llTop = (LinearLayout) convertView.findViewById(R.id.ll_top);

            //效果、反应、便利性
            viewHolder.mpcLeft = (MagicProgressCircle) convertView.findViewById(R.id.mpc_left);
            viewHolder.mpcMid = (MagicProgressCircle) convertView.findViewById(R.id.mpc_mid);
            viewHolder.mpcRight = (MagicProgressCircle) convertView.findViewById(R.id.mpc_right);

            viewHolder.mpcTvLeft = (AnimTextView) convertView.findViewById(R.id.mpc_tv_left);
            viewHolder.mpcTvMid = (AnimTextView) convertView.findViewById(R.id.mpc_tv_mid);
            viewHolder.mpcTvRight = (AnimTextView) convertView.findViewById(R.id.mpc_tv_right);
            convertView.setTag(viewHolder);
        }
        viewHolder.title.setText(datas.get(position).getCommonname());
        // Appends 万 to the raw bill count, so a count of 3 shows as 3万.
        viewHolder.count.setText(datas.get(position).getBillcount() + "万");
        viewHolder.score.setText(datas.get(position).getScore() + "");
        viewHolder.company.setText(datas.get(position).getFirmname());
        Tools.showSquareImageView(context, datas.get(position).getPicmsturl(), viewHolder.log);
        // A null or empty spec string falls back to a placeholder label.
        if (!TextUtils.isEmpty(datas.get(position).getSpecs())) {
            viewHolder.drugType.setText(datas.get(position).getSpecs());
        } else {
            viewHolder.drugType.setText("暂无规格");
        }

        // Both "RX" and "Rx-N" get the prescription badge. Any other value, null included, gets
        // the OTC badge because the constant is on the left of equals.
        if ("RX".equals(datas.get(position).getPrescflg()) || "Rx-N".equals(datas.get(position).getPrescflg())) {
            viewHolder.prescflg.setBackgroundResource(R.mipmap.icon_xxh_rx);
        } else
            viewHolder.prescflg.setBackgroundResource(R.mipmap.icon__xxh_otc);
        Object sortValue = datas.get(position).getSort();
        // Null becomes an empty string so the checks below can hide the badge without a null
        // check.
        String sort = sortValue == null ? "" : String.valueOf(sortValue);

        // Visibility is reset to visible first because a recycled row may have had the badge
        // hidden. Only "W" and "C" keep it shown, each with its own icon.
        viewHolder.sort.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(sort)) {
            viewHolder.sort.setVisibility(View.GONE);
        } else if (sort.equals("W")) {
            viewHolder.sort.setBackgroundResource(R.mipmap.icon_xi_new);
        } else if (sort.equals("C")) {
            viewHolder.sort.setBackgroundResource(R.mipmap.icon_z_new);
        } else {
            viewHolder.sort.setVisibility(View.GONE);
        }

        if (datas.get(position).getImportflg().equals("1")) {
            viewHolder.importflg.setVisibility(View.VISIBLE);
            viewHolder.importflg.setText("进口");
            viewHolder.importflg.setBackgroundResource(R.drawable.shape_textview_solid);
            viewHolder.importflg.setTextColor(context.getResources().getColor(R.color.title_color));
        } else {
            viewHolder.importflg.setVisibility(View.GONE);
        }
        // A price counts as present only when it is above a tiny threshold. Two prices show as a
        // "¥min- ¥max" range, e.g. 12.5 and 30 give a range from 12.5 to 30. A single price shows
        // on its own, and no price shows a placeholder label.
        if (datas.get(position).getMinprice() > 1e-6 && datas.get(position).getMaxprice() > 1e-6) {
            viewHolder.price.setText("¥" + datas.get(position).getMinprice() + "- ¥" + datas.get(position).getMaxprice());
        } else if (datas.get(position).getMinprice() > 1e-6) {
            viewHolder.price.setText("¥" + datas.get(position).getMinprice());
        } else if (datas.get(position).getMaxprice() > 1e-7) {
            viewHolder.price.setText("¥" + datas.get(position).getMaxprice());
        } else
            viewHolder.price.setText("暂无价格");
        viewHolder.name.setText(datas.get(position).getNickname());
        // Only the string "1" picks the male icon; every other value, null included, shows the
        // female icon.
        if ("1".equals(datas.get(position).getSexType())) {
            viewHolder.sex.setImageResource(R.mipmap.man);
        } else {
            viewHolder.sex.setImageResource(R.mipmap.ico_woman);
        }
        // The overall score is halved for the star bar, so an overall of 8 fills 4 stars. The text
        // beside it shows the overall value itself followed by 分.
        viewHolder.rbStar.setRating(datas.get(position).getOverall() / 2.0f);
        viewHolder.tvStar.setText(datas.get(position).getOverall() + "分");
        // The status string is parsed to an int. Statuses 0 to 2 use the first badge fill, 3 to 5
        // use the second, and each status has its own label.
        int commentStatus = Integer.valueOf(datas.get(position).getCommentstatus());
        switch (commentStatus) {
            case 0: {
                viewHolder.tvYibao.setText("未审核");
                setGradientDrawables(viewHolder.tvYibao, fillColor_wsh);
            }
            break;
            case 1: {
                viewHolder.tvYibao.setText("审核未通过");
                setGradientDrawables(viewHolder.tvYibao, fillColor_wsh);
            }
            break;
            case 2: {
                viewHolder.tvYibao.setText("已审核，未提交");
                setGradientDrawables(viewHolder.tvYibao, fillColor_wsh);
            }
            break;
            case 3: {
                viewHolder.tvYibao.setText("已提交，未认证");
                setGradientDrawables(viewHolder.tvYibao, fillColor_ysh);
            }
            break;
            case 4: {
                viewHolder.tvYibao.setText("认证未通过");
                setGradientDrawables(viewHolder.tvYibao, fillColor_ysh);
            }
            break;
            case 5: {
                viewHolder.tvYibao.setText("已认证");
                setGradientDrawables(viewHolder.tvYibao, fillColor_ysh);
            }
            break;
        }

        Tools.showHeadView(context, datas.get(position).getHeadImg(), viewHolder.image);
        // The content text is cleared when the diagnostic is null.
        if (datas.get(position).getDiagnostic() != null) {
            viewHolder.content.setText(datas.get(position).getDiagnostic() + "");
        } else {
            // Clearing is needed because a recycled row may still hold another review's text.
            viewHolder.content.setText("");
        }
        viewHolder.time.setText(datas.get(position).getCommentdate() + "");
        //以下MagicProgressCircle控件数据
        viewHolder.mpcLeft.setStartColor(context.getResources().getColor(R.color.mpc_left_start));
        viewHolder.mpcLeft.setEndColor(context.getResources().getColor(R.color.mpc_left_end));
        viewHolder.mpcMid.setStartColor(context.getResources().getColor(R.color.mpc_mid_start));
        viewHolder.mpcMid.setEndColor(context.getResources().getColor(R.color.mpc_mid_end));
        viewHolder.mpcRight.setStartColor(context.getResources().getColor(R.color.mpc_right_start));
        viewHolder.mpcRight.setEndColor(context.getResources().getColor(R.color.mpc_right_end));
        // Each score is divided by 5 to get the circle's fraction, e.g. an efficacy of 4 fills 0.8
        // of the left circle.
        viewHolder.mpcLeft.setPercent(datas.get(position).getEfficacy() / 5.0f);
        viewHolder.mpcMid.setPercent(datas.get(position).getReaction() / 5.0f);
        viewHolder.mpcRight.setPercent(datas.get(position).getConvenience() / 5.0f);
        // The same fractions pick the word labels. With an efficacy of 4 the fraction is 0.8,
        // which meets the fourth bound inclusively, so the label reads 较好.
        viewHolder.mpcTvLeft.setText(leftSwitch(datas.get(position).getEfficacy() / 5.0f));
        viewHolder.mpcTvMid.setText(midSwitch(datas.get(position).getReaction() / 5.0f));
        viewHolder.mpcTvRight.setText(rightSwitch(datas.get(position).getConvenience() / 5.0f));
        viewHolder.mpcLeft.setPercent(datas.get(position).getEfficacy() / 5.0f);
        viewHolder.mpcMid.setPercent(datas.get(position).getReaction() / 5.0f);
        viewHolder.mpcRight.setPercent(datas.get(position).getConvenience() / 5.0f);

        viewHolder.mpcLeft.setStartColor(context.getResources().getColor(R.color.mpc_left_start));
        viewHolder.mpcLeft.setEndColor(context.getResources().getColor(R.color.mpc_left_end));
        viewHolder.mpcMid.setStartColor(context.getResources().getColor(R.color.mpc_mid_start));
        viewHolder.mpcMid.setEndColor(context.getResources().getColor(R.color.mpc_mid_end));
        viewHolder.mpcRight.setStartColor(context.getResources().getColor(R.color.mpc_right_start));
        viewHolder.mpcRight.setEndColor(context.getResources().getColor(R.color.mpc_right_end));

        // Listeners are replaced on every bind, so a tap on a recycled row opens the item that row
        // now shows. Position is final so the inner classes can capture it.
        viewHolder.llTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductDetailsActivity.class);
                intent.putExtra("productId", datas.get(position).getProductid());
                context.startActivity(intent);
            }
        });


        viewHolder.detailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EvaluationDetailsActivity.class);
                intent.putExtra("id", datas.get(position).getUgcId());
                context.startActivity(intent);
            }
        });

        return convertView;
    }
    /**
     * Being static, the holder keeps no reference to the adapter. It caches a row's child views so
     * each lookup runs once per inflated row.
     */
    private static final class ViewHolder {
        private TextView title, count, score, company, isinsurance, drugType, prescflg, sort, name, importflg;
        private RatingBar rbStar;
        private TextView tvStar, tvYibao, content, price, time;
        private ImageView image, log, sex, IconYibao;
        private RelativeLayout detailed;
        private LinearLayout llTop;
        private MagicProgressCircle mpcLeft, mpcMid, mpcRight;
        private AnimTextView mpcTvLeft, mpcTvMid, mpcTvRight;
    }

    /**
     * Maps a 0–1 efficacy fraction to a word in five inclusive steps of 0.2, so 0.2 itself still
     * reads 不好. Anything above 1.0 reaches the final return and gets the same word as the top
     * step.
     */
    private String leftSwitch(float point) {
        if (point <= 0.2f) {
            return "不好";
        } else if (point <= 0.4f)
            return "较差";

        else if (point <= 0.6f)
            return "一般";

        else if (point <= 0.8f)
            return "较好";

        else if (point <= 1.0)
            return "好";

        return "好";
    }

    /**
     * Uses the same five inclusive steps as leftSwitch, with words for the reaction score, from
     * none up to large.
     */
    private String midSwitch(float point) {
        if (point <= 0.2f) {
            return "无";
        } else if (point <= 0.4f)
            return "微";

        else if (point <= 0.6f)
            return "小";

        else if (point <= 0.8f)
            return "中";

        else if (point <= 1.0)
            return "大";

        return "大";
    }

    /**
     * Uses the same five inclusive steps as leftSwitch, with words for convenience, from difficult
     * up to convenient.
     */
    private String rightSwitch(float point) {
        if (point <= 0.2f) {
            return "困难";
        } else if (point <= 0.4f)
            return "较难";

        else if (point <= 0.6f)
            return "一般";

        else if (point <= 0.8f)
            return "较易";

        else if (point <= 1.0)
            return "方便";

        return "方便";
    }
    /**
     * Builds a new rounded background in the given color on each call; GradientDrawable takes the
     * corner radius of 4 in pixels.
     */
    private void setGradientDrawables(TextView textView, int color) {
        GradientDrawable gd_0 = new GradientDrawable();
        gd_0.setColor(color);
        gd_0.setCornerRadius(4);
        textView.setBackground(gd_0);
    }
}
