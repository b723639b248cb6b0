/*
 * Tests finding drugs by body part and by population group, the caching of body-part data until an
 * interface version changes, and the top-5 pie chart of a drug's products. Every test logs in
 * first. admin posts JSON to the backend's /admin/ endpoints, so a test can change data partway
 * through and observe whether the app fetches it again.
 */
package com.renleto.drugsprohet.find;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.renleto.drugsprohet.AppTestCase;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.view.activity.BodyPartsActivity;
import com.renleto.drugsprohet.view.activity.DrugDataPieChartActivity;
import com.renleto.drugsprohet.view.activity.FindDrugActivity;
import com.renleto.drugsprohet.view.activity.RecipeListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Finding drugs by body part and by population group, the interface-version cache, and the top-5 chart. */
public class FindDrugsTest extends AppTestCase {

    @Test
    public void bodyPartThenDiseaseOpensItsDrugList() {
        loginAs("13800000001");
        host.tap("tv_body_find");
        assertEquals(BodyPartsActivity.class, host.current().getClass());
        host.tap("part_1");
        String pop = host.screen();
        // Lines of the screen dump hold the view id, widget class and quoted text, which is why
        // the match includes tv_pop_title and the class name.
        assertTrue(pop, pop.contains("tv_pop_title AppCompatTextView \"头部\"") && pop.contains("头痛"));
        host.list("lv_pop", 0);
        assertEquals(RecipeListActivity.class, host.current().getClass());
        // The first disease under 头部 must pass icdid I10 to the list, and that list has 氨氯地平 but
        // not 布洛芬.
        assertEquals("I10", host.current().getIntent().getStringExtra("icdid"));
        String list = host.screen();
        assertTrue(list, list.contains("氨氯地平") && !list.contains("布洛芬"));
    }

    @Test
    public void systemViewAndChildModelPickTheirOwnLists() {
        loginAs("13800000001");
        host.tap("tv_body_find");
        // The child model is chosen before the part is tapped, so the popup is filled from that
        // model's disease list.
        host.tap("rb_child");
        host.tap("part_1");
        // 儿童的头部没有高血压
        String pop = host.screen();
        assertTrue(pop, pop.contains("头痛") && !pop.contains("高血压"));
        host.tap("iv_pop_close");
        host.tap("rb_man");
        // In system view, the popup title is the system's name and lists only that system's
        // diseases.
        host.tap("radio6_circulatory_sys_selector");
        host.tap("part_1");
        pop = host.screen();
        assertTrue(pop, pop.contains("\"循环系统\"") && pop.contains("冠心病") && pop.contains("血栓"));
        host.tap("iv_pop_close");
        host.tap("radio3_muscle_sys_selector");
        host.tap("part_1");
        // The muscle system has nothing for part_1, so the popup shows its empty view instead of
        // rows.
        assertTrue(host.screen().contains("tv_pop_empty"));
    }

    @Test
    public void groupThenDiseaseOpensItsDrugList() {
        loginAs("13800000001");
        host.tap("tv_groups_find");
        assertEquals(FindDrugActivity.class, host.current().getClass());
        GridView gv = (GridView) host.current().findViewById(R.id.gv);
        // The group grid must hold exactly three groups.
        assertEquals(3, gv.getCount());
        // Clicks the iv inside the second grid cell directly and then settles before the screen is
        // read; the popup must be titled 孕妇.
        gv.getChildAt(1).findViewById(R.id.iv).performClick();
        host.settle();
        String pop = host.screen();
        assertTrue(pop, pop.contains("\"孕妇\"") && pop.contains("感冒") && pop.contains("发热"));
        host.list("lv_pop", 0);
        assertEquals(RecipeListActivity.class, host.current().getClass());
        assertTrue(host.screen().contains("布洛芬"));
    }

    @Test
    public void bodyPartsComeFromTheCacheUntilTheInterfaceVersionChanges() throws Exception {
        loginAs("13800000001");
        host.tap("tv_body_find");
        host.back();
        // Adds G43 to body B01 after the body parts have already been loaded once, so a cached
        // list should not contain it.
        admin("disease", "{\"icdid\":\"G43\",\"icdname\":\"偏头痛\",\"bodyno\":\"B01\",\"systemno\":\"S07\",\"models\":\"123\"}");
        host.tap("tv_body_find");
        host.tap("part_1");
        // The second visit still shows the earlier data, without 偏头痛.
        assertFalse(host.screen().contains("偏头痛"));
        host.tap("iv_pop_close");
        // 缓存里的系统视图弹窗显示系统名
        host.tap("radio6_circulatory_sys_selector");
        host.tap("part_1");
        assertTrue(host.screen().contains("\"循环系统\""));
        host.tap("iv_pop_close");
        host.back();
        // Raising the group's interface version to 2 is what makes the next visit fetch body parts
        // again, so 偏头痛 then appears.
        admin("interfaceVersion", "{\"group\":2}");
        host.tap("tv_body_find");
        host.tap("part_1");
        assertTrue(host.screen().contains("偏头痛"));
    }

    @Test
    public void topFivePieChartOfADrugsProducts() {
        loginAs("13800000001");
        // Launches the chart directly with the extras type, icdId (carrying a drug number here)
        // and name, rather than by navigation.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrugDataPieChartActivity.class)
                .putExtra("type", 2).putExtra("icdId", "D0001").putExtra("name", "阿司匹林");
        host.launch(DrugDataPieChartActivity.class, intent);
        ListView lv = (ListView) host.current().findViewById(R.id.lv);
        // Only three products exist, so the top-5 list has three rows.
        assertEquals(3, lv.getAdapter().getCount());
        String screen = host.screen();
        // 处方量最多的在前: 拜耳 3200 > 石药 1800 > 新华 1000
        assertTrue(screen, screen.contains("处方量Top5产品用量占比图") && screen.contains("\"3200\"")
                && screen.contains("拜耳医药保健有限公司"));
        host.tap("rb_hot_review");
        screen = host.screen();
        assertTrue(screen, screen.contains("好评度Top5产品用量占比图") && screen.contains("\"8.9分\"")
                && screen.contains("石药集团欧意药业有限公司"));
        // a row of the praise tab opens its own product
        host.list("lv", 0);
        assertEquals(105, host.current().getIntent().getIntExtra("productId", 0));
    }

    /** Calls a /admin/ hook of the backend replacement. */
    private void admin(String name, String json) throws Exception {
        // Builds the path from the name; for example, admin("disease", json) posts to
        // /admin/disease.
        post("/admin/" + name, json);
    }
}
