/*
 * Holds prescription header values and a list of drug entries as public mutable fields with no
 * logic; the outer class and its nested DrugBean both implement Serializable, so a whole instance,
 * drug list included, can pass through Java serialization.
 */
package com.renleto.drugsprohet.bean;

import java.io.Serializable;
import java.util.List;

public class AddPrescInfo implements Serializable{

    public String hospitalName;
    /**
     * hospitalId starts at 100000 rather than 0 until something assigns it.
     */
    public int hospitalId=100000;
    public String prescNo;
    public String endTime;
    public String sex;
    public int age;
    public String patientId;
    public String patientName;
    public String rcptTime;
    public String rcptInfo;
    public String prescPicUrl;

    public List<DrugBean> drugList;

    public static class DrugBean implements Serializable{
        public String drugId;
        public String drugSpec;
        public String frequency;
        public String administration;
        public String quantity;
        public String dosage;
        public String dosageUnits;
        public String productId;
        public String commonname;
        public String factory;

    }
}
