/*
 * Tests voice search. SpeechRecognizer.setSpeech supplies the recognised text, and null stands for
 * silence. @After resets it to null. On the home screen the spoken word searches at once; on the
 * search page it fills the search box, and the user then taps 搜索.
 */
package com.renleto.drugsprohet.home;

import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.renleto.drugsprohet.AppTestCase;
import com.renleto.drugsprohet.view.activity.MainActivity;
import com.renleto.drugsprohet.view.activity.RecipeListActivity;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** 语音搜索: 首页直接按识别出的文字查找, 搜索页把文字填入输入框。 */
public class VoiceSearchTest extends AppTestCase {

    @After
    public void clearSpeech() {
        SpeechRecognizer.setSpeech(null);
    }

    @Test
    public void spokenWordsSearchFromHomeAndFillTheSearchBox() throws Exception {
        loginAs("13800000001");
        SpeechRecognizer.setSpeech("布洛芬");
        // Speaking on home opens the drug list with the spoken word as keyword, without a search
        // page in between.
        host.tap("image_say");
        assertEquals(RecipeListActivity.class, host.current().getClass());
        assertEquals("布洛芬", host.current().getIntent().getStringExtra("keyword"));
        host.back();
        host.tap("ll_search");
        SpeechRecognizer.setSpeech("二甲双胍");
        host.tap("ll_speak");
        assertEquals("二甲双胍", ((TextView) host.find("et_search")).getText().toString());
        // Waits over 2 s of real time, since the app ignores search taps closer together than
        // that.
        Thread.sleep(2100);
        host.tap("tv_search");
        assertEquals(RecipeListActivity.class, host.current().getClass());
        // A search started from the search page must carry searchtype 2.
        assertEquals(2, host.current().getIntent().getIntExtra("searchtype", 0));
    }

    @Test
    public void silenceLeavesTheSearchBoxAndAnUnknownSpokenWordFindsNothing() {
        loginAs("13800000001");
        SpeechRecognizer.setSpeech("不存在的药");
        host.tap("image_say");
        // An unknown spoken word leaves the user on MainActivity with the 未查询到数据 toast.
        assertEquals("未查询到数据", toast());
        assertEquals(MainActivity.class, host.current().getClass());
        host.tap("ll_search");
        SpeechRecognizer.setSpeech(null);
        host.type("et_search", "感冒");
        host.tap("ll_speak");
        // With no speech, the error toast is shown and the text typed earlier stays in the box.
        assertEquals("您好像没有说话哦.(错误码:10118)", toast());
        assertEquals("感冒", ((TextView) host.find("et_search")).getText().toString());
    }
}
