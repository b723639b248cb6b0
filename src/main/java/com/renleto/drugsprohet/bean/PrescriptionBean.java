/*
 * Holds one prescription and its drug lines in public fields with no accessors or logic, so any
 * code can read or overwrite them directly. RecordDrugBean is a static nested class for each drug
 * entry.
 */
package com.renleto.drugsprohet.bean;

import java.util.List;

public class PrescriptionBean {

    public String prescNo;

    public int prescStatus;

    public String prescDate;

    public String prescPicUrl;

    public String hospitalname;

    public int patientAge;

    public String patientId;

    public String patientName;

    public int hospitalid;

    public String sex;

    public String rcptInfo;

    public String billno;

    /**
     * Untyped; callers must check the runtime type before use.
     */
    public Object type;

    public List<RecordDrugBean> recordDrug;

    public static class RecordDrugBean {

        public int drugidSys;

        public String dosage;

        public String frequency;

        public String drugno;

        public String commonname;

        public int productid;

        public String drugSpec;

        public Object packageSpec;

        /**
         * The only field with an initializer, so a new instance returns an empty string here
         * rather than null; every other reference field starts null.
         */
        public String packageUnits="";

        public String drugname;

        public String firmId;

        public String windowguide;

        public String administration;

        public Object seqno;

        public double quantity;

        public Object days;

    }
}
