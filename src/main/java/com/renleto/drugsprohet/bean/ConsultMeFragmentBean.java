/*
 * Holds one consultation's data: a nested consult record, the expert's profile fields, the
 * patient's details, a prescription header and its drug lines. The outer object owns a single
 * ConsultListBean and a list of RecordDrugBean entries. Everything is plain state set and read
 * through accessors, with no validation and no required call order. Every getter returns the
 * stored reference or value as is, so a list handed out is the bean's own and a caller's edits
 * show up here. The outer class and both nested classes implement Serializable, so a whole
 * instance, nested parts included, can be written as one object graph.
 */
package com.renleto.drugsprohet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that value, and earlier serialized copies then fail to load with
 * InvalidClassException.
 */
public class ConsultMeFragmentBean implements Serializable {

    /**
     * Nested consult record. It stays null until set, so code that reads its fields must check it
     * first.
     */
    private ConsultListBean consultList;

    private String academictitle;
    private String hospitaltitle;
    private int expertId;
    /**
     * expertMemberId and expertAppointmentId are typed Object rather than a number, so whatever
     * value was supplied, null included, is kept as is. Callers need an instanceof check before
     * casting. Serialization throws NotSerializableException if the value held is not itself
     * Serializable.
     */
    private Object expertMemberId;
    private Object expertAppointmentId;
    private String expertName;
    private String specialize;
    private int age;
    private String patientName;
    private String sex;
    private String rcptinfo;
    /**
     * Declared long so values beyond the int range fit. For example, the writedate sample further
     * down, 1479116184000, is far above Integer.MAX_VALUE, 2147483647.
     */
    private long prescdate;
    /**
     * Kept as text, so leading zeros or long digit runs survive unchanged.
     */
    private String prescno;
    private String picpath;
    /**
     * Drug lines of the prescription, one RecordDrugBean each. It is null until set, and callers
     * must tell that apart from an empty list. For the bean to serialize, the concrete list type
     * must itself be Serializable, as ArrayList is.
     */
    private List<RecordDrugBean> recordDrugBeen;

    public List<RecordDrugBean> getRecordDrugBeen() {
        return recordDrugBeen;
    }

    public void setRecordDrugBeen(List<RecordDrugBean> recordDrugBeen) {
        this.recordDrugBeen = recordDrugBeen;
    }

    public String getAcademictitle() {
        return academictitle;
    }

    public void setAcademictitle(String academictitle) {
        this.academictitle = academictitle;
    }

    public String getHospitaltitle() {
        return hospitaltitle;
    }

    public void setHospitaltitle(String hospitaltitle) {
        this.hospitaltitle = hospitaltitle;
    }

    public int getExpertId() {
        return expertId;
    }

    public void setExpertId(int expertId) {
        this.expertId = expertId;
    }

    public Object getExpertMemberId() {
        return expertMemberId;
    }

    public void setExpertMemberId(Object expertMemberId) {
        this.expertMemberId = expertMemberId;
    }

    public Object getExpertAppointmentId() {
        return expertAppointmentId;
    }

    public void setExpertAppointmentId(Object expertAppointmentId) {
        this.expertAppointmentId = expertAppointmentId;
    }

    public String getExpertName() {
        return expertName;
    }

    public void setExpertName(String expertName) {
        this.expertName = expertName;
    }

    public String getSpecialize() {
        return specialize;
    }

