/*
 * Public-field holder for one prescription's header data plus its list of drug lines; size is a
 * separate int and is not computed from drugs.
 */
package com.renleto.drugsprohet.bean;

import java.util.List;

public class OCRBean {

    public int size;
    public String patientName;
    public String sex;
    public String age;
    public String prescNo;
    public String rcptInfo;
    public String prescDate;
    public String hospitalName;
    public String patientId;
    public String presc_pic_url;
    public List<DrugsBean> drugs;

    /**
     * One drug line; drugId and productId are ints that default to zero, and every other value,
     * dosage and quantity included, is kept as an unparsed string.
     */
    public static class DrugsBean {

        public int drugId;
        public String dosage;
        public String dosageUnits;
        public String quantity;
        public String frequency;
        public String usage;
        public String commonname;
        public String spec;
        public String factory;
        public int productId;
        public String drugSpec;
    }
}
