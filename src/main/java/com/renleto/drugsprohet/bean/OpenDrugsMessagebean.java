/*
 * Maps a payload made of a hospital id, a bill number and a list of drug entries, matching the
 * JSON sample in the class comment. The outer class holds DrugsListBean elements, and each element
 * carries its own name, id, type and a list of integers. Every accessor is a plain get or set with
 * no validation. Unlike the Serializable beans in this package, neither class implements
 * Serializable or Parcelable.
 */
package com.renleto.drugsprohet.bean;

import java.util.List;

public class OpenDrugsMessagebean {

    /**
     * hospitalid : 1716
     * billno : KTHZY01SDHZZY01CLJZJL2018032501
     * drugsList : [{"drugsname":"苯磺酸氨氯地平片","drugsid":"NLDP01W","type":2,"weekly":null,"signinList":[]},{"drugsname":"厄贝沙坦氢氯噻嗪片","drugsid":"EBSH01S-PL082","type":2,"weekly":null,"signinList":[]},{"drugsname":"地衣芽胞杆菌活菌胶囊","drugsid":"LKS-010SE0W","type":2,"weekly":null,"signinList":[]},{"drugsname":"氨氯地平叶酸片","drugsid":"NLDPYSP-JY01","type":2,"weekly":null,"signinList":[]}]
     */

    private int hospitalid;
    /**
     * A String, so long alphanumeric bill codes like the one in the sample fit without any numeric
     * conversion.
     */
    private String billno;
    /**
     * Null until set; the setter stores the caller's list reference, so there is no defensive
     * copy.
     */
    private List<DrugsListBean> drugsList;

    public int getHospitalid() {
        return hospitalid;
    }

    public void setHospitalid(int hospitalid) {
        this.hospitalid = hospitalid;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public List<DrugsListBean> getDrugsList() {
        return drugsList;
    }

    public void setDrugsList(List<DrugsListBean> drugsList) {
        this.drugsList = drugsList;
    }

    /**
     * Static nested, so elements can be created on their own, for example by a mapper building the
     * list.
     */
    public static class DrugsListBean {
        /**
         * drugsname : 苯磺酸氨氯地平片
         * drugsid : NLDP01W
         * type : 2
         * weekly : null
         * signinList : []
         */

        private String drugsname;
        private String drugsid;
        private int type;
        /**
         * Untyped because the sample only shows null; callers must check the runtime type of any
         * non-null value.
         */
        private Object weekly;
        /**
         * Boxed Integers, so the list may contain null elements, and unboxing one into an int
         * throws NullPointerException. The sample shows an empty list.
         */
        private List<Integer> signinList;

        public String getDrugsname() {
            return drugsname;
        }

        public void setDrugsname(String drugsname) {
            this.drugsname = drugsname;
        }

        public String getDrugsid() {
            return drugsid;
        }

        public void setDrugsid(String drugsid) {
            this.drugsid = drugsid;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Object getWeekly() {
            return weekly;
        }

        public void setWeekly(Object weekly) {
            this.weekly = weekly;
        }

        public List<Integer> getSigninList() {
            return signinList;
        }

        public void setSigninList(List<Integer> signinList) {
            this.signinList = signinList;
        }
    }
}
