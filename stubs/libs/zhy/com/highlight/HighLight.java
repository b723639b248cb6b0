// Stand-in for Highlight (hongyangAndroid/Highlight, package zhy.com.highlight; not served by any
// registry): only what MainActivity uses. show() lays a dimmed overlay over the activity's decor
// view, cuts the shape of each highlighted view out of it and places the tip layout where the
// position callback says; a click on the overlay calls the click callback (which may call next()),
// and next() past the last tip removes the overlay.
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.interfaces.HighLightInterface;

/**
 * Covers the activity's decor view with a dimmed overlay on show(), cuts each found view's shape
 * out of it with a clearing paint, and places each inflated tip by the margins its position
 * callback fills in. With enableNext only the tip at mPosition is shown, and next() moves on to
 * the following tip, removing the overlay after the last one. In this stub remove() is private, so
 * the overlay goes away only through next() or through a click while autoRemove is on. This
 * differs from the Highlight library, whose remove() is public.
 */
public class HighLight {

    /** 提示布局的位置回调：根据高亮区域算出提示布局的边距 */
    public interface OnPosCallback {
        /**
         * @param rightMargin  高亮 View 右边到根布局右边的距离
         * @param bottomMargin 高亮 View 底边到根布局底边的距离
         * @param rectF        高亮 View 在根布局中的区域
         * @param marginInfo   填入提示布局的边距（未填的为 -1）
         */
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    /** 高亮形状：用给定的擦除画笔在蒙层上画出形状 */
    public interface LightShape {
        void shape(Canvas canvas, Paint paint, RectF rectF);
    }

    public static class MarginInfo {
        public float leftMargin = -1;
        public float topMargin = -1;
        public float rightMargin = -1;
        public float bottomMargin = -1;
    }

    private static class ViewPosInfo {
        int viewId;
        int layoutId;
        OnPosCallback posCallback;
        LightShape lightShape;
        RectF rectF = new RectF();
    }

    private final Context mContext;
    private final List<ViewPosInfo> mViewRects = new ArrayList<>();
    private boolean mAutoRemove = true;
    private boolean mIsNext;
    private int mPosition;
    private HighLightInterface.OnClickCallback mClickCallback;
    private HightLightView mHightLightView;

    public HighLight(Context context) {
        mContext = context;
    }

    public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback onPosCallback, LightShape lightShape) {
        ViewPosInfo info = new ViewPosInfo();
        info.viewId = viewId;
        info.layoutId = decorLayoutId;
        info.posCallback = onPosCallback;
        info.lightShape = lightShape;
        mViewRects.add(info);
        return this;
    }

    public HighLight autoRemove(boolean autoRemove) {
        mAutoRemove = autoRemove;
        return this;
    }

    /** 一次只显示一个提示，由 next() 切换到下一个 */
    public HighLight enableNext() {
        mIsNext = true;
        return this;
    }

    public HighLight setClickCallback(HighLightInterface.OnClickCallback clickCallback) {
        mClickCallback = clickCallback;
        return this;
    }

    public HighLight show() {
        if (mHightLightView != null) {
            return this;
        }
        ViewGroup anchor = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
        mPosition = 0;
        mHightLightView = new HightLightView(mContext);
        mHightLightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickCallback != null) {
                    mClickCallback.onClick();
                }
                if (mAutoRemove) {
                    remove();
                }
            }
        });
        anchor.addView(mHightLightView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showTips(anchor);
        return this;
    }

    /** 显示下一个提示；已是最后一个时移除蒙层 */
    public HighLight next() {
        if (mHightLightView == null) {
            return this;
        }
        if (mIsNext && mPosition < mViewRects.size() - 1) {
            mPosition++;
            showTips((ViewGroup) mHightLightView.getParent());
        } else {
            remove();
        }
        return this;
    }

    private void remove() {
        if (mHightLightView != null && mHightLightView.getParent() != null) {
            ((ViewGroup) mHightLightView.getParent()).removeView(mHightLightView);
        }
        mHightLightView = null;
    }

    private void showTips(ViewGroup anchor) {
        List<ViewPosInfo> shown = new ArrayList<>();
        if (mIsNext) {
            if (mPosition < mViewRects.size()) {
                shown.add(mViewRects.get(mPosition));
            }
        } else {
            shown.addAll(mViewRects);
        }
        mHightLightView.removeAllViews();
        int[] anchorLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        for (ViewPosInfo info : shown) {
            View view = anchor.findViewById(info.viewId);
            if (view == null) {
                continue;
            }
            int[] location = new int[2];
            view.getLocationInWindow(location);
            float left = location[0] - anchorLocation[0];
            float top = location[1] - anchorLocation[1];
            info.rectF.set(left, top, left + view.getWidth(), top + view.getHeight());
            MarginInfo marginInfo = new MarginInfo();
            info.posCallback.getPos(anchor.getWidth() - info.rectF.right,
                    anchor.getHeight() - info.rectF.bottom, info.rectF, marginInfo);
            View tip = LayoutInflater.from(mContext).inflate(info.layoutId, mHightLightView, false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    tip.getLayoutParams() != null ? tip.getLayoutParams().width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    tip.getLayoutParams() != null ? tip.getLayoutParams().height : ViewGroup.LayoutParams.WRAP_CONTENT);
            int gravity;
            if (marginInfo.leftMargin >= 0) {
                gravity = Gravity.LEFT;
                lp.leftMargin = (int) marginInfo.leftMargin;
            } else {
                gravity = Gravity.RIGHT;
                lp.rightMargin = (int) Math.max(0, marginInfo.rightMargin);
            }
            if (marginInfo.topMargin >= 0) {
                gravity |= Gravity.TOP;
                lp.topMargin = (int) marginInfo.topMargin;
            } else {
                gravity |= Gravity.BOTTOM;
                lp.bottomMargin = (int) Math.max(0, marginInfo.bottomMargin);
            }
            lp.gravity = gravity;
            mHightLightView.addView(tip, lp);
        }
        mHightLightView.mShown = shown;
        mHightLightView.invalidate();
    }

    /** 蒙层：半透明背景，挖去高亮形状 */
    private static class HightLightView extends FrameLayout {
        private final Paint mErasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        List<ViewPosInfo> mShown = new ArrayList<>();

        HightLightView(Context context) {
            super(context);
            mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(0xCC000000);
            for (ViewPosInfo info : mShown) {
                info.lightShape.shape(canvas, mErasePaint, info.rectF);
            }
            canvas.restoreToCount(saved);
            super.dispatchDraw(canvas);
        }
    }
}
