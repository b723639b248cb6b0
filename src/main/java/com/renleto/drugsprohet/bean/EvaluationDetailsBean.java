/*
 * Holds one detailed evaluation record: the reviewing expert and hospital, the member who
 * commented, the drug's name, maker and specification, whole-number ratings, and free-text notes
 * and dates. It also holds two picture collections: a list of strings, and a list of Pics objects
 * that each wrap one image address. All fields are private and are reached only through plain
 * getters and setters, with nothing derived, checked or kept in step between fields.
 */
package com.renleto.drugsprohet.bean;

import java.util.List;

public class EvaluationDetailsBean {
    private String crtnote;
    private int epertid ;
    private String epertno;
    private String expertpic ;
    private String hospitaltitle ;

    /**
     * picsmlUrl is declared further down. Java resolves fields anywhere in the class, so this
     * accessor works wherever the field sits, and in this class fields are scattered among the
     * accessors.
     */
    public String getPicsmlUrl() {
        return picsmlUrl;
    }

    public void setPicsmlUrl(String picsmlUrl) {
        this.picsmlUrl = picsmlUrl;
    }

    private String nickname ;
    /**
     * pics and picsMap are two separate picture collections. Nothing keeps them in step, and
     * either can be null.
     */
    private List<String> pics;

    public List<String> getPics() {
        return pics;
    }

    /**
     * The setter keeps the caller's list reference, and the getter returns that same reference.
     * Later changes to the list show through both.
     */
    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public String getExpertname() {
        return expertname;
    }

    public void setExpertname(String expertname) {
        this.expertname = expertname;
    }

    private String picsmlUrl ;
    private String expertname ;
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }



    private List<Pics> picsMap;

    public List<Pics> getPicsMap() {
        return picsMap;
    }

    public void setPicsMap(List<Pics> picsMap) {
        this.picsMap = picsMap;
    }

    /**
     * Pics is a non-static inner class, so each instance is tied to an enclosing
     * EvaluationDetailsBean and must be created as bean.new Pics().
     */
    public class Pics{
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }



    /**
     * memberscore and mmbergender are ints with no range enforced, and they read 0 when unset.
     */
    private int memberscore;
    private int mmbergender;


    private String memberpic;
    public int getMemberscore() {
        return memberscore;
    }

    public void setMemberscore(int memberscore) {
        this.memberscore = memberscore;
    }

    public int getMmbergender() {
        return mmbergender;
    }

    public void setMmbergender(int mmbergender) {
        this.mmbergender = mmbergender;
    }



    public String getMemberpic() {
        return memberpic;
    }

    public void setMemberpic(String memberpic) {
        this.memberpic = memberpic;
    }

    private String academictitle ;
    /**
     * commentstatus is an int here but a String in EvaluateBean.
     */
    private int commentstatus ;
    private String commonname ;
    /**
     * The ratings convenience, efficacy, overall and reaction are ints here, so a fractional value
     * must be rounded or truncated before it is set.
     */
    private int convenience ;
    private String factoryname ;
    private int id;
    private int memberid;
    private String membername;
    /**
     * detailed is typed Object, so it can hold any value, and a reader must check its type before
     * use.
     */
    private Object detailed;
    /**
     * commentdate is kept as raw text, with no parsing or format check here.
     */
    private String commentdate;
    /**
     * continuedays has no lower bound checked, so a negative value is stored as given.
     */
    private int continuedays ;
    private String diagnostic;
    public String getFactoryname() {
        return factoryname;
    }

    public void setFactoryname(String factoryname) {
        this.factoryname = factoryname;
    }
    private int efficacy ;
    private String experience ;
    private int overall;
    private int reaction;
    private String relatedrugs;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMemberid() {
        return memberid;
    }

    public void setMemberid(int memberid) {
        this.memberid = memberid;
    }

    public String getMembername() {
        return membername;
    }

    public void setMembername(String membername) {
        this.membername = membername;
    }

    public Object getDetailed() {
        return detailed;
    }

    public void setDetailed(Object detailed) {
        this.detailed = detailed;
    }

    public String getCommentdate() {
        return commentdate;
    }

    public void setCommentdate(String commentdate) {
        this.commentdate = commentdate;
    }

    public int getContinuedays() {
        return continuedays;
    }

    public void setContinuedays(int continuedays) {
        this.continuedays = continuedays;
    }

    public int getConvenience() {
        return convenience;
    }

    public void setConvenience(int convenience) {
        this.convenience = convenience;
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

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public int getOverall() {
        return overall;
    }

    public void setOverall(int overall) {
        this.overall = overall;
    }

    public int getReaction() {
        return reaction;
    }

    public void setReaction(int reaction) {
        this.reaction = reaction;
    }

    public String getRelatedrugs() {
        return relatedrugs;
    }

    public void setRelatedrugs(String relatedrugs) {
        this.relatedrugs = relatedrugs;
    }

    public String getUserage() {
        return userage;
    }

    public void setUserage(String userage) {
        this.userage = userage;
    }

    /**
     * userage is text, not a number, so it holds whatever string was set, and it is null until
     * then.
     */
    private String userage;


    public String getAcademictitle() {
        return academictitle;
    }

    public void setAcademictitle(String academictitle) {
        this.academictitle = academictitle;
    }


    public int getCommentstatus() {
        return commentstatus;
    }

    public void setCommentstatus(int commentstatus) {
        this.commentstatus = commentstatus;
    }

    public String getCommonname() {
        return commonname;
    }

    public void setCommonname(String commonname) {
        this.commonname = commonname;
    }

    public String getCrtnote() {
        return crtnote;
    }

    public void setCrtnote(String crtnote) {
        this.crtnote = crtnote;
    }

    public int getEpertid() {
        return epertid;
    }

    public void setEpertid(int epertid) {
        this.epertid = epertid;
    }

    public String getEpertno() {
        return epertno;
    }

    public void setEpertno(String epertno) {
        this.epertno = epertno;
    }

    public String getExpertpic() {
        return expertpic;
    }

    public void setExpertpic(String expertpic) {
        this.expertpic = expertpic;
    }

    public String getHospitaltitle() {
        return hospitaltitle;
    }

    public void setHospitaltitle(String hospitaltitle) {
        this.hospitaltitle = hospitaltitle;
    }


    /**
     * specs and standardcd are declared at the end but act like every other String field, and they
     * are null until set.
     */
    private String specs;
    private String standardcd;

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public String getStandardcd() {
        return standardcd;
    }

    public void setStandardcd(String standardcd) {
        this.standardcd = standardcd;
    }



}
