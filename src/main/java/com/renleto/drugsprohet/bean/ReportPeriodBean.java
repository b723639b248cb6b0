/*
 * Holds appointmentdate and week strings, expertId and hospitalId ints, and a list of PeriodBean
 * slots, each with appointmentId, quota and start and end time strings. The type field is public,
 * while the rest go through getters and setters, none of which validate.
 */
package com.renleto.drugsprohet.bean;

import java.util.List;

public class ReportPeriodBean {
    /**
     * Public, so callers read and write it directly with no accessor in between.
     */
    public String type;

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

    private String appointmentdate;
    private String week;
    private int expertId;
    private int hospitalId;

    public int getExpertId() {
        return expertId;
    }

    public void setExpertId(int expertId) {
        this.expertId = expertId;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public List<PeriodBean> getSchedule() {
        return schedule;
    }

    public void setSchedule(List<PeriodBean> schedule) {
        this.schedule = schedule;
    }

    /**
     * Null until setSchedule is called. getSchedule returns this list itself, so changes made
     * through it show in the bean.
     */
    private List<PeriodBean> schedule;

    /**
     * quota and appointmentId are primitive ints, so an unset value reads 0. Start and end times
     * are kept as strings with no parsing or ordering check.
     */
    public static class PeriodBean {
        private int appointmentId;

        public int getAppointmentId() {
            return appointmentId;
        }

        public void setAppointmentId(int appointmentId) {
            this.appointmentId = appointmentId;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public int getQuota() {
            return quota;
        }

        public void setQuota(int quota) {
            this.quota = quota;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        private String endtime;
        private int quota;
        private String starttime;
    }
}
