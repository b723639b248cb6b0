/*
 * Serializable data holder for one consultation list item, shaped like AdvisoryBean but with its
 * own nested RecordDrugBean and ConsultListBean classes and several differing field types. Every
 * private field has a plain getter and setter with no checks or derived values.
 * expertAppointmentId and isHide have no match in AdvisoryBean, and AdvisoryBean's public isNormal
 * has none here. Because the nested classes share simple names with AdvisoryBean's yet are
 * distinct types, moving data between the two beans needs a field-by-field copy.
 */
package com.netease.nim.uikit.business.session.module.list;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("all")

public class ConsultListFragmentBean  implements Serializable{

    /**
     * age : 32
     * billNo :
     * expertAppointmentId : null
     * expertId : 5
     * expertMemberId : 3
     * prescdate : 1548062792000
     * prescno : 231524b6ac18462991d577e142635bfd
     * rcptinfo : {"allergy":"尚无可用的资料,年龄：32,性别：女,生日：,电话：,问题描述:q,"}
     * sex : 女
     * specialize : 躯干骨折；骨盆骨折、腰椎骨折；脚踝骨折、腿部骨折；颈椎骨折；骨筋膜筋膜隔综合症；神经损伤；椎间盘病变；骨盆骨折，腰椎骨折，腿部骨折；骨性关节病；腰椎、颈椎病
     * msgSize : 3
     * recordDrug : [{"drugname":"替普瑞酮胶囊","seqno":null,"drugidSys":0,"drugno":"334091","commonname":"替普瑞酮ıǀı","productid":11625,"drugSpec":"50毫克×20粒","windowguide":"索佳兰","packageSpec":null,"packageUnits":"盒","firmId":"索佳兰制药有限公司","quantity":2,"administration":"口服","days":null,"frequency":"每日3次"}]
     */

    private int age;
    private String billNo;
    /**
     * Typed Object with a null sample, so any value is kept as stored and must be type-checked
     * before casting.
     */
    private Object expertAppointmentId;
    /**
     * Unlike AdvisoryBean, expertId and expertMemberId are primitive int here, so a missing value
     * reads 0 rather than null.
     */
    private int expertId;
    private int expertMemberId;
    private String expertName;
    private String patientName;
    private String patientPicpath;
    private long prescdate;
    private String prescno;
    private String rcptinfo;
    private String sex;
    private String specialize;
    /**
     * A nullable Integer here, the reverse of AdvisoryBean's int; unboxing a null msgSize into an
     * int throws NullPointerException.
     */
    private Integer msgSize;
    private ConsultListBean consultList;
    private String picpath;
    private String academictitle;
    private String hospitaltitle;
    /**
     * Defaults to false. The isHide()/setHide() pair follows the JavaBean boolean naming rule, so
     * bean introspection sees a property named "hide", while code reading fields directly sees the
     * name isHide.
     */
    private boolean isHide;

    public String getPatientPicpath() {
        return patientPicpath;
    }

    public void setPatientPicpath(String patientPicpath) {
        this.patientPicpath = patientPicpath;
    }

    /**
     * Returns false on a new instance until setHide(true) is called.
     */
    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    /**
     * May return null, since msgSize is a boxed Integer.
     */
    public Integer getMsgSize() {
        return msgSize;
    }

    public void setMsgSize(Integer msgSize) {
        this.msgSize = msgSize;
    }

    /**
     * Stored and returned by reference through setRecordDrug and getRecordDrug, so the bean and
     * its caller share one list.
     */
    private List<RecordDrugBean> recordDrug;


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

    /**
     * Returns 0 when expertId was never set, where AdvisoryBean's getter would return null.
     */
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

    /**
     * Returns the stored object unchanged, possibly null.
     */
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

    /**
     * prescdate is a primitive long, so an unset value reads 0.
     */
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

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    /**
     * Returns this file's ConsultListBean, which cannot be assigned to or from
     * AdvisoryBean.ConsultListBean.
     */
    public ConsultListBean getConsultList() {
        return consultList;
    }

    public void setConsultList(ConsultListBean consultList) {
        this.consultList = consultList;
    }



    /**
     * One drug row in recordDrug, with the same fields and types as AdvisoryBean.RecordDrugBean
     * but declared as a separate class. seqno, packageSpec and days are Object fields with null
     * samples, so their values must be type-checked before use.
     */
    public static class RecordDrugBean  implements Serializable{
        /**
         * drugname : 替普瑞酮胶囊
         * seqno : null
         * drugidSys : 0
         * drugno : 334091
         * commonname : 替普瑞酮ıǀı
         * productid : 11625
         * drugSpec : 50毫克×20粒
         * windowguide : 索佳兰
         * packageSpec : null
         * packageUnits : 盒
         * firmId : 索佳兰制药有限公司
         * quantity : 2
         * administration : 口服
         * days : null
         * frequency : 每日3次
         */

        private String drugname;
        private Object seqno;
        private int drugidSys;
        private String drugno;
        private String commonname;
        private int productid;
        private String drugSpec;
        private String windowguide;
        private Object packageSpec;
        private String packageUnits;
        private String firmId;
        /**
         * A double, so amounts with a fractional part fit; converting the sample value 2 to text
         * gives "2.0".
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

        /**
         * Returns the stored object as is, possibly null.
         */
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
     * Consultation details for consultList. It differs from AdvisoryBean.ConsultListBean in three
     * fields: appointmentdate is typed Object, and starttime and endtime are primitive longs
     * instead of Strings.
     */
    public static class ConsultListBean  implements Serializable{
        /**
         * id : 3
         * status : 5
         * expertid : 5
         * ifend : 0
         * hospitalid : 1
         * memberid : 3
         * allergy :
         * mobile :
         * billno : null
         * description : q
         * writeman : null
         * appointmentdate : null
         * starttime : null
         * endtime : null
         * writedate : null
         * enddate : null
         */

        private int id;
        private int status;
        private int expertid;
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
        /**
         * Primitive longs, so the null samples in the class comment cannot be held and unset
         * values read 0; values taken from AdvisoryBean's String versions must be converted before
         * they are set here.
         */
        private long starttime;
        private long endtime;
        private long writedate;
        private long enddate;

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

        /**
         * Plain int returned as stored, 0 when unset; no range is enforced.
         */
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

        /**
         * Returns the raw object, possibly null; check its runtime type before casting.
         */
        public Object getAppointmentdate() {
            return appointmentdate;
        }

        public void setAppointmentdate(Object appointmentdate) {
            this.appointmentdate = appointmentdate;
        }

        /**
         * Returns 0 when starttime was never set, where the AdvisoryBean variant returns null.
         */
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

        /**
         * enddate reads 0 when unset, as in AdvisoryBean.ConsultListBean.
         */
        public long getEnddate() {
            return enddate;
        }

        public void setEnddate(long enddate) {
            this.enddate = enddate;
        }
    }

}
