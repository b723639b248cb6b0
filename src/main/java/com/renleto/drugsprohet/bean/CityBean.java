/*
 * Holds a list of city records whose values are all strings.
 */
package com.renleto.drugsprohet.bean;

import java.util.List;

public class CityBean {

    public List<cityDatas> allcity;
    /**
     * cityDatas is a non-static inner class, so each instance needs an enclosing CityBean to be
     * created.
     */
    public class cityDatas {
        public String city_id;
        public String province;
        public String pinyin;
        public String zone_online;
        public String district_online;
        public String centerx;
        public String centery;
    }
}
