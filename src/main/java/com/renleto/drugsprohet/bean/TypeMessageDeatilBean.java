/*
 * Holds one message record as a flat set of fields, with a getter and setter for each and no logic
 * beyond storing and returning values. Most flags and identifiers are primitive ints that default
 * to 0, several fields are Object-typed, and servertime alone is a boxed Long. The accessors
 * appear in a different order from the field declarations, which has no effect on behavior.
 */
package com.renleto.drugsprohet.bean;

public class TypeMessageDeatilBean {

    /**
     * Primitive int fields default to 0, so a flag that was never set reads the same as one set to
     * 0.
     */
    private int id;
    private int status;
    /**
     * msgid, msgdirection, bodytype, isacked, islistened, isdelivered, conversation, writedate and
     * writeman are Object-typed, so callers must check the runtime type before casting.
     */
    private Object msgid;
    private int msgto;
    private int msgfrom;
    private Object msgdirection;
    /**
     * business_type is an int while business_id is a String, so the two cannot be compared without
     * a conversion.
     */
    private int business_type;
    private int chattype;
    private int msgtype;
    private Object bodytype;
    private String msgbody;
    /**
     * ifend, isread and isexpert are ints, not booleans. No constants for their values are
     * declared here, so callers must agree on the numbers.
     */
    private int ifend;
    private int isread;
    private Object isacked;
    private Object islistened;
    private Object isdelivered;
    private int isexpert;
    private int consultid;
    /**
     * servertime is a boxed Long and is null until set. Unboxing that null into a long throws
     * NullPointerException.
     */
    private Long servertime;
    /**
     * msgtime is a separate String and is not derived from servertime, so the two may disagree.
     */
    private String msgtime;
    private String business_id;
    private Object conversation;
    private Object writedate;
    private Object writeman;
    /**
     * noReadSize is stored as given; nothing here counts it or updates it from isread.
     */
    private int noReadSize;
    private int expertid;
    private String name;
    private String pic;
    private String hospitalName;
    private String hospitaltitle;
    /**
     * hospitalid, expertid, name, pic, hospitalName and hospitaltitle are held beside the message
     * fields, and setting any of them touches no other field.
     */
    private int hospitalid;


    public int getIfend() {
        return ifend;
    }

    public void setIfend(int ifend) {
        this.ifend = ifend;
    }

    public int getHospitalid() {
        return hospitalid;
    }

    public void setHospitalid(int hospitalid) {
        this.hospitalid = hospitalid;
    }

    public int getExpertid() {
        return expertid;
    }

    public void setExpertid(int expertid) {
        this.expertid = expertid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getMsgid() {
        return msgid;
    }

    public void setMsgid(Object msgid) {
        this.msgid = msgid;
    }

    public int getMsgto() {
        return msgto;
    }

    public void setMsgto(int msgto) {
        this.msgto = msgto;
    }

    public int getMsgfrom() {
        return msgfrom;
    }

    public void setMsgfrom(int msgfrom) {
        this.msgfrom = msgfrom;
    }

    public Object getMsgdirection() {
        return msgdirection;
    }

    public void setMsgdirection(Object msgdirection) {
        this.msgdirection = msgdirection;
    }

    public int getBusiness_type() {
        return business_type;
    }

    public void setBusiness_type(int business_type) {
        this.business_type = business_type;
    }

    public int getChattype() {
        return chattype;
    }

    public void setChattype(int chattype) {
        this.chattype = chattype;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public Object getBodytype() {
        return bodytype;
    }

    public void setBodytype(Object bodytype) {
        this.bodytype = bodytype;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public Object getIsacked() {
        return isacked;
    }

    public void setIsacked(Object isacked) {
        this.isacked = isacked;
    }

    public Object getIslistened() {
        return islistened;
    }

    public void setIslistened(Object islistened) {
        this.islistened = islistened;
    }

    public int getConsultid() {
        return consultid;
    }

    public void setConsultid(int consultid) {
        this.consultid = consultid;
    }

    public Object getIsdelivered() {
        return isdelivered;
    }

    public void setIsdelivered(Object isdelivered) {
        this.isdelivered = isdelivered;
    }

    public int getIsexpert() {
        return isexpert;
    }

    public void setIsexpert(int isexpert) {
        this.isexpert = isexpert;
    }

    public String getMsgbody() {
        return msgbody;
    }

    public void setMsgbody(String msgbody) {
        this.msgbody = msgbody;
    }

    public Object getConversation() {
        return conversation;
    }

    public void setConversation(Object conversation) {
        this.conversation = conversation;
    }

    public Object getWritedate() {
        return writedate;
    }

    public void setWritedate(Object writedate) {
        this.writedate = writedate;
    }

    /**
     * Returns the Long itself, so code like long t = bean.getServertime(); fails with
     * NullPointerException when the field was never set.
     */
    public Long getServertime() {
        return servertime;
    }

    public void setServertime(Long servertime) {
        this.servertime = servertime;
    }

    public String getMsgtime() {
        return msgtime;
    }

    public void setMsgtime(String msgtime) {
        this.msgtime = msgtime;
    }

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public Object getWriteman() {
        return writeman;
    }

    public void setWriteman(Object writeman) {
        this.writeman = writeman;
    }

    public int getNoReadSize() {
        return noReadSize;
    }

    public void setNoReadSize(int noReadSize) {
        this.noReadSize = noReadSize;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitaltitle() {
        return hospitaltitle;
    }

    public void setHospitaltitle(String hospitaltitle) {
        this.hospitaltitle = hospitaltitle;
    }
}
