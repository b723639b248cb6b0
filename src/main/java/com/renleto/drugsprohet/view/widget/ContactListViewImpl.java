/*
 * ListView whose search mode only switches fast scrolling, off while searching and on otherwise;
 * it does not change the adapter's own search-mode flag.
 */
package com.renleto.drugsprohet.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 带字母快速索引的列表(城市列表); 搜索模式下关闭索引
 */
public class ContactListViewImpl extends ListView {

    public ContactListViewImpl(Context context) {
        super(context);
    }

    public ContactListViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactListViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setInSearchMode(boolean inSearchMode) {
        setFastScrollEnabled(!inSearchMode);
    }
}
