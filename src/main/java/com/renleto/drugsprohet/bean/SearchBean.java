/*
 * Holds two int codes, type and stype, and a titleKeyWord string as public fields.
 */
package com.renleto.drugsprohet.bean;

public class SearchBean {
    public int type;
    public int stype;
    public String titleKeyWord;

}
