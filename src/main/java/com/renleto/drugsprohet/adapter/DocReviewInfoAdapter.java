/*
 * Renders a user's drug questions with their replies as list rows. Each row shows Western or
 * Chinese and RX or OTC badges, specifications or an outline depending on the ask type, and up to
 * three attached images. Tapping the top area opens PrescriptionDetailsActivity for ask type "1"
 * and ProductDetailsActivity otherwise, and tapping an image opens it enlarged through
 * appUtils.showBigPic. The handler removes the entry at positions and refreshes the list when it
 * receives what 1 with arg1 100, and toasts obj text for what 2.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.DocReviewInfoBean;
import com.renleto.drugsprohet.utils.SharePreferencesTools;
import com.renleto.drugsprohet.utils.appUtils;
import com.renleto.drugsprohet.view.activity.PrescriptionDetailsActivity;
import com.renleto.drugsprohet.view.activity.ProductDetailsActivity;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DocReviewInfoAdapter extends MyBaseAdapter<DocReviewInfoBean> {

    private List<DocReviewInfoBean> datas;
    private Context context;

    /**
     * Index of the entry the handler removes on success. It starts at 0, so without an update the
     * first row is the one removed.
     */
    private int positions=0;
    private SharePreferencesTools sp;

    public DocReviewInfoAdapter(List datas, Context context) {
        super(datas, context);
        this.context = context;
        this.datas = datas;
        sp = SharePreferencesTools.getInstence(context);

    }

    /**
     * Bound to the looper of the thread that constructs the adapter. notifyDataSetChanged after
     * the removal makes the list re-query getCount and getView.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 100) {
                        // Removing from datas mutates the caller's list, because the constructor
                        // stores the reference it was given.
                        datas.remove(positions);
                        notifyDataSetChanged();
                    }
                    break;
                case 2:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            view = View.inflate(context, R.layout.item_replied, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        // Visibility depends on emptiness, while the text below depends on equality. For example,
        // sort "W" shows 西, sort "C" shows 中, and a null sort hides the badge even though its text
        // is still set to 中.
        if (TextUtils.isEmpty(datas.get(position).getSort())) {
            holder.tvType.setVisibility(View.GONE);
        } else {
            holder.tvType.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(datas.get(position).getPrescflg())) {
            holder.tvFlag.setVisibility(View.GONE);
        } else {
            holder.tvFlag.setVisibility(View.VISIBLE);
        }
        holder.tvTitle.setText(datas.get(position).getCommonname());
        if ("W".equals(datas.get(position).getSort())) {
            holder.tvType.setBackgroundResource(R.mipmap.xi);
            holder.tvType.setText("西");
        } else {
            holder.tvType.setBackgroundResource(R.mipmap.zhong);
            holder.tvType.setText("中");
        }
        // Matching is exact and case-sensitive: "RX" and "Rx-N" get the RX badge, while "rx" or an
        // empty value get OTC. An empty value also keeps the badge hidden.
        if ("RX".equals(datas.get(position).getPrescflg()) || "Rx-N".equals(datas.get(position).getPrescflg())) {
            holder.tvFlag.setBackgroundResource(R.mipmap.rx);
            holder.tvFlag.setText("RX");
        } else {
            holder.tvFlag.setText("OTC");
            holder.tvFlag.setBackgroundResource(R.mipmap.otc);
        }
        // For ask type "2" the row shows pack specs and manufacturer, with fallbacks for empty
        // values. For any other type it shows the outline and hides the company line.
        if ("2".equals(datas.get(position).getAskType())) {
            if (!TextUtils.isEmpty(datas.get(position).getPackspecs())) {
                holder.tvDrugType.setText(datas.get(position).getPackspecs());
            } else {
                holder.tvDrugType.setText("暂无规格信息");
            }
            String com = datas.get(position).getFirmname();
            if (TextUtils.isEmpty(com)) {
                com = "暂无生产厂商";
            }
            holder.tvCompany.setText(com);
            holder.tvCompany.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(datas.get(position).getOutline())) {
                holder.tvDrugType.setText(datas.get(position).getOutline());
            } else {
                holder.tvDrugType.setText("暂无说明");
            }
            holder.tvCompany.setVisibility(View.GONE);
        }

        holder.tvName.setText(datas.get(position).getNickname());
        holder.tvData.setText(datas.get(position).getAskTime());
        holder.tvAsk.setText(datas.get(position).getContent());
        if (!TextUtils.isEmpty(datas.get(position).getReplyContent())) {
            holder.tvAnswer.setText(datas.get(position).getReplyContent());
        } else {
            holder.tvAnswer.setText("暂无回复");
        }
        holder.llTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(datas.get(position).getAskType())) {
                    Intent intent = new Intent();
                    intent.setClass(context, PrescriptionDetailsActivity.class);
                    intent.putExtra("drugid", datas.get(position).getGoodsId());
                    intent.putExtra("name", datas.get(position).getCommonname());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, ProductDetailsActivity.class);
                    intent.putExtra("productId", datas.get(position).getGoodsId());
                    context.startActivity(intent);
                }
            }
        });
        // The same placeholder is used while loading and on failure, and GIFs are not ignored.
        ImageOptions options = new ImageOptions.Builder()
                // 是否忽略GIF格式的图片
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                        // 加载中默认显示图片
                .setLoadingDrawableId(R.mipmap.top_none_pic)
                        // 加载失败默认显示图片
                .setFailureDrawableId(R.mipmap.top_none_pic)
                .build();
        // Slot k is shown only when the image list has more than k entries. For example, two
        // images show pic1 and pic2 and hide pic3; a null list hides all three.
        if (datas != null && datas.get(position).getImgs() != null && datas.get(position).getImgs().size() > 0) {
            holder.ivPic1.setVisibility(View.VISIBLE);
            x.image().bind(holder.ivPic1, datas.get(position).getImgs().get(0), options);
        } else {
            holder.ivPic1.setVisibility(View.GONE);
        }
        if (datas != null && datas.get(position).getImgs() != null && datas.get(position).getImgs().size() > 1) {
            holder.ivPic2.setVisibility(View.VISIBLE);
            x.image().bind(holder.ivPic2, datas.get(position).getImgs().get(1), options);
        } else {
            holder.ivPic2.setVisibility(View.GONE);
        }
        if (datas != null && datas.get(position).getImgs() != null && datas.get(position).getImgs().size() > 2) {
            holder.ivPic3.setVisibility(View.VISIBLE);
            x.image().bind(holder.ivPic3, datas.get(position).getImgs().get(2), options);
        } else {
            holder.ivPic3.setVisibility(View.GONE);
        }
        // Each slot opens the image at its own index. A slot left GONE by the checks above cannot
        // be tapped, so its index is only read when that image exists.
        holder.ivPic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appUtils.showBigPic(context, datas.get(position).getImgs().get(0));
            }
        });
        holder.ivPic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appUtils.showBigPic(context, datas.get(position).getImgs().get(1));
            }
        });
        holder.ivPic3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appUtils.showBigPic(context, datas.get(position).getImgs().get(2));
            }
        });

        return view;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public View rootView;
        public TextView tvTitle;
        public TextView tvFlag;
        public TextView tvType;
        public TextView tvDrugType;
        public TextView tvCompany;
        public TextView tvName;
        public TextView tvData;
        public TextView tvAsk;
        public TextView tvAnswer;
        public LinearLayout llTop;
        public ImageView ivPic1;
        public ImageView ivPic2;
        public ImageView ivPic3;


        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            this.tvFlag = (TextView) rootView.findViewById(R.id.tv_flag);
            this.tvType = (TextView) rootView.findViewById(R.id.tv_type);
            this.tvDrugType = (TextView) rootView.findViewById(R.id.tv_drug_type);
            this.tvCompany = (TextView) rootView.findViewById(R.id.tv_company);
            this.tvName = (TextView) rootView.findViewById(R.id.tv_name);
            this.tvData = (TextView) rootView.findViewById(R.id.tv_data);
            this.tvAsk = (TextView) rootView.findViewById(R.id.tv_ask);
            this.tvAnswer = (TextView) rootView.findViewById(R.id.tv_answer);
            this.llTop = (LinearLayout) rootView.findViewById(R.id.ll_top);
            this.ivPic1 = (ImageView) rootView.findViewById(R.id.iv_pic1);
            this.ivPic2 = (ImageView) rootView.findViewById(R.id.iv_pic2);
            this.ivPic3 = (ImageView) rootView.findViewById(R.id.iv_pic3);
        }

    }


}
