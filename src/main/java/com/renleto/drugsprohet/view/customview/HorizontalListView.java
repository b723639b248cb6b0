/*
 * Lays out every adapter item side by side in one row and lets the user drag the row horizontally.
 * A data change, reported by the adapter's observer or by setAdapter, sets mDataChanged and
 * requests layout. The next onMeasure then discards all children and creates one view per item
 * without recycling, and onLayout places them left to right, shifted by mOffsetX. Touch events
 * reach the children first and then a GestureDetector, whose scroll callback moves mOffsetX and
 * whose tap callback turns the touched child into an item click.
 */
package com.renleto.drugsprohet.view.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 描述: 横向列表, 子项从左到右排列, 可左右拖动, 点击子项回调 OnItemClickListener.
 * 用于少量图片缩略图, 每次数据变化时重新生成全部子项.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Starts true so the first measure builds children before any notification arrives; it is
     * cleared only inside onMeasure.
     */
    private boolean mDataChanged = true;
    /**
     * Pixels scrolled to the left; onLayout clamps it between 0 and the total child width minus
     * the view width.
     */
    private int mOffsetX; // 向左滚动的距离
    private GestureDetector mGesture;

    /**
     * Both callbacks only mark the children stale, so several notifications before the next
     * measure cost one rebuild.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the gesture at DOWN; without it the detector would report
                // no later scroll or tap for this gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so dragging left adds to the
                // offset; a finger moving from x=300 to x=280 adds 20.
                mOffsetX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                            && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        // The child index equals the adapter position because onMeasure adds
                        // exactly one child per item, in order.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Detaching from the old adapter first stops its later changes from rebuilding this
            // view.
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // A new data set starts scrolled to its first item.
        mOffsetX = 0;
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDataChanged) {
            mDataChanged = false;
            // Old children are dropped rather than reused, so getView always receives a null
            // convertView here.
            removeAllViewsInLayout();
            int count = mAdapter == null ? 0 : mAdapter.getCount();
            for (int i = 0; i < count; i++) {
                View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // By default each item is as wide as its content and as tall as this view.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // Each child may be at most as wide as this view, and its height follows this view's
            // height spec and the child's own layout height.
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0, params.width),
                    getChildMeasureSpec(heightMeasureSpec, 0, params.height));
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        // With an unspecified height this view takes the tallest child's height; AT_MOST shrinks
        // to the tallest child within the limit; EXACTLY keeps the given height.
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            height = maxChildHeight;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, maxChildHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int totalWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            totalWidth += getChildAt(i).getMeasuredWidth();
        }
        // Children totalling 900 px in a 400 px view allow offsets 0 to 500; when content is
        // narrower than the view the upper bound is negative and max gives 0.
        mOffsetX = Math.max(0, Math.min(mOffsetX, totalWidth - (right - left)));
        int x = -mOffsetX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are top-aligned and start at -mOffsetX, so the part scrolled away lies left
            // of x=0.
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children see the event first, and the detector always sees it too, so a drag that starts
        // on a clickable child still scrolls the row.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }
}
