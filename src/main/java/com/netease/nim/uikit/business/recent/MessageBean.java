/*
 * Holds one message-list entry as a plain serializable bean. The top-level fields describe the
 * entry: id, read flag, priority, first content and time, type name, creation time and an untyped
 * writer value. dataList carries the nested DataListBean records. Each accessor reads or writes a
 * single field, except DataListBean.getMsgfrom, which builds a string. Both classes implement
 * Serializable, so an instance and its list can be serialized as long as the List set into
 * dataList is serializable too.
 */
package com.netease.nim.uikit.business.recent;

import java.io.Serializable;
import java.util.List;

public class MessageBean implements Serializable {

    private int id;
    /**
     * Declared as Object, so any value can be stored here, and a caller must check or cast its
     * type when reading it.
     */
    private Object writeman;
    private String isread;
    private int priority;
    private String firstcontent;
    private String typename;
    /**
     * A boxed Long, unlike firsttime, so it stays null until setCreateTime is called.
     * getCreateTime can therefore return null, and unboxing that result would throw.
     */
    private Long createTime;
    private long firsttime;
    /**
     * Null until setDataList is called. The setter stores the caller's list by reference, so later
     * changes to that list show up here.
     */
    private List<DataListBean> dataList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFristcontent() {
        return firstcontent;
    }

    public void setFirstcontent(String fristcontent) {
        this.firstcontent = fristcontent;
    }



    /**
     * Autoboxes the primitive firsttime, so the result is never null. It returns 0 when the time
     * was never set.
     */
    public Long getFristtime() {
        return  firsttime;
    }

    public void setFirsttime(long fristtime) {
        this. firsttime = fristtime;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public Object getWriteman() {
        return writeman;
    }

    public void setWriteman(Object writeman) {
        this.writeman = writeman;
    }




    public Long getCreateTime() {
        return createTime;
    }

    /**
     * Takes a primitive long, so this setter can never store null. After any call, getCreateTime
     * is non-null.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * Static, so it can be created without an outer MessageBean. It implements Serializable so the
     * elements of dataList can be serialized along with the outer bean.
     */
    public static class DataListBean implements Serializable {
        private String business_id;
        private int consultid;
        private long enddate;
        private int expertid;
        private int hospitalid;
        private int ifend;
        private int msgfrom;
        private String patient_name;
        private String pic;
        private String prescno;
        private String rcptinfo;
        private long rcpttime;
        private long writedate;

        public String getRcptinfo() {
            return rcptinfo;
        }

        public void setRcptinfo(String rcptinfo) {
            this.rcptinfo = rcptinfo;
        }

        public String getPrescno() {
            return prescno;
        }

        public void setPrescno(String prescno) {
            this.prescno = prescno;
        }

        public long getEnddate() {
            return enddate;
        }

        public void setEnddate(long enddate) {
            this.enddate = enddate;
        }
        public long getRcpttime() {
            return rcpttime;
        }

        public void setRcpttime(long rcpttime) {
            this.rcpttime = rcpttime;
        }

        public String getPatient_name() {
            return patient_name;
        }

        public void setPatient_name(String patient_name) {
            this.patient_name = patient_name;
        }

        public int getIfend() {
            return ifend;
        }

        public void setIfend(int ifend) {
            this.ifend = ifend;
        }

        public long getWritedate() {
            return writedate;
        }

        public void setWritedate(long writedate) {
            this.writedate = writedate;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getBusiness_id() {
            return business_id;
        }

        public void setBusiness_id(String business_id) {
            this.business_id = business_id;
        }

        /**
         * Returns a String rather than the stored int by appending the number to a fixed prefix.
         * For example, msgfrom 12 gives "appyaoxz12", and the default 0 gives "appyaoxz0". The
         * matching setter still takes the plain int.
         */
        public String getMsgfrom() {
            return "appyaoxz"+msgfrom;
        }

        public void setMsgfrom(int msgfrom) {
            this.msgfrom = msgfrom;
        }

        public int getHospitalid() {
            return hospitalid;
        }

        public void setHospitalid(int hospitalid) {
            this.hospitalid = hospitalid;
        }

        public int getConsultid() {
            return consultid;
        }

        public void setConsultid(int consultid) {
            this.consultid = consultid;
        }

        public int getExpertid() {
            return expertid;
        }

        public void setExpertid(int expertid) {
            this.expertid = expertid;
        }
    }
}
