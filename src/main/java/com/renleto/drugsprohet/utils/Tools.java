/*
 * Extends the uikit helper Tools with toast shortcuts, reads of the stored user phone and profile
 * flag, and Glide loaders that crop images to a circle or a rounded rectangle. All three toast
 * methods end in the same call, which uses the application context, so callers pass no Context.
 * The rounded crop is done by the nested RoundTransform, which Glide applies after decoding and
 * keys in its cache by getId.
 */
package com.renleto.drugsprohet.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.constans.SpConstants;

/**
 * 应用的静态工具类。图片加载、版本号、加载动画等与云信 uikit 共用的部分继承自
 * {@link com.netease.nim.uikit.business.session.helper.Tools}，这里只补充提示、用户信息和圆形/圆角图片。
 */
public class Tools extends com.netease.nim.uikit.business.session.helper.Tools {

    /**
     * 短提示
     */
    public static void showToast(String msg) {
        showTextToast(msg, false);
    }

    public static void showTextToast(String msg) {
        showTextToast(msg, false);
    }

    /**
     * @param isLong true 时长时间显示
     */
    public static void showTextToast(String msg, boolean isLong) {
        Toast.makeText(DrugApplication.getContext(), msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * 登录时保存的手机号，未绑定手机时返回 null
     */
    public static String getUserPhone(Context context) {
        // Reads userPhone from the user preference group; a stored empty string is turned into
        // null, so callers need only one null check.
        String phone = SharePreferencesTools.getInstence(context).getString(SpConstants.user, "userPhone", null);
        return TextUtils.isEmpty(phone) ? null : phone;
    }

    /**
     * 资料是否完善：1 已完善，0 未保存
     */
    public static int getUserInfoFlag(Context context) {
        // Returns 0 when the flag has never been written.
        return SharePreferencesTools.getInstence(context).getInt(SpConstants.user, "flag", 0);
    }

    /**
     * 圆形image，带占位图和失败图
     */
    public static void loadCircle(String url, ImageView img, int placeholder, int error) {
        // The context comes from the ImageView itself, so callers don't pass one.
        Context cxt = img.getContext();
        Glide.with(cxt)
                .load(url).placeholder(placeholder).error(error).transform(new GlideCircleTransform(cxt)).into(img);
    }

    /**
     * 圆角方形image
     *
     * @param radius 圆角半径(px)
     * @param margin 图片四周留白(px)
     */
    public static void showSquareImageView(Context cxt, String url, ImageView img, int radius, int margin) {
        Glide.with(cxt)
                .load(url).placeholder(R.drawable.top_none_pic).transform(new RoundTransform(cxt, radius, margin)).into(img);
    }

    /**
     * Draws the source bitmap through an inset rounded rectangle, with corner radius and inset
     * supplied per instance.
     */
    private static class RoundTransform extends BitmapTransformation {
        private final int radius;
        private final int margin;

        RoundTransform(Context context, int radius, int margin) {
            super(context);
            this.radius = radius;
            this.margin = margin;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            // Reuses a pooled bitmap of the source size when one is available and allocates one
            // otherwise; the output keeps the source size, not outWidth and outHeight.
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            // The shader paints the source only inside a rectangle inset by margin on every side;
            // e.g. a 200x200 source with margin 10 and radius 20 gives a 180x180 rounded image,
            // with a 10 px border around it that is left undrawn.
            canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache key, so it carries both radius and margin; results
            // for different values are cached separately.
            return "RoundTransform(radius=" + radius + ", margin=" + margin + ")";
        }
    }
}
