/*
 * Holds one public string field, read and written directly without accessors.
 */
package com.renleto.drugsprohet.bean;

public class TimeBean {

   public String currentTime;

}
