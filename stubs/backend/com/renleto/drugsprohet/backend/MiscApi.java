// Part of the replacement of the app's backend server (the server behind URLs.URL cannot be had): the settings
// texts, feedback, file uploads (served back by GET), the update's APK download, the pharmacy's order audit, and
// the replacements of the two outside services the scan screens call, which the JVM proxy brings here as well:
// the Juhe barcode lookup (api.juheapi.com/jhbar/bar) and the Baidu OCR (apis.baidu.com/idl_baidu/...). Those
// cannot read a real barcode's product or a photo's text, so they answer from what the run registered:
// -Dbackend.barcodes="6901234567892=阿司匹林肠溶片,..." and -Dbackend.ocr="第一行|第二行" (or the methods below).
// -Dbackend.version=1.1 offers that version as the newest (as /admin/version does).
package com.renleto.drugsprohet.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.renleto.drugsprohet.backend.BackendServer.i;
import static com.renleto.drugsprohet.backend.BackendServer.s;

/**
 * Registers handlers that answer from the shared Store's lists. The JSON routes return a value or
 * throw BackendServer.ApiError, while the raw handlers write their own HTTP reply through send.
 * The barcode and OCR handlers answer only from what registerBarcode and registerOcrText put into
 * the store.
 */
public class MiscApi {
    private final Store store;

    private MiscApi(Store store) {
        this.store = store;
    }

    static void register(Map<String, BackendServer.Api> routes, Map<String, HttpHandler> raw, Store store) {
        MiscApi api = new MiscApi(store);
        routes.put("copywirte/getAppInfo", api::appInfo);
        routes.put("feedback/info", api::feedback);
        routes.put("presccheck/listInfo", api::orderList);
        routes.put("presccheck/detailsInfo", api::orderDetail);
        routes.put("presccheck/submitCheckGYB", api::orderSubmit);
        routes.put("presccheck/prescCheckRefuse", api::orderRefuse);
        routes.put("admin/feedback", req -> Store.toArray(store.list("feedbacks")));
        raw.put(BackendServer.PREFIX + "uploadFile", api::upload);
        raw.put("/drugs/upload/", api::uploaded);
        raw.put("/drugs/static/", api::staticImage);
        raw.put("/drugs/download/", api::download);
        raw.put("api.juheapi.com/jhbar/bar", api::barcode);
        raw.put("apis.baidu.com/idl_baidu/baiduocrpay/idlocrpaid", api::ocr);
        if (System.getProperty("backend.version") != null) {
            store.setVersion(System.getProperty("backend.version"), "2", "修复了一些问题");
        }
        for (String pair : System.getProperty("backend.barcodes", "").split(",")) {
            if (pair.contains("=")) {
                registerBarcode(store, pair.substring(0, pair.indexOf('=')).trim(), pair.substring(pair.indexOf('=') + 1).trim());
            }
        }
        if (System.getProperty("backend.ocr") != null) {
            registerOcrText(store, System.getProperty("backend.ocr").split("\\|"));
        }
    }

    /** The product name the barcode service answers for this barcode. */
    public static synchronized void registerBarcode(Store store, String barcode, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("barcode", barcode);
        o.addProperty("name", name);
        store.list("barcodes").add(o);
    }

    /** The lines the OCR service reads from the next photos (any photo: the replacement cannot read pictures). */
    public static synchronized void registerOcrText(Store store, String... lines) {
        store.list("ocr").clear();
        for (String line : lines) {
            JsonObject o = new JsonObject();
            o.addProperty("word", line);
            store.list("ocr").add(o);
        }
    }

