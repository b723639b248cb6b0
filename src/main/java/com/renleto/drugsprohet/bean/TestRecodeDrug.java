/*
 * Holds one record as a three-level graph of plain values: top-level fields, one nested
 * ConsultListBean, and a list of RecordDrugPojosBean entries. Every type here only stores and
 * returns what it is given, with no validation, defaults or derived values, so any checks belong
 * to the code that fills or reads it. The outer class and both nested classes implement
 * Serializable, so a whole instance can go through Java serialization as long as the list
 * implementation and every value placed in an Object-typed field are serializable too. No
 * serialVersionUID is declared, so the runtime computes one from the class shape, and adding or
 * removing a field changes it.
 */
package com.renleto.drugsprohet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Setters may be called in any order and any number of times; the last value written wins, and
 * reference fields that are never set stay null.
 */
public class TestRecodeDrug implements Serializable{

    /**
     * These five fields are typed as Object, so the getters return whatever value was stored. A
     * caller must check its runtime type before casting, or a ClassCastException follows.
     */
    private Object academictitle;
    private Object hospitaltitle;
    private Object expertId;
    private Object expertMemberId;
    private Object expertAppointmentId;
    private String expertName;
    private String specialize;
    /**
     * A primitive int defaults to 0, so an age that was never set and an age set to 0 read back
     * the same.
     */
    private int age;
    private String patientName;
    private String sex;
    private String rcptinfo;
    /**
     * A primitive long defaults to 0. The code gives no unit for it, and 0 cannot be told apart
     * from a missing value.
     */
    private long prescdate;
    private String prescno;
    private String picpath;
    private String patientPicpath;
    /**
     * Stays null until setConsultList is called, so readers must check it before reaching into the
     * nested bean.
     */
    private ConsultListBean consultList;
    private List<RecordDrugPojosBean> recordDrugPojos;

    public Object getAcademictitle() {
        return academictitle;
    }

    public void setAcademictitle(Object academictitle) {
        this.academictitle = academictitle;
    }

    public Object getHospitaltitle() {
        return hospitaltitle;
    }

    public void setHospitaltitle(Object hospitaltitle) {
        this.hospitaltitle = hospitaltitle;
    }

    public Object getExpertId() {
        return expertId;
    }

    public void setExpertId(Object expertId) {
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

    public String getPatientPicpath() {
        return patientPicpath;
    }

    public void setPatientPicpath(String patientPicpath) {
        this.patientPicpath = patientPicpath;
    }

    public ConsultListBean getConsultList() {
        return consultList;
    }

    public void setConsultList(ConsultListBean consultList) {
        this.consultList = consultList;
    }

    /**
     * Returns the stored list reference itself, so adding or removing entries through the result
     * changes this bean. It is null if the list was never set.
     */
    public List<RecordDrugPojosBean> getRecordDrugPojos() {
        return recordDrugPojos;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show up here.
     */
    public void setRecordDrugPojos(List<RecordDrugPojosBean> recordDrugPojos) {
        this.recordDrugPojos = recordDrugPojos;
    }

    /**
     * This is a static nested class, so it can be created without an outer instance, and it holds
     * no link back to the TestRecodeDrug that contains it.
     */
    public static class ConsultListBean implements Serializable{

        /**
         * The int fields and the long writedate default to 0, so a bean built without these
         * setters reports zeros rather than null.
         */
        private int id;
        private int status;
        /**
         * expertid, writeman, appointmentdate, starttime and endtime are Object-typed and may hold
         * a value of any class, or null.
         */
        private Object expertid;
        private int ifend;
        private int hospitalid;
        private int memberid;
        private String allergy;
        private String mobile;
        private String billno;
        private String description;
        private String pics;
        private Object writeman;
        private Object appointmentdate;
        private Object starttime;
        private Object endtime;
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

        public Object getExpertid() {
            return expertid;
        }

        public void setExpertid(Object expertid) {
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

        public Object getAppointmentdate() {
            return appointmentdate;
        }

        public void setAppointmentdate(Object appointmentdate) {
            this.appointmentdate = appointmentdate;
        }

        public Object getStarttime() {
            return starttime;
        }

        public void setStarttime(Object starttime) {
            this.starttime = starttime;
        }

        public Object getEndtime() {
            return endtime;
        }

        public void setEndtime(Object endtime) {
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
     * One entry of the recordDrugPojos list. List order is kept only by the List itself, since
     * nothing here sorts or renumbers entries.
     */
    public static class RecordDrugPojosBean implements Serializable{

        /**
         * seqno, drugidSys, drugno, productid, windowguide, packageSpec and days are Object-typed,
         * so numeric-looking values must be type-checked before use; for example, a stored Integer
         * cast to Long throws ClassCastException.
         */
        private Object seqno;
        private Object drugidSys;
        private Object drugno;
        private String commonname;
        private Object productid;
        private String drugSpec;
        private Object windowguide;
        private Object packageSpec;
        private String packageUnits;
        private String firmId;
        /**
         * quantity is a double and defaults to 0.0. As a binary floating value, a sum like 0.1 +
         * 0.2 gives 0.30000000000000004, so comparisons need a tolerance.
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

        public Object getDrugidSys() {
            return drugidSys;
        }

        public void setDrugidSys(Object drugidSys) {
            this.drugidSys = drugidSys;
        }

        public Object getDrugno() {
            return drugno;
        }

        public void setDrugno(Object drugno) {
            this.drugno = drugno;
        }

        public String getCommonname() {
            return commonname;
        }

        public void setCommonname(String commonname) {
            this.commonname = commonname;
        }

        public Object getProductid() {
            return productid;
        }

        public void setProductid(Object productid) {
            this.productid = productid;
        }

        public String getDrugSpec() {
            return drugSpec;
        }

        public void setDrugSpec(String drugSpec) {
            this.drugSpec = drugSpec;
        }

        public Object getWindowguide() {
            return windowguide;
        }

        public void setWindowguide(Object windowguide) {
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
