/*
 * Binds article rows: a square cover image through Tools.showSquareImageView, the title, the
 * abstract and the read count. Rows are recycled through a tagged ViewHolder. The list from the
 * constructor is the base class's list, read here as ArticleListInfo items.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.ArticleListInfo;
import com.renleto.drugsprohet.utils.Tools;

import java.util.List;

/**
 * 文章列表
 */
public class ReadInfoAdapter extends MyBaseAdapter<String> {

    private Context context;
    /**
     * The raw List passed to the constructor is stored under this element type. Each getView reads
     * its items as ArticleListInfo.
     */
    private List<ArticleListInfo> datas;


    public ReadInfoAdapter(List datas, Context context) {
        super(datas, context);

        this.context = context;
        this.datas = datas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A reused row gets its holder back from the tag, and a new row is inflated and tagged, so
        // findViewById runs only once per row view.
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {

            view = View.inflate(context, R.layout.item_read_info, null);

            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        Tools.showSquareImageView(context, datas.get(position).getImgUrl(), holder.topImage);
        holder.tvTitle.setText(datas.get(position).getTitle());

        // A null abstract or scan count clears whatever text the reused row already shows.
        if (datas.get(position).getArticleabstract() != null) {
            holder.tvSubTitle.setText(datas.get(position).getArticleabstract());
        } else {
            holder.tvSubTitle.setText("");
        }

        if (datas.get(position).getScancount() != null) {
            // Concatenating with "" turns the count into text. For example, 120 shows as "120".
            holder.tvReadNum.setText(datas.get(position).getScancount() + "");
        } else {
            holder.tvReadNum.setText("");
        }

        return view;
    }

    /**
     * Holds the four child views that are looked up once when a row is inflated.
     */
    public static class ViewHolder {

        public View rootView;
        public TextView tvTitle;
        public ImageView topImage;
        public TextView tvSubTitle;
        public TextView tvReadNum;

        public ViewHolder(View rootView) {
            this.rootView = rootView;

            this.tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            this.topImage = (ImageView) rootView.findViewById(R.id.iv_img);
            this.tvSubTitle = (TextView) rootView.findViewById(R.id.tv_subtitle);
            this.tvReadNum = (TextView) rootView.findViewById(R.id.tv_read_num);

        }
    }
}
