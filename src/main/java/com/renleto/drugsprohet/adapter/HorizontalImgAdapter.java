package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.utils.appUtils;

import java.util.List;

/**
 * 横向图片列表的适配器, 点击图片查看大图
 */
public class HorizontalImgAdapter extends BaseAdapter {

    private Context context;
    private List<String> datas;

    public HorizontalImgAdapter(Context context, List<String> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = View.inflate(context, R.layout.item_up_img, null);
        }
        ImageView ivImg = (ImageView) view.findViewById(R.id.iv_img);
        Tools.showSquareImageView(context, datas.get(position), ivImg);
        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUtils.showBigPic(context, datas.get(position));
            }
        });
        return view;
    }
}
