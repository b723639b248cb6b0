// Part of the replacement of the app's backend server (the server behind URLs.URL cannot be had): the account
// endpoints beyond the password login: QQ/WeChat login (a member per platform uid), binding a phone to it, changing
// the phone, the profile update (a multipart form with the avatar, stored as an upload and served back by
// MiscApi's /drugs/upload/), the linked and family accounts, and the areas with medication data (the city list).
package com.renleto.drugsprohet.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import static com.renleto.drugsprohet.backend.BackendServer.copy;
import static com.renleto.drugsprohet.backend.BackendServer.i;
import static com.renleto.drugsprohet.backend.BackendServer.s;

public class AccountApi {
    private static final String MOBILE = "1[3-9]\\d{9}";
    private final Store store;

    private AccountApi(Store store) {
        this.store = store;
    }

    static void register(Map<String, BackendServer.Api> routes, Map<String, HttpHandler> raw, Store store) {
        AccountApi api = new AccountApi(store);
        routes.put("member/thirdlogin", api::thirdLogin);
        routes.put("member/thirdreg_2_1_0", api::thirdBindPhone);
        routes.put("member/thirdreg", api::thirdRegister);
        routes.put("member/updphone", api::updatePhone);
        routes.put("member/bind", api::bind);
        routes.put("member/unbind", api::unbind);
        routes.put("member/bindList", api::bindList);
        routes.put("areaShow/config", req -> Store.toArray(store.list("cities")));
        raw.put(BackendServer.PREFIX + "member/account/update", api::updateProfile);
    }

    // ======================= 第三方登录与绑定手机 =======================

    /** The member key holding the platform's uid: flag / threeLoginType "1" QQ, "2" 微信. */
    private static String uidKey(String flag) {
        if ("1".equals(flag)) {
            return "qqUid";
        }
        if ("2".equals(flag)) {
            return "wxUid";
        }
        throw new BackendServer.ApiError("不支持的登录方式");
    }

    /** member/thirdlogin: flag, uid, nickName, headUrl, sex. The platform's member (made on first login). Reply: LoginOtherInfo. */
    private JsonElement thirdLogin(JsonObject req) {
        String key = uidKey(s(req, "flag"));
        if (s(req, "uid").isEmpty()) {
            throw new BackendServer.ApiError("授权失败,请重新登录");
        }
        JsonObject m = Store.find(store.members, key, s(req, "uid"));
        if (m == null) {
            m = store.newMember(null, "", s(req, "nickName"), s(req, "headUrl"), i(req, "sex"), "");
            m.addProperty(key, s(req, "uid"));
        }
        JsonObject info = loginInfo(m);
        info.add("mobile", m.has("mobile") ? m.get("mobile") : JsonNull.INSTANCE);
        info.addProperty("bindflag", m.has("mobile") ? "1" : "0");
        return info;
    }

    /**
     * member/thirdreg_2_1_0: mobile, vcode, memberId, uid, threeLoginType. Binds the phone to the third-party member;
     * a phone that is already a member's takes the platform's uid, and that member (its memberId) is answered.
     * Reply: UserInfoBean.
     */
    private JsonElement thirdBindPhone(JsonObject req) {
        JsonObject m = member(req);
        String mobile = s(req, "mobile");
        checkMobile(mobile);
        if (m.has("mobile")) {
            throw new BackendServer.ApiError("该账号已绑定手机号");
        }
        JsonObject owner = store.memberByMobile(mobile);
        String key = uidKey(s(req, "threeLoginType"));
        if (owner != null && owner.has(key) && !s(owner, key).equals(s(m, key))) {
            throw new BackendServer.ApiError("该手机号已绑定其他账号");
        }
        checkCode(mobile, s(req, "vcode"));
        if (owner == null) {
            m.addProperty("mobile", mobile);
            owner = m;
        } else {
            owner.addProperty(key, s(m, key));
            store.members.remove(m);
        }
        return copy(owner, new JsonObject(), "memberId", "mobile", "flag", "userType", "nickName", "realName", "sex",
                "birthday", "city", "headImg", "points");
    }

