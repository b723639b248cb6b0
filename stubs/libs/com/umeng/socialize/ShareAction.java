// Stand-in for the Umeng SDK (not served by any registry): a share. open() shows the share board with one
// button per platform of the display list; with no platform app here, picking one counts as shared and
// reports onResult for that platform.
package com.umeng.socialize;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity activity;
    private String text;
    private String title;
    private String targetUrl;
    private UMImage media;
    private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... displayList) {
        this.displayList = displayList;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        final Dialog board = new Dialog(activity);
        board.setTitle("分享到");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (final SHARE_MEDIA platform : displayList) {
            Button button = new Button(activity);
            button.setText(platform.getShowWord());
            button.setOnClickListener(v -> {
                board.dismiss();
                if (listener == null) {
                    return;
                }
                if (text == null && title == null && targetUrl == null && media == null) {
                    listener.onError(platform, new IllegalArgumentException("没有要分享的内容"));
                } else {
                    // Choosing a platform only reports onResult here, and the text, title, link
                    // and image are never handed on. The SDK passes them to the chosen platform's
                    // app.
                    listener.onResult(platform);
                }
            });
            layout.addView(button);
        }
        board.setContentView(layout);
        board.show();
    }
}
