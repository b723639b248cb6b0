/*
 * Holds one record that combines patient details, the expert's details, a single consultation and
 * a list of drug lines, all as plain fields behind getters and setters with no logic of their own.
 * The outer class and both nested classes implement Serializable, so a whole instance, nested
 * objects included, can be passed wherever Java serialization is used. Nothing is validated: every
 * setter stores what it is given. Object fields start as null and numeric fields as zero until
 * they are set.
 */
package com.renleto.drugsprohet.base;

import java.io.Serializable;
import java.util.List;

public class AdvisoryBean implements Serializable{

    /**
     * A primitive int, so an unset count reads as 0 rather than null.
     */
    private int msgSize;
    private String expertName;
    private String prescno;
    /**
     * Despite its name this holds a single ConsultListBean, not a collection, and it is null until
     * setConsultList is called.
     */
    private ConsultListBean consultList;
    private String specialize;
    private String academictitle;
    private String rcptinfo;
    /**
     * Kept as a long number, unlike the date strings in ConsultListBean, so callers must convert
     * it themselves before showing it.
     */
    private long prescdate;
    private int age;
    private String sex;
    private String patientName;
    /**
     * A boxed Integer rather than an int, so it can be null; unboxing a null value, as in int id =
     * getExpertId(), throws NullPointerException.
     */
    private Integer expertId;
    private String hospitaltitle;
    /**
     * May be null as well as empty. The list reference is stored and returned as is, so edits made
     * through the getter change this bean's contents.
     */
    private List<RecordDrugBean> recordDrug;
    private String patientPicpath;
    /**
     * Also a boxed Integer, with the same null caveat as expertId.
     */
    private Integer expertMemberId;

    public Integer getExpertMemberId() {
        return expertMemberId;
    }

    public void setExpertMemberId(Integer expertMemberId) {
        this.expertMemberId = expertMemberId;
    }

    public String getPatientPicpath() {
        return patientPicpath;
    }

    public void setPatientPicpath(String patientPicpath) {
        this.patientPicpath = patientPicpath;
    }

    public int getMsgSize() {
        return msgSize;
    }

    public void setMsgSize(int msgSize) {
        this.msgSize = msgSize;
    }

    public List<RecordDrugBean> getRecordDrug() {
        return recordDrug;
    }

    public void setRecordDrug(List<RecordDrugBean> recordDrug) {
        this.recordDrug = recordDrug;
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

    public Integer getExpertId() {
        return expertId;
    }

    public void setExpertId(Integer expertId) {
        this.expertId = expertId;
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

    /**
     * Declared apart from the other fields but an ordinary field all the same. It is separate from
     * patientPicpath, and setting one leaves the other unchanged.
     */
    private String picpath;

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
     * Must stay Serializable, because serializing an AdvisoryBean whose consultList is non-null
     * would otherwise fail with NotSerializableException.
     */
    public static class ConsultListBean implements Serializable{

        /**
         * All numeric fields here are primitive ints, so a missing value cannot be told apart from
         * a real 0.
         */
        private int id;
        private int status;
        private int expertid;
        private int ifend;
        private int hospitalid;
        private String mobile;
        private int memberid;
        private String allergy;
        private String description;
        /**
         * writedate is a long, while starttime, endtime and appointmentdate are Strings, so
         * comparing these times needs a conversion first.
         */
        private long writedate;
        private String endtime;
        /**
         * Typed as Object, so any value fits; serializing the bean fails if the object stored here
         * is not itself Serializable.
         */
        private Object writeman;
        private String appointmentdate;
        private String starttime;
        private String pics;
        private String billno;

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

        public String getAppointmentdate() {
            return appointmentdate;
        }

        public void setAppointmentdate(String appointmentdate) {
            this.appointmentdate = appointmentdate;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public long getWritedate() {
            return writedate;
        }

        public void setWritedate(long writedate) {
            this.writedate = writedate;
        }
    }

    /**
     * Serializable for the same reason as ConsultListBean: each element of recordDrug is written
     * out with the outer bean.
     */
    public static class RecordDrugBean  implements Serializable{

        private String administration;
        private String commonname;
        private int productid;
        private String drugno;
        private String drugSpec;
        /**
         * A double, so fractional quantities such as 0.5 are kept; printing a whole amount
         * directly gives 1.0 rather than 1.
         */
        private double quantity;
        private String drugname;
        private String windowguide;
        /**
         * packageSpec, seqno and days are typed as Object and follow the same serialization rule
         * as writeman; check their runtime type with instanceof before casting them.
         */
        private Object packageSpec;
        private Object seqno;
        /**
         * A primitive int like productid, so either one reads 0 when it was never set.
         */
        private int drugidSys;
        private String packageUnits;
        private Object days;
        private String firmId;
        private String frequency;

        public String getDrugname() {
            return drugname;
        }

        public void setDrugname(String drugname) {
            this.drugname = drugname;
        }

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
}
