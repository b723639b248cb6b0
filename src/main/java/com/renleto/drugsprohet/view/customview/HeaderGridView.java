/*
 * A GridView that shows full-width header views above the grid items by wrapping the given
 * adapter. Each header sits in a container that measures itself to the grid's inner width and
 * fills the first cell of its row. The remaining cells of that row get invisible placeholders with
 * the header's height. HeaderAdapter offsets every position by headers times columns before
 * delegating to the wrapped adapter. It reports header cells as disabled and without an item.
 */
package com.renleto.drugsprohet.view.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加头部的GridView：每个头部占满一整行，即占用 列数 个位置，
 * 所以点击事件中第一个条目的位置是 头部数*列数。头部须在setAdapter之前加入
 */
public class HeaderGridView extends GridView {
    private final List<View> headers = new ArrayList<>();
    /** 布局或代码设定的列数(构造时super会先调用setNumColumns，所以不能有初始值) */
    private int columns;

    /**
     * Only the attribute constructor exists, so this view is meant to be created from layout XML.
     */
    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNumColumns(int numColumns) {
        // Records every value, including AUTO_FIT (-1), which columnCount then treats as not set.
        columns = numColumns;
        super.setNumColumns(numColumns);
    }

    public void addHeaderView(View v) {
        FrameLayout container = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // 宽度取整个GridView的宽度，而不是一列的宽度
                int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                        - HeaderGridView.this.getPaddingRight();
                // Before the grid has been measured the width is 0, so the incoming spec is kept.
                // For a grid 720 wide with 16 padding on each side, the header is measured at
                // exactly 688.
                if (width > 0) {
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        container.addView(v);
        headers.add(container);
    }

    private int columnCount() {
        // An explicit 3 gives 3. AUTO_FIT or no value falls back to getNumColumns, with a minimum
        // of 1.
        return columns > 0 ? columns : Math.max(1, getNumColumns());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no headers the adapter is used unwrapped. Headers added after this call do not
        // appear until setAdapter is called again.
        super.setAdapter(headers.isEmpty() ? adapter : new HeaderAdapter(adapter));
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Forwards the wrapped adapter's change and invalidation events so the grid refreshes
            // when the underlying data changes.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerPositions() {
            // With 2 headers and 3 columns, the first 6 positions belong to headers.
            return headers.size() * columnCount();
        }

        @Override
        public int getCount() {
            // In that example, 10 wrapped items give a count of 6 + 10 = 16, and position 6 maps
            // to wrapped item 0.
            return headerPositions() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerPositions() ? null : adapter.getItem(position - headerPositions());
        }

        @Override
        public long getItemId(int position) {
            return position < headerPositions() ? -1 : adapter.getItemId(position - headerPositions());
        }

        @Override
        public boolean isEnabled(int position) {
            // Header cells and placeholders can never be clicked or selected; item cells follow
            // the wrapped adapter.
            return position >= headerPositions() && adapter.isEnabled(position - headerPositions());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returns false because header cells are disabled, so the grid asks isEnabled for each
            // position.
            return false;
        }

        @Override
        public int getViewTypeCount() {
            // Keeps the wrapped adapter's type count, since header cells use ITEM_VIEW_TYPE_IGNORE
            // and need no type of their own.
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // 头部和占位格不参与复用
            return position < headerPositions() ? ITEM_VIEW_TYPE_IGNORE : adapter.getItemViewType(position - headerPositions());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerPositions()) {
                // In a 3-column grid, positions 0 and 3 return headers 0 and 1. Positions 1, 2, 4
                // and 5 get placeholders sized to the header in their row.
                if (position % columnCount() == 0) {
                    return headers.get(position / columnCount());
                }
                // 头部行其余各列放不可见的占位，高度与头部相同(GridView按一行最后一格的高度排下一行)
                final View header = headers.get(position / columnCount());
                View placeholder = new View(getContext()) {
                    @Override
                    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        // The width comes from the cell's spec and the height from the header's
                        // last measured height. A new placeholder is created on every call.
                        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), header.getMeasuredHeight());
                    }
                };
                placeholder.setVisibility(INVISIBLE);
                return placeholder;
            }
            // convertView is only ever passed through for item positions, because header cells are
            // excluded from recycling.
            return adapter.getView(position - headerPositions(), convertView, parent);
        }
    }
}
