/*
 * Holds one date's figures: appointmentdate and week as strings, and amRemain and pmRemain as
 * ints. The getters and setters copy values straight to and from the fields with no range check,
 * so negative counts are stored as given.
 */
package com.renleto.drugsprohet.bean;

public class QuotaBean {
    private String appointmentdate;

    public String getAppointmentdate() {
        return appointmentdate;
    }

    public void setAppointmentdate(String appointmentdate) {
        this.appointmentdate = appointmentdate;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public int getAmRemain() {
        return amRemain;
    }

    public void setAmRemain(int amRemain) {
        this.amRemain = amRemain;
    }

    public int getPmRemain() {
        return pmRemain;
    }

    public void setPmRemain(int pmRemain) {
        this.pmRemain = pmRemain;
    }

    private String week;
    private int amRemain;
    private int pmRemain;
}
