/*
 * Plain JavaBean for one product entry with prices, specs, pictures and counters: private fields
 * behind get/set pairs, no derived values and no checks, so each getter returns exactly what the
 * matching setter last stored.
 */
package com.renleto.drugsprohet.bean;

public class CollectProductInfo {

    private int productid;
    private String standardcd;
    private String commonname;
    /**
     * picmsturl is a String but picsmlurl and pic1url through pic3url are Object, so those four
     * need a runtime type check before being used as text.
     */
    private String picmsturl;
    private Object picsmlurl;
    private Object pic1url;
    private Object pic2url;
    private Object pic3url;
    /**
     * sort is Object here, while CollectDrugInfo declares sort as a String.
     */
    private Object sort;
    private String prescflg;
    /**
     * Nothing ties maxprice to minprice: setting one never adjusts or checks the other, so a
     * minimum above the maximum is accepted.
     */
    private double maxprice;
    private double minprice;
    private String factory;
    /**
     * importflg and prescflg are free-form strings with no allowed set enforced here.
     */
    private String importflg;
    private String specs;
    private String packspecs;
    /**
     * billcount and score are doubles, so an equality comparison after arithmetic can fail on
     * rounding; compare with a tolerance or by ordering instead.
     */
    private double billcount;
    private double score;
    /**
     * commendFlag and isinsurance are ints rather than booleans, so callers must decide what each
     * value means and test it explicitly.
     */
    private int commendFlag;
    private int isinsurance;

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

    public Object getPicsmlurl() {
        return picsmlurl;
    }

    public void setPicsmlurl(Object picsmlurl) {
        this.picsmlurl = picsmlurl;
    }

    public Object getPic1url() {
        return pic1url;
    }

    public void setPic1url(Object pic1url) {
        this.pic1url = pic1url;
    }

    public Object getPic2url() {
        return pic2url;
    }

    public void setPic2url(Object pic2url) {
        this.pic2url = pic2url;
    }

    public Object getPic3url() {
        return pic3url;
    }

    public void setPic3url(Object pic3url) {
        this.pic3url = pic3url;
    }

    public Object getSort() {
        return sort;
    }

    public void setSort(Object sort) {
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

    public String getPackspecs() {
        return packspecs;
    }

    public void setPackspecs(String packspecs) {
        this.packspecs = packspecs;
    }

    public double getBillcount() {
        return billcount;
    }

    /**
     * The setter takes a double, so integer counts widen without loss up to 2^53.
     */
    public void setBillcount(double billcount) {
        this.billcount = billcount;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getCommendFlag() {
        return commendFlag;
    }

    public void setCommendFlag(int commendFlag) {
        this.commendFlag = commendFlag;
    }

    public int getIsinsurance() {
        return isinsurance;
    }

    public void setIsinsurance(int isinsurance) {
        this.isinsurance = isinsurance;
    }
}
