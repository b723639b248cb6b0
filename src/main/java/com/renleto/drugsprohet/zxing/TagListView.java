/*
 * A flow layout of checkable tags. setTags rebuilds one zxing TagView per Tag, starting from that
 * tag's checked flag. A click toggles the view, writes the new state back into the Tag object so
 * the caller's list reflects it, and then notifies the listener. Measuring and layout are handed
 * to the static flow routine of the widget TagListView.
 */
package com.renleto.drugsprohet.zxing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 可勾选的标签流式布局，点一下切换勾选状态
 */
public class TagListView extends ViewGroup {
    private OnMyTagCheckedChangedListener mListener;

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTags(List<Tag> tags) {
        removeAllViews();
        for (final Tag tag : tags) {
            final TagView tagView = new TagView(getContext());
            tagView.setText(tag.getTitle());
            tagView.setChecked(tag.isChecked());
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tagView.toggle();
                    // Copying the state after the toggle keeps the Tag and the view equal. The
                    // listener therefore sees both already updated.
                    tag.setChecked(tagView.isChecked());
                    if (mListener != null) {
                        mListener.onMyTagCheckedChanged(tagView, tag);
                    }
                }
            });
            addView(tagView);
        }
    }

    public void setOnMyTagCheckedChangedListener(OnMyTagCheckedChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured before flow, because flow reads their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(
                com.renleto.drugsprohet.view.widget.TagListView.flow(this, width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        com.renleto.drugsprohet.view.widget.TagListView.flow(this, r - l, true);
    }

    public interface OnMyTagCheckedChangedListener {
        void onMyTagCheckedChanged(TagView tagView, Tag tag);
    }
}
