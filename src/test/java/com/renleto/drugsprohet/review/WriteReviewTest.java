/*
 * Writes a review from the first product's details across two screens. ReviewContentActivity takes
 * the diagnosis, days, a tag and a picture; ReviewContentNextActivity takes the three ratings, the
 * stars, the age and the feeling. The first test expects points on success, then finds the
 * unaudited review and its details under my reviews. The second walks the required fields one at a
 * time, ending with an age the server rejects. host.image supplies the picked picture and is
 * cleared after each test.
 */
package com.renleto.drugsprohet.review;

import android.widget.RatingBar;

import com.renleto.drugsprohet.view.activity.DialogSuccessActivity;
import com.renleto.drugsprohet.view.activity.MyReviewActivity;
import com.renleto.drugsprohet.view.activity.ProductDetailsActivity;
import com.renleto.drugsprohet.view.activity.ReviewContentActivity;
import com.renleto.drugsprohet.view.activity.ReviewContentNextActivity;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Writing a review from a product's details: the form, a picture, the four ratings, the points. */
public class WriteReviewTest extends ReviewTestCase {

    @After
    public void noPicture() {
        System.clearProperty("host.image");
    }

    @Test
    public void aReviewWithATagAndAPictureEarnsPointsAndIsListedInMyReviews() {
        // A drawable from the app's own resources serves as the picked picture. The path is
        // relative to the working directory.
        System.setProperty("host.image", "src/main/res/drawable-xhdpi/tag_history.png");
        openFirstProduct();
        host.tap("tv_review");
        assertEquals(ReviewContentActivity.class, host.current().getClass());
        host.type("diagnostic", "高血压");
        host.type("et_continuedays", "30");
        host.tap("二甲双胍");
        host.tap("iv_onload_image");
        host.tap("btn_pick_photo");
        host.tap("btn_ok");
        assertEquals(ReviewContentNextActivity.class, host.current().getClass());
        host.tap("rg_efficacy_05");
        host.tap("rg_adverse_reactions_04");
        host.tap("rg_convenience_05");
        ((RatingBar) host.find("rb_star")).setRating(4.5f);
        host.type("et_age", "39");
        host.type("my_feel", "血压平稳");
        host.tap("bt_ok");
        assertEquals(DialogSuccessActivity.class, host.current().getClass());
        assertTrue(host.screen().contains("10积分"));
        host.tap("tv_ok");
        assertEquals(ProductDetailsActivity.class, host.current().getClass());

        host.back();
        host.tap("rb_mine");
        host.tap("tv_reviews");
        assertEquals(MyReviewActivity.class, host.current().getClass());
        waitFor("高血压");
        assertTrue(host.screen().contains("未审核"));
        host.tap("rl_detailed");
        waitFor("氨氯地平");
        String detail = host.screen();
        // The screen text is passed as the message, so a failure shows what was on screen.
        assertTrue(detail, detail.contains("9分") && detail.contains("30天") && detail.contains("iv_pic1"));
        assertFalse(detail, detail.contains("二甲双胍"));
    }

    @Test
    public void theFormAsksForDiagnosisDaysAndAgeAndTheServerChecksTheAge() {
        openFirstProduct();
        host.tap("tv_review");
        host.tap("btn_ok");
        assertEquals("请简单填写诊断/病症", toast());
        host.type("diagnostic", "头痛");
        host.tap("btn_ok");
        assertEquals("请填写用药天数", toast());
        host.type("et_continuedays", "2");
        host.tap("btn_ok");
        // With diagnosis and days filled, btn_ok moves on, and the second page's empty age is the
        // next thing refused.
        host.tap("bt_ok");
        assertEquals("请填写年龄", toast());
        host.type("et_age", "200");
        host.tap("bt_ok");
        assertEquals("年龄应该在合理范围", toast());
        assertEquals(ReviewContentNextActivity.class, host.current().getClass());
    }
}
