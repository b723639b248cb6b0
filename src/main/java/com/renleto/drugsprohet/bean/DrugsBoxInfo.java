/*
 * Holds one drug product's display data (ratings, pictures, price range, maker, package and
 * prescription flags) plus a selection mark, as a mutable bean with one plain getter and setter
 * per field. No method computes or checks anything. Each value read back is the last one set, or
 * the Java default (0, 0.0, false, null) if it was never set.
 */
package com.renleto.drugsprohet.bean;

public class DrugsBoxInfo {
    /**
     * The three rating fields are whole numbers here, but EvaluateBean keeps ratings of the same
     * names as doubles. Copying from there into these needs a cast, which drops any fraction.
     */
    private int convenience;//便捷
    private int efficacy;//有效
    private int reaction;//不良反应
    private int productid;//产品id
    private String standardcd;
    private String commonname;//通用名
    private String picmsturl;//中图片
    /**
     * The small and large picture fields are typed Object rather than String, so any value can be
     * stored here. A reader must check or cast the value before using it as text. Only the medium
     * picture is a String.
     */
    private Object picsmlurl;//小图片
    private Object pic1url;//大图1
    private Object pic2url;//大图2
    private Object pic3url;//大图3
    private String sort;//分类
    private String prescflg;//处方标识
    /**
     * maxprice and minprice are set independently, and nothing here keeps minprice at or below
     * maxprice.
     */
    private double maxprice;//最高价
    private double minprice;//最低价
    private String factory;//厂家
    private String importflg;//进口国产标识
    private String specs;//规格
    private String packspecs;//包装规格
    private double billcount;//开方人次
    private double score;//满意率
    /**
     * Only the values 1 to 4 have meanings in the comment above. Any other int, including the
     * default 0, is stored without complaint.
     */
    private int commendFlag;//1降价，2，4不推荐，3惊喜
    /**
     * isinsurance is a String, not a boolean, so it holds whatever text was set, and it is null
     * until then.
     */
    private String isinsurance;
    /**
     * The accessors for this field are isCheck() and setCheck(). JavaBean introspection therefore
     * sees a property named check, while anything that maps fields directly sees the name isCheck.
     */
    private boolean isCheck;//是否选择

    /**
     * Returns false for a new instance until setCheck(true) is called.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getConvenience() {
        return convenience;
    }

    public void setConvenience(int convenience) {
        this.convenience = convenience;
    }

    public int getEfficacy() {
        return efficacy;
    }

    public void setEfficacy(int efficacy) {
        this.efficacy = efficacy;
    }

    public int getReaction() {
        return reaction;
    }

    public void setReaction(int reaction) {
        this.reaction = reaction;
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

    public String getPackspecs() {
        return packspecs;
    }

    public void setPackspecs(String packspecs) {
        this.packspecs = packspecs;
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

    public int getCommendFlag() {
        return commendFlag;
    }

    public void setCommendFlag(int commendFlag) {
        this.commendFlag = commendFlag;
    }

    public String getIsinsurance() {
        return isinsurance;
    }

    public void setIsinsurance(String isinsurance) {
        this.isinsurance = isinsurance;
    }
}
