/*
 * Holds a parsed crowd reply: a list of groups, each with a numeric id, a name and its common
 * diseases, read through getters only.
 */
package com.renleto.drugsprohet.bean;

import java.util.List;

/**
 * 按人群找药: 全部人群, 每个人群带它的疾病列表
 */
public class AllGroupBean {

    private List<GroupBean> group;

    public List<GroupBean> getGroup() {
        return group;
    }

    public static class GroupBean {
        /**
         * A primitive int, so a missing id reads back as 0.
         */
        private int groupid;
        private String groupname;
        private List<IcdBean> icdlist;  //该人群的常见疾病

        public int getGroupid() {
            return groupid;
        }

        public String getGroupname() {
            return groupname;
        }

        /**
         * May be null when a group came with no disease list, so check before iterating.
         */
        public List<IcdBean> getIcdlist() {
            return icdlist;
        }
    }

    public static class IcdBean {
        private String icdid;   //疾病编码
        private String icdname; //疾病名称

        public String getIcdid() {
            return icdid;
        }

        public String getIcdname() {
            return icdname;
        }
    }
}
