/*
 * Shows one image full screen and lets the user confirm its upload to the calling screen. The
 * image URL arrives as the "imgUrls" extra and Glide loads it into a zoomable PhotoView. The back
 * arrow or a tap on the photo finishes without setting a result. Confirming in the dialog sets
 * RESULT_OK before finishing.
 */
package com.renleto.drugsprohet.view.activity.renji;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.view.widget.ConfirmDialog;
import com.jakewharton.rxbinding2.view.RxView;

import uk.co.senab.photoview.PhotoView;

/**
 * Description: 查看图片
 */
public class PreviewImageActivity extends BaseActivity{
    private PhotoView photo_view;
    private TextView sureTv;
    private ImageView iv_back;

    private String imgUrls;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_show_image_layout);
        initView();
        initListener();
    }

    private void initView() {
        imgUrls = getIntent().getStringExtra("imgUrls");
        photo_view = (PhotoView) findViewById(R.id.photo_view);
        sureTv = (TextView) findViewById(R.id.sure_tv);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        // If loading fails, Glide shows R.mipmap.top_none_pic instead.
        Glide.with(this)
                .load(imgUrls)
                .error(R.mipmap.top_none_pic)
                .into(photo_view);
    }

    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A tap anywhere on the photo closes the preview, the same as the back arrow.
        photo_view.setOnPhotoTapListener((v, x, y) -> finish());

        RxView.clicks(sureTv).subscribe(o -> {
            // Both cancel flags are false, so the dialog closes only through its two buttons; the
            // negative button runs no code here.
            ConfirmDialog confirmDialog = new ConfirmDialog.Builder(this)
                    .setContent("是否确认上传图片，上传后不可修改？")
                    .setNegativeButton("取消", () -> {

                    })
                    .setPositiveButton("确认上传", () -> {
                        // The result is set before finish so the caller receives RESULT_OK; every
                        // other exit leaves the result unset.
                        setResult(RESULT_OK);
                        finish();
                    }).setCancelable(false)
                    .setCanceledOnTouchOutside(false).build();
            confirmDialog.show();
        });
    }

}