    public void setSpecialize(String specialize) {
        this.specialize = specialize;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getRcptinfo() {
        return rcptinfo;
    }

    public void setRcptinfo(String rcptinfo) {
        this.rcptinfo = rcptinfo;
    }

    public long getPrescdate() {
        return prescdate;
    }

    public void setPrescdate(long prescdate) {
        this.prescdate = prescdate;
    }

    public String getPrescno() {
        return prescno;
    }

    public void setPrescno(String prescno) {
        this.prescno = prescno;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public ConsultListBean getConsultList() {
        return consultList;
    }

    public void setConsultList(ConsultListBean consultList) {
        this.consultList = consultList;
    }

    /**
     * One prescribed drug line. The sample record in the comment below uses keys that match these
     * field names one for one.
     */
    public static class RecordDrugBean implements Serializable {
        /**
         * seqno : null
         * drugidSys : 62201
         * drugno : 10210
         * commonname : 麝香保心丸
         * productid : 152779
         * drugSpec : 每丸重22.5mg
         * windowguide : null
         * packageSpec : 滴丸
         * packageUnits : 盒
         * firmId : 香港澳美制药厂有限公司
         * quantity : 0.3
         * administration : 口服
         * days : null
         * frequency : 每日三次,置于舌下或口含
         */

        private Object seqno;
        private int drugidSys;
        private String drugno;
        private String commonname;
        private int productid;
        private String drugSpec;
        private String windowguide;
        /**
         * Object even though the sample gives text for it. Like seqno and days, it holds whatever
         * value was supplied, null included, so read it with an instanceof check rather than a
         * plain cast.
         */
        private Object packageSpec;
        private String packageUnits;
        private String firmId;
        /**
         * A double, so fractional amounts such as the sample's 0.3 fit. In binary floating point
         * 0.3 is stored only approximately, so compare with a tolerance or format the value for
         * display instead of testing equality.
         */
        private double quantity;
        private String administration;
        private Object days;
        private String frequency;

        public Object getSeqno() {
            return seqno;
        }

        public void setSeqno(Object seqno) {
            this.seqno = seqno;
        }

        public int getDrugidSys() {
            return drugidSys;
        }

        public void setDrugidSys(int drugidSys) {
            this.drugidSys = drugidSys;
        }

        public String getDrugno() {
            return drugno;
        }

        public void setDrugno(String drugno) {
            this.drugno = drugno;
        }

        public String getCommonname() {
            return commonname;
        }

        public void setCommonname(String commonname) {
            this.commonname = commonname;
        }

        public int getProductid() {
            return productid;
        }

        public void setProductid(int productid) {
            this.productid = productid;
        }

        public String getDrugSpec() {
            return drugSpec;
        }

        public void setDrugSpec(String drugSpec) {
            this.drugSpec = drugSpec;
        }

        public String getWindowguide() {
            return windowguide;
        }

        public void setWindowguide(String windowguide) {
            this.windowguide = windowguide;
        }

        public Object getPackageSpec() {
            return packageSpec;
        }

        public void setPackageSpec(Object packageSpec) {
            this.packageSpec = packageSpec;
        }

        public String getPackageUnits() {
            return packageUnits;
        }

        public void setPackageUnits(String packageUnits) {
            this.packageUnits = packageUnits;
        }

        public String getFirmId() {
            return firmId;
        }

        public void setFirmId(String firmId) {
            this.firmId = firmId;
        }

        public double getQuantity() {
            return quantity;
        }

        public void setQuantity(double quantity) {
            this.quantity = quantity;
        }

        public String getAdministration() {
            return administration;
        }

        public void setAdministration(String administration) {
            this.administration = administration;
        }

        public Object getDays() {
            return days;
        }

        public void setDays(Object days) {
            this.days = days;
        }

        public String getFrequency() {
            return frequency;
        }

        public void setFrequency(String frequency) {
            this.frequency = frequency;
        }
    }

    /**
     * The consult record nested in the outer bean. Field names follow the sample keys in the
     * comment below, though mobile and description exist only as fields and are absent from the
     * sample.
     */
    public static class ConsultListBean implements Serializable{
        /**
         * id : 25
         * status : 4
         * expertid : 30892
         * ifend : 0
         * hospitalid : 93
         * memberid : 1079
         * allergy : 无
         * billno : 20161115155726257
         * pics : 3970/3970_cq_1479116159485_893.jpg;3970/3970_cq_1479116175413_892.jpg
         * writeman : null
         * appointmentdate : 0
         * starttime : 0
         * endtime : 0
         * writedate : 1479116184000
         */

        private int id;
        private int status;
        private int expertid;
        private int ifend;
        private int hospitalid;
        private int memberid;
        private String allergy;
        private String mobile;
        /**
         * Stored as text, so no numeric range applies and leading zeros would be kept.
         */
        private String billno;
        private String description;
        /**
         * One string that can name several images: the sample joins two relative paths with ';',
         * so callers split on that character. Note that "".split(";") returns one empty element,
         * not an empty array, so check for an empty or null value before splitting.
         */
        private String pics;
        private Object writeman;
        /**
         * A long like writedate, while starttime and endtime are int, so those two cannot hold any
         * value above 2147483647.
         */
        private long appointmentdate;
        private int starttime;
        private int endtime;
        /**
         * The sample value 1479116184000 exceeds Integer.MAX_VALUE, 2147483647, which an int could
         * not hold.
         */
        private long writedate;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getExpertid() {
            return expertid;
        }

        public void setExpertid(int expertid) {
            this.expertid = expertid;
        }

        public int getIfend() {
            return ifend;
        }

        public void setIfend(int ifend) {
            this.ifend = ifend;
        }

        public int getHospitalid() {
            return hospitalid;
        }

        public void setHospitalid(int hospitalid) {
            this.hospitalid = hospitalid;
        }

        public int getMemberid() {
            return memberid;
        }

        public void setMemberid(int memberid) {
            this.memberid = memberid;
        }

        public String getAllergy() {
            return allergy;
        }

        public void setAllergy(String allergy) {
            this.allergy = allergy;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getBillno() {
            return billno;
        }

        public void setBillno(String billno) {
            this.billno = billno;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getPics() {
            return pics;
        }

        public void setPics(String pics) {
            this.pics = pics;
        }

        public Object getWriteman() {
            return writeman;
        }

        public void setWriteman(Object writeman) {
            this.writeman = writeman;
        }

        public long getAppointmentdate() {
            return appointmentdate;
        }

        public void setAppointmentdate(long appointmentdate) {
            this.appointmentdate = appointmentdate;
        }

        public int getStarttime() {
            return starttime;
        }

        public void setStarttime(int starttime) {
            this.starttime = starttime;
        }

        public int getEndtime() {
            return endtime;
        }

        public void setEndtime(int endtime) {
            this.endtime = endtime;
        }

        public long getWritedate() {
            return writedate;
        }

        public void setWritedate(long writedate) {
            this.writedate = writedate;
        }
    }
}
