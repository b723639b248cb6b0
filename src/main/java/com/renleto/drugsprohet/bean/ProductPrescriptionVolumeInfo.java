/*
 * Wraps a list of product entries, each carrying identifiers, picture URLs, a price range, a sales
 * count, a score and several flags behind plain getters and setters. Nothing here is Parcelable.
 * Apart from toString on each entry, no method does more than store or return a field.
 */
package com.renleto.drugsprohet.bean;

import java.util.List;

public class ProductPrescriptionVolumeInfo {
    /**
     * Null until setProductlist is called; the getter hands back the same list object, so callers
     * share it and may change it.
     */
    private List<ProductlistBean> productlist;

    public List<ProductlistBean> getProductlist() {
        return productlist;
    }

    public void setProductlist(List<ProductlistBean> productlist) {
        this.productlist = productlist;
    }

    /**
     * Static nested, so entries can be created without an outer instance, unlike PrescriptData in
     * PrescriptionVolumeInfo. It declares no constructor, which gives it a public no-argument one.
     */
    public static class ProductlistBean {

        private int productid;
        private String standardcd;
        private String commonname;
        private String picmsturl;
        private String picsmlurl;
        private String sort;
        private String prescflg;
        /**
         * maxprice and minprice are set independently, so their relative order is whatever the
         * caller stores.
         */
        private double maxprice;
        private double minprice;
        private String factory;
        private String importflg;
        private String specs;
        private String packspecs;
        /**
         * billcount and score are doubles here, while ProductDetailsInfo keeps billcount as an
         * int; a value such as 1500 reads back as 1500.0.
         */
        private double billcount;
        private double score;
        /**
         * An int flag, unlike prescflg, importflg and isinsurance, which are Strings.
         */
        private int commendFlag;
        private String isinsurance;

        public String getIsinsurance() {
            return isinsurance;
        }

        public void setIsinsurance(String isinsurance) {
            this.isinsurance = isinsurance;
        }

        public String getPackspecs() {
            return packspecs;
        }

        public void setPackspecs(String packspecs) {
            this.packspecs = packspecs;
        }

        public int getCommendFlag() {
            return commendFlag;
        }

        public void setCommendFlag(int commendFlag) {
            this.commendFlag = commendFlag;
        }

        public int getProductid() {
            return productid;
        }

        public void setProductid(int productid) {
            this.productid = productid;
        }

        public String getStandardcd() {
            return standardcd;
        }

        public void setStandardcd(String standardcd) {
            this.standardcd = standardcd;
        }

        public String getCommonname() {
            return commonname;
        }

        public void setCommonname(String commonname) {
            this.commonname = commonname;
        }

        public String getPicmsturl() {
            return picmsturl;
        }

        public void setPicmsturl(String picmsturl) {
            this.picmsturl = picmsturl;
        }

        /**
         * Declared to return Object although the field is a String, so a caller needing text must
         * cast or call toString on the result; a null field returns null.
         */
        public Object getPicsmlurl() {
            return picsmlurl;
        }

        public void setPicsmlurl(String picsmlurl) {
            this.picsmlurl = picsmlurl;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getPrescflg() {
            return prescflg;
        }

        public void setPrescflg(String prescflg) {
            this.prescflg = prescflg;
        }

        public double getMaxprice() {
            return maxprice;
        }

        public void setMaxprice(double maxprice) {
            this.maxprice = maxprice;
        }

        public double getMinprice() {
            return minprice;
        }

        public void setMinprice(double minprice) {
            this.minprice = minprice;
        }

        public String getFactory() {
            return factory;
        }

        public void setFactory(String factory) {
            this.factory = factory;
        }

        public String getImportflg() {
            return importflg;
        }

        public void setImportflg(String importflg) {
            this.importflg = importflg;
        }

        public String getSpecs() {
            return specs;
        }

        public void setSpecs(String specs) {
            this.specs = specs;
        }

        public double getBillcount() {
            return billcount;
        }

        public void setBillcount(double billcount) {
            this.billcount = billcount;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        @Override
        public String toString() {
            // Lists fields in declaration order but leaves out packspecs and commendFlag, and
            // prints prescflg without the quotes used for the other Strings.
            return "ProductlistBean{" +
                    "productid=" + productid +
                    ", standardcd='" + standardcd + '\'' +
                    ", commonname='" + commonname + '\'' +
                    ", picmsturl='" + picmsturl + '\'' +
                    ", picsmlurl='" + picsmlurl + '\'' +
                    ", sort='" + sort + '\'' +
                    ", prescflg=" + prescflg +
                    ", maxprice=" + maxprice +
                    ", minprice=" + minprice +
                    ", factory='" + factory + '\'' +
                    ", importflg='" + importflg + '\'' +
                    ", specs='" + specs + '\'' +
                    ", billcount=" + billcount +
                    ", score=" + score +
                    ", isinsurance='" + isinsurance + '\'' +
                    '}';
        }
    }
}
