package com.renleto.drugsprohet.review;

import com.renleto.drugsprohet.AppTestCase;
import com.renleto.drugsprohet.view.activity.ProductDetailsActivity;


import static org.junit.Assert.assertEquals;

/** Reviews, favourites and messages: the patient logs in; helpers to reach a product and wait for a reply. */
abstract class ReviewTestCase extends AppTestCase {

    /** The patient, from the reviews tab, opens the first product of the community reviews (阿司匹林肠溶片). */
    protected void openFirstProduct() {
        loginAs("13800000001");
        host.tap("rb_comment");
        waitFor("阿司匹林肠溶片");
        host.list("lv", 1);
        assertEquals(ProductDetailsActivity.class, host.current().getClass());
        waitFor("用药评价(2)");
    }
}
