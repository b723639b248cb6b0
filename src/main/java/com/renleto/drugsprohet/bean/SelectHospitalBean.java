/*
 * Read-only hospital id and name for a picker list, filled by deserialization because there are no
 * setters.
 */
package com.renleto.drugsprohet.bean;

/**
 * 选择医院列表的一项
 */
public class SelectHospitalBean {

    private int hospitalid;
    private String hospitalname;

    public int getHospitalid() {
        return hospitalid;
    }

    public String getHospitalname() {
        return hospitalname;
    }
}
