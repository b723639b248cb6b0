/*
 * Holds one expert's profile: id, name, picture path, description, titles, specialty, duty value,
 * team name, and two integer point values for phone and text. These are plain fields with getter
 * and setter pairs, with no validation and no derived values.
 */
package com.renleto.drugsprohet.bean;

public class ConsultingPhysicianInfo {

    /**
     * expertid : 11
     * expertdesc : null
     * academictitle : 主任医师
     * onduty : 0
     * pointsPhone : 420
     * pointsText : 100
     * teamName : 妇科专家团队
     */


     private int expertid;
     /**
      * expertname, expertpic, hospitaltitle and specialize do not appear in the sample above. Like
      * every reference field here, they stay null unless set.
      */
     private String expertname;
     private String expertpic;
     private String expertdesc;
     private String academictitle;
     private String hospitaltitle;
     private String specialize;
     /**
      * A String even though the sample gives the number 0. Compare it as text, for example
      * "0".equals(onduty), which also returns false rather than throwing when the field is null.
      */
     private String onduty;
     /**
      * Separate int values, 420 for phone and 100 for text in the sample. Nothing in the class
      * combines or checks them.
      */
     private int pointsPhone;
     private int pointsText;
   private String teamName;

   public String getTeamName() {
      return teamName;
   }

   public void setTeamName(String teamName) {
      this.teamName = teamName;
   }

   public int getExpertid() {
            return expertid;
        }

        public void setExpertid(int expertid) {
            this.expertid = expertid;
        }

        public String getExpertname() {
            return expertname;
        }

        public void setExpertname(String expertname) {
            this.expertname = expertname;
        }

        public String getExpertpic() {
            return expertpic;
        }

        public void setExpertpic(String expertpic) {
            this.expertpic = expertpic;
        }

        public String getExpertdesc() {
            return expertdesc;
        }

        public void setExpertdesc(String expertdesc) {
            this.expertdesc = expertdesc;
        }

        public String getAcademictitle() {
            return academictitle;
        }

        public void setAcademictitle(String academictitle) {
            this.academictitle = academictitle;
        }

        public String getHospitaltitle() {
            return hospitaltitle;
        }

        public void setHospitaltitle(String hospitaltitle) {
            this.hospitaltitle = hospitaltitle;
        }

        public String getSpecialize() {
            return specialize;
        }

        public void setSpecialize(String specialize) {
            this.specialize = specialize;
        }

        public String getOnduty() {
            return onduty;
        }

        public void setOnduty(String onduty) {
            this.onduty = onduty;
        }

        public int getPointsPhone() {
            return pointsPhone;
        }

        public void setPointsPhone(int pointsPhone) {
            this.pointsPhone = pointsPhone;
        }

        public int getPointsText() {
            return pointsText;
        }

        public void setPointsText(int pointsText) {
            this.pointsText = pointsText;
        }

 }
