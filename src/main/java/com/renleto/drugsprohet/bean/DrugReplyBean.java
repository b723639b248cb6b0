/*
 * Mutable base holder for a member's question about a drug and the expert's reply.
 * ProductReplyBean and DocReviewInfoBean inherit all its fields and accessors, so a field added
 * here appears in both. Every field is a plain value with a getter and setter and no checks.
 */
package com.renleto.drugsprohet.bean;

import java.util.List;

/**
 * 会员对药品的提问及专家的回复
 * ProductReplyBean、DocReviewInfoBean 在此基础上增加各自的字段
 */
public class DrugReplyBean {

    /**
     * One int id shared by drugs and goods; it defaults to 0 when absent.
     */
    private int goodsId;//药品或商品id
    private String commonname;//通用名
    /**
     * A single-letter code kept as a string, so compare it with equals.
     */
    private String sort;//W 西药、C 中药
    private String prescflg;//RX、RX-N、OTC
    private String outline;//药品说明
    private String nickname;//提问人昵称
    private String askTime;//提问时间
    private String content;//提问内容
    /**
     * May be null when the question came with no images.
     */
    private List<String> imgs;//提问图片
    /**
     * Check for both null and empty text before treating a question as answered, since a value
     * that was never set is null.
     */
    private String replyContent;//专家回复, 未回复时为空

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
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

    public String getOutline() {
        return outline;
    }

    public void setOutline(String outline) {
        this.outline = outline;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAskTime() {
        return askTime;
    }

    public void setAskTime(String askTime) {
        this.askTime = askTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImgs() {
        return imgs;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes to that list show through
     * this bean.
     */
    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }
}
