/*
 * Describes one card entry tied to a hospital, plus an optional nested member card and a status
 * value, all reached through plain getters and setters. The class comment lists the keys of a
 * sample entry. The memberCard, realname and status fields are not in that sample and stay null or
 * 0 unless set. No method derives or validates a value.
 */
package com.renleto.drugsprohet.bean;

public class PrescCareListBean {


    /**
     * card : null
     * hospitalid : 1500
     * hospitalname :
     * hospitalpicsmlpath :
     * cardtype : 员工卡
     * checkstatus : 1
     * writedate : null
     * writeman : null
     */

    private String card;
    private int hospitalid;
    private String hospitalname;
    private String hospitalpicsmlpath;
    private String cardtype;
    private int checkstatus;
    /**
     * Object-typed because the sample shows null for both writedate and writeman; callers must
     * check the runtime type of any value.
     */
    private Object writedate;
    private Object writeman;
    /**
     * Null unless set; nothing creates a default MemberCardBean.
     */
    private MemberCardBean memberCard;

    private String realname;

    public int getStatus() {

        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Declared below the accessors that use it; Java field order has no effect on the accessors,
     * which compile the same either way.
     */
    private int status;

    public MemberCardBean getMemberCard() {

        return memberCard;
    }

    public void setMemberCard(MemberCardBean memberCard) {
        this.memberCard = memberCard;
    }

    public String getRealname() {

        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public int getHospitalid() {
        return hospitalid;
    }

    public void setHospitalid(int hospitalid) {
        this.hospitalid = hospitalid;
    }

    public String getHospitalname() {
        return hospitalname;
    }

    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }

    public String getHospitalpicsmlpath() {
        return hospitalpicsmlpath;
    }

    public void setHospitalpicsmlpath(String hospitalpicsmlpath) {
        this.hospitalpicsmlpath = hospitalpicsmlpath;
    }

    public String getCardtype() {
        return cardtype;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    public int getCheckstatus() {
        return checkstatus;
    }

    public void setCheckstatus(int checkstatus) {
        this.checkstatus = checkstatus;
    }

    public Object getWritedate() {
        return writedate;
    }

    public void setWritedate(Object writedate) {
        this.writedate = writedate;
    }

    public Object getWriteman() {
        return writeman;
    }

    public void setWriteman(Object writeman) {
        this.writeman = writeman;
    }

    /**
     * Static nested, so it can be created without a PrescCareListBean. Both ids are primitive
     * ints, so missing values read as 0.
     */
    public static class MemberCardBean {
        private int memberId;
        private int seqno;

        public int getMemberId() {
            return memberId;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public int getSeqno() {
            return seqno;
        }

        public void setSeqno(int seqno) {
            this.seqno = seqno;
        }
    }
}
