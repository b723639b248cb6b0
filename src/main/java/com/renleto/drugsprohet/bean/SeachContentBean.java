/*
 * Holds code, msg and data strings with no accessors, so only reflection can reach them.
 */
package com.renleto.drugsprohet.bean;

public class SeachContentBean {
    private String code;
    private String msg;
    private String data;

}
