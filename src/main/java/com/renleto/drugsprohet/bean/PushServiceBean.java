/*
 * Holds one expertid and a schedule: a list of ServiceScheduleBean entries, each with dayofweek
 * and isconnect ints and a list of TimesBean slots that carry a seqno and start and end strings.
 * All state is plain fields reached through getters and setters. Nothing validates or sorts the
 * values, so list order and the meaning of each int are whatever the caller stores.
 */
package com.renleto.drugsprohet.bean;

import java.util.List;

public class PushServiceBean {
    private int expertid;

    public int getExpertid() {
        return expertid;
    }

    public void setExpertid(int expertid) {
        this.expertid = expertid;
    }

    public List<ServiceScheduleBean> getSchedule() {
        return schedule;
    }

    public void setSchedule(List<ServiceScheduleBean> schedule) {
        this.schedule = schedule;
    }

    /**
     * Null until setSchedule is called. getSchedule returns this same list instance, so changes
     * made to it show through the bean.
     */
    private List<ServiceScheduleBean> schedule;

    public static class ServiceScheduleBean {
        private int dayofweek;

        public int getIsconnect() {
            return isconnect;
        }

        public void setIsconnect(int isconnect) {
            this.isconnect = isconnect;
        }

        private int isconnect;

        public int getDayofweek() {
            return dayofweek;
        }

        public void setDayofweek(int dayofweek) {
            this.dayofweek = dayofweek;
        }

        public List<TimesBean> getTimes() {
            return times;
        }

        public void setTimes(List<TimesBean> times) {
            this.times = times;
        }

        private List<TimesBean> times;

        public static class TimesBean {
            public String getStarttime() {
                return starttime;
            }

            public void setStarttime(String starttime) {
                this.starttime = starttime;
            }

            public int getSeqno() {
                return seqno;
            }

            public void setSeqno(int seqno) {
                this.seqno = seqno;
            }

            private int seqno;

            public String getEndtime() {
                return endtime;
            }

            public void setEndtime(String endtime) {
                this.endtime = endtime;
            }

            private String starttime;
            private String endtime;


        }
    }
}
