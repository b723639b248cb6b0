/*
 * Holds two lists, billtop and scaretop, whose element types are separate nested classes with
 * almost the same fields; ScaretopBean also carries a String drugno that BilltopBean lacks. Both
 * list accessors store and return the references as given, with no copying, sorting or checks. The
 * nested classes are distinct types, so an entry from one list cannot be added to the other even
 * where their fields match.
 */
package com.renleto.drugsprohet.bean;

import java.util.List;

public class TopInfo {

    private List<BilltopBean> billtop;
    private List<ScaretopBean> scaretop;

    /**
     * Returns the stored reference, which is null until setBilltop is called, so iterating over it
     * without a check throws NullPointerException.
     */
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
     * The specs field is declared after its accessors. Java allows this, and the placement changes
     * neither its default nor its access.
     */
    public static class ScaretopBean {
        private String factory;

        public String getFactory() {
            return factory;
        }

        public void setFactory(String factory) {
            this.factory = factory;
        }

        public String getSpecs() {
            return specs;
        }

        public void setSpecs(String specs) {
            this.specs = specs;
        }

        private String specs;

        /**
         * Int fields default to 0 and the double fields score and scale to 0.0, so a missing value
         * and a real zero read the same.
         */
        private int productid;
        private int drugid;
        private String drugno;
        private String commonname;
        private int billcount;
        /**
         * score and scale are doubles with no range enforced, so any value, including NaN, is
         * stored as given.
         */
        private double score;
        private double scale;

        public int getProductid() {
            return productid;
        }

        public void setProductid(int productid) {
            this.productid = productid;
        }

        public int getDrugid() {
            return drugid;
        }

        public String getDrugno() {
            return drugno;
        }

        public void setDrugno(String drugno) {
            this.drugno = drugno;
        }

        public String getCommonname() {
            return commonname;
        }

        public void setCommonname(String commonname) {
            this.commonname = commonname;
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
     * Same shape as ScaretopBean minus drugno. Changing one class leaves the other untouched, so a
     * shared field must be edited in both.
     */
    public static class BilltopBean {
        private String factory;



        public String getFactory() {
            return factory;
        }

        public void setFactory(String factory) {
            this.factory = factory;
        }

        public String getSpecs() {
            return specs;
        }



        public void setSpecs(String specs) {
            this.specs = specs;
        }

        private String specs;

        /**
         * Primitive fields default to 0 or 0.0 when they are never set.
         */
        private int productid;
        private int drugid;
        private String commonname;
        private int billcount;
        private double score;
        private double scale;

        public int getProductid() {
            return productid;
        }

        public void setProductid(int productid) {
            this.productid = productid;
        }

        public int getDrugid() {
            return drugid;
        }

        public void setDrugid(int drugno) {
            this.drugid = drugno;
        }

        public String getCommonname() {
            return commonname;
        }

        public void setCommonname(String commonname) {
            this.commonname = commonname;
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
