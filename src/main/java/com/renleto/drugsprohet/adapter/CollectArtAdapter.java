/*
 * Shows the user's favorited articles as rows with a title, an image and a read count. Each row
 * view is inflated once and then reused through a cached view holder. A Handler on the adapter
 * removes the row at positions when it gets a message with what 1 and arg1 100, and toasts msg.obj
 * when what is 2.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.ArticleListInfo;
import com.renleto.drugsprohet.utils.SharePreferencesTools;

import java.util.List;

import org.xutils.x;

/**
 * 描述: 文章收藏
 */
public class CollectArtAdapter extends MyBaseAdapter<ArticleListInfo> {

    /**
     * The caller's list object; rows are read from it by position and removed from it in place.
     */
    private List<ArticleListInfo> datas;
    private Context context;
    private SharePreferencesTools sp;
    /**
     * Index of the row that handler removes; it starts at 0.
     */
    private int positions = 0;
    public CollectArtAdapter(List _datas, Context _context) {
        super(_datas, _context);
        this.context = _context;
        this.datas = _datas;
        sp = SharePreferencesTools.getInstence(context);
    }
    private Handler handler = new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what){

                case 1:

                    int re = msg.arg1;

                    if (re == 100) {

                        datas.remove(positions);
                        CollectArtAdapter.this.notifyDataSetChanged();
                    }
                    break;

                case  2:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();

        } else {

            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_read_mine_info, null);
            holder.tv_read_num = (TextView) convertView.findViewById(R.id.tv_read_num);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.url = (ImageView) convertView.findViewById(R.id.iv_img);
            convertView.setTag(holder);

        }
        holder.title.setText(datas.get(position).getTitle());
        // xUtils loads the image from the URL and binds it to the row's ImageView, so the picture
        // can appear after getView returns.
        x.image().bind(holder.url, datas.get(position).getImgUrl());
        // When the scan count is null the text is cleared, so a recycled row does not keep the
        // previous article's count. Concatenating with "" makes a String for setText.
        if (datas.get(position).getScancount() != null)
            holder.tv_read_num.setText("" + datas.get(position).getScancount());
        else
            holder.tv_read_num.setText("");

        return convertView;
    }

    /**
     * Caches the three row views so that recycled rows skip findViewById.
     */
    private static final class ViewHolder {
        private TextView title;
        private TextView tv_read_num;
        private ImageView url;
    }


}
