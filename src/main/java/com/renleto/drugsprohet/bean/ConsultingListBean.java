/*
 * Describes one expert available for consultation, together with a per-day booking schedule. Each
 * AppointmentScheduleBean is one calendar day with text for month, day and weekday, a selection
 * flag, and a list of time periods. Each LiteAppointmentPeriodsBean is one period with its
 * remaining quota and its own selection flag. Both flags are plain mutable booleans that callers
 * toggle, and nothing here keeps them consistent across entries. Getters return the stored lists
 * themselves rather than copies.
 */
package com.renleto.drugsprohet.bean;

import java.util.List;

/**
 * Unlike ConsultMeFragmentBean, neither this class nor its nested classes implement Serializable,
 * so instances cannot go through Java serialization as they are.
 */
public class ConsultingListBean {


    /**
     * expertid : 11
     * expertdesc : null
     * academictitle : 主任医师
     * onduty : null
     * remain : 5
     * appointmentSchedule : [{"month":"12","ap":null,"day":"05","week":"星期一","isSelect":true,"appointmentdate":"1481241600000","liteAppointmentPeriods":[{"timePeriod":"上午 9:00-12:00","remainQuota":4,"isMyListViewSelect":false},{"timePeriod":"下午 13:30-16:30","remainQuota":2,"isMyListViewSelect":false}]},{"month":"12","ap":null,"day":"06","week":"星期二","isSelect":false,"appointmentdate":"1481328000000","liteAppointmentPeriods":[{"timePeriod":"上午 9:00-12:00","remainQuota":3,"isMyListViewSelect":false},{"timePeriod":"下午 13:30-16:30","remainQuota":5,"isMyListViewSelect":false}]},{"month":"12","ap":null,"day":"07","week":"星期三","isSelect":false,"appointmentdate":"1481414400000","liteAppointmentPeriods":[{"timePeriod":"上午 9:00-12:00","remainQuota":1,"isMyListViewSelect":false},{"timePeriod":"下午 13:30-16:30","remainQuota":0,"isMyListViewSelect":false}]},{"month":"12","ap":null,"day":"08","week":"星期四","isSelect":false,"appointmentdate":"1481500800000","liteAppointmentPeriods":[{"timePeriod":"上午 9:00-12:00","remainQuota":5,"isMyListViewSelect":false},{"timePeriod":"下午 13:30-16:30","remainQuota":3,"isMyListViewSelect":false}]},{"month":"12","ap":null,"day":"09","week":"星期五","isSelect":false,"appointmentdate":"1481587200000","liteAppointmentPeriods":[{"timePeriod":"上午 9:00-12:00","remainQuota":4,"isMyListViewSelect":false},{"timePeriod":"下午 13:30-16:30","remainQuota":3,"isMyListViewSelect":false}]},{"month":"12","ap":null,"day":"10","week":"星期六","isSelect":false,"appointmentdate":"1481673600000","liteAppointmentPeriods":[{"timePeriod":"上午 9:00-12:00","remainQuota":4,"isMyListViewSelect":false},{"timePeriod":"下午 13:30-16:30","remainQuota":5,"isMyListViewSelect":false}]},{"month":"12","ap":null,"day":"11","week":"星期日","isSelect":false,"appointmentdate":"1481760000000","liteAppointmentPeriods":[{"timePeriod":"上午 9:00-12:00","remainQuota":5,"isMyListViewSelect":false},{"timePeriod":"下午 13:30-16:30","remainQuota":3,"isMyListViewSelect":false}]},{"month":"12","ap":null,"day":"12","week":"星期一","isSelect":false,"appointmentdate":"1481846400000","liteAppointmentPeriods":[{"timePeriod":"上午 9:00-12:00","remainQuota":3,"isMyListViewSelect":false},{"timePeriod":"下午 13:30-16:30","remainQuota":2,"isMyListViewSelect":false}]},{"month":"12","ap":null,"day":"13","week":"星期二","isSelect":false,"appointmentdate":"1481932800000","liteAppointmentPeriods":[{"timePeriod":"上午 9:00-12:00","remainQuota":3,"isMyListViewSelect":false},{"timePeriod":"下午 13:30-16:30","remainQuota":2,"isMyListViewSelect":false}]}]
     */

    private int expertid;
    private String expertname;
    /**
     * Declared Object, so a caller reading it as text has to check for null and test instanceof
     * String before casting.
     */
    private Object expertdesc;
    private String academictitle;
    private String hospitaltitle;
    private String specialize;
    private String picpath;
    private String onduty;
    /**
     * Held separately from the per-period remainQuota values, and the class neither derives nor
     * checks one from the other. In the sample, remain is 5 while the first day's two periods hold
     * 4 and 2.
     */
    private int remain;
    /**
     * Days are kept in the order supplied. The sample lists consecutive dates, with the first one
     * flagged isSelect true. The field is null until set.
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

    public void setOnduty(String onduty) {
        this.onduty = onduty;
    }

    public String getOnduty() {
        return onduty;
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
     * One day of the schedule. month and day are zero-padded strings in the sample ("12", "05"),
     * so compare them as text or parse them with Integer.parseInt before doing arithmetic.
     */
    public static class AppointmentScheduleBean {
        /**
         * month : 12
         * ap : null
         * day : 05
         * week : 星期一
         * isSelect : true
         * appointmentdate : 1481241600000
         * liteAppointmentPeriods : [{"timePeriod":"上午 9:00-12:00","remainQuota":4,"isMyListViewSelect":false},{"timePeriod":"下午 13:30-16:30","remainQuota":2,"isMyListViewSelect":false}]
         */

        private String month;
        private Object ap;
        private String day;
        private String week;
        /**
         * The field keeps the sample's key name, but the accessors are isSelect() and setSelect(),
         * so JavaBeans introspection reports a property named select. Setting one day true leaves
         * the other days untouched, so a caller that wants a single selected day must clear the
         * rest itself.
         */
        private boolean isSelect;
        /**
         * Text, not a number. The sample 1481241600000 is beyond the int range, so parse it with
         * Long.parseLong; Integer.parseInt would throw NumberFormatException.
         */
        private String appointmentdate;
        private List<LiteAppointmentPeriodsBean> liteAppointmentPeriods;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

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
         * One bookable period within a day. timePeriod is a display string combining a label and a
         * clock range, and nothing here parses it.
         */
        public static class LiteAppointmentPeriodsBean {
            /**
             * timePeriod : 上午 9:00-12:00
             * remainQuota : 4
             * isMyListViewSelect : false
             */

            private String timePeriod;
            /**
             * Sample values run from 0 to 5. The setter accepts any int without a range check.
             */
            private int remainQuota;
            /**
             * Follows the same naming pattern as isSelect: the accessor pair
             * isMyListViewSelect()/setMyListViewSelect() gives a JavaBeans property named
             * myListViewSelect. The flag belongs to one period and is independent of its day's
             * isSelect.
             */
            private boolean isMyListViewSelect;

            public boolean isMyListViewSelect() {
                return isMyListViewSelect;
            }

            public void setMyListViewSelect(boolean myListViewSelect) {
                isMyListViewSelect = myListViewSelect;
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
        }
    }
}
