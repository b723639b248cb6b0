/*
 * Holds a comment record: memberId, memberName, sexType, headImg and diagnostic, a ugcId, four int
 * scores (efficacy, reaction, convenience, overall), commentstatus and commentdate, and the fields
 * commonname, sort, prescflg, specs, firmname and productid. Each field is private and reached
 * only through its getter and setter, which copy values without checking them.
 */
package com.renleto.drugsprohet.bean;

public class ReviewCommentsBean {
    private int memberId;
    private String memberName;
    private String sexType;
    private String headImg;
    private String diagnostic;

    public int getUgcId() {
        return ugcId;
    }

    public void setUgcId(int ugcId) {
        this.ugcId = ugcId;
    }

    /**
     * Primitive, so an unset ugcId reads 0 and cannot be null.
     */
    private int ugcId;

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getSexType() {
        return sexType;
    }

    public void setSexType(String sexType) {
        this.sexType = sexType;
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

    public int getCommentstatus() {
        return commentstatus;
    }

    public void setCommentstatus(int commentstatus) {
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

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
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

    /**
     * The four scores are plain ints with no bounds in this class, so any value, negative ones
     * included, is stored as given. Unset scores read 0.
     */
    private int efficacy;
    private int reaction;
    private int convenience;
    private int overall;
    /**
     * An int code with no named values here, so its meaning is set by the callers that fill and
     * read it.
     */
    private int commentstatus;
    /**
     * Kept as a string with no parsing, so its format is whatever the source provides.
     */
    private String commentdate;
    private String commonname;
    private String sort;
    private String prescflg;
    private String specs;
    private String firmname;
    /**
     * An int while the neighbouring fields are strings. It reads 0 when unset.
     */
    private int productid;
}
