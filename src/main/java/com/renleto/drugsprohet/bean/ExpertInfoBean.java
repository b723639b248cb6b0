/*
 * Groups a list of TimeSeetingbean entries with an institution name, picture link and level, all
 * exposed as public fields with no accessors.
 */
package com.renleto.drugsprohet.bean;

import java.util.List;

/**
 * 专家信息
 */
public class ExpertInfoBean {



    public List<TimeSeetingbean> resultList;
    /**
     *
     * 机构名称
     *
     */
    public String teamName;
    /**
     *
     * 专家头像图片链接
     */
    public String teamUrl;
    /**
     * 机构等级
     */
    public String instlevel;

}
