/*
 * Carries one combined record: expert fields, patient and prescription header fields, one nested
 * consultation record and a list of drug lines. The outer class and both nested classes implement
 * Serializable, so the whole object graph can be written and read back in one piece by Java
 * serialization. Field names match the keys of the JSON sample kept in the class comment, so a
 * name-based mapper can fill the fields directly. No method derives or checks anything: each
 * getter returns exactly what its setter last stored, and unset fields keep Java defaults (null,
 * 0, 0L or 0.0).
 */
package com.renleto.drugsprohet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the serialization runtime derives one from the class
 * structure. Adding, removing or retyping a field here or in a nested class changes that id, and
 * bytes written before the change can no longer be read back.
 */
public class OKRejoinBean implements Serializable {

    /**
     * recordDrugPojos : [{"seqno":null,"drugidSys":27159,"drugno":"HZ2018040080","commonname":"硝苯地平缓释片","productid":14772,"drugSpec":"1片 20毫克","windowguide":null,"packageSpec":null,"packageUnits":"","firmId":"山东京卫制药有限公司","quantity":1,"administration":"","days":null,"frequency":""}]
     * academictitle :
     * hospitaltitle :
     * expertId : 1
     * expertMemberId : null
     * expertAppointmentId : null
     * expertName :
     * specialize : 帕金森、失眠，偏头痛，抑郁等神经及精神疾病。
     * age : 59
     * patientName :
     * sex : 男
     * rcptinfo : 西药处方
     * prescdate : 0
     * prescno :
     * picpath :
     * consultList : {"id":4,"status":2,"expertid":1,"ifend":0,"hospitalid":0,"memberid":93,"allergy":"phtwamjdgbn","mobile":"","billno":"bgkgzvmvfby","description":"tzcofvlletq","pics":null,"writeman":null,"appointmentdate":155991011,"starttime":0,"endtime":0,"writedate":155991182}
     */

    private String academictitle;
    private String hospitaltitle;
    /**
     * A primitive int cannot hold null, so a missing or null value in the source leaves 0 here.
     * That 0 is indistinguishable from a real id of 0.
     */
    private int expertId;
    /**
     * Typed as Object because the sample only shows null. The value's runtime type depends on
     * whatever filled it, so callers must check or cast before use. It must also be Serializable
     * at runtime, or writing this bean throws NotSerializableException.
     */
    private Object expertMemberId;
    private Object expertAppointmentId;
    private String expertName;
    private String specialize;
    /**
     * Like expertId, an absent age reads as 0 rather than as "unknown".
     */
    private int age;
    private String patientName;
    private String sex;
    private String rcptinfo;
    /**
     * Stored as a long, so values beyond the int range fit. The sample value is 0, and nothing
     * here converts or interprets it.
     */
    private long prescdate;
    private String prescno;
    private String picpath;
    /**
     * Holds a single ConsultListBean, not a collection; the sample shows it as one JSON object
     * under this key.
     */
    private ConsultListBean consultList;
    /**
     * Stays null until set; nothing creates an empty list. The setter below keeps the caller's
     * list reference rather than a copy, so later edits to that list show through this bean. The
     * list's runtime class must itself be Serializable for the bean to serialize.
     */
    private List<RecordDrugBean> recordDrugPojos;

    /**
     * Returns the live list, not a copy: adding or removing elements through it changes this
     * bean's state.
     */
    public List<RecordDrugBean> getRecordDrugPojos() {
        return recordDrugPojos;
    }

    public void setRecordDrugPojos(List<RecordDrugBean> recordDrugPojos) {
        this.recordDrugPojos = recordDrugPojos;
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

    /**
     * Returns the untyped value as stored; a caller expecting a number must check its runtime type
     * first, since the mapper that filled it decides what it is.
     */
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
     * Static, so instances exist without an outer OKRejoinBean. It must be Serializable because
     * every element of recordDrugPojos is written along with the outer object.
     */
    public static class RecordDrugBean implements Serializable{
        /**
         * seqno : null
         * drugidSys : 27159
         * drugno : HZ2018040080
         * commonname : 硝苯地平缓释片
         * productid : 14772
         * drugSpec : 1片 20毫克
         * windowguide : null
         * packageSpec : null
         * packageUnits :
         * firmId : 山东京卫制药有限公司
         * quantity : 1
         * administration :
         * days : null
         * frequency :
         */

        private Object seqno;
        /**
         * Two separate identifiers: drugidSys is numeric (27159 in the sample) while drugno is a
         * text code. Nothing here links or checks one against the other.
         */
        private int drugidSys;
        private String drugno;
        private String commonname;
        private int productid;
        private String drugSpec;
        private String windowguide;
        /**
         * Object-typed while the neighbouring windowguide is a String, although both are null in
         * the sample. A non-null value's type depends on the mapper, and it must be Serializable
         * for serialization to succeed.
         */
        private Object packageSpec;
        private String packageUnits;
        private String firmId;
        /**
         * A double, so the sample's integer 1 is stored as 1.0 and fractional quantities such as
         * 0.5 also fit.
         */
        private double quantity;
        private String administration;
        /**
         * Untyped like packageSpec and seqno: the sample shows null, so callers must test the
         * runtime type before treating it as a number.
         */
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
     * Static and Serializable for the same reason as RecordDrugBean: it is written together with
     * the outer bean through consultList.
     */
    public static class ConsultListBean implements Serializable {
        /**
         * id : 4
         * status : 2
         * expertid : 1
         * ifend : 0
         * hospitalid : 0
         * memberid : 93
         * allergy : phtwamjdgbn
         * mobile :
         * billno : bgkgzvmvfby
         * description : tzcofvlletq
         * pics : null
         * writeman : null
         * appointmentdate : 155991011
         * starttime : 0
         * endtime : 0
         * writedate : 155991182
         */

        private int id;
        /**
         * Raw int codes copied from the source; no constants or checks are defined here, so any
         * integer value is accepted.
         */
        private int status;
        private int expertid;
        private int ifend;
        private int hospitalid;
        private int memberid;
        private String allergy;
        private String mobile;
        private String billno;
        private String description;
        /**
         * Both Object-typed and null in the sample, so any value must be type-checked by the
         * caller and be Serializable at runtime.
         */
        private Object pics;
        private Object writeman;
        /**
         * appointmentdate and writedate are long while starttime and endtime are int, so only the
         * first two can hold values beyond the int range.
         */
        private long appointmentdate;
        private int starttime;
        private int endtime;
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

        public Object getPics() {
            return pics;
        }

        public void setPics(Object pics) {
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
