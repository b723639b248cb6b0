/*
 * Adds product display fields to the question and reply data inherited from DrugReplyBean: specs,
 * maker, prescription count, satisfaction, import and insurance flags, and a price range. All are
 * mutable with plain getters and setters.
 */
package com.renleto.drugsprohet.bean;

/**
 * 会员对商品的提问及专家的回复
 */
public class ProductReplyBean extends DrugReplyBean {

    private String specs;//规格
    private String packspecs;//包装规格
    private String firmname;//厂商
    /**
     * Text in units of ten thousand; for example "1.2" stands for 12,000 prescriptions, so parse
     * it before any arithmetic.
     */
    private String billcount;//开方人次(万)
    private double score;//满意率
    private String picmst;//商品图片
    /**
     * A string flag where "1" means imported, so compare it with equals.
     */
    private String importflg;//1 进口
    private String isinsurance;//1 医保
    /**
     * Both prices are primitive doubles, so a missing price reads as 0.0, and nothing here keeps
     * minprice at or below maxprice.
     */
    private double minprice;//最低价
    private double maxprice;//最高价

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

    public String getFirmname() {
        return firmname;
    }

    public void setFirmname(String firmname) {
        this.firmname = firmname;
    }

    public String getBillcount() {
        return billcount;
    }

    public void setBillcount(String billcount) {
        this.billcount = billcount;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getPicmst() {
        return picmst;
    }

    public void setPicmst(String picmst) {
        this.picmst = picmst;
    }

    public String getImportflg() {
        return importflg;
    }

    public void setImportflg(String importflg) {
        this.importflg = importflg;
    }

    public String getIsinsurance() {
        return isinsurance;
    }

    public void setIsinsurance(String isinsurance) {
        this.isinsurance = isinsurance;
    }

    public double getMinprice() {
        return minprice;
    }

    public void setMinprice(double minprice) {
        this.minprice = minprice;
    }

    public double getMaxprice() {
        return maxprice;
    }

    public void setMaxprice(double maxprice) {
        this.maxprice = maxprice;
    }
}
