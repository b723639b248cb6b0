/*
 * Holds two public string fields, id and name, with no methods or logic.
 */
package com.renleto.drugsprohet.bean;

public class WheelBean {
    public String id;
    public String name;
}
