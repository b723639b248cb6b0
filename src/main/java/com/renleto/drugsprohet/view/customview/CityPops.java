/*
 * The same disease popup as CityPop, built from body-part data. It takes the title from the
 * inherited nameAt and converts AllBodyBean ICD entries with its own diseasesOf, then passes both
 * to the protected parent constructor. Layout, clicks and showing are all inherited.
 */
package com.renleto.drugsprohet.view.customview;

import android.app.Activity;

import com.renleto.drugsprohet.bean.AllBodyBean;
import com.renleto.drugsprohet.bean.WheelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 按部位找药的弹窗: 列出第 index 个部位(或系统)的疾病, 点一个疾病打开它的药品列表
 */
public class CityPops extends CityPop {

    public CityPops(Activity activity, List<WheelBean> groups, AllBodyBean bean, int index) {
        super(activity, nameAt(groups, index), diseasesOf(bean, index));
    }

    @Override
    public CityPops builder() {
        super.builder();
        return this;
    }

    private static List<WheelBean> diseasesOf(AllBodyBean bean, int index) {
        List<WheelBean> list = new ArrayList<>();
        // As in the parent, a null body list, an out-of-range index or a null ICD list gives an
        // empty list.
        if (bean.getBody() != null && index >= 0 && index < bean.getBody().size()
                && bean.getBody().get(index).getIcdlist() != null) {
            for (AllBodyBean.IcdBean icd : bean.getBody().get(index).getIcdlist()) {
                WheelBean wb = new WheelBean();
                wb.id = icd.getIcdid();
                wb.name = icd.getIcdname();
                list.add(wb);
            }
        }
        return list;
    }
}
