/*
 * Holds three int values (appinfo, group and bigdata) with a getter and setter each. Each reads 0
 * until set.
 */
package com.renleto.drugsprohet.bean;

public class InterfaceVersionIBena {
    private int appinfo;
    private int group;


    public int getBigdata() {
        return bigdata;
    }

    public void setBigdata(int bigdata) {
        this.bigdata = bigdata;
    }

    /**
     * bigdata is declared after its accessors, which Java allows because field order within a
     * class does not matter.
     */
    private int bigdata;

    public int getAppinfo() {
        return appinfo;
    }

    public void setAppinfo(int appinfo) {
        this.appinfo = appinfo;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

}
