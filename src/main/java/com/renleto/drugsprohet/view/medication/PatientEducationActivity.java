/*
 * Shows the education material for one prescription record: the record number, the education text
 * and a playable video with a thumbnail. On creation it logs an analytics event, reads the record
 * number and hospital id from the launching intent, shows a loading dialog and posts both values
 * as JSON through HttpRequestUtils, which reports back to the handler field. The handler fills or
 * hides the views and dismisses the dialog on both success and failure. Video playback stops on
 * pause, and back presses go to the player first.
 */
package com.renleto.drugsprohet.view.medication;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.PatientBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 患者教育页面
 */
public class PatientEducationActivity extends BaseActivity {
    private Context context;
    private int hospitalId;//医院id
    private String rcptInfo;//病例编号
    private TextView tv_rcpt;
    private TextView tv_hypertension;
    private JCVideoPlayerStandard videoplayer;
    private ImageView iv_pic;
    private ShapeLoadingDialog shapeLoadingDialog;
    private PatientBean myInfo;

    /**
     * Created while the activity is constructed, so it runs on the looper of that thread, the main
     * thread; view updates from the request reply and from the thumbnail thread both go through it
     * for this reason.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://获取数据成功

                    // msg.obj may be null here, which takes the outer else branch below and hides
                    // the video player and the picture.
                    myInfo = (PatientBean) msg.obj;
                    //病历号
                    if (myInfo != null) {
                        if (myInfo.getRcpt() != null) {
                            tv_rcpt.setText(myInfo.getRcpt());
                        } else {
                            tv_rcpt.setText("暂无数据");
                            // Without a record number the picture beside it is hidden as well,
                            // while the education text and the video are still handled below.
                            iv_pic.setVisibility(View.GONE);
                        }
                        //患者教育内容
                        if (myInfo.getPatienteducation() != null) {
                            tv_hypertension.setText(myInfo.getPatienteducation());
                        }
                        //视频播放路径
                        if (myInfo.getVideo_url() != null) {
                            videoplayer.setUp(myInfo.getVideo_url()
                                    , 0, myInfo.getRcpt());
                            // The thumbnail frame is fetched over the network on its own thread
                            // and set here afterwards. A null bitmap leaves the thumbnail empty.
                            final String videoUrl = myInfo.getVideo_url();
                            new Thread(new Runnable() {
                                public void run() {
                                    final Bitmap bitmap = getNetVideoBitmap(videoUrl);
                                    // handler.post moves the finished bitmap back to the main
                                    // thread, since views may only be touched there.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            videoplayer.thumbImageView.setImageBitmap(bitmap);
                                        }
                                    });
                                }
                            }).start();
                        } else {
                            videoplayer.setVisibility(View.GONE);
                        }
                    } else {
                        tv_rcpt.setText("暂无数据");
                        videoplayer.setVisibility(View.GONE);
                        iv_pic.setVisibility(View.GONE);

                    }
                    // Dismissed after both the null and non-null branches, so the loading dialog
                    // closes whether or not a bean came back.
                    shapeLoadingDialog.dismiss();
                    break;
                case 2://获取数据失败
                    shapeLoadingDialog.dismiss();
                    Tools.showTextToast(msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_patient_education_layout);
        context = this;
        backKey(R.id.iv_back, this);
        // initView must run before the request, because it creates the dialog shown there, binds
        // the views the handler writes to and reads the intent extras that go into the request
        // body.
        initView();
        getPatienteducationUrl();
    }

    private void initView() {
        // memberId falls back to 0 when no user is stored; it is sent as a string together with
        // the phone in the presc_education analytics event.
        int memberId = sp.getInt(SpConstants.user, "memberId", 0);
        String phone = Tools.getUserPhone(this);
        CountEvent countEvent = new CountEvent("presc_education");
        countEvent.addKeyValue("memberId", memberId + "");
        countEvent.addKeyValue("mobile", phone);
        JAnalyticsInterface.onEvent(this, countEvent);
        Intent intent = getIntent();
        rcptInfo = intent.getStringExtra("rcpt");
        // When the launcher passed no extras, -1 is sent as the hospital id and rcpt is null,
        // which Gson's addProperty stores as a JSON null.
        hospitalId = intent.getIntExtra("hospitalId", -1);
        tv_rcpt = (TextView) findViewById(R.id.tv_rcpt);
        tv_hypertension = (TextView) findViewById(R.id.tv_hypertension);
        videoplayer = (JCVideoPlayerStandard) findViewById(R.id.videoplayer);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        shapeLoadingDialog = new ShapeLoadingDialog(context);
    }

    /**
     * 根据病历编号获取患者教育内容
     */
    private void getPatienteducationUrl() {
        // Shown before the request starts; both handler branches dismiss it.
        shapeLoadingDialog.show();
        // The anonymous TypeToken subclass keeps the full generic type BaseBean<PatientBean>,
        // which Gson needs to build the inner bean; a plain class literal would lose PatientBean.
        Type type = new TypeToken<BaseBean<PatientBean>>() {
        }.getType();
        JsonObject js = new JsonObject();
        js.addProperty("hospitalId", hospitalId);
        js.addProperty("rcpt",rcptInfo);
        // The reply is handled in handler as what 1 with a PatientBean or what 2 with an error
        // text.
        HttpRequestUtils.request(this, "PatientEducationActivity", js,URLs.PATIENTEDUCATION, handler, 200, type);
    }

    /**
     * 获取视频缩略图
     */
    public static Bitmap getNetVideoBitmap(String url) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The empty header map selects the remote-URL overload of setDataSource, so the media
            // is read over the network.
            retriever.setDataSource(url, new HashMap<String, String>());
            // 获得一帧图片
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            // An unreachable address or unreadable media throws here, and the method returns null.
            e.printStackTrace();
        } finally {
            // Release runs in finally, so the retriever is freed even when setDataSource throws.
            // Newer SDKs declare IOException on release().
            try {
                retriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        // Null when the source could not be read or no frame was found; the caller sets it on the
        // thumbnail as it is.
        return bitmap;
    }

    @Override
    public void onBackPressed() {
        // When backPress returns true the player has consumed the key, and the activity stays
        // open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every player when the page leaves the foreground, so a video does not
        // keep playing behind other screens.
        JCVideoPlayer.releaseAllVideos();
    }
}
