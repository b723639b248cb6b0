/*
 * Holds one consultation record: expert details, patient details, a prescription header, a nested
 * ConsultListBean and a list of RecordDrugBean entries, plus a message count and a hide flag. All
 * three classes keep private fields behind get/set pairs with no logic. They all implement
 * Serializable, so an instance can pass through Java serialization together with its nested object
 * and drug list. Because none of them declares a serialVersionUID, the runtime derives one from
 * each class's structure, so adding or removing a field makes earlier serialized instances fail to
 * deserialize.
 */
package com.renleto.drugsprohet.bean;

import java.io.Serializable;
import java.util.List;

public class ConsultListFragmentBean implements Serializable {

    private String academictitle;
    private String hospitaltitle;
    private int expertId;
    private int expertMemberId;
    /**
     * expertAppointmentId is typed Object, unlike the int ids beside it, so its runtime type must
     * be checked before casting.
     */
    private Object expertAppointmentId;
    private String expertName;
    private String specialize;
    private int age;
    private String patientName;
    private String sex;
    private String rcptinfo;
    /**
     * prescdate is a long; no conversion or formatting to a date happens in this class.
     */
    private long prescdate;
    private String prescno;
    private String picpath;
    /**
     * The nested ConsultListBean has to stay Serializable for the outer object to serialize; a
     * non-serializable value here would raise NotSerializableException.
     */
    private ConsultListBean consultList;
    /**
     * The elements are Serializable, but the List implementation assigned must be serializable as
     * well, such as ArrayList, or serialization fails.
     */
    private List<RecordDrugBean> recordDrug;
    /**
     * msgSize is a boxed Integer and may be null; unboxing it, as in int n = getMsgSize(), throws
     * NullPointerException when it is null.
     */
    private Integer msgSize;
    /**
     * The field is named isHide but its accessors are isHide() and setHide(), so JavaBean tooling
     * sees a property called hide, while anything that reads fields directly sees isHide.
     */
    private boolean isHide;
    private String patientPicpath;


    public String getPatientPicpath() {
        return patientPicpath;
    }

    public void setPatientPicpath(String patientPicpath) {
        this.patientPicpath = patientPicpath;
    }

    public boolean isHide() {
        return isHide;
    }

    /**
     * Assigns the field without this., which works only because the parameter is named hide;
     * renaming the parameter to isHide would turn the line into a self-assignment that leaves the
     * field unchanged.
     */
    public void setHide(boolean hide) {
        isHide = hide;
    }

    public Integer getMsgSize() {
        return msgSize;
    }

    public void setMsgSize(Integer msgSize) {
        this.msgSize = msgSize;
    }

    /**
     * Returns the stored list itself, so changes made through the returned reference alter this
     * bean's contents.
     */
    public List<RecordDrugBean> getRecordDrug() {
        return recordDrug;
    }

    /**
     * Keeps the caller's list reference as given, without copying; later changes by the caller
     * show through getRecordDrug.
     */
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

    public int getExpertId() {
        return expertId;
    }

    public void setExpertId(int expertId) {
        this.expertId = expertId;
    }

    public int getExpertMemberId() {
        return expertMemberId;
    }

    public void setExpertMemberId(int expertMemberId) {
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

    /**
     * Stores the reference, so one ConsultListBean can be shared by several outer beans, and edits
     * made through one show in all.
     */
    public void setConsultList(ConsultListBean consultList) {
        this.consultList = consultList;
    }

    /**
     * One drug line of a record; it implements Serializable because the outer recordDrug list
     * holds these, and serialization walks into every element.
     */
    public static class RecordDrugBean implements Serializable {

        private String drugno;
        private String drugname;
        private String commonname;
        private int drugidSys;
        private int productid;
        /**
         * seqno, packageSpec and days are Object while the neighbouring fields have concrete
         * types, so their runtime type must be checked before casting.
         */
        private Object seqno;
        private String drugSpec;
        private String windowguide;
        private Object packageSpec;
        private String packageUnits;
        private String firmId;
        /**
         * quantity is a double here, unlike AddPrescInfo.DrugBean where quantity is a String, so
         * moving values between them needs explicit parsing or formatting.
         */
        private double quantity;
        private String administration;
        private Object days;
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

    /**
     * Serializable for the same reason as RecordDrugBean: the outer consultList field holds it,
     * and serializing the outer object serializes this one too.
     */
    public static class ConsultListBean implements Serializable{

        private int id;
        /**
         * starttime, endtime and writedate are longs kept exactly as given; nothing checks that
         * endtime is not before starttime.
         */
        private long starttime;
        private long endtime;
        private int hospitalid;
        private int memberid;
        /**
         * allergy here is a single String, separate from the AllergayBean type, and nothing
         * converts between them.
         */
        private String allergy;
        private String mobile;
        private String billno;
        private String description;
        /**
         * pics is held as one String, and this class does not split or parse it.
         */
        private String pics;
        /**
         * writeman and appointmentdate are typed Object, so their runtime type must be checked
         * before casting.
         */
        private Object writeman;
        private Object appointmentdate;
        /**
         * ifend and status are ints, not booleans or enums, and no method here limits their range.
         */
        private int ifend;
        private int expertid;
        private long writedate;
        private int status;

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

        public Object getAppointmentdate() {
            return appointmentdate;
        }

        public void setAppointmentdate(Object appointmentdate) {
            this.appointmentdate = appointmentdate;
        }

        public long getStarttime() {
            return starttime;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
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
