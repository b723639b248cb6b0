/*
 * Holds three int counters, msgSize, pinglun and shoucang, each zero until its setter runs; no
 * logic ties them together.
 */
package com.renleto.drugsprohet.bean;

public class MessageNumSizebean {

    private int msgSize;
    private int pinglun;
    private int shoucang;

    public int getMsgSize() {
        return msgSize;
    }

    public void setMsgSize(int msgSize) {
        this.msgSize = msgSize;
    }

    public int getPinglun() {
        return pinglun;
    }

    public void setPinglun(int pinglun) {
        this.pinglun = pinglun;
    }

    public int getShoucang() {
        return shoucang;
    }

    public void setShoucang(int shoucang) {
        this.shoucang = shoucang;
    }
}
