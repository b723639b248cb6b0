/*
 * Plain holder for one expert and that expert's appointment calendar: the expert fields come
 * first, then a list of days, and each day holds a list of time periods with a quota and a
 * fullness flag. There is no logic; every getter and setter reads or writes one field directly.
 * Unlike AdvisoryBean, none of these classes implements Serializable.
 */
package com.renleto.drugsprohet.base;

import java.util.List;

public class SprinnerDateBean {

    /**
     * A primitive int, so an unset value reads 0. It is not derived from the per-period quotas
     * below, and nothing here sums remainQuota.
     */
    private int remain;
    private String academictitle;
    /**
     * Typed as Object and null when unset, so callers must check its runtime type before use.
     */
    private Object expertdesc;
    private String picpath;
    private String specialize;
    private String expertname;
    /**
     * A primitive int, unlike the Integer expertId in AdvisoryBean, so a missing id shows up as 0
     * rather than null.
     */
    private int expertid;
    private String hospitaltitle;
    /**
     * Null until set. The getter returns this same list, so changes made through it affect the
     * bean.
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

    public List<AppointmentScheduleBean> getAppointmentSchedule() {
        return appointmentSchedule;
    }

    public void setAppointmentSchedule(List<AppointmentScheduleBean> appointmentSchedule) {
        this.appointmentSchedule = appointmentSchedule;
    }


    /**
     * One calendar day, declared as a static nested class so it can be built without an outer
     * SprinnerDateBean.
     */
    public static class AppointmentScheduleBean {
        /**
         * appointmentdate : 2016-11-14
         * month : 11
         * ap : null
         * day : 14
         * week : 周一
         * liteAppointmentPeriods : [{"remainQuota":0,"timePeriod":"上午","appointmentId":13609,"isfull":1},{"remainQuota":0,"timePeriod":"下午","appointmentId":13610,"isfull":1}]
         */

        private String appointmentdate;
        /**
         * month and day are Strings, not numbers, so sorting them as text puts "10" before "9";
         * parse them first.
         */
        private String month;
        /**
         * Typed as Object and possibly null, so its type is only known at runtime.
         */
        private Object ap;
        private String day;
        private String week;
        /**
         * Each element is one part of the day; the list is null when unset.
         */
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

        public Object getAp() {
            return ap;
        }

        public void setAp(Object ap) {
            this.ap = ap;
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
         * One bookable period within a day.
         */
        public static class LiteAppointmentPeriodsBean {
            /**
             * remainQuota : 0
             * timePeriod : 上午
             * appointmentId : 13609
             * isfull : 1
             */

            private int remainQuota;
            private String timePeriod;
            /**
             * Each period carries its own appointmentId, while the enclosing day has no id field
             * of its own.
             */
            private int appointmentId;
            /**
             * An int flag rather than a boolean. remainQuota and isfull are separate fields, so
             * code must not assume that one implies the other.
             */
            private int isfull;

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
