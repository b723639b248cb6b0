/*
 * Holds four strings, patientName, patientPicpath, expertName and picpath, each read and written
 * through a plain getter and setter with no checks, so every field is null until set.
 */
package com.renleto.drugsprohet.bean;

public class ReplyAskBean {
    private String patientName;

    public String getPatientPicpath() {
        return patientPicpath;
    }

    public void setPatientPicpath(String patientPicpath) {
        this.patientPicpath = patientPicpath;
    }

    /**
     * patientPicpath and picpath are separate fields, and setting one does not touch the other.
     */
    private String patientPicpath;
    private String expertName;
    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    private String picpath;

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getExpertName() {
        return expertName;
    }

    public void setExpertName(String expertName) {
        this.expertName = expertName;
    }



}
