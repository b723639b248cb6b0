/*
 * Binds product review comments (ProductDetailsInfo.Top5ListBean) to item_review_comment_product
 * rows, reusing recycled rows through a ViewHolder kept in the view tag. Each row loads the
 * reviewer avatar through xUtils and shows name, date, diagnosis, a star rating from the overall
 * score, and three progress circles. The circles are for efficacy, reaction and convenience.
 * getView divides each of these three values by 5 to get a fraction, and that fraction both fills
 * the circle and picks a word label through leftSwitch, midSwitch or rightSwitch. A verification
 * badge and a sex icon are toggled from string codes on the item.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.ProductDetailsInfo;
import com.renleto.drugsprohet.view.customview.CircularImage;
import com.renleto.drugsprohet.view.widget.AnimTextView;
import com.renleto.drugsprohet.view.widget.MagicProgressCircle;

import java.util.List;

import org.xutils.x;

public class Top5ReviewAdapter extends MyBaseAdapter<ProductDetailsInfo.Top5ListBean> {

    private List<ProductDetailsInfo.Top5ListBean> datas;
    private Context context;

    /**
     * datas is indexed by position in getView, so the raw List must hold Top5ListBean elements.
     */
    public Top5ReviewAdapter(List datas, Context context) {
        super(datas, context);
        this.context = context;
        this.datas = datas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Reuses the holder stored on a recycled row, so the dozen findViewById lookups below run
        // only when a row is first inflated.
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_review_comment_product, null);
            holder.image = (CircularImage) view.findViewById(R.id.iv_image);
            holder.sex = (ImageView) view.findViewById(R.id.iv_sex);
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            holder.time = (TextView) view.findViewById(R.id.tv_time);
            holder.detailed = (TextView) view.findViewById(R.id.tv_detailed);
            holder.rbStar = (RatingBar) view.findViewById(R.id.rb_star);
            holder.tvStar = (TextView) view.findViewById(R.id.tv_star);
            holder.content = (TextView) view.findViewById(R.id.tv_content);
            holder.authenticate = (ImageView) view.findViewById(R.id.iv_authenticate);

            holder.mpcLeft = (MagicProgressCircle) view.findViewById(R.id.mpc_left);
            holder.mpcMid = (MagicProgressCircle) view.findViewById(R.id.mpc_mid);
            holder.mpcRight = (MagicProgressCircle) view.findViewById(R.id.mpc_right);

            holder.mpcTvLeft = (AnimTextView) view.findViewById(R.id.mpc_tv_left);
            holder.mpcTvMid = (AnimTextView) view.findViewById(R.id.mpc_tv_mid);
            holder.mpcTvRight = (AnimTextView) view.findViewById(R.id.mpc_tv_right);
            view.setTag(holder);
        }

        // xUtils binds the headImg source into the circular avatar view.
        x.image().bind(holder.image, datas.get(position).getHeadImg());

        holder.name.setText(datas.get(position).getMemberName());
        holder.time.setText(datas.get(position).getCommentdate());
        // The overall score is halved for the RatingBar, while tvStar shows the raw score. The
        // float cast keeps the half, so an overall of 7 gives 3.5 stars next to the text "7" plus
        // the suffix.
        holder.rbStar.setRating((float) datas.get(position).getOverall() / 2);
        holder.tvStar.setText(datas.get(position).getOverall() + "分");
        holder.content.setText("诊断：" + datas.get(position).getDiagnostic());

        // Each aspect score is cast to float and divided by 5. For example, efficacy 3 gives 0.6,
        // which fills 60% of the left circle and falls in leftSwitch's third bucket.
        float left = (float) datas.get(position).getEfficacy() / 5;
        float mid = (float) datas.get(position).getReaction() / 5;
        float right = (float) datas.get(position).getConvenience() / 5;

        holder.mpcTvLeft.setText(leftSwitch(left));
        holder.mpcTvMid.setText(midSwitch(mid));
        holder.mpcTvRight.setText(rightSwitch(right));

        // Gradient colors are reapplied on every bind, so each circle gets its own colors no
        // matter which row is being recycled.
        holder.mpcLeft.setStartColor(context.getResources().getColor(R.color.mpc_left_start));
        holder.mpcLeft.setEndColor(context.getResources().getColor(R.color.mpc_left_end));
        holder.mpcMid.setStartColor(context.getResources().getColor(R.color.mpc_mid_start));
        holder.mpcMid.setEndColor(context.getResources().getColor(R.color.mpc_mid_end));
        holder.mpcRight.setStartColor(context.getResources().getColor(R.color.mpc_right_start));
        holder.mpcRight.setEndColor(context.getResources().getColor(R.color.mpc_right_end));

        holder.mpcLeft.setPercent(left);
        holder.mpcMid.setPercent(mid);
        holder.mpcRight.setPercent(right);

        // Calling equals on the literal "5" means a null commentstatus simply hides the badge.
        String type = datas.get(position).getCommentstatus();

        // Visibility is set in both branches so a recycled row never keeps a badge from a previous
        // item.
        if ("5".equals(type)) {
            holder.authenticate.setVisibility(View.VISIBLE);
        } else {
            holder.authenticate.setVisibility(View.GONE);
        }

        // Only the exact value "1" selects the man icon; null or any other value shows the woman
        // icon.
        if ("1".equals(datas.get(position).getSexType())) {
            holder.sex.setImageResource(R.mipmap.man);
        } else {
            holder.sex.setImageResource(R.mipmap.ico_woman);
        }

        return view;
    }

    /**
     * Maps a fraction to one of five efficacy labels. Each bound sits 0.01 above a step of 0.2, so
     * a float such as 0.8f, which is slightly above the double 0.8, still lands in the fourth
     * bucket. Zero and negative values get the first label, and values above 1.01 get the same
     * label as the top bucket.
     */
    private String leftSwitch(float point) {
        String str = "";
        if (point <= 0.21) {
            str = "不好";
        } else if (point <= 0.41) {
            str = "较差";
        } else if (point <= 0.61) {
            str = "一般";
        } else if (point <= 0.81) {
            str = "较好";
        } else if (point <= 1.01) {
            str = "好";
        } else {
            str = "好";
        }
        return str;
    }

    /**
     * Uses the same bounds as leftSwitch, with convenience labels that run from hardest to
     * easiest.
     */
    private String rightSwitch(float point) {
        String str = "";
        if (point <= 0.21) {
            str = "困难";
        } else if (point <= 0.41) {
            str = "较难";
        } else if (point <= 0.61) {
            str = "一般";
        } else if (point <= 0.81) {
            str = "较易";
        } else if (point <= 1.01) {
            str = "方便";
        } else {
            str = "方便";
        }

        return str;
    }

    /**
     * Uses the same bounds as leftSwitch, with reaction labels that run from none to large.
     */
    private String midSwitch(float point) {
        String str = "";
        if (point <= 0.21) {
            str = "无";
        } else if (point <= 0.41) {
            str = "微";
        } else if (point <= 0.61) {
            str = "小";
        } else if (point <= 0.81) {
            str = "中";
        } else if (point <= 1.01) {
            str = "大";
        } else {
            str = "大";
        }
        return str;
    }

    private final static class ViewHolder {
        private CircularImage image;
        private TextView name;
        private TextView time;
        private ImageView sex;
        private TextView detailed;
        private RatingBar rbStar;
        private TextView tvStar;
        private TextView content;
        private ImageView authenticate;

        private MagicProgressCircle mpcLeft;
        private MagicProgressCircle mpcMid;
        private MagicProgressCircle mpcRight;

        private AnimTextView mpcTvLeft;
        private AnimTextView mpcTvMid;
        private AnimTextView mpcTvRight;
    }
}
