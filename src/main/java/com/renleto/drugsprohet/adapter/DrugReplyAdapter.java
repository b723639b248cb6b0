/*
 * Binds each drug question-and-reply record to a row of a list, reusing row views through a
 * ViewHolder stored as the view's tag. getView reads the record at the given position from the
 * list kept by the constructor. It fills text badges for drug sort and prescription flag, and
 * falls back to fixed text when the outline or the reply is empty. It also shows up to three image
 * thumbnails loaded through xUtils, and tapping one passes the image at the same index to
 * appUtils.showBigPic.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.DrugReplyBean;
import com.renleto.drugsprohet.utils.appUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DrugReplyAdapter extends MyBaseAdapter<DrugReplyBean>{
    private Context context;
    private List<DrugReplyBean> datas;
    private int positions =0;
    /**
     * Keeps its own references to the same list and context it hands to MyBaseAdapter, so getView
     * reads whatever rows the caller puts in that list.
     */
    public DrugReplyAdapter(List datas, Context context) {
        super(datas, context);
        this.context=context;
        this.datas=datas;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view ;
        // A recycled row already carries its ViewHolder as its tag. Only a new row inflates
        // item_drug_quesion and stores a holder, so findViewById runs once per row view.
        if (convertView!=null){
            view=convertView;
            holder= (ViewHolder) view.getTag();
        }else {
            view = View.inflate(context, R.layout.item_drug_quesion,null);
            holder=new ViewHolder(view);
            view.setTag(holder);
        }
        //判断数据是否为空
        if (TextUtils.isEmpty(datas.get(position).getSort())){
            holder.tvType.setVisibility(View.GONE);
        }else {
            holder.tvType.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(datas.get(position).getPrescflg())){
            holder.tvFlag.setVisibility(View.GONE);
        }else {
            holder.tvFlag.setVisibility(View.VISIBLE);
        }
        holder.tvTitle.setText(datas.get(position).getCommonname());
        // Badge text is chosen apart from visibility: only "W" gives 西, and any other non-empty
        // sort gives 中. An empty sort was already hidden above.
        if ("W".equals(datas.get(position).getSort())) {
            holder.tvType.setBackgroundResource(R.mipmap.xi);
            holder.tvType.setText("西");
        } else {
            holder.tvType.setBackgroundResource(R.mipmap.zhong);
            holder.tvType.setText("中");
        }
        // Only the exact strings "RX" and "Rx-N" get the RX badge. Any other non-empty value, such
        // as "OTC", gets the OTC badge.
        if ("RX".equals(datas.get(position).getPrescflg()) ||"Rx-N".equals(datas.get(position).getPrescflg())) {
            holder.tvFlag.setBackgroundResource(R.mipmap.rx);
            holder.tvFlag.setText("RX");
        } else {
            holder.tvFlag.setText("OTC");
            holder.tvFlag.setBackgroundResource(R.mipmap.otc);
        }
        String outLine = datas.get(position).getOutline();
        if (TextUtils.isEmpty(outLine)){
            outLine="暂无药品描述信息";
        }
        holder.tvCompany.setText(outLine);
        holder.tvName.setText(datas.get(position).getNickname());
        holder.tvData.setText(datas.get(position).getAskTime());
        holder.tvAsk.setText(datas.get(position).getContent());
        String s = datas.get(position).getReplyContent();
        if (TextUtils.isEmpty(s)){
            s="专家尚未回复,请耐心等待";
        }
        holder.tvAnswer.setText(s);
        // Loading and failure both show the list_none placeholder, and GIFs are not skipped. The
        // options are rebuilt on every bind and shared by all three thumbnails.
        ImageOptions imageOptions = null;
        imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER)
                .setLoadingDrawableId(R.mipmap.list_none)
                .setFailureDrawableId(R.mipmap.list_none)
                .build();
        // Thumbnails fill in order from the image list. With two URLs, pic1 and pic2 bind images 0
        // and 1 and pic3 is hidden; any URL past the third is never shown.
        if (datas != null && datas.get(position).getImgs() != null && datas.get(position).getImgs().size() > 0) {
            holder.ivPic1.setVisibility(View.VISIBLE);
            x.image().bind(holder.ivPic1, datas.get(position).getImgs().get(0), imageOptions);
        }else {
            holder.ivPic1.setVisibility(View.GONE);
        }
        if (datas != null && datas.get(position).getImgs() != null && datas.get(position).getImgs().size() > 1) {
            holder.ivPic2.setVisibility(View.VISIBLE);
            x.image().bind(holder.ivPic2, datas.get(position).getImgs().get(1), imageOptions);
        }else {
            holder.ivPic2.setVisibility(View.GONE);
        }
        if (datas != null && datas.get(position).getImgs() != null && datas.get(position).getImgs().size() > 2) {
            holder.ivPic3.setVisibility(View.VISIBLE);
            x.image().bind(holder.ivPic3, datas.get(position).getImgs().get(2), imageOptions);
        }else {
            holder.ivPic3.setVisibility(View.GONE);
        }


        // Listeners are set again on every bind, so a recycled row opens the images of its current
        // position. Each listener reads the image at the same index its thumbnail was bound to.
        holder.ivPic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUtils.showBigPic(context,datas.get(position).getImgs().get(0));
            }
        });
        holder.ivPic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUtils.showBigPic(context,datas.get(position).getImgs().get(1));

            }
        });
        holder.ivPic3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUtils.showBigPic(context,datas.get(position).getImgs().get(2));
            }
        });
        return view;
    }
    /**
     * Holds the row's child views, looked up once when a row is inflated and reused on every later
     * bind of that row.
     */
    public static class ViewHolder {
        public View rootView;
        public TextView tvTitle;
        public TextView tvFlag;
        public TextView tvType;
        public TextView tvCompany;
        public TextView tvName;
        public TextView tvData;
        public TextView tvAsk;
        public TextView tvAnswer;
        public ImageView ivPic1;
        public ImageView ivPic2;
        public ImageView ivPic3;
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            this.tvFlag = (TextView) rootView.findViewById(R.id.tv_flag);
            this.tvType = (TextView) rootView.findViewById(R.id.tv_type);
            this.tvCompany = (TextView) rootView.findViewById(R.id.tv_company);
            this.tvName = (TextView) rootView.findViewById(R.id.tv_name);
            this.tvData = (TextView) rootView.findViewById(R.id.tv_data);
            this.tvAsk = (TextView) rootView.findViewById(R.id.tv_ask);
            this.tvAnswer = (TextView) rootView.findViewById(R.id.tv_answer);
            this.ivPic1 = (ImageView) rootView.findViewById(R.id.iv_pic1);
            this.ivPic2 = (ImageView) rootView.findViewById(R.id.iv_pic2);
            this.ivPic3 = (ImageView) rootView.findViewById(R.id.iv_pic3);
        }
    }
}
