/*
 * ListView with a pull-down refresh header and a load-more footer that starts loading on a tap or
 * when scrolling stops at the end. The pull state is the height of the header's content:
 * onTouchEvent grows it while the first row is dragged down, and on release it either starts a
 * refresh and holds at mRefreshHeight or collapses to 0. The view listens to its own scroll
 * events, forwards them to any listener given to setOnScrollListener, and uses the idle state to
 * start load-more. Callers report completion through stopRefresh and stopLoadMore, which clear the
 * busy flags so the next refresh or load can start.
 */
package com.renleto.drugsprohet.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 描述: 下拉刷新、上拉加载更多的 ListView.
 * 第 0 行是刷新头 (未下拉时高度为 0), 所以数据行的 position 从 1 开始.
 * 下拉超过刷新高度松手时回调 onRefresh; 点击底部"查看更多"或滑动停在底部时回调 onLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Finger movement is divided by this, so a 90 px drag grows the header by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f; // 下拉阻尼

    /**
     * Client listener that receives forwarded scroll events, because the list's own listener slot
     * holds this view.
     */
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    private LinearLayout mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    /**
     * Pull distance of 60dp in pixels; releasing beyond it starts a refresh, and the header is
     * held at this height while refreshing.
     */
    private int mRefreshHeight;
    /**
     * True from the release that calls onRefresh until stopRefresh; while it is true, a new pull
     * does not start another refresh.
     */
    private boolean mPullRefreshing = false;

    private LinearLayout mFooterView;
    private TextView mFooterHint;
    private boolean mEnablePullLoad;
    /**
     * Busy flag for load-more; startLoadMore does nothing while it is set.
     */
    private boolean mPullLoading;
    private boolean mIsFooterReady = false;

    /**
     * Raw Y of the previous touch event, or -1 when no gesture is being tracked.
     */
    private float mLastY = -1;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // super is called directly because this class's setOnScrollListener only stores a client
        // listener, and the list's real listener must be this view to drive load-more and
        // forwarding.
        super.setOnScrollListener(this);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderHint.setText("下拉刷新");
        mHeaderTime = new TextView(context);
        mHeaderTime.setText("刚刚");
        mHeaderContent.addView(mHeaderHint);
        mHeaderContent.addView(mHeaderTime);
        LinearLayout headerView = new LinearLayout(context);
        // The content sits in a plain container and starts at height 0, so the header row exists
        // but shows nothing; the height in its layout params is the pull state that
        // getVisibleHeight reads.
        headerView.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerView);

        mFooterView = new LinearLayout(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterHint = new TextView(context);
        mFooterHint.setPadding(pad, pad, pad, pad);
        mFooterHint.setText("查看更多");
        // The footer text stays hidden until setPullLoadEnable(true) is called.
        mFooterHint.setVisibility(View.GONE);
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        mFooterView.addView(mFooterHint);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部加载更多放在最后, 只加一次
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            // Added before the adapter is set, so ListView wraps the adapter together with the
            // header and this footer.
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    /**
     * 开启或关闭上拉加载更多; 关闭时隐藏底部
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            mFooterHint.setVisibility(View.GONE);
        } else {
            // Enabling also clears any pending load state.
            mPullLoading = false;
            mFooterHint.setText("查看更多");
            mFooterHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 结束刷新, 收起刷新头
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setVisibleHeight(0);
            mHeaderHint.setText("下拉刷新");
        }
    }

    /**
     * 结束加载更多
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterHint.setText("查看更多");
        }
    }

    /**
     * 设置刷新头上的上次刷新时间
     */
    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    private int getVisibleHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        // Negative heights are clamped to 0, so dragging up never takes the header below hidden.
        mHeaderContent.getLayoutParams().height = Math.max(0, height);
        mHeaderContent.requestLayout();
    }

    private void updateHeaderHeight(float delta) {
        // delta is negative when dragging up and is added to the current height.
        setVisibleHeight((int) delta + getVisibleHeight());
        if (!mPullRefreshing) {
            // The hint changes only when no refresh is running, so the loading text set on release
            // stays visible.
            mHeaderHint.setText(getVisibleHeight() > mRefreshHeight ? "松开刷新数据" : "下拉刷新");
        }
        // Keeps the header row pinned at the top while it grows.
        setSelection(0);
        // Only a listener that implements OnXScrollListener is told about header height changes.
        if (mScrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) mScrollListener).onXScrolling(this);
        }
    }

    private void startLoadMore() {
        // Ignored while load-more is off or a load is still running, so taps and scroll stops
        // can't call onLoadMore twice.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterHint.setText("正在加载...");
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Starts tracking if no DOWN was seen for this gesture, so the first MOVE gives a delta of
        // zero.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header reacts only while the first row is showing, and then to any move
                // while it is open or to a downward move while it is closed; a 30 px downward move
                // with the header closed grows it by 16 px.
                if (getFirstVisiblePosition() == 0 && (getVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing mLastY ends tracking, so the next gesture starts fresh.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A release past the threshold starts a refresh only when none is running.
                    if (!mPullRefreshing && getVisibleHeight() > mRefreshHeight) {
                        mPullRefreshing = true;
                        mHeaderHint.setText("正在加载...");
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    // 刷新中停在刷新高度, 否则收起
                    if (mPullRefreshing) {
                        setVisibleHeight(mRefreshHeight);
                    } else {
                        setVisibleHeight(0);
                    }
                }
                break;
        }
        // The event always reaches ListView too, so normal scrolling and clicks continue alongside
        // the header drag.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Overridden so callers can't replace this view as the list's listener; their listener
        // only receives forwarded calls.
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 用户把列表滑到底部停下时加载更多 (一屏放得下的短列表不会触发, 需点击底部)
        if (scrollState == SCROLL_STATE_IDLE && getFirstVisiblePosition() > 0 && getLastVisiblePosition() == getCount() - 1) {
            // Runs when scrolling stops with the header off screen and the last visible position
            // equal to the last one, a count that includes header and footer.
            startLoadMore();
        }
        if (mScrollListener != null) {
            // Forwarded after the load-more check, so the client sees every state change.
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 滚动监听, 刷新头高度变化时另外回调 onXScrolling
     */
    public interface OnXScrollListener extends OnScrollListener {
        /**
         * Called with this list each time the header height changes during a drag.
         */
        void onXScrolling(View view);
    }

    /**
     * 刷新和加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
