/*
 * Plain JavaBean for one card entry that ties together member, hospital and team values: private
 * fields exposed only through get/set pairs, with no validation and no derived values.
 */
package com.renleto.drugsprohet.bean;

public class CardBean {

    private String realname;
    private String relationship;
    /**
     * seqno and memberId are ints that default to 0, so an unset value can't be told apart from a
     * real 0.
     */
    private int seqno;
    private int memberId;
    /**
     * The hospital id is spelled hospitalid here while AddCardBean uses hospitalId, so moving data
     * between the two types needs an explicit field-by-field copy.
     */
    private int hospitalid;
    private String hospitalname;
    private String cardtype;
    private String card;
    private String qualification;
    private String teamname;
    /**
     * teamid is typed Object while teamname is a String, so callers must check teamid's runtime
     * type before casting or comparing it.
     */
    private Object teamid;
    private String hospitalpicsmlpath;
    /**
     * color is stored as free text; nothing here parses or validates its format.
     */
    private String color;

    public String getHospitalpicsmlpath() {
        return hospitalpicsmlpath;
    }

    public void setHospitalpicsmlpath(String hospitalpicsmlpath) {
        this.hospitalpicsmlpath = hospitalpicsmlpath;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * The accessor pair is named getMemberId and setMemberId, so tools that follow JavaBean naming
     * see a property memberId that matches the field.
     */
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

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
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

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getCardtype() {
        return cardtype;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getTeamname() {
        return teamname;
    }

    public void setTeamname(String teamname) {
        this.teamname = teamname;
    }

    public Object getTeamid() {
        return teamid;
    }

    public void setTeamid(Object teamid) {
        this.teamid = teamid;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }
}
