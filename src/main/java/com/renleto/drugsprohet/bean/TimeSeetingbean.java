/*
 * Holds appointment data in three nested levels: top-level expert fields, a list of
 * AppointmentScheduleBean days, and inside each day a list of LiteAppointmentPeriodsBean periods.
 * None of the classes validates or derives values; each accessor only stores or returns its field.
 * Unlike TestRecodeDrug, these classes do not implement Serializable. LiteAppointmentPeriodsBean
 * adds one field, isCheck, which is held alongside the other values and starts false.
 */
package com.renleto.drugsprohet.bean;

import java.util.List;

public class TimeSeetingbean {

    /**
     * Int fields default to 0 and reference fields to null when they are never set.
     */
    private int expertid;
    private String expertname;
    private Object expertdesc;
    private String academictitle;
    private String hospitaltitle;
    private String specialize;
    private String picpath;
    /**
     * remain is an int with no range enforced, so a negative value is stored as given.
     */
    private int remain;
    /**
     * expertdesc and nowtime are Object-typed, so a caller must check the runtime type before
     * casting.
     */
    private Object nowtime;
    /**
     * The getter returns this same list reference, so edits made through it change the bean. It is
     * null if the list was never set.
     */
    private List<AppointmentScheduleBean> appointmentSchedule;

    public int getExpertid() {
        return expertid;
    }

    public void setExpertid(int expertid) {
        this.expertid = expertid;
    }

    public String getExpertname() {
        return expertname;
    }

    public void setExpertname(String expertname) {
        this.expertname = expertname;
    }

    public Object getExpertdesc() {
        return expertdesc;
    }

    public void setExpertdesc(Object expertdesc) {
        this.expertdesc = expertdesc;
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

    public String getSpecialize() {
        return specialize;
    }

    public void setSpecialize(String specialize) {
        this.specialize = specialize;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public Object getNowtime() {
        return nowtime;
    }

    public void setNowtime(Object nowtime) {
        this.nowtime = nowtime;
    }

    public List<AppointmentScheduleBean> getAppointmentSchedule() {
        return appointmentSchedule;
    }

    public void setAppointmentSchedule(List<AppointmentScheduleBean> appointmentSchedule) {
        this.appointmentSchedule = appointmentSchedule;
    }

    public static class AppointmentScheduleBean {

        /**
         * Every date part here is a String, so comparing two days as text orders them by
         * characters, not by number: "10" sorts before "9".
         */
        private String appointmentdate;
        private String month;
        private String day;
        private String week;
        private List<LiteAppointmentPeriodsBean> liteAppointmentPeriods;

        public String getAppointmentdate() {
            return appointmentdate;
        }

        public void setAppointmentdate(String appointmentdate) {
            this.appointmentdate = appointmentdate;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public List<LiteAppointmentPeriodsBean> getLiteAppointmentPeriods() {
            return liteAppointmentPeriods;
        }

        public void setLiteAppointmentPeriods(List<LiteAppointmentPeriodsBean> liteAppointmentPeriods) {
            this.liteAppointmentPeriods = liteAppointmentPeriods;
        }

        /**
         * This class is static and nested inside a static nested class, so it can be built without
         * any outer instance.
         */
        public static class LiteAppointmentPeriodsBean {
            /**
             * This is the only field with an explicit initializer, so a new period starts
             * unchecked. It is not tied to remainQuota or isfull.
             */
            private boolean  isCheck= false;

            private String timePeriod;
            private int remainQuota;
            private int appointmentId;
            /**
             * isfull is an int, not a boolean, and no constants for its values are declared here,
             * so callers must agree on the numbers.
             */
            private int isfull;

            /**
             * By JavaBeans naming, the boolean property exposed by isCheck and setCheck is called
             * check, while the field is named isCheck. Tools that bind by property name and tools
             * that bind by field name therefore see different names.
             */
            public boolean isCheck() {
                return isCheck;
            }

            public void setCheck(boolean check) {
                isCheck = check;
            }

            public String getTimePeriod() {
                return timePeriod;
            }

            public void setTimePeriod(String timePeriod) {
                this.timePeriod = timePeriod;
            }

            public int getRemainQuota() {
                return remainQuota;
            }

            public void setRemainQuota(int remainQuota) {
                this.remainQuota = remainQuota;
            }

            public int getAppointmentId() {
                return appointmentId;
            }

            public void setAppointmentId(int appointmentId) {
                this.appointmentId = appointmentId;
            }

            public int getIsfull() {
                return isfull;
            }

            public void setIsfull(int isfull) {
                this.isfull = isfull;
            }
        }
    }
}
