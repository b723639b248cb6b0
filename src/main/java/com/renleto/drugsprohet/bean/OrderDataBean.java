/*
 * Holder for one drug line in an order. Only amount and originalAmount have setters, so editing a
 * line changes just those two fields before the list is sent back.
 */
package com.renleto.drugsprohet.bean;

/**
 * 订单详情中的一行药品；整张列表修改数量后原样提交审核
 */
public class OrderDataBean {
    private String id;//药品行ID
    private String orderNo;//订单号
    private String commonname;//药品名称
    private String factory;//厂家
    private String specs;//规格
    /**
     * The price is text, so parse it before any arithmetic such as price times amount.
     */
    private String price;//单价
    private int amount;//数量
    private int originalAmount;//修改前的数量，数量只能改回不超过它
    private String pics;//药品图片
    private String prescImg;//处方图片
    private String orderState;//订单状态 "0".."9"
    private String resultText;//驳回原因

    public String getCommonname() {
        return commonname;
    }

    public String getFactory() {
        return factory;
    }

    public String getSpecs() {
        return specs;
    }

    public String getPrice() {
        return price;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * There is no bound check here; keeping amount at or below originalAmount is up to the caller.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getOriginalAmount() {
        return originalAmount;
    }

    /**
     * Set this before the first change to amount, otherwise the limit reads as 0.
     */
    public void setOriginalAmount(int originalAmount) {
        this.originalAmount = originalAmount;
    }

    public String getPics() {
        return pics;
    }

    public String getPrescImg() {
        return prescImg;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getResultText() {
        return resultText;
    }
}
