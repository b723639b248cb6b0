/*
 * Carries a conversation transcript along with the names and picture paths of the people in it.
 * resultList holds the messages, one ResultListBean each. Their fields mirror the message keys in
 * the comment below, including the snake_case business_type and business_id. Getters return the
 * stored list itself, so callers share it with the bean, and nothing here sorts or filters it.
 */
package com.renleto.drugsprohet.bean;

import java.util.List;

public class DissMissChatBean {
   /**
    *msgto : 1079
    msgfrom : 3015
     businesstype : 1 1表示图文咨询 2表示电话咨询
     msgtype : 0  14咨询	22消息	23建议	303结束	1	专家
     bodytype : 0	语音内容文件ID0，文本内容1"啊，是你"
     msgbody  bodytype为0时，表示文件ID
     Id=sessionID
     服务器时间：接收消息时，服务器会给出一个服务器时间，发送不用。
     消息时间：发送消息时，填写当前设备时间，若撤回系统，则由服务器接管。
     * msgfrom	number	否		消息的发送方ID
    2 businesstype	number	是		业务类型
    3 msgtype	number	是		消息类型
    4 bodytype	number	是		消息格式
    5 msgbody	string	是		消息内容
    6 servertime	number	是		服务器时间,UTC时间戳
    7 msgtime	number	是		消息时间,UTC时间戳
    *resultList : [{"msgid":"184694525507072","msgto":1079,"msgfrom":3015,"business_type":1,"msgtype":22,"bodytype":1,"msgbody":"您的咨询己结束\r\n","servertime":1478574003266,"msgtime":1478574003147,"business_id":"184693897389248","consultid":20}]
     */

    private String patientPicpath;
    private String picpath;
    private String patientName;
    private String expertName;
    private List<ResultListBean> resultList;

    public String getPatientPicpath() {
        return patientPicpath;
    }

    public void setPatientPicpath(String patientPicpath) {
        this.patientPicpath = patientPicpath;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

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

    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    /**
     * One message of the transcript. It has no logic, so field codes such as msgtype and bodytype
     * are stored exactly as received and never checked against the values listed above.
     */
    public static class ResultListBean {
        /**
         * msgid : 184694525507072
         * msgto : 1079
         * msgfrom : 3015
         * business_type : 1
         * msgtype : 22
         * bodytype : 1
         * msgbody : 您的咨询己结束
         * servertime : 1478574003266
         * msgtime : 1478574003147
         * business_id : 184693897389248
         * consultid : 20
         */
      private String msgid;
      private int msgto;
      private int msgfrom;
      /**
       * The snake_case name matches the message key. The accessors
       * getBusiness_type/setBusiness_type give a JavaBeans property of the same name.
       */
      private int business_type;
      private int msgtype;
      private int bodytype;
      /**
       * The sample text ends in "\r\n", so trim it before display if the trailing line break is
       * unwanted.
       */
      private String msgbody;
      /**
       * servertime and msgtime are both long, since sample values such as 1478574003266 are far
       * beyond the int range. In the sample, msgtime is 119 lower than servertime, so the two need
       * not agree, and sorting by one can give a different order from sorting by the other.
       */
      private long servertime;
      private long msgtime;
      /**
       * Kept as a String, like msgid. Sample values such as 184693897389248 exceed
       * Integer.MAX_VALUE, 2147483647, and as text they need no numeric parsing.
       */
      private String business_id;
      /**
       * Object while the sample gives the number 20. It holds whatever was supplied, possibly
       * null, so check its type before using it as a number.
       */
      private Object consultid;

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