    /** The feedback the server received last, or null. */
    public static JsonObject lastFeedback(Store store) {
        List<JsonObject> l = store.list("feedbacks");
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /** An order's state as the server keeps it ("9" 待处理, "7" 已提交审方, "8" 药师驳回, ...), or null. */
    public static String orderState(Store store, String orderNo) {
        JsonObject o = Store.find(store.list("orders"), "orderNo", orderNo);
        return o == null ? null : s(o, "orderState");
    }

    // ======================= 设置 =======================

    /** copywirte/getAppInfo: {}. Reply: AppInfoBean {appinfo 关于, busiinfo 合作电话, serinfo 服务条款}. */
    private JsonElement appInfo(JsonObject req) {
        List<JsonObject> l = store.list("appinfo");
        if (l.isEmpty()) {
            throw new BackendServer.ApiError("暂无数据");
        }
        return l.get(0);
    }

    /** feedback/info: content, imgurl (optional, an uploaded URL), memberId. Stored; /admin/feedback lists them. */
    private JsonElement feedback(JsonObject req) {
        JsonObject m = Store.find(store.members, "memberId", i(req, "memberId"));
        if (m == null) {
            throw new BackendServer.ApiError("用户不存在,请重新登录");
        }
        if (s(req, "content").trim().isEmpty()) {
            throw new BackendServer.ApiError("反馈内容不能为空");
        }
        JsonObject f = new JsonObject();
        f.addProperty("memberId", i(m, "memberId"));
        f.addProperty("content", s(req, "content"));
        f.addProperty("imgurl", s(req, "imgurl"));
        f.addProperty("createTime", System.currentTimeMillis());
        store.list("feedbacks").add(f);
        return null;
    }

    // ======================= 上传、下载 =======================

    /** uploadFile: multipart with fileType and the file part headImg, or the file alone as the body. Reply {"code","msg","data": URL of the stored file}. */
    private void upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = read(ex.getRequestBody());
        int b = type == null ? -1 : type.indexOf("boundary=");
        byte[] file = null;
        String name = null, fileType = "";
        if (b >= 0) {
            String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
            for (byte[] part : split(body, boundary.getBytes(StandardCharsets.ISO_8859_1))) {
                int h = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
                if (h < 0) {
                    continue;
                }
                String head = new String(part, 0, h, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(part, h + 4, Math.max(h + 4, part.length - 2));
                if (head.contains("filename=")) {
                    file = content;
                    String fn = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                    name = fn.contains(".") ? fn.substring(fn.lastIndexOf('.')) : "";
                } else if (head.contains("name=\"fileType\"")) {
                    fileType = new String(content, StandardCharsets.UTF_8).trim();
                }
            }
        } else if (type != null) {
            // xUtils sends a lone file (no other body part) as the raw body
            file = body;
            name = type.startsWith("image/png") ? ".png" : type.startsWith("audio/") ? ".mp3" : ".jpg";
        }
        JsonObject reply = new JsonObject();
        // 录音在宿主中没有声音, 空文件也照常保存
        if (file == null) {
            reply.addProperty("code", "400");
            reply.addProperty("msg", "上传失败,请重新选择文件");
        } else {
            List<JsonObject> uploads = store.list("uploads");
            String stored = "f" + fileType + "-" + (uploads.size() + 1) + name;
            JsonObject u = new JsonObject();
            u.addProperty("name", stored);
            u.addProperty("data", Base64.getEncoder().encodeToString(file));
            uploads.add(u);
            reply.addProperty("code", "200");
            reply.addProperty("msg", "上传成功");
            reply.addProperty("data", BackendServer.BASE + "upload/" + stored);
        }
        send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** GET /drugs/upload/NAME: a stored upload. */
    private void uploaded(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().replaceAll(".*/", "");
        JsonObject u = Store.find(store.list("uploads"), "name", name);
        if (u == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", Base64.getDecoder().decode(s(u, "data")));
        }
    }

    /** GET /drugs/static/NAME.png: the catalogue's pictures (drug and prescription photos), drawn with their name. */
    private void staticImage(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().replaceAll(".*/", "");
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(160, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 160, 120);
        g.setColor(java.awt.Color.BLACK);
        g.drawString(name, 8, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    /** GET /drugs/download/drugsprohet-VERSION.apk: the package of the version the server offers, with Content-Length. */
    private void download(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().replaceAll(".*/", "");
        if (store.latestVersion == null || !name.equals("drugsprohet-" + store.latestVersion + ".apk")) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        // Unlike a real APK, this package has no AndroidManifest.xml, and its classes.dex is 16
        // KiB of zero bytes, so Android's package installer cannot parse it. It gives the download
        // a real size and Content-Length and nothing more.
        try (ZipOutputStream zip = new ZipOutputStream(apk)) {
            zip.setLevel(0);
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\nPackage: com.renleto.drugsprohet\nVersion-Name: " + store.latestVersion
                    + "\n").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[16 * 1024]);
            zip.closeEntry();
        }
        send(ex, 200, "application/vnd.android.package-archive", apk.toByteArray());
    }

    // ======================= 外部服务: 条码查询、文字识别 =======================

    /** GET jhbar/bar?appkey=&pkg=&barcode=: {"error_code":0,"reason":"查询成功","result":{"summary":{"name"}}}. */
    private void barcode(HttpExchange ex) throws IOException {
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        JsonObject reply = new JsonObject();
        JsonObject b = Store.find(store.list("barcodes"), "barcode", q.getOrDefault("barcode", ""));
        // Any non-empty appkey is accepted here, while the Juhe service itself rejects a key it
        // did not issue.
        if (q.getOrDefault("appkey", "").isEmpty()) {
            reply.addProperty("error_code", 10001);
            reply.addProperty("reason", "错误的请求KEY");
        } else if (b == null) {
            reply.addProperty("error_code", 205101);
            reply.addProperty("reason", "未查询到该条码的商品");
        } else {
            reply.addProperty("error_code", 0);
            reply.addProperty("reason", "查询成功");
            JsonObject summary = new JsonObject();
            summary.addProperty("barcode", s(b, "barcode"));
            summary.addProperty("name", s(b, "name"));
            JsonObject result = new JsonObject();
            result.add("summary", summary);
            reply.add("result", result);
        }
        send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** POST idlocrpaid (form: image base64, ...): {"errNum":"0","errMsg":"success","retData":[{"word"}]}. */
    private void ocr(HttpExchange ex) throws IOException {
        Map<String, String> f = form(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8));
        JsonObject reply = new JsonObject();
        byte[] image;
        try {
            image = Base64.getDecoder().decode(f.getOrDefault("image", ""));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (image.length == 0) {
            reply.addProperty("errNum", "216200");
            reply.addProperty("errMsg", "图片为空");
        } else {
            reply.addProperty("errNum", "0");
            reply.addProperty("errMsg", "success");
            JsonArray words = new JsonArray();
            for (JsonObject w : store.list("ocr")) {
                words.add(w.deepCopy());
            }
            reply.add("retData", words);
        }
        send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ======================= 药店订单审核 =======================

    /** presccheck/listInfo: pageNo, pageSize. Reply: [OrderListBean], newest first. */
    private JsonElement orderList(JsonObject req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : store.list("orders")) {
            rows.add(BackendServer.copy(o, new JsonObject(), "orderNo", "orderDate", "orderSource", "orderState", "rcptInfo"));
        }
        rows.sort((a, b) -> Long.compare(BackendServer.l(b, "orderDate"), BackendServer.l(a, "orderDate")));
        return Store.toArray(BackendServer.page(rows, i(req, "pageNo"), i(req, "pageSize")));
    }

    private JsonObject order(String orderNo) {
        JsonObject o = Store.find(store.list("orders"), "orderNo", orderNo);
        if (o == null) {
            throw new BackendServer.ApiError("订单不存在");
        }
        return o;
    }

    /** presccheck/detailsInfo: orderNo. Reply: [OrderDataBean], one per drug line, each with the order's state and pictures. */
    private JsonElement orderDetail(JsonObject req) {
        JsonObject o = order(s(req, "orderNo"));
        JsonArray a = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("drugs")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            BackendServer.copy(o, d, "orderNo", "orderState", "prescImg", "resultText");
            a.add(d);
        }
        return a;
    }

    private static void checkPending(JsonObject o) {
        if (!"9".equals(s(o, "orderState"))) {
            throw new BackendServer.ApiError("该订单已处理");
        }
    }

    /** presccheck/submitCheckGYB: the order's drug lines (amounts may be lowered, lines of 0 dropped). State becomes "7". */
    private JsonElement orderSubmit(JsonObject req) {
        JsonArray lines = req.has("list") ? req.getAsJsonArray("list") : new JsonArray();
        if (lines.size() == 0) {
            throw new BackendServer.ApiError("请至少保留一种药品");
        }
        JsonObject o = order(s(lines.get(0).getAsJsonObject(), "orderNo"));
        checkPending(o);
        Map<String, Integer> amounts = new HashMap<>();
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            JsonObject d = Store.find(drugs(o), "id", s(l, "id"));
            if (d == null || !s(l, "orderNo").equals(s(o, "orderNo"))) {
                throw new BackendServer.ApiError("药品不属于该订单");
            }
            if (i(l, "amount") <= 0 || i(l, "amount") > i(d, "amount")) {
                throw new BackendServer.ApiError("药品数量不能超过原数量");
            }
            amounts.put(s(d, "id"), i(l, "amount"));
        }
        JsonArray kept = new JsonArray();
        for (JsonObject d : drugs(o)) {
            if (amounts.containsKey(s(d, "id"))) {
                d.addProperty("amount", amounts.get(s(d, "id")));
                kept.add(d);
            }
        }
        o.add("drugs", kept);
        o.addProperty("orderState", "7");
        return null;
    }

    /** presccheck/prescCheckRefuse: orderNo, resultText (the reasons). State becomes "8". */
    private JsonElement orderRefuse(JsonObject req) {
        JsonObject o = order(s(req, "orderNo"));
        checkPending(o);
        if (s(req, "resultText").trim().isEmpty()) {
            throw new BackendServer.ApiError("请选择驳回理由");
        }
        o.addProperty("resultText", s(req, "resultText"));
        o.addProperty("orderState", "8");
        return null;
    }

    private static List<JsonObject> drugs(JsonObject order) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : order.getAsJsonArray("drugs")) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    // ======================= helpers =======================

    private static Map<String, String> form(String text) {
        Map<String, String> m = new HashMap<>();
        if (text == null) {
            return m;
        }
        for (String kv : text.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                try {
                    m.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return m;
    }

    private static List<byte[]> split(byte[] body, byte[] boundary) {
        List<byte[]> parts = new ArrayList<>();
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0) {
                break;
            }
            parts.add(java.util.Arrays.copyOfRange(body, start, next));
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int k = from; k <= a.length - b.length; k++) {
            for (int j = 0; j < b.length; j++) {
                if (a[k + j] != b[j]) {
                    continue outer;
                }
            }
            return k;
        }
        return -1;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) != -1; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
