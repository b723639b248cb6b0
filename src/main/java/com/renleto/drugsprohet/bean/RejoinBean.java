/*
 * Holds expert fields (ids, expertName, titles, specialize), patient fields (patientName, age,
 * sex) and fields such as rcptinfo, prescdate, prescno and picpath. recordDrugPojos lists
 * RecordDrugBean entries, and consultList links a single ConsultListBean. Every class here
 * implements Serializable, so a RejoinBean can go through Java serialization together with its
 * nested beans, provided every value stored in it is serializable too. Only getters and setters
 * are defined, and each getter hands back the stored reference itself.
 */
package com.renleto.drugsprohet.bean;

import java.io.Serializable;
import java.util.List;

public class RejoinBean implements Serializable {
    /**
     * expertId and expertMemberId are primitive, so they read 0 until set and cannot hold null,
     * unlike expertAppointmentId below.
     */
    private int expertId;
    private int expertMemberId;
    /**
     * Typed Object rather than int, so it can hold null or any value a caller or deserializer
     * supplies. Check its runtime type before treating it as a number.
     */
    private Object expertAppointmentId;

    public List<RecordDrugBean> getRecordDrugPojos() {
        return recordDrugPojos;
    }

    public void setRecordDrugPojos(List<RecordDrugBean> recordDrugPojos) {
        this.recordDrugPojos = recordDrugPojos;
    }

    /**
     * Null until setRecordDrugPojos is called. The getter exposes this list directly, so adding or
     * removing entries through it changes this bean.
     */
    private List<RecordDrugBean> recordDrugPojos;

    public String getAcademictitle() {
        return academictitle;
    }

    public void setAcademictitle(String academictitle) {
        this.academictitle = academictitle;
    }

    private String academictitle;

    public String getHospitaltitle() {
        return hospitaltitle;
    }

    public void setHospitaltitle(String hospitaltitle) {
        this.hospitaltitle = hospitaltitle;
    }

    private String hospitaltitle;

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

    /**
     * Returns the nested bean itself, so setters called on the result change this RejoinBean's
     * data.
     */
    public ConsultListBean getConsultList() {
        return consultList;
    }

    public void setConsultList(ConsultListBean consultList) {
        this.consultList = consultList;
    }

    private String expertName;
    private String specialize;
    /**
     * Primitive int: an unset age reads 0, and nothing in this class bounds it.
     */
    private int age;
    private String patientName;
    private String sex;
    private String rcptinfo;
    /**
     * A long, unlike ConsultListBean.appointmentdate, which is an Object. Its unit is set by
     * whoever fills it, and nothing here converts it.
     */
    private long prescdate;
    private String prescno;
    private String picpath;
    /**
     * A single nested bean, not a list. It is null unless set.
     */
    private ConsultListBean consultList;

    /**
     * Its own Serializable marker is needed for the outer bean to serialize, because the elements
     * of recordDrugPojos are written along with it.
     */
    public static class RecordDrugBean implements Serializable {
        public Object getSeqno() {
            return seqno;
        }

        public void setSeqno(Object seqno) {
            this.seqno = seqno;
        }

        /**
         * Object-typed like packageSpec and days, so these three may hold null, a number or a
         * string depending on the source. Cast only after an instanceof check.
         */
        private Object seqno;

        public int getDrugidSys() {
            return drugidSys;
        }

        public void setDrugidSys(int drugidSys) {
            this.drugidSys = drugidSys;
        }

        /**
         * Primitive ints such as drugidSys and productid default to 0 when never set, so 0 cannot
         * be told apart from a missing value.
         */
        private int drugidSys;

        public String getDrugno() {
            return drugno;
        }

        public void setDrugno(String drugno) {
            this.drugno = drugno;
        }

        private String drugno;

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

        private String commonname;

        private int productid;

        public String getDrugSpec() {
            return drugSpec;
        }

        public void setDrugSpec(String drugSpec) {
            this.drugSpec = drugSpec;
        }

        private String drugSpec;

        public String getWindowguide() {
            return windowguide;
        }

        public void setWindowguide(String windowguide) {
            this.windowguide = windowguide;
        }

        private String windowguide;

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

        private Object packageSpec;
        private String packageUnits;

        /**
         * String-typed, unlike the int ids drugidSys and productid, so it keeps leading zeros or
         * letters exactly as given.
         */
        private String firmId;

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

        /**
         * A double, so fractional amounts such as 0.5 are kept. Being primitive, an absent value
         * reads as 0.0.
         */
        private double quantity;
        private String administration;
        private Object days;
        private String frequency;
    }

    /**
     * Serializable for the same reason as RecordDrugBean: it is reachable from the outer bean
     * through consultList.
     */
    public static class ConsultListBean implements Serializable {
        private int id;
        /**
         * status and ifend are plain ints with no named constants or checks in this class. Their
         * allowed values are set by callers, and an unset field reads 0.
         */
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

        private int expertid;
        private int ifend;
        private int hospitalid;
        private int memberid;
        private String allergy;
        private String mobile;
        private String billno;
        private String description;
        /**
         * pics through endtime are Object-typed, so serializing this bean also writes whatever
         * they hold. It fails with NotSerializableException if such a value is not serializable.
         */
        private Object pics;
        private Object writeman;
        private Object appointmentdate;
        private Object starttime;
        private Object endtime;
        /**
         * A long, while appointmentdate, starttime and endtime are Object. Those three are stored
         * as given with no parsing, and writedate reads 0 if never set.
         */
        private long writedate;
    }
}
