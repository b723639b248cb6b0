/*
 * Binds review entries to rows inflated from item_review_comment, and reuses each row through a
 * ViewHolder kept as the view's tag. For each position, getView reads the entry from the datas
 * list held by the constructor. It fills in the drug, reviewer and score views, then wires the
 * detail area to open EvaluationDetailsActivity with that entry's ugc id. Each choice writes a
 * value in both of its branches, so a recycled row does not keep the icon or badge from the entry
 * it showed before.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.MyReviewInfo;
import com.renleto.drugsprohet.view.activity.EvaluationDetailsActivity;
import com.renleto.drugsprohet.view.customview.CircularImage;
import com.renleto.drugsprohet.view.widget.AnimTextView;
import com.renleto.drugsprohet.view.widget.MagicProgressCircle;

import java.util.List;

import org.xutils.x;

public class ReviewProduceAdapter extends MyBaseAdapter<MyReviewInfo.ReviewData> {

    private Context context;
    private List<MyReviewInfo.ReviewData> datas;

    /**
     * Keeps its own references to the list and context it hands to the superclass. getView reads
     * every entry through datas, so rows are drawn from the list passed here.
     */
    public ReviewProduceAdapter(List datas, Context context) {
        super(datas, context);
        this.context = context;
        this.datas = datas;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A recycled row already holds its looked-up child views in the tag, so no findViewById
        // calls are repeated.
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            // First use of this row: the child views are looked up once and cached in a new
            // holder.
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_review_comment, null);
            holder.title = (TextView) view.findViewById(R.id.tv_title);//药名
            holder.flag = (TextView) view.findViewById(R.id.tv_flag);//处方非处方
            holder.type = (TextView) view.findViewById(R.id.tv_type);//西药中药
            holder.drugType = (TextView) view.findViewById(R.id.tv_drug_type);//型号规格
            holder.company = (TextView) view.findViewById(R.id.tv_company);//公司名
            holder.image = (CircularImage) view.findViewById(R.id.iv_image);//头像
            holder.sex = (ImageView) view.findViewById(R.id.iv_sex);//性别
            holder.name = (TextView) view.findViewById(R.id.tv_name);//name
            holder.time = (TextView) view.findViewById(R.id.tv_time);//时间
            holder.rl_detailed = (RelativeLayout) view.findViewById(R.id.rl_detailed);//详细评论
            holder.detailed = (TextView) view.findViewById(R.id.tv_detailed);//详细评论
            holder.ll_top = (LinearLayout) view.findViewById(R.id.ll_top);

            holder.rbStar = (RatingBar) view.findViewById(R.id.rb_star);//star
            holder.tvStar = (TextView) view.findViewById(R.id.tv_star);//star
            holder.content = (TextView) view.findViewById(R.id.tv_content);//content
            holder.authenticate = (ImageView) view.findViewById(R.id.iv_authenticate);//认证

            holder.mpcLeft = (MagicProgressCircle) view.findViewById(R.id.mpc_left);
            holder.mpcMid = (MagicProgressCircle) view.findViewById(R.id.mpc_mid);
            holder.mpcRight = (MagicProgressCircle) view.findViewById(R.id.mpc_right);
            holder.mpcTvLeft = (AnimTextView) view.findViewById(R.id.mpc_tv_left);
            holder.mpcTvMid = (AnimTextView) view.findViewById(R.id.mpc_tv_mid);
            holder.mpcTvRight = (AnimTextView) view.findViewById(R.id.mpc_tv_mid);
            // The tag is what lets the recycled branch above recover this holder on later calls.
            view.setTag(holder);
        }

        // The gradient colours are applied again on every bind, whether the row is new or
        // recycled.
        holder.mpcLeft.setStartColor(context.getResources().getColor(R.color.mpc_left_start));
        holder.mpcLeft.setEndColor(context.getResources().getColor(R.color.mpc_left_end));
        holder.mpcMid.setStartColor(context.getResources().getColor(R.color.mpc_mid_start));
        holder.mpcMid.setEndColor(context.getResources().getColor(R.color.mpc_mid_end));
        holder.mpcRight.setStartColor(context.getResources().getColor(R.color.mpc_right_start));
        holder.mpcRight.setEndColor(context.getResources().getColor(R.color.mpc_right_end));



        // Each sub-score is divided by 5 to give the circle's fill fraction; an efficacy of 4
        // fills 0.8 of the circle.
        holder.mpcLeft.setPercent(datas.get(position).getEfficacy() / 5f);
        holder.mpcMid.setPercent(datas.get(position).getReaction() / 5f);
        holder.mpcRight.setPercent(datas.get(position).getConvenience() / 5f);

        holder.title.setText(datas.get(position).getCommonname());
        holder.drugType.setText(datas.get(position).getSpecs());
        holder.company.setText(datas.get(position).getFirmname());
        // Only the exact string "1" selects the man icon. Null or any other value falls to the
        // woman icon, because equals is called on the literal.
        if ("1".equals(datas.get(position).getSexType())) {
            holder.sex.setImageResource(R.mipmap.man);
        } else {
            holder.sex.setImageResource(R.mipmap.ico_woman);
        }

        // "RX" and "RX-N" both get the RX badge. Any other flag, including null, gets OTC.
        if ("RX".equals(datas.get(position).getPrescflg()) || "RX-N".equals(datas.get(position).getPrescflg())) {
            holder.flag.setBackgroundResource(R.mipmap.rx);
            holder.flag.setText("RX");
        } else {
            holder.flag.setBackgroundResource(R.mipmap.otc);
            holder.flag.setText("OTC");
        }

        // Only "W" gets the 西 badge. Any other sort value, null included, gets 中.
        if ("W".equals(datas.get(position).getSort())) {
            holder.type.setBackgroundResource(R.mipmap.xi);
            holder.type.setText("西");
        } else {
            holder.type.setBackgroundResource(R.mipmap.zhong);
            holder.type.setText("中");
        }
        // xUtils loads the head image URL into the circular view for this row.
        x.image().bind(holder.image, datas.get(position).getHeadImg());
        //评论图标
        if ("5".equals(datas.get(position).getCommentstatus())) {
            // The authentication icon is visible only when commentstatus is exactly "5". Otherwise
            // it is set to GONE, so a recycled row does not keep it.
            holder.authenticate.setVisibility(View.VISIBLE);
        } else {
            holder.authenticate.setVisibility(View.GONE);
        }

        holder.tvStar.setText(datas.get(position).getOverall() + "分");

        //判断内容为空
        String content = datas.get(position).getDiagnostic();
        if (TextUtils.isEmpty(content)) {
            // Both a null and an empty diagnostic are shown as 无.
            content = "无";
        }
        holder.content.setText(content);
        // String concatenation lets non-string values be displayed; a null value shows as the text
        // "null".
        holder.time.setText("" + datas.get(position).getCommentdate());
        holder.name.setText("" + datas.get(position).getMemberName());
        // The overall score is halved for the star bar, so an overall of 8 shows 4 stars while the
        // text above shows 8分.
        holder.rbStar.setRating(datas.get(position).getOverall() / 2f);

        // A new listener is set on each bind and captures this call's final position, so a
        // recycled row opens the details of the entry it now shows.
        holder.rl_detailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EvaluationDetailsActivity.class);
                intent.putExtra("id", datas.get(position).getUgcId());
                context.startActivity(intent);
            }
        });

        holder.ll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return view;
    }

    /**
     * Caches one row's child views so that rebinding only sets values.
     */
    private static final class ViewHolder {
        private TextView title;//药名
        private TextView flag;//处方非处方
        private TextView type;//西药中药
        private TextView drugType;//型号规格
        private TextView company;//公司名
        private CircularImage image;//头像
        private ImageView sex;
        private TextView name;
        private TextView time;
        private RelativeLayout rl_detailed;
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

        private LinearLayout ll_top;

    }
}
