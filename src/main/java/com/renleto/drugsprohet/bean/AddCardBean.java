/*
 * Groups card, hospital, member and name values as public mutable fields without any checks.
 */
package com.renleto.drugsprohet.bean;

public class AddCardBean {

    public String cardtype;
    public int hospitalId;
    public String hospitalName;
    public int memberId;
    public String card;
    public String realname="";

}
