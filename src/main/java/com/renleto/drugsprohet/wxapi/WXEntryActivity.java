package com.renleto.drugsprohet.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信分享、授权的回调类
 */
public class WXEntryActivity extends WXCallbackActivity {
}
