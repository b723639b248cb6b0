/*
 * Models a nested listing: team header strings plus resultList, where each entry carries a list of
 * schedule days and each day a list of time periods, all as public fields with no logic.
 */
package com.renleto.drugsprohet.bean;

import java.util.List;

public class Beanda {

    public String teamUrl;
    public String instlevel;
    public String teamName;
    public List<ResultListBean> resultList;
    public static class ResultListBean {

        public int expertid;
        public Object nowtime;
        public String onduty;
        public String expertname;
        public String picpath;
        public String academictitle;
        public String hospitaltitle;
        public String specialize;
        public int remain;
        public Object expertdesc;
        /**
         * A period is reached through
         * resultList.get(i).appointmentSchedule.get(j).liteAppointmentPeriods.get(k); any list
         * level stays null when never assigned.
         */
        public List<AppointmentScheduleBean> appointmentSchedule;

        public static class AppointmentScheduleBean {

            public String appointmentdate;
            public String day;
            public Object deadline;
            public String month;
            public String week;
            public List<LiteAppointmentPeriodsBean> liteAppointmentPeriods;

            public static class LiteAppointmentPeriodsBean {

                public int appointmentId;
                public String timePeriod;
                /**
                 * isfull is an int, not a boolean, so its value has to be tested explicitly.
                 */
                public int isfull;
            }
        }


    }
}
