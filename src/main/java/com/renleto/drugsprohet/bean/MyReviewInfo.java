/*
 * Wraps a list of review rows under ugclist. Each row is an inner ReviewData holding reviewer
 * identity, four integer ratings, the comment text with its status and date, and the product's
 * name, specs and maker. ReviewData mirrors a subset of MyReviewBean's fields, but here memberName
 * and sort are Strings instead of Object, and it has no image, price or score fields. No method
 * transforms or validates data.
 */
package com.renleto.drugsprohet.bean;

import java.util.List;

public class MyReviewInfo {

    /**
     * Null until setUgclist runs; the setter stores the caller's list reference, so later changes
     * the caller makes to that list show through getUgclist.
     */
    private List<ReviewData> ugclist;

    public List<ReviewData> getUgclist() {
        return ugclist;
    }

    public void setUgclist(List<ReviewData> ugclist) {
        this.ugclist = ugclist;
    }

    /**
     * A non-static inner class, so every ReviewData holds a hidden reference to an enclosing
     * MyReviewInfo and must be created as outer.new ReviewData(). Its implicit constructor takes
     * that outer instance, so code looking for a true no-argument constructor by reflection finds
     * none.
     */
    public class ReviewData{
        private String sexType;
        private String headImg;
        private String diagnostic;
        /**
         * The ratings are primitive ints, so a missing value reads 0.
         */
        private int efficacy;
        private int reaction;
        private int convenience;
        private int overall;
        private String commentstatus;
        private String commentdate;
        private String commonname;
        private String sort;
        private String prescflg;
        private String specs;
        private String firmname;
        private String memberName;

        /**
         * The nickName field is declared below these accessors; field declaration order does not
         * affect method access in Java.
         */
        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        private String nickName;
        private int ugcId;
        private int memberId;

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

        /**
         * Returns the String sort field through an Object return type, so callers need a cast to
         * use it as text, even though setSort accepts only a String.
         */
        public Object getSort() {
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
    }
}
