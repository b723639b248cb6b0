/*
 * Adds a checked flag to the widget TagView and mirrors it into the view's selected state, so a
 * selector background can draw checked tags differently.
 */
package com.renleto.drugsprohet.zxing;

import android.content.Context;
import android.widget.Checkable;

/**
 * 可勾选的标签控件，由TagListView创建
 */
public class TagView extends com.renleto.drugsprohet.view.widget.TagView implements Checkable {
    private boolean mChecked;

    public TagView(Context context) {
        super(context);
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        setSelected(checked);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }
}
