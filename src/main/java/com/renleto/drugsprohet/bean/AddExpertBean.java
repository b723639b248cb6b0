/*
 * The weekday periods and the date periods are separate nested types with four fields in common. A
 * period from one list cannot be put into the other without copying its fields. Unset fields stay
 * null for objects, 0 for ints and false for booleans.
 */
package com.renleto.drugsprohet.bean;

import java.util.List;

/**
 * 专家的预约排班: week 是按星期的时间段, appointmentdate 是按日期的时间段
 */
public class AddExpertBean {

    /**
     * Either list is null when never set; check it before iterating.
     */
    private List<WeekBean> week;
    /**
     * Date entries, each holding its own period list.
     */
    private List<AppointmentdateBean> appointmentdate;

    public List<WeekBean> getWeek() {
        return week;
    }

    public void setWeek(List<WeekBean> week) {
        this.week = week;
    }

    public List<AppointmentdateBean> getAppointmentdate() {
        return appointmentdate;
    }

    public void setAppointmentdate(List<AppointmentdateBean> appointmentdate) {
        this.appointmentdate = appointmentdate;
    }

    /**
     * One weekday and its periods.
     */
    public static class WeekBean {
        /**
         * 星期, 经 TimeUtil.weekMap 转成显示的文字
         */
        private String week;
        private List<LiteAppointmentPeriodsBean> liteAppointmentPeriods;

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
         * Weekday period; besides the shared fields it carries startTime, endTime and the add
         * flag, which the date period class lacks.
         */
        public static class LiteAppointmentPeriodsBean {
            private int appointmentId;
            /**
             * "H:mm-H:mm", 如 "8:00-9:30"
             */
            private String timePeriod;
            private int remainQuota;
            private int isfull;
            /**
             * startTime and endTime are stored apart from timePeriod; nothing in this class keeps
             * them in step with it.
             */
            private String startTime;
            private String endTime;
            /**
             * true 表示本页新加、尚未上报的时间段
             */
            private boolean add;

            public int getAppointmentId() {
                return appointmentId;
            }

            public void setAppointmentId(int appointmentId) {
                this.appointmentId = appointmentId;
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

            public int getIsfull() {
                return isfull;
            }

            public void setIsfull(int isfull) {
                this.isfull = isfull;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            /**
             * false unless setAdd(true) was called, since the field defaults to false.
             */
            public boolean isAdd() {
                return add;
            }

            public void setAdd(boolean add) {
                this.add = add;
            }
        }
    }

    /**
     * One calendar date and its periods.
     */
    public static class AppointmentdateBean {
        /**
         * 日期, 如 "2016-11-14"
         */
        private String appointmentdate;
        private List<LiteAppointmentPeriodsBean> liteAppointmentPeriods;

        public String getAppointmentdate() {
            return appointmentdate;
        }

        public void setAppointmentdate(String appointmentdate) {
            this.appointmentdate = appointmentdate;
        }

        public List<LiteAppointmentPeriodsBean> getLiteAppointmentPeriods() {
            return liteAppointmentPeriods;
        }

        public void setLiteAppointmentPeriods(List<LiteAppointmentPeriodsBean> liteAppointmentPeriods) {
            this.liteAppointmentPeriods = liteAppointmentPeriods;
        }

        /**
         * Date period with only the four shared fields; it has the same simple name as the weekday
         * period class but is a different type, so references must name the outer class.
         */
        public static class LiteAppointmentPeriodsBean {
            private int appointmentId;
            private String timePeriod;
            private int remainQuota;
            private int isfull;

            public int getAppointmentId() {
                return appointmentId;
            }

            public void setAppointmentId(int appointmentId) {
                this.appointmentId = appointmentId;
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

            public int getIsfull() {
                return isfull;
            }

            public void setIsfull(int isfull) {
                this.isfull = isfull;
            }
        }
    }
}
