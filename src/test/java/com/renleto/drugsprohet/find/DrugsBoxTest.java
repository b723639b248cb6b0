/*
 * Checks the drug box. addAspirinProducts follows the body part, disease, drug list and product
 * popup path, tapping the add button count times, and then backs out three screens. openBox
 * reaches the box through the 我的 tab. One test adds a product, opens it from the box and deletes
 * it with a confirmation. The other adds the same product twice, expects a single row, and then
 * removes everything through select-all.
 */
package com.renleto.drugsprohet.find;

import com.renleto.drugsprohet.AppTestCase;
import com.renleto.drugsprohet.view.activity.DrugsBoxActivity;
import com.renleto.drugsprohet.view.activity.ProductDetailsActivity;
import com.renleto.drugsprohet.view.activity.RecipeListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The drug box: add from the drug list's product popup, view, delete and open an item. */
public class DrugsBoxTest extends AppTestCase {

    /** Body part 胸部 → 冠心病 → its drug list → the products of 阿司匹林 → "+" on the first two. */
    private void addAspirinProducts(int count) {
        host.tap("tv_body_find");
        host.tap("part_3");
        host.list("lv_pop", 0);
        assertEquals(RecipeListActivity.class, host.current().getClass());
        host.list("lv", 1);
        // Every tap must produce the 已加入药箱 toast. With count 2 the same add button is tapped
        // twice, which the duplicate test depends on.
        for (int k = 0; k < count; k++) {
            host.tap("tv_image_yx");
            assertEquals("已加入药箱", toast());
        }
        // Backs out of the screens opened above, so openBox starts from the screen where the flow
        // began.
        host.back();
        host.back();
        host.back();
    }

    private void openBox() {
        host.tap("rb_mine");
        host.tap("tv_drugs_box");
        assertEquals(DrugsBoxActivity.class, host.current().getClass());
    }

    @Test
    public void addViewDeleteAndOpenDrugBoxItems() {
        loginAs("13800000001");
        addAspirinProducts(1);
        openBox();
        String box = host.screen();
        // Passing the screen dump as the message shows the whole screen when the check fails.
        assertTrue(box, box.contains("阿司匹林肠溶片") && box.contains("拜耳医药保健有限公司") && box.contains("0.32万"));
        // 疗效 and 便利 average 4 of 5 in the reviews
        assertTrue(box, box.contains("较好") && box.contains("较易"));
        host.list("lv", 1);
        assertEquals(ProductDetailsActivity.class, host.current().getClass());
        // The row must open product 101, the aspirin product added above.
        assertEquals(101, host.current().getIntent().getIntExtra("productId", 0));
        host.back();
        host.tap("tv_del");
        host.tap("确定");
        assertFalse(host.screen().contains("阿司匹林肠溶片"));
        host.back();
        openBox();
        assertTrue(host.screen().contains("当前尚未添加药品"));
    }

    @Test
    public void aProductAddedTwiceIsListedOnceAndSelectedItemsGoTogether() {
        loginAs("13800000001");
        addAspirinProducts(2);
        openBox();
        // Counts occurrences by splitting. The limit -1 keeps trailing empty pieces, so the number
        // of pieces minus one equals the number of matches even when the name ends the dump; one
        // match gives two pieces, which yields 1.
        assertEquals(1, host.screen().split("阿司匹林肠溶片", -1).length - 1);
        // Enters edit mode, selects all rows and deletes them in one action, expecting the 删除成功!
        // toast.
        host.tap("tv_submit");
        host.tap("ll_chekbox_all");
        host.tap("tv_delect");
        assertEquals("删除成功!", toast());
        assertTrue(host.screen().contains("当前尚未添加药品"));
    }
}
