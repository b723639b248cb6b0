// Stand-in for the Umeng SDK (not served by any registry): the screen WeChat calls back into after a share or login.
// No WeChat app is here, so there is nothing to hand back: it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
