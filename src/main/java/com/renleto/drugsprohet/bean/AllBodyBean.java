/*
 * Holds a parsed body-map reply: a list of entries, each with a part name and number or a system
 * name and number, plus the diseases listed under it. There are getters but no setters, so the
 * values come in through deserialization.
 */
package com.renleto.drugsprohet.bean;

import java.util.List;

/**
 * 按部位找药: 一个人体模型(男/女/儿童)的全部部位或全部系统, 每项带它的疾病列表
 */
public class AllBodyBean {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    /**
     * One entry; getters return whatever was parsed, so the part or system fields that were not
     * sent read back as null.
     */
    public static class BodyBean {
        private String bodyname;    //部位名称
        private String bodyno;      //部位编号
        private String systemname;  //系统名称
        private String systemno;    //系统编号
        private List<IcdBean> icdlist;  //该部位(系统)的疾病

        public String getBodyname() {
            return bodyname;
        }

        public String getBodyno() {
            return bodyno;
        }

        public String getSystemname() {
            return systemname;
        }

        public String getSystemno() {
            return systemno;
        }

        public List<IcdBean> getIcdlist() {
            return icdlist;
        }
    }

    /**
     * Separate from AllGroupBean.IcdBean even though the fields are the same, so one cannot be
     * assigned to the other.
     */
    public static class IcdBean {
        private String icdid;   //疾病编码
        private String icdname; //疾病名称

        public String getIcdid() {
            return icdid;
        }

        public String getIcdname() {
            return icdname;
        }
    }
}
