/*
 * Reuses the app's circular image transform unchanged under this package, passing the Context
 * straight through.
 */
package com.netease.nim.uikit.business.session.helper;

import android.content.Context;

/**
 * 圆形图片转换，与 com.renleto.drugsprohet.utils.GlideCircleTransform 相同
 */
public class GlideCircleTransform extends com.renleto.drugsprohet.utils.GlideCircleTransform {

    public GlideCircleTransform(Context context) {
        super(context);
    }
}
