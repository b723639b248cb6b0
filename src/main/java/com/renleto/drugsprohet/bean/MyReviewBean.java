/*
 * Holds one product review record: the reviewer's identity and avatar, four integer ratings, the
 * comment text with its status and date, and the reviewed product's name, specs, maker, price
 * range and score. It has no logic, so values enter through the setters and leave through the
 * getters unchanged. Unlike MessageBean, it does not implement Serializable, so it cannot be
 * written with Java object serialization.
 */
package com.renleto.drugsprohet.bean;

public class MyReviewBean {

    private int ugcId;
    private int memberId;
    /**
     * memberName and the picsmlurl, pic1url, pic2url and pic3url image fields are typed Object, so
     * they accept any value, including null, and callers must check the runtime type before
     * treating them as strings.
     */
    private Object memberName;
    private String sexType;
    private String picmsturl;
    private Object picsmlurl;
    private Object pic1url;
    private Object pic2url;
    private Object pic3url;
    private String diagnostic;
    /**
     * efficacy, reaction, convenience and overall are primitive ints, so an absent rating reads 0,
     * and no setter bounds their range.
     */
    private int efficacy;
    private int reaction;
    private int convenience;
    private int overall;
    private String commentstatus;
    /**
     * Kept as text; nothing here parses or validates it as a date.
     */
    private String commentdate;
    private String commonname;
    /**
     * sort and packspecs are typed Object, so they need a runtime type check before use.
     */
    private Object sort;
    private String prescflg;
    private String specs;
    private Object packspecs;
    private String firmname;
    private String headImg;
    private String nickname;
    /**
     * Held as a String rather than a number, so any arithmetic on it must parse it first, and
     * non-numeric text fails at that point, not in the setter.
     */
    private String billcount;
    private String standardcd;
    /**
     * A primitive int, so an unset product id reads 0, which cannot be told apart from a real id
     * of 0.
     */
    private int productid;
    /**
     * score, maxprice and minprice are doubles that default to 0.0; nothing checks that minprice
     * is at most maxprice, and binary floating point can show small rounding errors in price
     * arithmetic.
     */
    private double score;
    private double maxprice;
    private double minprice;
    /**
     * Like prescflg, this flag is a String that stays null until set, so comparisons on it must
     * handle null.
     */
    private String importflg;

    public String getBillcount() {
        return billcount;
    }

    public void setBillcount(String billcount) {
        this.billcount = billcount;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getUgcId() {
        return ugcId;
    }

    public void setUgcId(int ugcId) {
        this.ugcId = ugcId;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public Object getMemberName() {
        return memberName;
    }

    public void setMemberName(Object memberName) {
        this.memberName = memberName;
    }

    public String getSexType() {
        return sexType;
    }

    public void setSexType(String sexType) {
        this.sexType = sexType;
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

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getDiagnostic() {
        return diagnostic;
    }

    public void setDiagnostic(String diagnostic) {
        this.diagnostic = diagnostic;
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

    public int getConvenience() {
        return convenience;
    }

    public void setConvenience(int convenience) {
        this.convenience = convenience;
    }

    public int getOverall() {
        return overall;
    }

    public void setOverall(int overall) {
        this.overall = overall;
    }

    public String getCommentstatus() {
        return commentstatus;
    }

    public void setCommentstatus(String commentstatus) {
        this.commentstatus = commentstatus;
    }

    public String getCommentdate() {
        return commentdate;
    }

    public void setCommentdate(String commentdate) {
        this.commentdate = commentdate;
    }

    public String getCommonname() {
        return commonname;
    }

    public void setCommonname(String commonname) {
        this.commonname = commonname;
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

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public Object getPackspecs() {
        return packspecs;
    }

    public void setPackspecs(Object packspecs) {
        this.packspecs = packspecs;
    }

    public String getFirmname() {
        return firmname;
    }

    public void setFirmname(String firmname) {
        this.firmname = firmname;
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

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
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

    public String getImportflg() {
        return importflg;
    }

    public void setImportflg(String importflg) {
        this.importflg = importflg;
    }
}
