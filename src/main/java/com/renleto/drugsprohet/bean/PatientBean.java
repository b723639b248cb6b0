/*
 * Holds patient-facing record fields with plain accessors. Some accessors do not follow their
 * field names: getRcpt and setRcpt read and write icdName, and getVideo_picurl and getVideo_url
 * serve videoPicurl and videoUrl. A mapper that works through accessor names therefore sees
 * property names that differ from the fields. One that works through field names sees the fields
 * as declared.
 */
package com.renleto.drugsprohet.bean;

public class PatientBean {
    private int hospitalid;
    private String rcptno;
    private String patienteducation;
    private String videoPicurl;
    private String videoUrl;
    private String writedate;
    private String writeman;
    private String icdName;

    /**
     * icdName has no accessor of its own; this pair is the only way to read or write it from
     * outside.
     */
    public String getRcpt() {
        return icdName;
    }

    public void setRcpt(String icdName) {
        this.icdName = icdName;
    }

    public int getHospitalid() {
        return hospitalid;
    }

    public void setHospitalid(int hospitalid) {
        this.hospitalid = hospitalid;
    }

    public String getRcptno() {
        return rcptno;
    }

    public void setRcptno(String rcptno) {
        this.rcptno = rcptno;
    }

    public String getPatienteducation() {
        return patienteducation;
    }

    public void setPatienteducation(String patienteducation) {
        this.patienteducation = patienteducation;
    }

    /**
     * The underscore names are what expose videoPicurl and videoUrl; renaming these methods
     * changes how accessor-based code refers to those values.
     */
    public String getVideo_picurl() {
        return videoPicurl;
    }

    public void setVideo_picurl(String videoPicurl) {
        this.videoPicurl = videoPicurl;
    }

    public String getVideo_url() {
        return videoUrl;
    }

    public void setVideo_url(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getWritedate() {
        return writedate;
    }

    public void setWritedate(String writedate) {
        this.writedate = writedate;
    }

    public String getWriteman() {
        return writeman;
    }

    public void setWriteman(String writeman) {
        this.writeman = writeman;
    }
}
