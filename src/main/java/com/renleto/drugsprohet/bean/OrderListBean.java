/*
 * Read-only holder for one pharmacy order. Every field is a string, so the millisecond orderDate
 * must be parsed into a long before it can be formatted as a date.
 */
package com.renleto.drugsprohet.bean;

/**
 * 药店订单列表的一条订单
 */
public class OrderListBean {
    private String orderNo;//订单号
    private String orderDate;//下单时间(毫秒)
    private String orderSource;//1 互联网Pad，其他 24H自助购药机
    private String orderState;//订单状态 "0".."9"
    private String rcptInfo;//诊断

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getRcptInfo() {
        return rcptInfo;
    }
}
