/*
 * Fills one list row per product question: the product's spec, pack, maker, bill count, score,
 * labels and price range, plus the asker's name, time, question text, up to three attached
 * pictures, and the expert reply. The list is shared with MyBaseAdapter through the constructor,
 * and getView reads `datas.get(position)` directly. Because rows are recycled, every text,
 * visibility and background in a row is written again on each call, so no value from an earlier
 * item stays on screen. A Handler can remove the entry at `positions` and refresh the list, or
 * show a toast message.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.ProductReplyBean;
import com.renleto.drugsprohet.utils.SharePreferencesTools;
import com.renleto.drugsprohet.utils.appUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 产品疑问回复列表
 */
public class ProductReplyAdapter extends MyBaseAdapter<ProductReplyBean> {

    private Context context;
    /**
     * The same list object that is passed to the super constructor, so both this adapter and the
     * base class read the same items.
     */
    private List<ProductReplyBean> datas;

    /**
     * The index that the handler's message 1 removes. It starts at 0.
     */
    private int positions = 0;
    private SharePreferencesTools sp;

    public ProductReplyAdapter(List datas, Context context) {
        super(datas, context);
        this.context = context;
        this.datas = datas;
        // The preferences helper is fetched once per adapter, through
        // SharePreferencesTools.getInstence.
        sp = SharePreferencesTools.getInstence(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view;
        // A recycled row already carries its ViewHolder as its tag, so the view lookups run only
        // once, for newly inflated rows.
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            view = View.inflate(context, R.layout.item_product_quesion, null);
            holder = new ViewHolder(view);

            view.setTag(holder);
        }

        ImageOptions options;

        // Spec and Pack are read before the reused row is written. An empty spec shows placeholder
        // text instead of a blank field.
        String Spec = datas.get(position).getSpecs();
        String Pack = datas.get(position).getPackspecs();

        if (TextUtils.isEmpty(Spec)) {

            holder.tvType.setText("暂无规格信息");
        } else {
            holder.tvType.setText(Spec);

        }

        if (TextUtils.isEmpty(Pack)) {

            // An empty pack becomes a single space, which keeps the field's line. A non-empty
            // value X is shown as "*X".
            Pack = " ";
            holder.tvPackspecs.setText(Pack);
        } else {
            holder.tvPackspecs.setText("*" + Pack);

        }
        String firm = datas.get(position).getFirmname();
        if (TextUtils.isEmpty(firm)) {
            firm = "暂无厂商";
        }
        holder.tvTitle.setText(datas.get(position).getCommonname());
        String count = datas.get(position).getBillcount();
        // Only null becomes "0.0万". Any other value gets 万 appended; for example "3.2" shows as
        // "3.2万", and an empty string shows as just "万".
        if (count == null) {
            holder.tvCount.setText("0.0万");
        } else {
            holder.tvCount.setText(datas.get(position).getBillcount() + "万");
        }

        // Concatenating with "" turns the score into its string form, whatever type the getter
        // returns.
        holder.tvScore.setText(datas.get(position).getScore()+"");
        holder.tvComp.setText(firm);
        holder.tvName.setText(datas.get(position).getNickname());
        holder.tvData.setText(datas.get(position).getAskTime());
        holder.tvAsk.setText(datas.get(position).getContent());

        String content = datas.get(position).getReplyContent();

        // An empty reply shows the "waiting for the expert" text, so an unanswered question never
        // shows a blank answer.
        if (TextUtils.isEmpty(content)) {
            content = "专家尚未回复,请耐心等待";
        }

        holder.tvAnswer.setText(content);

        //显示头像,详情等的获取
        options = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER)
                .setLoadingDrawableId(R.mipmap.list_none)
                .setFailureDrawableId(R.mipmap.list_none)
                .build();

        // xUtils loads the main image asynchronously into the reused ImageView. The list_none
        // drawable shows while loading and again if loading fails.
        x.image().bind(holder.ivImage, datas.get(position).getPicmst(), options);

        // Each of the three picture slots is shown only if the image list is long enough to reach
        // it. For example, 2 images make pic1 and pic2 visible and set pic3 to GONE.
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

