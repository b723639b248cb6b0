/*
 * Plain JavaBean for one drug entry: private fields with get/set pairs and no logic, so values
 * pass through unchanged.
 */
package com.renleto.drugsprohet.bean;

public class CollectDrugInfo {

    private String commonname;
    private int resourceId;
    private String outline;
    /**
     * prescflg is free text; nothing here restricts its values.
     */
    private String prescflg;
    private String sort;
    /**
     * billcount is an int here while CollectProductInfo keeps billcount as a double, so moving a
     * value from there into here needs a cast that drops any fraction.
     */
    private int billcount;
    /**
     * favoriteId and resourceId are separate ints that default to 0 when unset.
     */
    private int favoriteId;
    private String drugno;
    private String notice;
    /**
     * score is a float while CollectProductInfo uses double; narrowing a double into this field
     * loses precision.
     */
    private float score;

    public String getDrugno() {
        return drugno;
    }

    public void setDrugno(String drugno) {
        this.drugno = drugno;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getBillcount() {
        return billcount;
    }

    public void setBillcount(int billcount) {
        this.billcount = billcount;
    }

    public String getCommonname() {
        return commonname;
    }

    public void setCommonname(String commonname) {
        this.commonname = commonname;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getOutline() {
        return outline;
    }

    public void setOutline(String outline) {
        this.outline = outline;
    }

    public String getPrescflg() {
        return prescflg;
    }

    public void setPrescflg(String prescflg) {
        this.prescflg = prescflg;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public int getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(int favoriteId) {
        this.favoriteId = favoriteId;
    }
}
