/*
 * Shows one image full screen: Glide loads the URL from the imgUrls extra into a zoomable
 * PhotoView and falls back to top_none_pic if loading fails. Tapping the photo or the back icon
 * closes the screen.
 */
package com.renleto.drugsprohet.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;

import uk.co.senab.photoview.PhotoView;

public class ShowImageActivity extends BaseActivity {
    private PhotoView photo_view;
    private String imgUrls;
    private ImageView iv_back;
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_show_image_layout);
        initView();
    }

    private void initView() {
        imgUrls = getIntent().getStringExtra("imgUrls");
        photo_view = (PhotoView) findViewById(R.id.photo_view);
        Glide.with(this).load(imgUrls).error(R.mipmap.top_none_pic).into(photo_view);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A single tap on the photo closes the screen.
        photo_view.setOnPhotoTapListener((view, x, y) -> finish());
    }
}
