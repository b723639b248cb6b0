/*
 * Serializable record of one prescription with its patient, hospital, dates, status and drug list,
 * so a whole record can be put into an Intent or Bundle. The nested RecordDrugBean is Serializable
 * too. Java serialization walks into recordDrug and throws NotSerializableException on any element
 * that is not serializable. All fields are plain values with getters and setters and no checks.
 */
package com.renleto.drugsprohet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用药记录(处方单)列表
 */
public class MedicationHistoryListBean implements Serializable {

    private String hospitalname;
    /**
     * Card number as text, so leading zeros are kept.
     */
    private String patientId;    //卡号
    private String patientName;
    private String sex;
    private String billno;
    private String prescNo;    //处方编号
    private String prescDate;    //处方日期
    private String rcptInfo;    //病例摘要及医嘱
    /**
     * A missing status deserializes as 0, which reads as before use. Code that shows a stopped
     * label must test for both 2 and 3.
     */
    private int prescStatus;    //处方状态 0-用药前 1-用药中 2、3-已停药
    private String type;    //卡类型
    /**
     * May be null when the prescription came with no drugs, so guard before iterating.
     */
    private List<RecordDrugBean> recordDrug;    //处方药品

    public String getHospitalname() {
        return hospitalname;
    }

    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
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

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getPrescNo() {
        return prescNo;
    }

    public void setPrescNo(String prescNo) {
        this.prescNo = prescNo;
    }

    public String getPrescDate() {
        return prescDate;
    }

    public void setPrescDate(String prescDate) {
        this.prescDate = prescDate;
    }

    public String getRcptInfo() {
        return rcptInfo;
    }

    public void setRcptInfo(String rcptInfo) {
        this.rcptInfo = rcptInfo;
    }

    public int getPrescStatus() {
        return prescStatus;
    }

    public void setPrescStatus(int prescStatus) {
        this.prescStatus = prescStatus;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<RecordDrugBean> getRecordDrug() {
        return recordDrug;
    }

    /**
     * Stores the given list itself rather than a copy; for the record to stay serializable, that
     * list must be a serializable type such as ArrayList.
     */
    public void setRecordDrug(List<RecordDrugBean> recordDrug) {
        this.recordDrug = recordDrug;
    }

    /**
     * 处方中的药品,整个列表会放进 Intent 传递,所以实现 Serializable
     */
    public static class RecordDrugBean implements Serializable {

        /**
         * A primitive int, so a missing id reads as 0.
         */
        private int drugidSys;
        private String drugno;
        private String commonname;
        private String drugname;
        /**
         * A primitive int as well, so 0 also stands for an absent product id.
         */
        private int productid;
        private String drugSpec;
        /**
         * Declared Object, so whatever JSON shape arrives (text, number or null) is kept as
         * parsed. Callers must check its type before casting, and for Java serialization the
         * runtime value must itself be Serializable.
         */
        private Object packageSpec;
        private String packageUnits;
        private String firmId;
        private String windowguide;
        private String administration;
        /**
         * A double, so fractional amounts such as 0.5 are kept; an absent amount reads as 0.0.
         */
        private double quantity;
        /**
         * Also an Object, like packageSpec; read it with an instanceof check rather than a blind
         * cast, and expect null.
         */
        private Object days;
        private String frequency;
        private String dosage;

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

        public String getDrugname() {
            return drugname;
        }

        public void setDrugname(String drugname) {
            this.drugname = drugname;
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

        /**
         * Returns the raw parsed object, which may be null or of any type.
         */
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

        public String getWindowguide() {
            return windowguide;
        }

        public void setWindowguide(String windowguide) {
            this.windowguide = windowguide;
        }

        public String getAdministration() {
            return administration;
        }

        public void setAdministration(String administration) {
            this.administration = administration;
        }

        public double getQuantity() {
            return quantity;
        }

        public void setQuantity(double quantity) {
            this.quantity = quantity;
        }

        /**
         * Returns the raw parsed object; convert it with String.valueOf only after a null check,
         * because String.valueOf(null) returns the text "null".
         */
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

        public String getDosage() {
            return dosage;
        }

        public void setDosage(String dosage) {
            this.dosage = dosage;
        }
    }
}
