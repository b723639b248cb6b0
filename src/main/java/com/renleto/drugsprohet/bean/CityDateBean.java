/*
 * Mutable holder for one region; status is an int, so a missing value reads as 0, which is not the
 * opened value 1.
 */
package com.renleto.drugsprohet.bean;

/**
 * 已开通用药大数据的地区(CITY_BIGDATE)
 */
public class CityDateBean {

    /** 地区名, 如 "上海市", "全国" */
    private String areaname;
    /** 1 表示已开通 */
    private int status;

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
