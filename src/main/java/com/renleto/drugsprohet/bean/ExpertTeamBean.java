/*
 * Describes one team and its institution (id, name, picture, description, level and address) as
 * private fields, each with a getter and setter. Nothing is derived or checked.
 */
package com.renleto.drugsprohet.bean;

public class ExpertTeamBean {
    private String instlevel;

    private String instaddress;

    /**
     * teamid is the only int and reads 0 when unset, while every other field is a String that
     * reads null.
     */
    private int teamid;

    private String teamname;

    private String teampic;

    private String teamdesc;

    public String getInstlevel() {
        return instlevel;
    }

    public void setInstlevel(String instlevel) {
        this.instlevel = instlevel;
    }

    public String getInstaddress() {
        return instaddress;
    }

    public void setInstaddress(String instaddress) {
        this.instaddress = instaddress;
    }

    public int getTeamid() {
        return teamid;
    }

    public void setTeamid(int teamid) {
        this.teamid = teamid;
    }

    public String getTeamdesc() {
        return teamdesc;
    }

    public void setTeamdesc(String teamdesc) {
        this.teamdesc = teamdesc;
    }

    public String getTeampic() {
        return teampic;
    }

    public void setTeampic(String teampic) {
        this.teampic = teampic;
    }

    public String getTeamname() {
        return teamname;
    }

    public void setTeamname(String teamname) {
        this.teamname = teamname;
    }
}
