/*
 * Shows the about screen: the current version, an info text passed in by the caller and a phone
 * number, each tied to one click action. A tap on the about row opens a full-screen dialog holding
 * a QR image. A tap on the download text opens a share panel, whose result comes back through
 * onActivityResult and is reported to umShareListener. A tap on the phone text dials the number
 * read from the layout during setup. findView must run before onClick, since it fills phone and
 * registers the listeners.
 */
package com.renleto.drugsprohet.view.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.utils.MyLoger;
import com.renleto.drugsprohet.utils.Tools;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private TextView tv_now_version;
    /**
     * Text for tv_info, taken from the appInfo extra; it stays empty when the extra is absent, so
     * setText never receives null.
     */
    String info = "";
    /**
     * Copied from tv_phone's layout text in findView; dashes are stripped each time the call
     * action runs.
     */
    String phone = "";

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
        context = this;
        backKey(R.id.iv_back, this);
        findView();
    }

    private void findView() {
        backKey(R.id.iv_back, this);
        LinearLayout about = (LinearLayout) findViewById(R.id.ll_about);
        TextView tvDownload = (TextView) findViewById(R.id.tv_download);
        TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_now_version = (TextView) findViewById(R.id.tv_now_version);
        tv_now_version.setText("当前版本为:" + Tools.getVersionName(this));
        about.setOnClickListener(this);
        tvDownload.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent !=  null && intent.getStringExtra("appInfo") != null) {
            info = intent.getStringExtra("appInfo");
        }
        TextView tv = (TextView) findViewById(R.id.tv_info);
        tv.setText(info);
        // Trimmed so that leading or trailing spaces do not end up in the tel: URI built in
        // onClick.
        phone = tv_phone.getText().toString().trim();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_about:
                // The no-title full-screen theme makes the image cover the whole window; tapping
                // the image, or pressing back, closes it.
                final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar);
                ImageView imgView = new ImageView(context);
                imgView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                imgView.setImageResource(R.mipmap.qr_drug_codess);
                dialog.setContentView(imgView);
                dialog.show();
                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.tv_download:
                UMImage image = new UMImage(this, R.mipmap.icon_shape_lacher);
                // The panel offers three targets, and whichever one the user picks reports its
                // outcome to umShareListener.
                new ShareAction(this).withText("分享药先知").withTargetUrl("http://sj.qq.com/myapp/detail.htm?apkName=com.renleto.drugsprohet")
                        .withMedia(image).withTitle("把药先知分享给好友")
                        .setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)
                        .setCallback(umShareListener).open();
                break;
            case R.id.tv_phone:
                Intent intent = new Intent(Intent.ACTION_CALL);
                // For example 010-1234-5678 becomes 01012345678, giving the URI tel:01012345678.
                phone = phone.replace("-", "");
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                // ACTION_CALL needs CALL_PHONE; when it is not already granted, the tap does
                // nothing, since no permission request is made here.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on so the share library can finish a share started from tv_download
        // and fire umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only logs outcomes: success logs the platform, an error logs its message when a throwable is
     * given, and cancel is ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            MyLoger.d("plat", "platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                MyLoger.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };


}
