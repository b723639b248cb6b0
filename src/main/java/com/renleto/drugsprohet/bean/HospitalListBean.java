/*
 * Read-only hospital holder filled by deserialization; it has getters only.
 */
package com.renleto.drugsprohet.bean;

/**
 * 医院(机构): 名称、logo 和资质
 */
public class HospitalListBean {

    /**
     * An int, so a missing id reads as 0.
     */
    private int hospitalid;
    private String hospitalname;
    private String hospitalurl;     //医院 logo
    private String qualification;   //资质

    public int getHospitalid() {
        return hospitalid;
    }

    public String getHospitalname() {
        return hospitalname;
    }

    public String getHospitalurl() {
        return hospitalurl;
    }

    public String getQualification() {
        return qualification;
    }
}
