/*
 * Holds a drug entry's id, product id, names, specification and a number as public fields.
 */
package com.renleto.drugsprohet.bean;

public class HotReviewBean {
    public String specs;
    public int id;
    public String factoryname;
    public String commonname;
    public int productid;
    public int number;
}
