/*
 * Carries one drug's evaluation summary (name, maker, specification, flags, and the convenience,
 * efficacy, reaction and overall ratings) as a mutable bean of private fields with paired
 * accessors. Nothing is derived or validated, and each getter returns the last value set or the
 * Java default.
 */
package com.renleto.drugsprohet.bean;

public class EvaluateBean {

    private String importflg;
    private String isinsurance;

    /**
     * id and productid are separate ints. Both read 0 when unset, so 0 cannot tell a missing id
     * from a real one.
     */
    private int id;
    /**
     * commentstatus is text here, whereas EvaluationDetailsBean stores a field of the same name as
     * an int. Values moved between the two need parsing or conversion.
     */
    private String commentstatus;
    private int productid;
    private String commonname;
    /**
     * The ratings here are doubles, so fractional values fit. DrugsBoxInfo and
     * EvaluationDetailsBean keep same-named ratings as ints, so assigning from here needs a cast
     * that truncates; for example, 4.6 becomes 4.
     */
    private double convenience;
    private double efficacy;
    private String factoryname;
    /**
     * number is a plain int with no range enforced.
     */
    private int number;
    private double overall;
    private String prescflg;
    private double reaction;
    private String sort;
    private String specs;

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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCommentstatus() {
        return commentstatus;
    }

    public void setCommentstatus(String commentstatus) {
        this.commentstatus = commentstatus;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public String getCommonname() {
        return commonname;
    }

    public void setCommonname(String commonname) {
        this.commonname = commonname;
    }

    public double getConvenience() {
        return convenience;
    }

    public void setConvenience(double convenience) {
        this.convenience = convenience;
    }

    public double getEfficacy() {
        return efficacy;
    }

    public void setEfficacy(double efficacy) {
        this.efficacy = efficacy;
    }

    public String getFactoryname() {
        return factoryname;
    }

    public void setFactoryname(String factoryname) {
        this.factoryname = factoryname;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public double getOverall() {
        return overall;
    }

    public void setOverall(double overall) {
        this.overall = overall;
    }

    public String getPrescflg() {
        return prescflg;
    }

    public void setPrescflg(String prescflg) {
        this.prescflg = prescflg;
    }

    public double getReaction() {
        return reaction;
    }

    public void setReaction(double reaction) {
        this.reaction = reaction;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }
}
