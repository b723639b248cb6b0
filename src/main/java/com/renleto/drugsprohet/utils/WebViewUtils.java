/*
 * Applies one shared configuration to any WebView it is given; it only changes settings and the
 * client and never loads a page.
 */
package com.renleto.drugsprohet.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView的公共设置
 */
public class WebViewUtils {

    /**
     * 开启JS，页面按屏幕宽度缩放，链接在本WebView中打开
     */
    public static void setWebview(WebView webView) {
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // DOM storage lets pages use localStorage and sessionStorage.
        webSetting.setDomStorageEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        // Without a WebViewClient, clicked links would be handed to an outside browser.
        webView.setWebViewClient(new WebViewClient());
    }
}
