/*
 * Shows article rows from ArticleListInfo items, each with a title, an abstract, a read count and
 * a top image. getView reuses or inflates an item_read_info row, starts the image load through
 * xUtils, and clears the text fields whose values are null.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.ArticleListInfo;

import java.util.List;

import org.xutils.x;

/**
 * 阅读
 */

public class InformationAdapter extends MyBaseAdapter<ArticleListInfo> {

    private List<ArticleListInfo> datas;
    private Context context;


    public InformationAdapter(List<ArticleListInfo> data, Context ctx) {
        super(data, ctx);
        this.datas = data;
        this.context = ctx;

    }

    /**
     * An inner class that holds the four child views of a row; it is stored in the row's tag when
     * the row is first inflated.
     */
    class ViewHolder {
        public TextView tvTitle;
        public TextView tvSubTitle;
        public ImageView topImage;
        public TextView tvReadNum;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = null;

        ViewHolder holder = null;
        // Recycled rows reuse their tagged holder. New rows look up their views once and store the
        // holder for later calls.
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_read_info, null);
            holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            holder.topImage = (ImageView) view.findViewById(R.id.iv_img);
            holder.tvSubTitle = (TextView) view.findViewById(R.id.tv_subtitle);
            holder.tvReadNum = (TextView) view.findViewById(R.id.tv_read_num);
            view.setTag(holder);
        }
        // xUtils binds the image URL to the ImageView and loads it asynchronously, so the text
        // below is set without waiting for the picture.
        x.image().bind(holder.topImage, datas.get(position).getImgUrl());

        holder.tvTitle.setText(datas.get(position).getTitle());
        // The abstract is set when it is non-null, and cleared otherwise.
        if (datas.get(position).getArticleabstract() != null) {
            holder.tvSubTitle.setText(datas.get(position).getArticleabstract());
        } else {
            holder.tvSubTitle.setText("");
        }
        // The scan count is set when it is non-null, and cleared otherwise; the "" + turns it into
        // text.
        if (datas.get(position).getScancount() != null) {
            holder.tvReadNum.setText("" + datas.get(position).getScancount());
        } else {
            holder.tvReadNum.setText("");
        }

        return view;
    }
}
