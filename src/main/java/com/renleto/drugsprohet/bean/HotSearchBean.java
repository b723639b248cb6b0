/*
 * Pairs a search keyword with its id and count in public fields.
 */
package com.renleto.drugsprohet.bean;

public class HotSearchBean {

    public int id;
    public int count;
    public String keyword;
}
