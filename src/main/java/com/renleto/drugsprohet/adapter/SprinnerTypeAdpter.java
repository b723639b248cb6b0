/*
 * Same string spinner as SprinnerDateAdpter, kept as its own type with unchanged behaviour.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;

import java.util.List;

/**
 * 排班类型("星期"/"日期")下拉框的适配器, 与日期下拉框相同
 */
public class SprinnerTypeAdpter extends SprinnerDateAdpter {

    public SprinnerTypeAdpter(Context context, List<String> datas) {
        super(context, datas);
    }
}
