// The replacement of the app's backend server (the server behind URLs.URL cannot be had).
// A small HTTP server (com.sun.net.httpserver) on 127.0.0.1. The app reaches it through the JVM's proxy
// properties (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so requests arrive in the proxy form
// "POST http://app.drugsdemo.example/drugs/api/member/login"; the path of the request URI, with "//"
// collapsed and URLs.URL's path stripped, picks the handler. Every reply is the envelope
// {"code":"200","msg":"…","data":…}; errors carry another code and the Chinese text the screens toast.
// Each reply is computed from the request and the state in Store. /admin/* are hooks for runs and tests.
package com.renleto.drugsprohet.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    /** The path of URLs.URL; the app's endpoint names follow it. */
    static final String PREFIX = "/drugs/api/";
    /** Absolute base of the URLs the replies hand out (downloads, pages); the proxy brings them back here. */
    static final String BASE = "http://app.drugsdemo.example/drugs/";
    private static final String MOBILE = "1[3-9]\\d{9}";
    private static final String[] TYPE_NAMES = {"", "资讯消息", "积分消息", "药师消息", "患者消息"};

    interface Api {
        JsonElement call(JsonObject req);
    }

    /** A refused request: code and msg go into the envelope, msg in the words the screens toast. */
    static class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }

        ApiError(String msg) {
            this("400", msg);
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Store store = new Store();
    private final Map<String, Api> routes = new HashMap<>();
    /**
     * Routes answered other than with the envelope (uploads, files, the outside services): the key is a path prefix
     * ("/drugs/upload/") or a host and path prefix ("api.juheapi.com/jhbar/bar"); the handler writes the whole reply.
     */
    private final Map<String, com.sun.net.httpserver.HttpHandler> rawRoutes = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;
    /** When a request last arrived or was answered: the host waits for the app's traffic to settle. */
    private volatile long lastExchange;

    public BackendServer() {
        // 登录、注册、找回密码
        routes.put("sms/message", this::smsMessage);
        routes.put("member/account/create", this::createAccount);
        routes.put("member/getpassword", this::findPassword);
        routes.put("member/changepassword", this::changePassword);
        routes.put("member/login", this::login);
        // 用户信息
        routes.put("member/account/getMember", this::getMember);
        routes.put("member/getUserInfo", this::getUserInfo);
        routes.put("presChat/chatRegisterTest", this::chatRegister);
        routes.put("member/mysize", this::mySize);
        // 版本
        routes.put("versionUpdate/version", this::checkVersion);
        // 首页
        routes.put("search/hotQueryTerms", this::hotQueryTerms);
        routes.put("copywirte/getBigDataDoc", this::bigDataDoc);
        routes.put("drug/select", this::drugSelect);
        routes.put("article/list", this::articleList);
        routes.put("article/readingsize", this::readingSize);
        // 评价
        routes.put("evaluate/memberEvaluate", this::memberEvaluate);
        // 药历卡、处方
        routes.put("hospital/prescCardList", this::prescCardList);
        routes.put("prescription/prescriptionList", this::prescriptionList);
        routes.put("prescription/deletePrescInfo", this::deletePrescInfo);
        // 消息
        routes.put("memberMessage/messageSize_2_1_0", this::messageSize);
        routes.put("memberMessage/list_2_1_0", this::messageTypes);
        routes.put("memberMessage/newlist", this::newMessages);
        routes.put("memberMessage/detailsList_2_1_0", this::messageDetails);
        routes.put("memberMessage/list", this::messageList);
        // admin hooks (path /admin/...)
        routes.put("admin/version", this::adminVersion);
        routes.put("admin/sms", this::adminSms);
        routes.put("admin/message", this::adminMessage);
        MiscApi.register(routes, rawRoutes, store);
        CardApi.register(routes, store);
        AccountApi.register(routes, rawRoutes, store);
        FindApi.register(routes, store);
        DrugApi.register(routes, rawRoutes, store);
        ConsultApi.register(routes, store);
        HomeApi.register(routes, rawRoutes, store);
        ReviewApi.register(routes, store);
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public long lastExchange() {
        return lastExchange;
    }

    public Store getStore() {
        return store;
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer();
        backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("[backend] 后台替身已启动: 127.0.0.1:" + backend.getPort()
                + " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + backend.getPort() + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        lastExchange = System.currentTimeMillis();
        // The proxy form gives an absolute URI, a direct call a plain path; both have the same path.
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        for (Map.Entry<String, com.sun.net.httpserver.HttpHandler> raw : rawRoutes.entrySet()) {
            if (path.startsWith(raw.getKey()) || (ex.getRequestURI().getHost() + path).startsWith(raw.getKey())) {
                System.out.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI());
                synchronized (store) {
                    raw.getValue().handle(ex);
                }
                lastExchange = System.currentTimeMillis();
                return;
            }
        }
        String body = read(ex.getRequestBody());
        String name = path.startsWith(PREFIX) ? path.substring(PREFIX.length())
                : path.startsWith("/admin/") ? path.substring(1) : path;
        JsonObject reply = new JsonObject();
        try {
            Api api = routes.get(name);
            if (api == null || (name.startsWith("admin/") && !path.startsWith("/admin/"))) {
                throw new ApiError("404", "接口不存在: " + path);
            }
            JsonElement json = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body);
            JsonObject req;
            if (json.isJsonObject()) {
                req = json.getAsJsonObject();
            } else {
                // 顶层为数组的请求体放在 "list" 下
                req = new JsonObject();
                req.add("list", json);
            }
            JsonElement data;
            synchronized (store) {
                data = api.call(req);
            }
            reply.addProperty("code", "200");
            reply.addProperty("msg", "操作成功");
            reply.add("data", data == null ? JsonNull.INSTANCE : data);
        } catch (ApiError e) {
            reply.addProperty("code", e.code);
            reply.addProperty("msg", e.getMessage());
            reply.add("data", JsonNull.INSTANCE);
        } catch (JsonParseException e) {
            reply.addProperty("code", "400");
            reply.addProperty("msg", "请求参数格式错误");
            reply.add("data", JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply.addProperty("code", "500");
            reply.addProperty("msg", "服务器繁忙,请稍后再试");
            reply.add("data", JsonNull.INSTANCE);
        }
        String text = gson.toJson(reply);
        // A photo sent as base64 is cut short in the log.
        String logged = body.trim().length() > 600 ? body.trim().substring(0, 600) + "…" : body.trim();
        System.out.println("[backend] " + ex.getRequestMethod() + " " + path + " " + logged + " -> "
                + reply.get("code").getAsString() + " " + reply.get("msg").getAsString());
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        lastExchange = System.currentTimeMillis();
    }

    // ======================= 登录、注册 =======================

    /** sms/message: mobile, type (1 注册 / 2 找回密码 / 3 修改密码 / 6 换绑手机 / 7 验证码登录 / ...). */
    private JsonElement smsMessage(JsonObject req) {
        String mobile = s(req, "mobile");
        String type = s(req, "type");
        checkMobile(mobile);
        boolean exists = store.memberByMobile(mobile) != null;
        if (("1".equals(type) || "6".equals(type)) && exists) {
            throw new ApiError("该手机号已注册");
        }
        if (("2".equals(type) || "3".equals(type) || "7".equals(type)) && !exists) {
            throw new ApiError("该手机号未注册");
        }
        store.sendCode(mobile, type);
        return null;
    }

    /** member/account/create: mobile, vcode, password (plain text). */
    private JsonElement createAccount(JsonObject req) {
        String mobile = s(req, "mobile");
        String password = s(req, "password");
        checkMobile(mobile);
        if (store.memberByMobile(mobile) != null) {
            throw new ApiError("该手机号已注册");
        }
        checkPassword(password);
        checkCode(mobile, s(req, "vcode"));
        store.newMember(mobile, password, "用户" + mobile.substring(7), "", 0, "");
        return null;
    }

    /** member/getpassword: mobile, vcode, newpassword. */
    private JsonElement findPassword(JsonObject req) {
        String mobile = s(req, "mobile");
        JsonObject m = store.memberByMobile(mobile);
        if (m == null) {
            throw new ApiError("该手机号未注册");
        }
        checkPassword(s(req, "newpassword"));
        checkCode(mobile, s(req, "vcode"));
        m.addProperty("password", s(req, "newpassword"));
        return null;
    }

    /** member/changepassword: memberId, password (old), newpassword; changePasswordType 2 sets a first password. */
    private JsonElement changePassword(JsonObject req) {
        JsonObject m = member(req);
        if (!"2".equals(s(req, "changePasswordType")) && !s(m, "password").equals(s(req, "password"))) {
            throw new ApiError("原密码错误");
        }
        checkPassword(s(req, "newpassword"));
        m.addProperty("password", s(req, "newpassword"));
        return null;
    }

    /** member/login: loginId, password (MD5 of the password; with loginType "2" the SMS code). Reply: LoginInfo. */
    private JsonElement login(JsonObject req) {
        String mobile = s(req, "loginId");
        JsonObject m = store.memberByMobile(mobile);
        if (m == null) {
            throw new ApiError("该手机号未注册");
        }
        if ("2".equals(s(req, "loginType"))) {
            checkCode(mobile, s(req, "password"));
        } else if (s(m, "password").isEmpty() || !md5(s(m, "password")).equalsIgnoreCase(s(req, "password"))) {
            throw new ApiError("账号或密码错误");
        }
        JsonObject info = copy(m, new JsonObject(), "memberId", "flag", "userType", "expertid", "birthday", "city",
                "headImg", "nickName", "points", "realName", "bindMemberId", "sex");
        info.addProperty("isPassword", s(m, "password").isEmpty() ? 0 : 1);
        return info;
    }

    // ======================= 用户信息 =======================

    /** member/account/getMember: memberId. Reply: an object read as UserInfoBean. */
    private JsonElement getMember(JsonObject req) {
        JsonObject m = member(req);
        JsonObject u = copy(m, new JsonObject(), "memberId", "mobile", "flag", "userType", "nickName", "realName", "sex",
                "birthday", "city", "headImg", "points");
        u.addProperty("age", age(s(m, "birthday")));
        if (i(m, "hospitalid") > 0) {
            u.addProperty("hospitalid", i(m, "hospitalid"));
        }
        JsonObject expert = i(m, "expertid") >= 0 ? Store.find(store.list("experts"), "expertid", i(m, "expertid")) : null;
        if (expert != null) {
            // 药师: expertid 非空, 连同医院与职称
            copy(expert, u, "expertid", "hospitalid", "expertname", "academictitle", "hospitaltitle", "specialize", "picpath");
        }
        return u;
    }

    /** member/getUserInfo: memberId. Reply: NimUserInfo {isNetEase}. */
    private JsonElement getUserInfo(JsonObject req) {
        JsonObject o = new JsonObject();
        o.addProperty("isNetEase", i(member(req), "isNetEase"));
        return o;
    }

    /** presChat/chatRegisterTest: memberId. Registers the member with the chat service. */
    private JsonElement chatRegister(JsonObject req) {
        member(req).addProperty("isNetEase", 1);
        return null;
    }

    /** member/mysize: memberId. Reply: {shoucang, pinglun, msgSize}. */
    private JsonElement mySize(JsonObject req) {
        int memberId = i(member(req), "memberId");
        JsonObject o = new JsonObject();
        o.addProperty("shoucang", byMember(store.favorites, memberId).size());
        o.addProperty("pinglun", byMember(store.reviews, memberId).size());
        o.addProperty("msgSize", store.unreadCount(memberId));
        return o;
    }

    // ======================= 版本 =======================

    /** versionUpdate/version: appid, version. Reply: {versionCode, state ("0" 无更新, "1" 强制, "2" 可选), updateRemind, url}. */
    private JsonElement checkVersion(JsonObject req) {
        String current = s(req, "version");
        String latest = store.latestVersion == null ? current : store.latestVersion;
        boolean newer = compareVersion(latest, current) > 0;
        JsonObject o = new JsonObject();
        o.addProperty("versionCode", latest);
        o.addProperty("state", newer ? store.updateState : "0");
        o.addProperty("updateRemind", newer ? store.updateRemind : "当前已是最新版本");
        o.addProperty("url", newer ? BASE + "download/drugsprohet-" + latest + ".apk" : "");
        return o;
    }

    // ======================= 首页 =======================

    /** search/hotQueryTerms: {}. Reply: [{id, keyword, count}], most searched first. */
    private JsonElement hotQueryTerms(JsonObject req) {
        List<JsonObject> words = new ArrayList<>(store.hotwords);
        words.sort((a, b) -> i(b, "count") - i(a, "count"));
        return Store.toArray(page(words, 1, 10));
    }

    /** copywirte/getBigDataDoc: {}. Reply: {appinfo}, the search hint computed from the catalogue. */
    private JsonElement bigDataDoc(JsonObject req) {
        JsonObject o = new JsonObject();
        o.addProperty("appinfo", "已收录" + store.list("drugs").size() + "种药品、" + store.list("products").size()
                + "种商品，搜一搜");
        return o;
    }

    /**
     * drug/select: keyword, optional city (an area of the city table not yet open finds nothing).
     * Reply: SearchBean {type (1 药品 / 2 商品 / 0 无结果), stype (1 药品名 / 3 症状), titleKeyWord}.
     */
    private JsonElement drugSelect(JsonObject req) {
        String kw = s(req, "keyword").trim();
        JsonObject o = new JsonObject();
        o.addProperty("type", 0);
        o.addProperty("stype", 0);
        o.addProperty("titleKeyWord", kw);
        // 用药大数据未开通的地区(城市表中 status 不为 1)没有数据
        JsonObject area = Store.find(store.list("cities"), "areaname", s(req, "city"));
        if (kw.isEmpty() || (area != null && i(area, "status") != 1)) {
            return o;
        }
        // 商品全名查商品
        if (Store.find(store.list("products"), "commonname", kw) != null) {
            o.addProperty("type", 2);
        }
        if (i(o, "type") == 0) {
            for (JsonObject d : store.list("drugs")) {
                if (s(d, "commonname").contains(kw) || kw.contains(s(d, "commonname")) || s(d, "aliases").contains(kw)) {
                    o.addProperty("type", 1);
                    o.addProperty("stype", 1);
                    o.addProperty("titleKeyWord", s(d, "commonname"));
                    break;
                }
            }
        }
        if (i(o, "type") == 0) {
            for (JsonObject p : store.list("products")) {
                if (s(p, "commonname").contains(kw) || s(p, "factory").contains(kw)) {
                    o.addProperty("type", 2);
                    break;
                }
            }
        }
        if (i(o, "type") == 0) {
            for (JsonObject d : store.list("drugs")) {
                if (s(d, "indication").contains(kw)) {
                    o.addProperty("type", 1);
                    o.addProperty("stype", 3);
                    break;
                }
            }
        }
        if (i(o, "type") != 0) {
            // 热搜词计数
            JsonObject word = Store.find(store.hotwords, "keyword", kw);
            if (word == null) {
                word = new JsonObject();
                word.addProperty("id", Store.nextId(store.hotwords, "id"));
                word.addProperty("keyword", kw);
                word.addProperty("count", 0);
                store.hotwords.add(word);
            }
            word.addProperty("count", i(word, "count") + 1);
        }
        return o;
    }

    /** article/list: memberId, pageno, pagesize. Reply: [ArticleListInfo] with favArticleId of this member. */
    private JsonElement articleList(JsonObject req) {
        int memberId = i(req, "memberId");
        JsonArray a = new JsonArray();
        for (JsonObject art : page(store.list("articles"), i(req, "pageno"), i(req, "pagesize"))) {
            JsonObject o = art.deepCopy();
            o.remove("content");
            o.addProperty("detailPath", BASE + "article/" + i(art, "articleId") + ".html");
            int fav = 0;
            for (JsonObject f : byMember(store.favorites, memberId)) {
                if (i(f, "favoriteType") == 3 && i(f, "resourceid") == i(art, "articleId")) {
                    fav = i(f, "favoriteId");
                }
            }
            o.addProperty("favArticleId", fav);
            a.add(o);
        }
        return a;
    }

    /** article/readingsize: articleId, memberId. Counts a read. */
    private JsonElement readingSize(JsonObject req) {
        JsonObject art = Store.find(store.list("articles"), "articleId", i(req, "articleId"));
        if (art == null) {
            throw new ApiError("文章不存在");
        }
        art.addProperty("scancount", i(art, "scancount") + 1);
        return null;
    }

    // ======================= 评价 =======================

    /**
     * evaluate/memberEvaluate: efficacy/reaction/convenience ("2&1" = levels 1 or 2, "" = all), overall ("min&max"),
     * productname, pageno, pagesize. Reply: [EvaluateBean], one per product, averaged over its checked reviews.
     */
    private JsonElement memberEvaluate(JsonObject req) {
        Set<Integer> eff = levels(s(req, "efficacy"));
        Set<Integer> rea = levels(s(req, "reaction"));
        Set<Integer> con = levels(s(req, "convenience"));
        String[] range = s(req, "overall").split("&");
        String name = s(req, "productname").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : store.list("products")) {
            double[] sum = new double[4];
            int n = 0;
            for (JsonObject r : store.reviews) {
                if (i(r, "productid") == i(p, "productid") && i(r, "commentstatus") == 5) {
                    sum[0] += d(r, "efficacy");
                    sum[1] += d(r, "reaction");
                    sum[2] += d(r, "convenience");
                    sum[3] += d(r, "overall");
                    n++;
                }
            }
            if (n == 0 || !(s(p, "commonname").contains(name) || s(p, "factory").contains(name))) {
                continue;
            }
            double e = round1(sum[0] / n), re = round1(sum[1] / n), c = round1(sum[2] / n), ov = round1(sum[3] / n);
            if ((!eff.isEmpty() && !eff.contains((int) Math.round(e))) || (!rea.isEmpty() && !rea.contains((int) Math.round(re)))
                    || (!con.isEmpty() && !con.contains((int) Math.round(c)))) {
                continue;
            }
            if (range.length == 2 && (ov < parse(range[0]) || ov > parse(range[1]))) {
                continue;
            }
            JsonObject o = copy(p, new JsonObject(), "productid", "commonname", "specs", "prescflg", "sort", "importflg",
                    "isinsurance");
            o.addProperty("id", i(p, "productid"));
            o.addProperty("factoryname", s(p, "factory"));
            o.addProperty("efficacy", e);
            o.addProperty("reaction", re);
            o.addProperty("convenience", c);
            o.addProperty("overall", ov);
            o.addProperty("number", n);
            o.addProperty("commentstatus", "1");
            rows.add(o);
        }
        rows.sort((a, b) -> i(b, "number") != i(a, "number") ? i(b, "number") - i(a, "number")
                : i(a, "productid") - i(b, "productid"));
        return Store.toArray(page(rows, i(req, "pageno"), i(req, "pagesize")));
    }

    // ======================= 药历卡、处方 =======================

    /** The member's cards ("本人") and those of bound family members (their relationship), joined with the hospital. */
    private List<JsonObject> cardsOf(int memberId, int hospitalId) {
        List<JsonObject> out = new ArrayList<>();
        Map<Integer, String> owners = new HashMap<>();
        owners.put(memberId, "本人");
        for (JsonObject b : store.bindings) {
            if (i(b, "mainMemberId") == memberId && i(b, "status") == 1) {
                owners.put(i(b, "subMemberId"), s(b, "relationship"));
            }
        }
        for (JsonObject c : store.cards) {
            String relationship = owners.get(i(c, "memberId"));
            if (relationship == null || (hospitalId > 0 && i(c, "hospitalid") != hospitalId)) {
                continue;
            }
            JsonObject o = c.deepCopy();
            JsonObject h = Store.find(store.list("hospitals"), "hospitalid", i(c, "hospitalid"));
            if (h != null) {
                copy(h, o, "hospitalname", "hospitalpicsmlpath", "qualification", "teamname", "teamid");
            }
            o.addProperty("relationship", relationship);
            o.addProperty("status", 1);
            o.addProperty("checkstatus", 1);
            JsonObject mc = new JsonObject();
            mc.addProperty("memberId", i(c, "memberId"));
            mc.addProperty("seqno", i(c, "seqno"));
            o.add("memberCard", mc);
            out.add(o);
        }
        return out;
    }

    /** hospital/prescCardList: memberId, optional hospitalId. Reply: [CardBean / PrescCareListBean]. */
    private JsonElement prescCardList(JsonObject req) {
        return Store.toArray(cardsOf(i(member(req), "memberId"), i(req, "hospitalId")));
    }

    /** prescription/prescriptionList: hospitalId, patientId (card), pageno, pagesize, memberId. Reply: [PrescriptionBean]. */
    private JsonElement prescriptionList(JsonObject req) {
        int hospitalId = i(req, "hospitalId");
        String patientId = s(req, "patientId");
        boolean holds = false;
        for (JsonObject c : cardsOf(i(member(req), "memberId"), hospitalId)) {
            holds |= s(c, "card").equals(patientId);
        }
        if (!holds) {
            throw new ApiError("未绑定该药历卡");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : store.prescriptions) {
            if (i(p, "hospitalid") == hospitalId && s(p, "patientId").equals(patientId)) {
                JsonObject o = p.deepCopy();
                JsonObject h = Store.find(store.list("hospitals"), "hospitalid", hospitalId);
                o.addProperty("hospitalname", h == null ? "" : s(h, "hospitalname"));
                o.addProperty("card", patientId);
                rows.add(o);
            }
        }
        rows.sort((a, b) -> s(b, "prescDate").compareTo(s(a, "prescDate")));
        return Store.toArray(page(rows, i(req, "pageno"), i(req, "pagesize")));
    }

    /** prescription/deletePrescInfo: prescNo (the billno), hospitalId, memberId. Only prescriptions on the member's own cards. */
    private JsonElement deletePrescInfo(JsonObject req) {
        int memberId = i(member(req), "memberId");
        String no = s(req, "prescNo");
        for (JsonObject p : store.prescriptions) {
            if (i(p, "hospitalid") == i(req, "hospitalId") && (s(p, "billno").equals(no) || s(p, "prescNo").equals(no))) {
                for (JsonObject c : cardsOf(memberId, i(p, "hospitalid"))) {
                    if (s(c, "card").equals(s(p, "patientId")) && "本人".equals(s(c, "relationship"))) {
                        store.prescriptions.remove(p);
                        return null;
                    }
                }
                throw new ApiError("非本人药历卡不能删除");
            }
        }
        throw new ApiError("处方不存在");
    }

    // ======================= 消息 =======================

    /** memberMessage/messageSize_2_1_0: memberId. Reply: MessageSizeBean {messageSize: unread count as text, null when none}. */
    private JsonElement messageSize(JsonObject req) {
        int n = store.unreadCount(i(member(req), "memberId"));
        JsonObject o = new JsonObject();
        o.addProperty("messageSize", n > 0 ? String.valueOf(n) : null);
        return o;
    }

    /** The member's messages, of one type (0 = all), newest first. */
    private List<JsonObject> messagesOf(int memberId, int type, boolean unreadOnly) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.messages) {
            if (i(m, "memberId") == memberId && (type == 0 || i(m, "messageType") == type)
                    && !(unreadOnly && i(m, "isread") == 1)) {
                out.add(m);
            }
        }
        out.sort((a, b) -> Long.compare(l(b, "createTime"), l(a, "createTime")));
        return out;
    }

    /**
     * One message as a list row: the stored keys plus the names the message screens read (MessageInfo: title, content,
     * type, createTime as text; TypeMessageDeatilBean: name, msgbody, servertime, msgtime, noReadSize).
     */
    private JsonObject messageRow(JsonObject m) {
        JsonObject o = m.deepCopy();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(l(m, "createTime")));
        o.addProperty("type", s(m, "messageType"));
        o.addProperty("createTime", time);
        o.addProperty("msgtime", time);
        o.addProperty("servertime", l(m, "createTime"));
        if (!o.has("msgbody")) {
            o.addProperty("msgbody", s(m, "content"));
        }
        if (!o.has("name")) {
            o.addProperty("name", s(m, "title"));
        }
        o.addProperty("noReadSize", i(m, "isread") == 1 ? 0 : 1);
        return o;
    }

    /**
     * memberMessage/list_2_1_0: memberId. Reply: the message types of this member as rows shaped like
     * uikit MessageBean {id = messageType, typename, priority, firstcontent, firsttime, createTime, isread ("1" = all read),
     * noReadSize, dataList (the messages of types 3 and 4, each with writedate)}. Patients get types 1-3, pharmacists 1, 2, 4.
     */
    private JsonElement messageTypes(JsonObject req) {
        JsonObject member = member(req);
        int memberId = i(member, "memberId");
        int[] types = i(member, "expertid") >= 0 ? new int[]{1, 2, 4} : "1".equals(s(member, "userType"))
                ? new int[]{1, 2, 3} : new int[]{1, 2};
        JsonArray a = new JsonArray();
        for (int type : types) {
            List<JsonObject> ms = messagesOf(memberId, type, false);
            int unread = 0;
            JsonArray dataList = new JsonArray();
            for (JsonObject m : ms) {
                unread += i(m, "isread") == 1 ? 0 : 1;
                if (type >= 3) {
                    JsonObject d = m.deepCopy();
                    d.addProperty("writedate", l(m, "createTime"));
                    dataList.add(d);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", type);
            o.addProperty("typename", TYPE_NAMES[type]);
            o.addProperty("priority", type);
            o.addProperty("firstcontent", ms.isEmpty() ? "暂无消息" : s(ms.get(0), "content"));
            o.addProperty("firsttime", ms.isEmpty() ? 0 : l(ms.get(0), "createTime"));
            o.addProperty("createTime", ms.isEmpty() ? 0 : l(ms.get(0), "createTime"));
            o.addProperty("isread", unread == 0 ? "1" : "0");
            o.addProperty("noReadSize", unread);
            o.add("dataList", dataList);
            a.add(o);
        }
        return a;
    }

    /** memberMessage/newlist: memberId, optional pageno/pagesize. Reply: the unread messages, newest first (not marked read). */
    private JsonElement newMessages(JsonObject req) {
        JsonArray a = new JsonArray();
        for (JsonObject m : page(messagesOf(i(member(req), "memberId"), 0, true), i(req, "pageno"), i(req, "pagesize"))) {
            a.add(messageRow(m));
        }
        return a;
    }

    /** memberMessage/detailsList_2_1_0: memberId, pageno, pagesize, messageType. Reply: that type's messages; they become read. */
    private JsonElement messageDetails(JsonObject req) {
        return readRows(page(messagesOf(i(member(req), "memberId"), i(req, "messageType"), false),
                i(req, "pageno"), i(req, "pagesize")));
    }

    /** memberMessage/list: memberId, pageno, pagesize. Reply: [MessageInfo] of all types; they become read. */
    private JsonElement messageList(JsonObject req) {
        return readRows(page(messagesOf(i(member(req), "memberId"), 0, false), i(req, "pageno"), i(req, "pagesize")));
    }

    private JsonArray readRows(List<JsonObject> ms) {
        JsonArray a = new JsonArray();
        for (JsonObject m : ms) {
            a.add(messageRow(m));
            m.addProperty("isread", 1);
        }
        return a;
    }

    // ======================= admin hooks =======================

    /** /admin/version: versionCode (null = no update), state ("1" 强制 / "2" 可选), updateRemind. */
    private JsonElement adminVersion(JsonObject req) {
        store.setVersion(req.has("versionCode") && !req.get("versionCode").isJsonNull() ? s(req, "versionCode") : null,
                s(req, "state"), s(req, "updateRemind"));
        return null;
    }

    /** /admin/sms: mobile. Reply: {code}, the last unused code sent to it. */
    private JsonElement adminSms(JsonObject req) {
        JsonObject o = new JsonObject();
        o.addProperty("code", store.lastSmsCode(s(req, "mobile")));
        return o;
    }

    /** /admin/message: memberId, messageType, title, content (and any extra keys). Reply: the stored message. */
    private JsonElement adminMessage(JsonObject req) {
        member(req);
        return store.addMessage(req);
    }

    // ======================= helpers =======================

    /** The member named by the request's memberId. */
    private JsonObject member(JsonObject req) {
        JsonObject m = Store.find(store.members, "memberId", i(req, "memberId"));
        if (m == null) {
            throw new ApiError("用户不存在,请重新登录");
        }
        return m;
    }

    private static List<JsonObject> byMember(List<JsonObject> list, int memberId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            if (i(o, "memberId") == memberId) {
                out.add(o);
            }
        }
        return out;
    }

    private void checkMobile(String mobile) {
        if (!mobile.matches(MOBILE)) {
            throw new ApiError("手机号格式不正确");
        }
    }

    private void checkPassword(String password) {
        if (password.length() < 6 || password.length() > 16) {
            throw new ApiError("密码长度必须在6-16位之间");
        }
    }

    private void checkCode(String mobile, String code) {
        if (!store.checkCode(mobile, code)) {
            throw new ApiError("验证码错误");
        }
    }

    /** A page of a list; pageno starts at 1, a missing pagesize means all. */
    static <T> List<T> page(List<T> list, int pageno, int pagesize) {
        if (pagesize <= 0) {
            return list;
        }
        int from = (Math.max(pageno, 1) - 1) * pagesize;
        if (from >= list.size()) {
            return Collections.emptyList();
        }
        return list.subList(from, Math.min(list.size(), from + pagesize));
    }

    static JsonObject copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            if (from.has(k)) {
                to.add(k, from.get(k).deepCopy());
            }
        }
        return to;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String key) {
        return (int) d(o, key);
    }

    static long l(JsonObject o, String key) {
        return (long) d(o, key);
    }

    static double d(JsonObject o, String key) {
        return parse(s(o, key));
    }

    static double parse(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    private static Set<Integer> levels(String text) {
        Set<Integer> set = new HashSet<>();
        for (String part : text.split("&")) {
            if (!part.trim().isEmpty()) {
                set.add((int) parse(part));
            }
        }
        return set;
    }

    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int dx = k < x.length ? (int) parse(x[k]) : 0, dy = k < y.length ? (int) parse(y[k]) : 0;
            if (dx != dy) {
                return dx - dy;
            }
        }
        return 0;
    }

    private static int age(String birthday) {
        try {
            return Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String md5(String text) {
        try {
            byte[] hash = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) != -1; ) {
            buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }
}
