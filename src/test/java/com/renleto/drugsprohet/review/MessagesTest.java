package com.renleto.drugsprohet.review;

import com.renleto.drugsprohet.view.activity.MyMessageActivity;
import com.renleto.drugsprohet.view.activity.NimChatActivity;
import com.renleto.drugsprohet.view.activity.ScoreMessageActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The messages of one type (with "enter chat"), the old message list, the recent chats. */
public class MessagesTest extends ReviewTestCase {

    /** A consultation of the patient's prescription, taken by a pharmacist: the patient gets his message (type 3). */
    private void aPharmacistsMessage() throws Exception {
        post("/drugs/api/presAsk/submitConsult", "{\"memberId\":1001,\"hospitalId\":100000,\"billNo\":\"RX20240301001\","
                + "\"type\":1,\"description\":\"氨氯地平能和阿司匹林一起吃吗\"}");
        post("/drugs/api/presAsk/replyAsk", "{\"expertId\":1,\"consultId\":1}");
    }

    @Test
    public void theMessagesOfOneTypeAndEnteringTheChat() throws Exception {
        aPharmacistsMessage();
        loginAs("13800000001");
        host.tap("rb_read_info");
        waitFor("积分消息");
        host.list("lv_message_type", 1);
        assertEquals(ScoreMessageActivity.class, host.current().getClass());
        waitFor("完成用药评价，获得10积分。");
        host.back();
        host.list("lv_new_message", 0);
        waitFor("药师已接诊，请进入聊天咨询");
        host.tap("ll_xz_msg");
        assertNotEquals(ScoreMessageActivity.class, host.current().getClass());
    }

    @Test
    public void theOldMessageListOfTheMineTab() {
        loginAs("13800000001");
        host.tap("rb_mine");
        host.list("gv", 4);
        assertEquals(MyMessageActivity.class, host.current().getClass());
        waitFor("用药提醒服务上线");
        assertTrue(host.screen().contains("欢迎使用药先知"));
    }

    @Test
    public void theRecentChatsOfAMessageType() throws Exception {
        aPharmacistsMessage();
        loginAs("13800000001");
        host.tap("rb_read_info");
        waitFor("积分消息");
        host.list("lv_message_type", 2);
        assertEquals(NimChatActivity.class, host.current().getClass());
        // the type's chats came with the tapped row: the pharmacist's one is listed
        assertTrue(host.screen(), host.screen().contains("药师消息") && host.screen().contains("历史消息"));
    }
}
