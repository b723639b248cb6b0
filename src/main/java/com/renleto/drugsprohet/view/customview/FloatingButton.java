/*
 * An ImageButton that slides off downward when the bound list scrolls to later items and slides
 * back when it scrolls to earlier ones. The shown field tracks the current state, so repeated
 * scrolls in the same direction do not restart the animation.
 */
package com.renleto.drugsprohet.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;

/**
 * 描述: 悬浮按钮, 绑定列表后向下滑动时移出屏幕, 向上滑动时移回
 */
public class FloatingButton extends ImageButton {

    private boolean shown = true;

    public FloatingButton(Context context) {
        super(context);
    }

    public FloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * AbsListView holds one scroll listener, so binding replaces any listener already set on the
     * list.
     */
    public void attachToListView(AbsListView listView) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastFirst;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Direction is judged by the first visible index: going from 3 to 4 hides the
                // button, going from 4 to 3 shows it, and an unchanged index changes nothing.
                if (firstVisibleItem > lastFirst) {
                    toggle(false);
                } else if (firstVisibleItem < lastFirst) {
                    toggle(true);
                }
                lastFirst = firstVisibleItem;
            }
        });
    }

    private void toggle(boolean show) {
        if (shown == show) {
            return;
        }
        shown = show;
        int parentHeight = getParent() instanceof View ? ((View) getParent()).getHeight() : 0;
        // Hiding moves the button down by the parent height minus its own top, which puts its top
        // at the parent's bottom edge; for example parent 1000 and top 900 give 100. Showing
        // animates back to 0 over 200 ms.
        animate().translationY(show ? 0 : parentHeight - getTop()).setDuration(200);
    }
}
