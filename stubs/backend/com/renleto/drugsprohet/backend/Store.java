// Part of the replacement of the app's backend server (the server behind URLs.URL cannot be had).
// The in-memory state of that server: members, SMS codes, cards, prescriptions, reviews, favourites,
// family bindings, messages and the version-check setting, seeded from catalogue.json (which also holds
// the read-only catalogue: drugs, products, hospitals, experts, articles, body parts, groups, cities).
// Records are Gson JsonObjects whose keys are the JSON keys the app reads. Callers lock the store.
package com.renleto.drugsprohet.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Store {
    /** The catalogue part of catalogue.json (read-only lists keyed by name). */
    private final Map<String, List<JsonObject>> catalogue = new HashMap<>();
    final List<JsonObject> members;
    final List<JsonObject> cards;
    final List<JsonObject> prescriptions;
    final List<JsonObject> reviews;
    final List<JsonObject> messages;
    final List<JsonObject> hotwords;
    final List<JsonObject> favorites;
    final List<JsonObject> bindings;
    /** 每个手机号最近一次下发的验证码 (stands in for the SMS gateway). */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();

    /** 版本检查: the newest version the server offers (null = the caller's own version), "1" 强制 / "2" 可选. */
    String latestVersion;
    String updateState = "2";
    String updateRemind = "";

    public Store() {
        JsonObject root;
        try (InputStream in = Store.class.getResourceAsStream("/catalogue.json")) {
            if (in == null) {
                throw new IllegalStateException("catalogue.json is not on the class path");
            }
            root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement item : e.getValue().getAsJsonArray()) {
                    list.add(item.getAsJsonObject());
                }
                catalogue.put(e.getKey(), list);
            }
        }
        members = list("members");
        cards = list("cards");
        prescriptions = list("prescriptions");
        reviews = list("reviews");
        messages = list("messages");
        hotwords = list("hotwords");
        favorites = list("favorites");
        bindings = list("bindings");
        // 种子消息没有时间: 按顺序往前各错开一小时
        long now = System.currentTimeMillis();
        for (int k = 0; k < messages.size(); k++) {
            if (!messages.get(k).has("createTime")) {
                messages.get(k).addProperty("createTime", now - (messages.size() - k) * 3600000L);
            }
        }
    }

    /** A list of catalogue.json by name; an absent name gives a new empty list. */
    public List<JsonObject> list(String name) {
        List<JsonObject> l = catalogue.get(name);
        if (l == null) {
            l = new ArrayList<>();
            catalogue.put(name, l);
        }
        return l;
    }

    /** The first record of the list whose key has the given value (compared as text), or null. */
    static JsonObject find(List<JsonObject> list, String key, Object value) {
        for (JsonObject o : list) {
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    static int nextId(List<JsonObject> list, String key) {
        int max = 0;
        for (JsonObject o : list) {
            max = Math.max(max, BackendServer.i(o, key));
        }
        return max + 1;
    }

    JsonObject memberByMobile(String mobile) {
        return find(members, "mobile", mobile);
    }

    /** A new patient member; mobile null = none yet (a third-party login), password "" = none yet. */
    JsonObject newMember(String mobile, String password, String nickName, String headImg, int sex, String city) {
        JsonObject m = new JsonObject();
        m.addProperty("memberId", nextId(members, "memberId"));
        if (mobile != null) {
            m.addProperty("mobile", mobile);
        }
        m.addProperty("password", password);
        m.addProperty("nickName", nickName);
        m.addProperty("realName", "");
        m.addProperty("sex", sex);
        m.addProperty("birthday", "");
        m.addProperty("city", city);
        m.addProperty("headImg", headImg);
        m.addProperty("flag", 0);
        m.addProperty("userType", "1");
        m.addProperty("points", 0);
        m.addProperty("bindMemberId", "");
        m.addProperty("expertid", -1);
        m.addProperty("hospitalid", 0);
        m.addProperty("isNetEase", 0);
        members.add(m);
        return m;
    }

    // ---------------- 短信验证码 ----------------

    /**
     * Makes a random 6-digit code for the mobile, keeps it and prints it (the SMS gateway's part). A run whose
     * steps are written beforehand sets the code with -Dbackend.smsCode=NNNNNN.
     */
    synchronized String sendCode(String mobile, String type) {
        String code = System.getProperty("backend.smsCode", String.format("%06d", random.nextInt(1000000)));
        smsCodes.put(mobile, code);
        System.out.println("[backend] 短信验证码 " + mobile + " : " + code + " (type " + type + ")");
        return code;
    }

    /** True when the code is the last one sent to the mobile; a matching code is used up. */
    boolean checkCode(String mobile, String code) {
        String sent = smsCodes.get(mobile);
        if (sent != null && sent.equals(code)) {
            smsCodes.remove(mobile);
            return true;
        }
        return false;
    }

    // ---------------- admin hooks for runs and tests ----------------

    /** The last SMS code sent to the mobile and not yet used, or null. */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Offers versionCode as the newest version; state "1" 强制更新, "2" 可选更新. A null versionCode means no update. */
    public synchronized void setVersion(String versionCode, String state, String remind) {
        latestVersion = versionCode;
        updateState = state == null ? "2" : state;
        updateRemind = remind == null ? "" : remind;
    }

    /**
     * Adds an unread message. fields must hold memberId, messageType (1 资讯, 2 积分, 3 药师, 4 患者), title and
     * content; other keys (consultid, expertid, hospitalid, name, pic, business_id, ...) are kept and listed too.
     */
    public synchronized JsonObject addMessage(JsonObject fields) {
        JsonObject m = fields.deepCopy();
        m.addProperty("id", nextId(messages, "id"));
        m.addProperty("isread", 0);
        if (!m.has("createTime")) {
            m.addProperty("createTime", System.currentTimeMillis());
        }
        messages.add(m);
        return m;
    }

    public synchronized JsonObject addMessage(int memberId, int messageType, String title, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("memberId", memberId);
        m.addProperty("messageType", messageType);
        m.addProperty("title", title);
        m.addProperty("content", content);
        return addMessage(m);
    }

    public synchronized int unreadCount(int memberId) {
        int n = 0;
        for (JsonObject m : messages) {
            if (BackendServer.i(m, "memberId") == memberId && BackendServer.i(m, "isread") == 0) {
                n++;
            }
        }
        return n;
    }

    static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }
}
