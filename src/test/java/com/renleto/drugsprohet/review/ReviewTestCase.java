package com.renleto.drugsprohet.review;

import com.renleto.drugsprohet.AppTestCase;
import com.renleto.drugsprohet.view.activity.ProductDetailsActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** Reviews, favourites and messages: the patient logs in; helpers to reach a product and wait for a reply. */
abstract class ReviewTestCase extends AppTestCase {

    /** Waits (settling the host) until the screen shows the text. */
    protected void waitFor(String text) {
        for (int k = 0; k < 30; k++) {
            String screen = host.screen();
            // 加载对话框关着时才算
            if (screen.contains(text) && !screen.contains("-- 对话框")) {
                return;
            }
            host.settle();
        }
        fail("没有出现: " + text + "\n" + host.screen());
    }

    /** The patient, from the reviews tab, opens the first product of the community reviews (阿司匹林肠溶片). */
    protected void openFirstProduct() {
        loginAs("13800000001");
        host.tap("rb_comment");
        waitFor("阿司匹林肠溶片");
        host.list("lv", 1);
        assertEquals(ProductDetailsActivity.class, host.current().getClass());
        waitFor("用药评价(2)");
    }

    /** Posts a JSON body straight to the backend replacement (a path such as "/admin/message") and returns the reply. */
    protected String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.getPort() + path)
                .openConnection(java.net.Proxy.NO_PROXY);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
