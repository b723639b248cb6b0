/*
 * Shows an article page in a WebView and lets the user star or unstar it and share it through the
 * Umeng share panel. init reads the intent extras and the stored member id, sets the first star
 * state from favId, and sets up the WebView. The star and share clicks both check
 * DrugApplication's phone and profile fields first, and send the user to the bind-phone or
 * complete-data screen when either is missing. Favourite requests go through HttpRequestUtils to
 * the shared handler, which closes the loading dialog and updates the collection flag and star
 * icon. Share results come back through onActivityResult to UMShareAPI, which reports them to
 * umShareListener.
 */
package com.renleto.drugsprohet.view.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.ArticleListInfo;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.MyLoger;
import com.renleto.drugsprohet.view.activity.CompleteDataActivity;
import com.renleto.drugsprohet.view.activity.ThreedBindPhoneActivity;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.lang.reflect.Type;

public class ArtInfoWebActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in init; the handler and its toasts use it.
     */
    private Context context;
    private EditText etContent;
    private TextView btnEnter;
    private ImageView ivCollection;
    /**
     * Article id from the "artId" extra, 0 if the extra is missing; it is sent as the resource id
     * in both favourite requests.
     */
    private int artId;
    private String url;
    /**
     * True while the article counts as favourited; onClick uses it to pick the remove or add
     * request, and the handler flips it when a response arrives.
     */
    private boolean collection;
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * Member id read from the user preferences, 0 when none is stored, and sent as "memberId" in
     * every request.
     */
    private int useId;
    private int favId;
    private final int RESULT_CODE = 329;
    private String picurl;
    private String title;
    private ImageView iv_back;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_art_info_web);
        findView();
        init();
    }

    /**
     * Must run after findView, because it sets the star image on ivCollection, which findView
     * looks up.
     */
    private void init() {
        context = this;
        useId = sp.getInt(SpConstants.user, "memberId", 0);
        Intent intent = getIntent();
        artId = intent.getIntExtra("artId", 0);
        favId = intent.getIntExtra("favId", 0);
        picurl = intent.getStringExtra("picurl");
        title = intent.getStringExtra("title");
        // A nonzero favId means the caller already knows of a favourite; for example, favId 12
        // gives collection true and a full star.
        if (favId == 0) {
            collection = false;
            ivCollection.setImageResource(R.mipmap.star_empty);
        } else {
            collection = true;
            ivCollection.setImageResource(R.mipmap.star_full);
        }
        url = intent.getStringExtra("url");
        Log.v("homeurl", url);
        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("玩命加载中...");

        WebView webView = (WebView) findViewById(R.id.wb);

        webView.loadUrl(url);

        WebSettings webSetting = webView.getSettings();
        // Wide viewport with overview mode makes the page fit the screen width, and SINGLE_COLUMN
        // lays the text out in one column.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Links clicked on the page load inside this WebView through the client below.
        webView.setWebViewClient(new webViewClient());
    }

    /**
     * Asks for the article's info; the answer comes to the handler with code 100.
     */
    private void getUrl() {
        shapeLoadingDialog.show();
        Type listType = new TypeToken<BaseBean<ArticleListInfo>>() {
        }.getType();
        JsonObject json = new JsonObject();
        json.addProperty("articleId", artId);
        json.addProperty("memberId", useId);
        HttpRequestUtils.request(this, "ArtInfoWebActivity", json, URLs.ARTICLE_INFO, handler, 100, listType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_collection:
                //判断是否绑定手机号
                if (DrugApplication.getUserPhone == null) {
                    startActivity(new Intent(this, ThreedBindPhoneActivity.class));
                    return;
                }
                //判断是否补全资料
                if (DrugApplication.getUserFlag == 0) {
                    startActivity(new Intent(this, CompleteDataActivity.class));
                    return;
                }
                //收藏or未收藏添加到收藏 工夹文章类型为3
                //已经收藏，取消收藏
                Type listType1 = new TypeToken<BaseBean>() {
                }.getType();
                JsonObject json1 = new JsonObject();
                // When collection is true the delete endpoint is called with code 300, otherwise
                // the add endpoint with code 200.
                if (collection) {
                    //取消收藏
                    json1.addProperty("favoriteType", 3);
                    // Removal sends the key "resourceid", while adding below sends "resourceids".
                    json1.addProperty("resourceid", artId);
                    json1.addProperty("memberId", useId);
                    // The dialog is shown before each request, and the handler dismisses it on
                    // every message.
                    shapeLoadingDialog.show();
                    HttpRequestUtils.request(this, "ArtInfoWebActivity_Collection_off", json1, URLs.COLLECTION_DEL, handler, 300, listType1);
                } else {
                    //未收藏--添加收藏
                    json1.addProperty("favoriteType", 3);
                    json1.addProperty("resourceids", artId);
                    json1.addProperty("memberId", useId);
                    shapeLoadingDialog.show();
                    HttpRequestUtils.request(this, "ArtInfoWebActivity_Collection_on", json1, URLs.COLLECTION_INFO, handler, 200, listType1);
                }
                break;
        }


    }

    private void findView() {
        backKey(R.id.iv_back, this);
        ivCollection = (ImageView) findViewById(R.id.iv_collection);
        etContent = (EditText) findViewById(R.id.et_content);
        btnEnter = (TextView) findViewById(R.id.btn_enter);

        ivCollection.setOnClickListener(this);

        // The share button runs the same phone and profile checks as the star, then opens the
        // share panel.
        ImageView ivshare = (ImageView) findViewById(R.id.iv_share);
        ivshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是否绑定手机号
                if (DrugApplication.getUserPhone == null) {
                    startActivity(new Intent(ArtInfoWebActivity.this, ThreedBindPhoneActivity.class));
                    //判断是否补全资料
                } else if (DrugApplication.getUserFlag == 0) {
                    startActivity(new Intent(ArtInfoWebActivity.this, CompleteDataActivity.class));
                } else {
                    //分享所需url
                    UMImage thumb = new UMImage(ArtInfoWebActivity.this, picurl);

                    // The panel offers three platforms (WeChat moments, WeChat, QQ), links to the
                    // article url, and reports its result to umShareListener.
                    new ShareAction(ArtInfoWebActivity.this)
                            .withText(title)
                            .withTitle(title)
                            .withTargetUrl(url)
                            .withMedia(thumb)
                            .setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)
                            .setCallback(umShareListener)
                            .open();
                }
            }
        });
    }

    /**
     * Returning true after loading the URL itself keeps navigation in this WebView instead of
     * handing it to another app.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng gets the result so that share flows which come back through an activity result can
        // finish and reach umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed before the switch so the dialog closes for success, error and any other
            // message alike.
            shapeLoadingDialog.dismiss();
            switch (msg.what) {
                case 1:
                    // arg1 is compared with the codes 100, 200 and 300 that the requests in this
                    // class pass to HttpRequestUtils.request.
                    if (msg.arg1 == 100) {
                        ArticleListInfo preInfo = (ArticleListInfo) msg.obj;
                        //初始化收藏
                        if (preInfo.getFavArticleId() != 0) {
                            collection = true;
                        }
                        if (collection) {
                            collection = false;
                            ivCollection.setImageResource(R.mipmap.star_full);
                        } else {
                            collection = true;
                            ivCollection.setImageResource(R.mipmap.star_empty);
                        }
                    } else if (msg.arg1 == 200) {
                        ivCollection.setImageResource(R.mipmap.star_full);
                        Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                        collection = true;
                    } else if (msg.arg1 == 300) {
                        Toast.makeText(context, "取消收藏", Toast.LENGTH_SHORT).show();
                        ivCollection.setImageResource(R.mipmap.star_empty);
                        collection = false;
                    }
                    break;
                // On code 2 the text of msg.obj is shown as a toast, and the star state is left as
                // it was.
                case 2:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Each callback shows a toast naming the platform; onError also logs the throwable's message
     * when one is given.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            MyLoger.d("plat", "platform" + platform);
            Toast.makeText(ArtInfoWebActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ArtInfoWebActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                MyLoger.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ArtInfoWebActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // onResume and onPause use the same page name, so each Umeng page start is paired with its
        // end.
        MobclickAgent.onPageStart("新闻资讯");
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("新闻资讯");
    }


}
