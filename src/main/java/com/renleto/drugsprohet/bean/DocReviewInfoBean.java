/*
 * Adds the ask id, ask type, pack specs and maker to the question and reply fields inherited from
 * DrugReplyBean, so one object carries all the data for a question an expert receives.
 */
package com.renleto.drugsprohet.bean;

/**
 * 专家收到的提问(待回复或已回复)
 */
public class DocReviewInfoBean extends DrugReplyBean {

    private int askid;//提问id
    /**
     * Kept as a string, so compare it with "1" or "2" using equals, not as a number.
     */
    private String askType;//1 药品、2 商品
    private String packspecs;//包装规格
    private String firmname;//厂商

    public int getAskid() {
        return askid;
    }

    public void setAskid(int askid) {
        this.askid = askid;
    }

    public String getAskType() {
        return askType;
    }

    public void setAskType(String askType) {
        this.askType = askType;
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
}
