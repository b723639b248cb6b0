/*
 * Shows a row of image strings as square thumbnails through Tools.showSquareImageView and opens
 * the full image with appUtils.showBigPic on tap.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.utils.appUtils;

import java.util.List;

/**
 * 横向图片列表的适配器, 点击图片查看大图
 */
public class HorizontalImgAdapter extends MyBaseAdapter<String> {

    private Context context;
    private List<String> datas;

    public HorizontalImgAdapter(Context context, List<String> datas) {
        super(datas, context);
        this.context = context;
        this.datas = datas;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = View.inflate(context, R.layout.item_up_img, null);
        }
        ImageView ivImg = (ImageView) view.findViewById(R.id.iv_img);
        Tools.showSquareImageView(context, datas.get(position), ivImg);
        // A new listener is set on every bind, so a recycled view opens the image for its current
        // position; datas.get runs at click time and reads whatever string is at that index then.
        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUtils.showBigPic(context, datas.get(position));
            }
        });
        return view;
    }
}
