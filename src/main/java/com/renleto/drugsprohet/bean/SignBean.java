/*
 * Nests public-field classes four levels deep. SignBean holds nowTime, a string list and one
 * SigninListBean. That bean holds a productList, and each ProductListBean holds its own
 * SignListBean entries.
 */
package com.renleto.drugsprohet.bean;

import java.util.List;

public class SignBean {
    public long nowTime;

    public List<String> dataList;

    public SigninListBean signinList;

    public static class SigninListBean {
        public String billNo;

        public int organizationId;

        public String scheduleDate;

        public long scheduleTime;

        public List<ProductListBean> productList;

        public static class ProductListBean {
            public int productId;

            public String commonName;

            public int timeInterval;

            public List<SignListBean> signList;

            /**
             * scheduleTime here is a String, while SigninListBean.scheduleTime is a long, and
             * nothing converts between the two.
             */
            public static class SignListBean {
                public String scheduleDosage;

                public String scheduleTime;

                public int isSign;

                public String reason;

                public int signId;
            }
        }
    }
}
