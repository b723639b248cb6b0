/*
 * Holds two teams side by side, a left and a right entry each with a picture, name, description
 * and id, as public fields.
 */
package com.renleto.drugsprohet.bean;

public class ExpertTeamInfo {
    public String pic_left;
    public String pic_right;
    public String name_left;
    public String name_right;
    public String des_left;
    public String des_right;
    public int teamid_left;
    public int teamid_right;

    @Override
    public String toString() {
        // The output begins "ExpertTeamInfo{, " because the first field also carries a leading
        // comma. The int ids are wrapped in quotes like the strings, for example teamid_left='3'.
        return "ExpertTeamInfo{" +
                ", pic_left='" + pic_left + '\'' +
                ", pic_right='" + pic_right + '\'' +
                ", name_left='" + name_left + '\'' +
                ", name_right='" + name_right + '\'' +
                ", des_left='" + des_left + '\'' +
                ", des_right='" + des_right + '\'' +
                ", teamid_left='" + teamid_left + '\'' +
                ", teamid_right='" + teamid_right + '\'' +
                '}';
    }

}
