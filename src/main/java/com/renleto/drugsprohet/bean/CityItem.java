/*
 * City entry for the indexed list, with no setters. getDisplayInfo supplies the Chinese name that
 * is shown, and getItemForIndex supplies the pinyin used for sorting and index letters.
 */
package com.renleto.drugsprohet.bean;

import com.renleto.drugsprohet.view.widget.ContactItemInterface;

/**
 * 城市列表的一项: 中文名和拼音, 按拼音排序和建索引
 */
public class CityItem implements ContactItemInterface {

    /** 中文名, 如 "上海市" */
    private String nickName;
    /** 拼音, 如 "shanghai" */
    private String fullName;

    public CityItem(String nickName, String fullName) {
        this.nickName = nickName;
        this.fullName = fullName;
    }

    @Override
    public String getDisplayInfo() {
        return nickName;
    }

    @Override
    public String getItemForIndex() {
        return fullName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFullName() {
        return fullName;
    }
}
