/*
 * Runs every HttpRequestUtils.request overload against an in-process HttpServer and checks the
 * Message each one posts to a main-looper Handler. The server records the last request's body and
 * headers and answers with whatever the test put in reply. send picks an overload by number, and
 * await drives the main looper until handleMessage stores a copy in received. For a server answer,
 * what is 1 on code 200, 2 on another code and 0 on an empty code. arg1 is 100 for the shortest
 * overload and the passed 5 for the others. The last test rebuilds the Sign header from the sent
 * headers.
 */
package com.renleto.drugsprohet.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HttpRequestUtils' five overloads against a local HTTP server, and the headers SignUtil adds. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestUtilsTest {
    private static final String SLOW = "网速太慢,请稍后再试";
    /**
     * A Gson type token for BaseBean<Map<String,String>>, so overloads 2 to 4 hand over data as a
     * Map.
     */
    private static final Type MAP_TYPE = new TypeToken<BaseBean<Map<String, String>>>() {}.getType();

    private HttpServer server;
    private String url;
    /**
     * reply, body and headers are shared with the server's handler thread, hence volatile.
     */
    private volatile String reply;
    private volatile String body;
    private volatile Map<String, java.util.List<String>> headers;
    private Message received;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            // The whole request body is read before replying, so body holds exactly what the
            // overload sent.
            for (int b; (b = in.read()) != -1; ) buf.write(b);
            body = new String(buf.toByteArray(), StandardCharsets.UTF_8);
            headers = exchange.getRequestHeaders();
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/drugs/api/test";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The Looper recycles a message once handleMessage returns, so a copy is kept instead
            // of the original.
            received = Message.obtain(msg);
        }
    };

    private JsonObject json() {
        JsonObject json = new JsonObject();
        json.addProperty("memberId", "7");
        return json;
    }

    /** Sends one request through the given overload (0..4) and waits for the handler's message. */
    private Message send(int overload) throws Exception {
        received = null;
        DrugApplication context = (DrugApplication) DrugApplication.getContext();
        switch (overload) {
            case 0: HttpRequestUtils.request(context, "test", json(), url, handler); break;
            case 1: HttpRequestUtils.request(context, "test", json(), url, handler, 5, true); break;
            case 2: HttpRequestUtils.request(context, "test", json(), url, handler, 5, MAP_TYPE); break;
            case 3: HttpRequestUtils.request(context, "test", new JSONObject("{\"memberId\":\"7\"}"), url, handler, 5, MAP_TYPE); break;
            default: HttpRequestUtils.request(context, "test", "{\"memberId\":\"7\"}", url, handler, 5, MAP_TYPE); break;
        }
        return await();
    }

    private Message await() throws Exception {
        // Waits up to 15 seconds, idling the main looper each round so the handler's message can
        // be dispatched.
        long deadline = System.currentTimeMillis() + 15000;
        while (received == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no reply", received != null);
        return received;
    }

    @Test
    public void code200DeliversDataAsSuccessWithResults() throws Exception {
        reply = "{\"code\":\"200\",\"msg\":\"成功\",\"data\":{\"name\":\"阿司匹林\"}}";
        Message m = send(0);
        assertEquals(1, m.what);
        assertEquals(100, m.arg1);
        assertEquals("阿司匹林", ((JSONObject) m.obj).getString("name"));
        for (int overload = 2; overload <= 4; overload++) {
            m = send(overload);
            assertEquals(1, m.what);
            assertEquals(5, m.arg1);
            assertEquals("阿司匹林", ((Map<?, ?>) m.obj).get("name"));
        }
        // This body was sent by overload 4, whose String reaches the server unchanged.
        assertEquals("{\"memberId\":\"7\"}", body);
        reply = "{\"code\":\"200\",\"msg\":\"成功\",\"data\":[1,2]}";
        // Overload 1 hands a JSON array over as a JSONArray.
        m = send(1);
        assertEquals(1, m.what);
        assertEquals(5, m.arg1);
        assertEquals(2, ((JSONArray) m.obj).length());
    }

    @Test
    public void otherCodeDeliversTheServersMessageAsError() throws Exception {
        reply = "{\"code\":\"500\",\"msg\":\"密码错误\",\"data\":null}";
        for (int overload = 0; overload <= 4; overload++) {
            Message m = send(overload);
            assertEquals(2, m.what);
            assertEquals(overload == 0 ? 100 : 5, m.arg1);
            assertEquals("密码错误", m.obj);
        }
    }

    @Test
    public void emptyCodeDeliversFailWithResults() throws Exception {
        reply = "{\"code\":\"\",\"data\":null}";
        for (int overload = 2; overload <= 4; overload++) {
            Message m = send(overload);
            assertEquals(0, m.what);
            assertEquals(5, m.arg1);
            // The JsonObject and String overloads turn a missing msg into the text "null".
            assertEquals(overload == 3 ? null : "null", m.obj);
        }
        reply = "{\"code\":\"\",\"msg\":\"系统繁忙\",\"data\":null}";
        Message m = send(0);
        assertEquals(0, m.what);
        assertEquals("系统繁忙", m.obj);
    }

    @Test
    public void networkErrorIsReportedPerOverload() throws Exception {
        // Binding port 0 and then closing the socket leaves a port with no listener, so the
        // connection is refused.
        ServerSocket closed = new ServerSocket(0);
        url = "http://127.0.0.1:" + closed.getLocalPort() + "/drugs/api/test";
        closed.close();
        Message m = send(0);
        assertEquals(0, m.what);
        assertEquals(100, m.arg1);
        assertEquals(SLOW, ShadowToast.getTextOfLatestToast());
        for (int overload = 2; overload <= 4; overload++) {
            // Cleared each round, so the toast check sees only this request's toast.
            ShadowToast.reset();
            m = send(overload);
            assertEquals(2, m.what);
            assertEquals(5, m.arg1);
            if (overload == 3) {
                assertNull(m.obj);
                assertEquals(SLOW, ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals(SLOW, m.obj);
            }
        }
    }

    @Test
    public void signCoversTheSortedBodyTheServerTimeAndTheNonce() throws Exception {
        reply = "{\"code\":\"200\",\"msg\":\"成功\",\"data\":{}}";
        SharePreferencesTools sp = SharePreferencesTools.getInstence(DrugApplication.getContext());
        sp.putString(SpConstants.user, "currentTime", "1000000");
        // The Timestamp is the stored server time plus the local time elapsed since localTime, so
        // it must lie within 15000 above 1000000.
        sp.putLong(SpConstants.user, "localTime", System.nanoTime());
        received = null;
        HttpRequestUtils.request(DrugApplication.getContext(), "test",
                "{\"b\":[3,1,2],\"a\":{\"d\":\"x\",\"c\":1}}", url, handler, 5, MAP_TYPE);
        await();
        String nonce = headers.get("Nonce").get(0);
        long time = Long.parseLong(headers.get("Timestamp").get(0));
        assertTrue(nonce.matches("[0-9a-f]{64}"));
        assertTrue("server time plus the local gap", time >= 1000000 && time < 1000000 + 15000);
        // Example: the body {"b":[3,1,2],"a":{"d":"x","c":1}} is signed with keys sorted at every
        // level, arrays sorted and quotes dropped, giving {a:{c:1,d:x},b:[1,2,3]}. Then come # and
        // the nonce and time in the same form.
        String signed = "{a:{c:1,d:x},b:[1,2,3]}#{nonce:" + nonce + ",time:" + time + "}";
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
        // %032x on a positive BigInteger keeps leading zeros, giving the 32-character lowercase
        // hex MD5 that the header must equal.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), headers.get("Sign").get(0));
    }
}
