/*
 * Holds a chat-message lookup result: the two parties' names and avatar paths, plus a list of raw
 * message records in the nested ResultListBean. Each record keeps routing ids, type codes,
 * timestamps and a message body left as unparsed text. This class never decodes the structured
 * content inside msgbody. Every field is private with a plain getter and setter, nothing is
 * validated, and resultList stays null until set.
 */
package com.renleto.drugsprohet.bean;

import java.util.List;

/**
 * 商城购买发给聊天
 * 供应商:
 * patientName         : '',             //委托人姓名
 * patientPicpath    	: "",          	//委托人头像
 * expertName          : '',             //供应商名称
 * picpath             : '',            // //供应商头像
 */
public class FindInfoBean {

    /**
     * resultList : [{"msgid":"1541049508421987","msgto":"2","msgfrom":"1","business_type":"86","msgtype":"1","bodytype":602,"msgbody":"{\"drugInfo\":[{\"num\":1,\"selected\":0,\"productid\":123,\"standardcd\":\"123\",\"commonname\":\"123\",\"factory\":\"治吃药\",\"maxprice\":123,\"minprice\":123,\"specs\":\"100mmg\",\"commonfefers\":333}]}","servertime":1541049508687,"msgtime":1541049508421,"business_id":""}]
     */

    private String patientName;
    private String expertName;
    private String patientPicpath;//委托人头像

    public String getPatientPicpath() {
        return patientPicpath;
    }

    public void setPatientPicpath(String patientPicpath) {
        this.patientPicpath = patientPicpath;
    }

    /**
     * picpath is declared below its accessors, and field order in the class does not affect them.
     */
    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    private String picpath;//供应商头像

    /**
     * msgid : 1541049508421987
     * msgto : 2
     * msgfrom : 1
     * business_type : 86
     * msgtype : 1
     * bodytype : 602
     * msgbody : {"drugInfo":[{"num":1,"selected":0,"productid":123,"standardcd":"123","commonname":"123","factory":"治吃药","maxprice":123,"minprice":123,"specs":"100mmg","commonfefers":333}]}
     * servertime : 1541049508687
     * msgtime : 1541049508421
     * business_id :
     */

    private List<ResultListBean> resultList;

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getExpertName() {
        return expertName;
    }

    public void setExpertName(String expertName) {
        this.expertName = expertName;
    }

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    /**
     * The setter stores the caller's list itself, so later additions or removals on that list show
     * through getResultList().
     */
    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    /**
     * This class is static nested, so records can be created without a FindInfoBean instance,
     * unlike EvaluationDetailsBean.Pics.
     */
    public static class ResultListBean {

        private String msgid;
        private int msgto;
        private int msgfrom;
        private int business_type;
        private int msgtype;
        private int bodytype;
        /**
         * msgbody stays a String even though the sample above shows JSON inside it. A reader must
         * decode it separately.
         */
        private String msgbody;
        /**
         * servertime and msgtime are longs because sample values such as 1541049508687 exceed the
         * int maximum of 2147483647.
         */
        private long servertime;
        private long msgtime;
        /**
         * business_id is text and may be empty, as in the sample record.
         */
        private String business_id;

        public String getMsgid() {
            return msgid;
        }

        public void setMsgid(String msgid) {
            this.msgid = msgid;
        }

        public int getMsgto() {
            return msgto;
        }

        public void setMsgto(int msgto) {
            this.msgto = msgto;
        }

        public int getMsgfrom() {
            return msgfrom;
        }

        public void setMsgfrom(int msgfrom) {
            this.msgfrom = msgfrom;
        }

        public int getBusiness_type() {
            return business_type;
        }

        public void setBusiness_type(int business_type) {
            this.business_type = business_type;
        }

        public int getMsgtype() {
            return msgtype;
        }

        public void setMsgtype(int msgtype) {
            this.msgtype = msgtype;
        }

        public int getBodytype() {
            return bodytype;
        }

        public void setBodytype(int bodytype) {
            this.bodytype = bodytype;
        }

        public String getMsgbody() {
            return msgbody;
        }

        public void setMsgbody(String msgbody) {
            this.msgbody = msgbody;
        }
        /**
         * consultid is typed Object and does not appear in the sample record, so it can stay null.
         * It is declared among the accessors.
         */
        private Object consultid;

        public long getServertime() {
            return servertime;
        }

        public void setServertime(long servertime) {
            this.servertime = servertime;
        }

        public long getMsgtime() {
            return msgtime;
        }

        public void setMsgtime(long msgtime) {
            this.msgtime = msgtime;
        }

        public String getBusiness_id() {
            return business_id;
        }

        public void setBusiness_id(String business_id) {
            this.business_id = business_id;
        }

        public Object getConsultid() {
            return consultid;
        }

        public void setConsultid(Object consultid) {
            this.consultid = consultid;
        }
    }
}
