/*
 * Holds three independent strings behind getters and setters; each starts as null until set, and
 * no method here combines, parses or checks them.
 */
package com.renleto.drugsprohet.bean;

public class AppInfoBean {

    private String serinfo;
    private String busiinfo;
    private String appinfo;

    public String getSerinfo() {
        return serinfo;
    }

    public void setSerinfo(String serinfo) {
        this.serinfo = serinfo;
    }

    public String getBusiinfo() {
        return busiinfo;
    }

    public void setBusiinfo(String busiinfo) {
        this.busiinfo = busiinfo;
    }

    public String getAppinfo() {
        return appinfo;
    }

    public void setAppinfo(String appinfo) {
        this.appinfo = appinfo;
    }
}
