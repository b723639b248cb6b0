/*
 * Holds two lists, billtop and scaretop, of separate nested classes that declare the same seven
 * fields with the same types. Compared with TopInfo, factory here is Object-typed rather than
 * String, and there are no drugid or drugno fields. The accessors only store and return values,
 * with no copying or checks.
 */
package com.renleto.drugsprohet.bean;

import java.util.List;

public class TopProInfo {

    /**
     * Both lists stay null until their setters run, and the getters return the same references, so
     * edits made through them change this bean.
     */
    private List<BilltopBean> billtop;
    private List<ScaretopBean> scaretop;

    public List<BilltopBean> getBilltop() {
        return billtop;
    }

    public void setBilltop(List<BilltopBean> billtop) {
        this.billtop = billtop;
    }

    public List<ScaretopBean> getScaretop() {
        return scaretop;
    }

    public void setScaretop(List<ScaretopBean> scaretop) {
        this.scaretop = scaretop;
    }

    /**
     * Fields default to 0, 0.0 or null, and nothing is computed from billcount, score or scale.
     */
    public static class ScaretopBean {

        private int productid;
        private String commonname;
        /**
         * factory is Object-typed, so code that wants text must check its type or call toString,
         * which throws NullPointerException when factory is null.
         */
        private Object factory;
        private String specs;
        private int billcount;
        /**
         * score and scale are doubles, stored exactly as set with no range or rounding applied.
         */
        private double score;
        private double scale;

        public int getProductid() {
            return productid;
        }

        public void setProductid(int productid) {
            this.productid = productid;
        }

        public String getCommonname() {
            return commonname;
        }

        public void setCommonname(String commonname) {
            this.commonname = commonname;
        }

        public Object getFactory() {
            return factory;
        }

        public void setFactory(Object factory) {
            this.factory = factory;
        }

        public String getSpecs() {
            return specs;
        }

        public void setSpecs(String specs) {
            this.specs = specs;
        }

        public int getBillcount() {
            return billcount;
        }

        public void setBillcount(int billcount) {
            this.billcount = billcount;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public double getScale() {
            return scale;
        }

        public void setScale(double scale) {
            this.scale = scale;
        }
    }

    /**
     * Field for field this matches ScaretopBean, yet it is a separate class, so values must be
     * copied by hand to move an entry between the lists.
     */
    public static class BilltopBean {

        private int productid;
        private String commonname;
        private Object factory;
        private String specs;
        private int billcount;
        private double score;
        private double scale;

        public int getProductid() {
            return productid;
        }

        public void setProductid(int productid) {
            this.productid = productid;
        }

        public String getCommonname() {
            return commonname;
        }

        public void setCommonname(String commonname) {
            this.commonname = commonname;
        }

        public Object getFactory() {
            return factory;
        }

        public void setFactory(Object factory) {
            this.factory = factory;
        }

        public String getSpecs() {
            return specs;
        }

        public void setSpecs(String specs) {
            this.specs = specs;
        }

        public int getBillcount() {
            return billcount;
        }

        public void setBillcount(int billcount) {
            this.billcount = billcount;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public double getScale() {
            return scale;
        }

        public void setScale(double scale) {
            this.scale = scale;
        }
    }
}
