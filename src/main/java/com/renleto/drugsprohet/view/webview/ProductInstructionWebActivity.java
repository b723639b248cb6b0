/*
 * Shows the page from the "url" extra in a WebView set up by WebViewUtils.setWebview, with back
 * and home buttons. It registers with ActivityTaskManager so the home button, which closes all but
 * "MainActivity", also closes it.
 */
package com.renleto.drugsprohet.view.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.ActivityTaskManager;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.utils.WebViewUtils;
import com.umeng.analytics.MobclickAgent;

public class ProductInstructionWebActivity extends BaseActivity {
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_product_instruction_web);
        // The name used here is the key for this activity in ActivityTaskManager.
        ActivityTaskManager.getInstance().putActivity("ProductInstructionWebActivity", this);
        findView();
        init();
    }
    private void init() {
        String url = getIntent().getStringExtra("url");
        WebView webView = (WebView) findViewById(R.id.wb);
        // The settings are applied before loadUrl, and the client is attached after the load
        // starts.
        WebViewUtils.setWebview(webView);
        webView.loadUrl(url);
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
     * Loads each clicked link in this same WebView and returns true, so pages stay on this screen.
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
        // The page start here is paired with onPageEnd in onPause under the same name.
        MobclickAgent.onPageStart("说明书");
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("说明书");
    }
}
