/*
 * Turns an AppCompatEditText into a one-line search box whose keyboard action key is Search. Both
 * constructors run the same setup, so a box inflated from XML and one built in code behave alike.
 */
package com.renleto.drugsprohet.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

/**
 * 搜索输入框: 单行, 键盘回车键为"搜索"; 输入的关键字由页面监听文字变化后查询
 */
public class SearchEditText extends AppCompatEditText {

    public SearchEditText(Context context) {
        super(context);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }
}
