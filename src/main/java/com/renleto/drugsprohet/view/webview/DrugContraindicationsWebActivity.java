/*
 * Shows the page named by the "url" extra in a WebView that has JavaScript and fit-to-width layout
 * turned on, with back and home buttons. It registers itself with ActivityTaskManager, so the home
 * button's call to closeAllActivityExceptOne("MainActivity") can close it along with the other
 * screens on the stack.
 */
package com.renleto.drugsprohet.view.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.ActivityTaskManager;
import com.renleto.drugsprohet.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class DrugContraindicationsWebActivity extends BaseActivity {
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_drug_contraindications_web);
        // The name used here is the key for this activity in ActivityTaskManager.
        ActivityTaskManager.getInstance().putActivity("DrugContraindicationsWebActivity", this);
        findView();
        init();
    }
    private void init() {
        String url = getIntent().getStringExtra("url");
        WebView webView = (WebView) findViewById(R.id.wb);
        // The load starts before the settings and the client below are applied.
        webView.loadUrl(url);
        WebSettings webSetting = webView.getSettings();
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebViewClient(new webViewClient());
    }
    private void findView() {
        backKey(R.id.iv_back,this);
        ImageView ivHome = (ImageView) findViewById(R.id.iv_home);
        ivHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityTaskManager.getInstance().closeAllActivityExceptOne("MainActivity");
            }
        });
    }
    /**
     * Handles each link by loading it in the same WebView and returning true, so pages never leave
     * this screen.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The matching onPageEnd in onPause uses the same page name, so Umeng can time the visit.
        MobclickAgent.onPageStart("饮食禁忌");
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("饮食禁忌");
    }

}
