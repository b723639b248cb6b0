/*
 * Holds a list of drug records exposed as public fields, each with a sales count, a score, flags
 * and identifiers; only aliases sits behind a getter and setter. toString on the outer object
 * prints the list, which calls each record's own toString.
 */
package com.renleto.drugsprohet.bean;

import java.util.List;

public class PrescriptionVolumeInfo {
    public List<PrescriptData> druglist;

    @Override
    public String toString() {
        return "PrescriptionVolumeInfo{" +
                "druglist=" + druglist +
                '}';
    }

    /**
     * Declared as a non-static inner class, so creating a PrescriptData needs an enclosing
     * PrescriptionVolumeInfo instance.
     */
    public class PrescriptData {

        public double billcount;
        public String commonname;
        public String sort;
        public int drugid;
        public String drugno;
        public String outline;
        public String prescflg;
        public float score;
        public String isinsurance;
        public String icdDrugCount;
        private String aliases;

        public String getAliases() {
            return aliases;
        }

        public void setAliases(String aliases) {
            this.aliases = aliases;
        }

        @Override
        public String toString() {
            // Prints sort under the label cw and leaves aliases out.
            return "PrescriptData{" +
                    "billcount=" + billcount +
                    ", commonname='" + commonname + '\'' +
                    ", cw='" + sort + '\'' +
                    ", drugid=" + drugid +
                    ", drugno='" + drugno + '\'' +
                    ", outline='" + outline + '\'' +
                    ", prescflg='" + prescflg + '\'' +
                    ", score=" + score +
                    ", isinsurance='" + isinsurance + '\'' +
                    ", icdDrugCount='" +icdDrugCount + '\'' +
                    '}';
        }
    }
}