    /**
     * member/thirdreg: password, mobile, flag, uid, icon, city, name, gender, vcode. Registers the phone with a
     * password; a third-party member of that uid without a phone takes it, else a new member is made. Reply: LoginInfo.
     */
    private JsonElement thirdRegister(JsonObject req) {
        String mobile = s(req, "mobile");
        checkMobile(mobile);
        if (store.memberByMobile(mobile) != null) {
            throw new BackendServer.ApiError("该手机号已注册");
        }
        String password = s(req, "password");
        if (password.length() < 6 || password.length() > 16) {
            throw new BackendServer.ApiError("密码长度必须在6-16位之间");
        }
        String key = s(req, "uid").isEmpty() ? null : uidKey(s(req, "flag"));
        checkCode(mobile, s(req, "vcode"));
        JsonObject m = key == null ? null : Store.find(store.members, key, s(req, "uid"));
        String gender = s(req, "gender");
        int sex = "男".equals(gender) || "1".equals(gender) ? 1 : "女".equals(gender) || "2".equals(gender) ? 2 : 0;
        if (m == null || m.has("mobile")) {
            m = store.newMember(mobile, password, s(req, "name"), s(req, "icon"), sex, s(req, "city"));
            if (key != null) {
                m.addProperty(key, s(req, "uid"));
            }
        } else {
            m.addProperty("mobile", mobile);
            m.addProperty("password", password);
        }
        JsonObject info = loginInfo(m);
        info.addProperty("isPassword", 1);
        return info;
    }

    // ======================= 更换手机号 =======================

    /** member/updphone: mobile (new), vcode (sent to the new phone), memberId. */
    private JsonElement updatePhone(JsonObject req) {
        JsonObject m = member(req);
        String mobile = s(req, "mobile");
        checkMobile(mobile);
        if (mobile.equals(s(m, "mobile"))) {
            throw new BackendServer.ApiError("更换号码与当前号码重复，请重新输入");
        }
        if (store.memberByMobile(mobile) != null) {
            throw new BackendServer.ApiError("该手机号已注册");
        }
        checkCode(mobile, s(req, "vcode"));
        m.addProperty("mobile", mobile);
        return null;
    }

    // ======================= 资料 =======================

