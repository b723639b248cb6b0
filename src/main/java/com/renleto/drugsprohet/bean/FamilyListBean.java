/*
 * Links a main member id to a sub member id, with relationship, status, sequence number and
 * mobile, as public fields.
 */
package com.renleto.drugsprohet.bean;

public class FamilyListBean {
    public int id;
    public int mainMemberId;
    public int subMemberId;
    public String relationship;
    public int status;
    public Object seqNo;
    public String mobile;

}