        // Listeners are attached again on every bind so they capture this row's final position.
        // Each one opens the image at its slot's index, and a slot that is GONE gets no clicks.
        holder.ivPic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUtils.showBigPic(context, datas.get(position).getImgs().get(0));
            }
        });

        holder.ivPic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUtils.showBigPic(context, datas.get(position).getImgs().get(1));
            }
        });

        holder.ivPic3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUtils.showBigPic(context, datas.get(position).getImgs().get(2));
            }
        });

        String prescflg = datas.get(position).getPrescflg();
        String distinction = datas.get(position).getSort();

        // RX and RX-N share one background and show the raw flag as text. Empty or other values
        // leave the label cleared.
        holder.tv_flg.setText("");
        // The label is reset before the checks, so a recycled row that showed RX or OTC does not
        // keep that badge for an item with no flag.
        holder.tv_flg.setBackgroundResource(0);
        if (!TextUtils.isEmpty(prescflg)) {
            if (prescflg.equals("RX") || prescflg.equals("RX-N")) {
                holder.tv_flg.setBackgroundResource(R.mipmap.rx);
                holder.tv_flg.setText(prescflg);
            } else if (prescflg.equals("OTC")) {
                holder.tv_flg.setBackgroundResource(R.mipmap.otc);
                holder.tv_flg.setText(prescflg);
            }
        }
        // "W" is marked 西 and "C" is marked 中; any other value leaves the label cleared.
        holder.tv_sort.setText("");
        holder.tv_sort.setBackgroundResource(0);
        if (!TextUtils.isEmpty(distinction)) {
            if (distinction.equals("W")) {
                holder.tv_sort.setBackgroundResource(R.mipmap.xi);
                holder.tv_sort.setText("西");
            } else if (distinction.equals("C")) {
                holder.tv_sort.setBackgroundResource(R.mipmap.zhong);
                holder.tv_sort.setText("中");
            }
        }

        String myImportFlg = datas.get(position).getImportflg();

        // Only "1" sets the import label; null and other values leave it cleared.
        holder.imPortFlg.setText("");
        // The text color is set only in the "1" branch. The text and background are cleared first,
        // so a reused row shows nothing when the value is not "1".
        holder.imPortFlg.setBackgroundResource(0);
        if (myImportFlg !=null){
            if (myImportFlg.equals("1")){
                holder.imPortFlg.setText("进口");
                holder.imPortFlg.setTextColor(ContextCompat.getColor(context,R.color.title_color));
                holder.imPortFlg.setBackgroundResource(R.drawable.shape_textview_solid);
            }
        }

        // Empty or "0" hides the insurance label and "1" shows it; any other value also hides it.
        String isInsurance = datas.get(position).getIsinsurance();

        // This chain sets visibility in every branch, so a reused row never keeps a VISIBLE state
        // from an earlier item.
        if (TextUtils.isEmpty(isInsurance)){
            holder.isInsurance.setVisibility(View.GONE);
        }else if (isInsurance.equals("0")){
            holder.isInsurance.setVisibility(View.GONE);
        }else if (isInsurance.equals("1")){
            holder.isInsurance.setVisibility(View.VISIBLE);
        }else {
            holder.isInsurance.setVisibility(View.GONE);
        }

        //显示价格区间
        if (datas.get(position).getMinprice() > 0.000001 && datas.get(position).getMaxprice() > 0.000001) {
            // Prices above a tiny threshold count as present. For example, min 12.5 and max 20.0
            // show "¥12.5- ¥20.0". If only one side is present, that side is shown alone, and if
            // neither is present, "暂无价格" is shown.
            holder.price.setText("¥"+datas.get(position).getMinprice()+"- ¥"+datas.get(position).getMaxprice());
        }else if (datas.get(position).getMinprice() > 0.000001 ) {
            holder.price.setText("¥"+datas.get(position).getMinprice() + "");
        } else if (datas.get(position).getMaxprice() > 0.0000001) {
            holder.price.setText("¥"+datas.get(position).getMaxprice()+"");
        } else {
            holder.price.setText("暂无价格");
        }
        return view;
    }

    /**
     * ViewHolder类,对控件进行使用viewHolder优化
     */
    public static class ViewHolder {

        /**
         * The inflated row. It is stored with the holder, and the constructor resolves all child
         * views from it once.
         */
        public View rootView;

        public ImageView ivImage;
        public TextView tvTitle;
        public TextView tvType;
        public TextView tvPackspecs;
        public TextView tvComp;
        public TextView tvName;
        public TextView tvData;
        public TextView tvAsk;
        public TextView tvAnswer;
        public ImageView ivPic1;
        public ImageView ivPic2;
        public ImageView ivPic3;
        public TextView tv_flg;
        public TextView tv_sort;
        public TextView tvCount;
        public TextView tvScore;
        public TextView imPortFlg;
        public TextView isInsurance;
        public TextView price;

        public ViewHolder(View rootView) {

            this.rootView = rootView;
            this.ivImage = (ImageView) rootView.findViewById(R.id.iv_image);
            this.tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            this.tvType = (TextView) rootView.findViewById(R.id.tv_type);
            this.tvPackspecs = (TextView) rootView.findViewById(R.id.tv_packspecs);
            this.tvComp = (TextView) rootView.findViewById(R.id.tv_comp);
            this.tvName = (TextView) rootView.findViewById(R.id.tv_name);
            this.tvData = (TextView) rootView.findViewById(R.id.tv_data);
            this.tvAsk = (TextView) rootView.findViewById(R.id.tv_ask);
            this.tvAnswer = (TextView) rootView.findViewById(R.id.tv_answer);
            this.ivPic1 = (ImageView) rootView.findViewById(R.id.iv_pic1);
            this.ivPic2 = (ImageView) rootView.findViewById(R.id.iv_pic2);
            this.ivPic3 = (ImageView) rootView.findViewById(R.id.iv_pic3);
            this.tv_flg = (TextView) rootView.findViewById(R.id.tv_flg);
            this.tv_sort = (TextView) rootView.findViewById(R.id.tv_sort);
            this.tvCount = (TextView) rootView.findViewById(R.id.tv_count);
            this.tvScore = (TextView) rootView.findViewById(R.id.tv_score);
            this.imPortFlg = (TextView) rootView.findViewById(R.id.tv_importflg);
            this.isInsurance = (TextView) rootView.findViewById(R.id.tv_instuans);
            this.price = (TextView) rootView.findViewById(R.id.tv_price);

        }
    }

    /**
     * Messages are handled on the thread whose Looper was current when the adapter was created.
     * With what 1, an arg1 of 100 removes the item at positions and refreshes the list. With what
     * 2, msg.obj is shown as a short toast.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {

                case 1:

                    int code = msg.arg1;

                    if (code == 100) {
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

}