    /**
     * member/account/update: a multipart form (fileType, memberId, nickName, realName, sex, birthday, city, mobile and
     * the file headImg, may be empty). The app reads only the HTTP status: 200 saved (flag becomes 1), 400 refused.
     */
    private void updateProfile(HttpExchange ex) throws IOException {
        Map<String, byte[]> form = multipart(ex);
        JsonObject reply = new JsonObject();
        int status = 200;
        JsonObject m = Store.find(store.members, "memberId", text(form, "memberId"));
        if (m == null) {
            status = 400;
            reply.addProperty("code", "400");
            reply.addProperty("msg", "用户不存在,请重新登录");
        } else if (text(form, "nickName").trim().isEmpty() || text(form, "realName").trim().isEmpty()) {
            status = 400;
            reply.addProperty("code", "400");
            reply.addProperty("msg", "昵称和真实姓名不能为空");
        } else {
            m.addProperty("nickName", text(form, "nickName").trim());
            m.addProperty("realName", text(form, "realName").trim());
            m.addProperty("sex", (int) BackendServer.parse(text(form, "sex")));
            m.addProperty("birthday", text(form, "birthday"));
            m.addProperty("city", text(form, "city"));
            m.addProperty("flag", 1);
            byte[] img = form.get("file:headImg");
            if (img != null && img.length > 0) {
                String name = "head-" + s(m, "memberId") + "-" + (store.list("uploads").size() + 1) + ".jpg";
                JsonObject u = new JsonObject();
                u.addProperty("name", name);
                u.addProperty("data", Base64.getEncoder().encodeToString(img));
                store.list("uploads").add(u);
                m.addProperty("headImg", BackendServer.BASE + "upload/" + name);
            }
            reply.addProperty("code", "200");
            reply.addProperty("msg", "操作成功");
            reply.add("data", loginInfo(m));
        }
        System.out.println("[backend] 资料 " + form.keySet() + " -> " + s(reply, "code") + " " + s(reply, "msg"));
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ======================= 亲情账号、家人 =======================

    /**
     * member/bind: memberId, relaMobile, vcode (sent to relaMobile), and from the family screen relationship. Links the
     * member of relaMobile; without a relationship it is the linked account (亲情账号) kept as bindMemberId.
     */
    private JsonElement bind(JsonObject req) {
        JsonObject m = member(req);
        String mobile = s(req, "relaMobile");
        checkMobile(mobile);
        JsonObject sub = store.memberByMobile(mobile);
        if (sub == null) {
            throw new BackendServer.ApiError("该手机号未注册");
        }
        if (sub == m) {
            throw new BackendServer.ApiError("不能绑定自己");
        }
        if (binding(i(m, "memberId"), i(sub, "memberId")) != null) {
            throw new BackendServer.ApiError("该账号已绑定");
        }
        checkCode(mobile, s(req, "vcode"));
        boolean linked = s(req, "relationship").isEmpty();
        JsonObject b = new JsonObject();
        b.addProperty("id", Store.nextId(store.bindings, "id"));
        b.addProperty("mainMemberId", i(m, "memberId"));
        b.addProperty("subMemberId", i(sub, "memberId"));
        b.addProperty("relationship", linked ? "亲情账号" : s(req, "relationship"));
        b.addProperty("status", 1);
        b.addProperty("seqNo", store.bindings.size() + 1);
        store.bindings.add(b);
        if (linked) {
            m.addProperty("bindMemberId", mobile);
        }
        return null;
    }

    /** member/unbind: id (family list), or memberId, relaMobile and vcode (linked account). */
    private JsonElement unbind(JsonObject req) {
        JsonObject b;
        if (req.has("id")) {
            b = Store.find(store.bindings, "id", s(req, "id"));
        } else {
            JsonObject m = member(req);
            JsonObject sub = store.memberByMobile(s(req, "relaMobile"));
            b = sub == null ? null : binding(i(m, "memberId"), i(sub, "memberId"));
            if (b != null) {
                checkCode(s(req, "relaMobile"), s(req, "vcode"));
            }
        }
        if (b == null) {
            throw new BackendServer.ApiError("绑定关系不存在");
        }
        store.bindings.remove(b);
        JsonObject main = Store.find(store.members, "memberId", i(b, "mainMemberId"));
        JsonObject sub = Store.find(store.members, "memberId", i(b, "subMemberId"));
        if (main != null && sub != null && s(main, "bindMemberId").equals(s(sub, "mobile"))) {
            main.addProperty("bindMemberId", "");
        }
        return null;
    }

    /** member/bindList: memberId. Reply: [FamilyListBean] with the bound member's current mobile. */
    private JsonElement bindList(JsonObject req) {
        int memberId = i(member(req), "memberId");
        JsonArray a = new JsonArray();
        for (JsonObject b : store.bindings) {
            if (i(b, "mainMemberId") == memberId) {
                JsonObject o = b.deepCopy();
                JsonObject sub = Store.find(store.members, "memberId", i(b, "subMemberId"));
                o.addProperty("mobile", sub == null ? "" : s(sub, "mobile"));
                a.add(o);
            }
        }
        return a;
    }

    private JsonObject binding(int mainId, int subId) {
        for (JsonObject b : store.bindings) {
            if (i(b, "mainMemberId") == mainId && i(b, "subMemberId") == subId) {
                return b;
            }
        }
        return null;
    }

    // ======================= helpers =======================

    private static JsonObject loginInfo(JsonObject m) {
        return copy(m, new JsonObject(), "memberId", "flag", "userType", "expertid", "birthday", "city", "headImg",
                "nickName", "points", "realName", "bindMemberId", "sex");
    }

    private JsonObject member(JsonObject req) {
        JsonObject m = Store.find(store.members, "memberId", i(req, "memberId"));
        if (m == null) {
            throw new BackendServer.ApiError("用户不存在,请重新登录");
        }
        return m;
    }

    private static void checkMobile(String mobile) {
        if (!mobile.matches(MOBILE)) {
            throw new BackendServer.ApiError("手机号格式不正确");
        }
    }

    private void checkCode(String mobile, String code) {
        if (!store.checkCode(mobile, code)) {
            throw new BackendServer.ApiError("验证码错误");
        }
    }

    private static String text(Map<String, byte[]> form, String name) {
        byte[] b = form.get(name);
        return b == null ? "" : new String(b, StandardCharsets.UTF_8);
    }

    /** The parts of a multipart/form-data body by name; a file part (one with a filename) under "file:" + name. */
    private static Map<String, byte[]> multipart(HttpExchange ex) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) != -1; ) {
                buf.write(b, 0, n);
            }
        }
        if (type == null || !type.contains("boundary=")) {
            return parts;
        }
        String text = new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            int n = part.indexOf("name=\"");
            if (h < 0 || n < 0 || n > h) {
                continue;
            }
            String name = (part.substring(0, h).contains("filename=") ? "file:" : "") + part.substring(n + 6, part.indexOf('"', n + 6));
            String body = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
            parts.put(name, body.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }
}
