/*
 * Plain JavaBean for one allergy record: private fields with matching get/set pairs and no
 * validation, so every getter returns whatever the last setter call stored.
 */
package com.renleto.drugsprohet.bean;

public class AllergayBean {

    private int status;
    private int allergyid;
    private String allergy;
    private int priority;
    /**
     * writedate and writeman are typed Object, so readers must check the runtime type before
     * casting; the int fields default to 0 when never set.
     */
    private Object writedate;
    private Object writeman;
    private int id;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAllergyid() {
        return allergyid;
    }

    public void setAllergyid(int allergyid) {
        this.allergyid = allergyid;
    }

    public String getAllergy() {
        return allergy;
    }

    public void setAllergy(String allergy) {
        this.allergy = allergy;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public Object getWritedate() {
        return writedate;
    }

    public void setWritedate(Object writedate) {
        this.writedate = writedate;
    }

    public Object getWriteman() {
        return writeman;
    }

    public void setWriteman(Object writeman) {
        this.writeman = writeman;
    }

    /**
     * id and allergyid are separate ints, and nothing here ties one to the other.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
