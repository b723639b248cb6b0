/*
 * Builds the city picker's data from a fixed table of 38 major cities. Each row becomes a CityItem
 * holding the Chinese name and pinyin, and the list is sorted with ContactItemComparator before it
 * is returned.
 */
package com.renleto.drugsprohet.db;

import android.content.Context;

import com.renleto.drugsprohet.bean.CityItem;
import com.renleto.drugsprohet.view.widget.ContactItemComparator;
import com.renleto.drugsprohet.view.widget.ContactItemInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 城市列表数据(主要城市), 按拼音排序
 */
public class CityData {

    /** 中文名, 拼音 */
    private static final String[][] CITIES = {
            {"北京市", "beijing"}, {"上海市", "shanghai"}, {"天津市", "tianjin"}, {"重庆市", "chongqing"},
            {"广州市", "guangzhou"}, {"深圳市", "shenzhen"}, {"杭州市", "hangzhou"}, {"南京市", "nanjing"},
            {"苏州市", "suzhou"}, {"无锡市", "wuxi"}, {"宁波市", "ningbo"}, {"武汉市", "wuhan"},
            {"成都市", "chengdu"}, {"西安市", "xian"}, {"长沙市", "changsha"}, {"郑州市", "zhengzhou"},
            {"济南市", "jinan"}, {"青岛市", "qingdao"}, {"沈阳市", "shenyang"}, {"大连市", "dalian"},
            {"哈尔滨市", "haerbin"}, {"长春市", "changchun"}, {"石家庄市", "shijiazhuang"}, {"太原市", "taiyuan"},
            {"合肥市", "hefei"}, {"福州市", "fuzhou"}, {"厦门市", "xiamen"}, {"南昌市", "nanchang"},
            {"南宁市", "nanning"}, {"昆明市", "kunming"}, {"贵阳市", "guiyang"}, {"海口市", "haikou"},
            {"兰州市", "lanzhou"}, {"西宁市", "xining"}, {"银川市", "yinchuan"}, {"乌鲁木齐市", "wulumuqi"},
            {"呼和浩特市", "huhehaote"}, {"拉萨市", "lasa"}
    };

    /**
     * Returns a new ArrayList on each call, so a caller may add or remove items without affecting
     * other callers.
     */
    public static List<ContactItemInterface> getSampleContactList(Context context) {
        List<ContactItemInterface> list = new ArrayList<ContactItemInterface>();
        for (String[] city : CITIES) {
            // Index 0 is the shown name and index 1 the pinyin; swapping them would index the list
            // by Chinese text.
            list.add(new CityItem(city[0], city[1]));
        }
        // Sorting after all rows are added means the table order does not matter; the final order
        // comes only from the comparator.
        Collections.sort(list, new ContactItemComparator());
        return list;
    }
}
