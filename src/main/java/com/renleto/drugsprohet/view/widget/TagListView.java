/*
 * Lays out TagView children from left to right and starts a new line when the next child would
 * pass the right edge. setTags and addTag create the tags. Each tag takes the text colour and
 * background resource set at that moment, plus a click handler that forwards to the listener.
 * Measuring and layout both run the static flow routine: onMeasure uses it only for the height,
 * and onLayout also places the children. The zxing TagListView reuses the same routine.
 */
package com.renleto.drugsprohet.view.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 标签流式布局：一行放不下就换行。文字颜色和背景只作用于之后加入的标签
 */
public class TagListView extends ViewGroup {
    private int tagViewTextColorResId;
    private int tagViewBackgroundResId;
    private OnTagClickListener mOnTagClickListener;

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTags(List<Tag> tags) {
        // setTags replaces all existing tags. addTag appends after the ones already there.
        removeAllViews();
        for (Tag tag : tags) {
            addTagView(tag);
        }
    }

    public void addTag(int id, String title) {
        addTagView(new Tag(id, title));
    }

    private void addTagView(final Tag tag) {
        final TagView tagView = new TagView(getContext());
        tagView.setText(tag.getTitle());
        // A zero resource id means none was set, so the TagView keeps its default colour. The
        // background check below works the same way.
        if (tagViewTextColorResId != 0) {
            tagView.setTextColor(ContextCompat.getColor(getContext(), tagViewTextColorResId));
        }
        if (tagViewBackgroundResId != 0) {
            tagView.setBackgroundResource(tagViewBackgroundResId);
        }
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after the tags were added
                // still receives their clicks.
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(tagView, tag);
                }
            }
        });
        addView(tagView);
    }

    public void setTagViewTextColorRes(int resId) {
        tagViewTextColorResId = resId;
    }

    public void setTagViewBackgroundRes(int resId) {
        tagViewBackgroundResId = resId;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children must be measured first because flow reads their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width is the spec size in every mode. resolveSize caps the flowed height under an
        // AT_MOST spec and replaces it under an EXACTLY spec.
        setMeasuredDimension(width, resolveSize(flow(this, width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flow(this, r - l, true);
    }

    /**
     * 按行排列子控件，返回所需高度；layout为true时同时摆放（zxing.TagListView共用）
     */
    public static int flow(ViewGroup parent, int width, boolean layout) {
        // An 8dp gap, used between children and also as the margin at the left and top edges.
        int spacing = (int) (parent.getResources().getDisplayMetrics().density * 8);
        int x = spacing, y = spacing, lineHeight = 0;
        boolean empty = true;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // Wraps only when the line already holds a child (x > spacing), so a child wider than
            // the row gets a line of its own. Example: width 300, spacing 16, x 200, cw 100 gives
            // 316 > 300, so the child moves down.
            if (x > spacing && x + cw + spacing > width) {
                x = spacing;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + cw, y + ch);
            }
            x += cw + spacing;
            lineHeight = Math.max(lineHeight, ch);
            empty = false;
        }
        // The height is the rows plus their gaps, with spacing at top and bottom. With no visible
        // child the result is 0 rather than 2 × spacing.
        return empty ? 0 : y + lineHeight + spacing;
    }

    public interface OnTagClickListener {
        void onTagClick(TagView tagView, Tag tag);
    }
}
