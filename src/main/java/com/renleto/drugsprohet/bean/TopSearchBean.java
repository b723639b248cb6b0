/*
 * Holds six public fields, read and written directly without accessors or logic.
 */
package com.renleto.drugsprohet.bean;

public class TopSearchBean {

    public int id;
    public int productid;
    public int number;
    public String commonname;
    public String factoryname;
    public String specs;


}
