/*
 * Carries drugRelList, a public list of RelationData records with drug fields and numeric
 * billcount, score and confidence, and prints them through toString.
 */
package com.renleto.drugsprohet.bean;

import java.util.List;

public class RelationInfo {
    @Override
    public String toString() {
        // Relies on List.toString, which calls RelationData.toString for each element. A null list
        // prints as null.
        return "RelationInfo{" +
                "drugRelList=" + drugRelList +
                '}';
    }

    public List<RelationData> drugRelList;
    /**
     * A non-static inner class, so creating one with new needs an enclosing RelationInfo instance,
     * as in outer.new RelationData().
     */
    public class RelationData{
        public double billcount;
        public String commonname;
        public String billcount1;
        public String type;
        public  String sort;
        public int drugid;
        public String drugno;
        public String outline;
        public String prescflg;
        public float score;
        public String isinsurance;
        public String icdDrugCount;
        public double confidence;

        @Override
        public String toString() {
            // The sort field is printed under the label cw.
            return "RelationData{" +
                    "billcount=" + billcount +
                    ", commonname='" + commonname + '\'' +
                    ", billcount1='" + billcount1 + '\'' +
                    ", type='" + type + '\'' +
                    ", cw='" + sort + '\'' +
                    ", drugid=" + drugid +
                    ", drugno='" + drugno + '\'' +
                    ", outline='" + outline + '\'' +
                    ", prescflg='" + prescflg + '\'' +
                    ", score=" + score +
                    ", isinsurance='" + isinsurance + '\'' +
                    ", icdDrugCount='" + icdDrugCount + '\'' +
                    ", confidence=" + confidence +
                    '}';
        }
    }
}
