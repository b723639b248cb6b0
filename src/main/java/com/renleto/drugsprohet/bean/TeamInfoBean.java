/*
 * Holds teamName, teamUrl and instlevel strings plus a resultList of ConsultingListBean.
 */
package com.renleto.drugsprohet.bean;

import java.util.List;

public class TeamInfoBean {
    public  String teamName;
    public  String teamUrl;
    public  String instlevel;
    public List<ConsultingListBean> resultList;

}
