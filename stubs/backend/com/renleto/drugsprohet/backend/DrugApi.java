// Part of the replacement of the app's backend server (the server behind URLs.URL cannot be had).
// Drug and product lists and details: the drug list of a search (by name, symptom or a disease's icdid), the
// products of a drug or a search, both ranked by prescription volume or by praise and filtered by Chinese/Western
// medicine, Rx/OTC and import; a product's and a drug's details (from the catalogue's "drugs", "products",
// "druginfo" and "guides", the usage statistics grouped from the catalogue's "usage" and the stored prescriptions,
// the reviews and the member's favourite); the related drugs of a product; adding and removing favourites.
// GET /drugs/html/PAGE.html?drugno=... serves the pages the details link to (instructions, contraindications and
// the usage charts).
package com.renleto.drugsprohet.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.renleto.drugsprohet.backend.BackendServer.ApiError;
import static com.renleto.drugsprohet.backend.BackendServer.BASE;
import static com.renleto.drugsprohet.backend.BackendServer.copy;
import static com.renleto.drugsprohet.backend.BackendServer.d;
import static com.renleto.drugsprohet.backend.BackendServer.i;
import static com.renleto.drugsprohet.backend.BackendServer.page;
import static com.renleto.drugsprohet.backend.BackendServer.s;

class DrugApi {
    private static final String[] AGES = {"18岁以下", "18-40岁", "41-60岁", "60岁以上"};
    /** 统计维度: 页面名 → {分组键, 标题}. */
    private static final String[][] STATS = {{"stage", "age", "年龄分布"}, {"starea", "areaname", "地区分布"},
            {"sticd", "icdname", "疾病分布"}, {"stym", "month", "月度处方量"}};
    private final Store store;

    private DrugApi(Store store) {
        this.store = store;
    }

    static void register(Map<String, BackendServer.Api> routes, Map<String, HttpHandler> raw, Store store) {
        DrugApi api = new DrugApi(store);
        routes.put("drug/list", api::drugList);
        routes.put("product/list", api::productList);
        routes.put("product/detail", api::productDetail);
        routes.put("drug/detail", api::drugDetail);
        routes.put("drug/newRellist", api::relationDrugs);
        // 收藏也有别的界面在用 (文章、药箱): 已有实现时不覆盖
        routes.putIfAbsent("memberFavorite/info", api::addFavorite);
        routes.putIfAbsent("memberFavorite/del", api::delFavorite);
        raw.put("/drugs/html/", api::htmlPage);
    }

    // ======================= 列表 =======================

    /**
     * drug/list: keyword (药名、别名或适应症), icdid (疾病: 适应症含其名称的药品), sort ("C" 中药 / "W" 西药), prescflg
     * ("RX" / "OTC"), orderby (1 按处方量, 2 按好评), pageno, pagesize. Reply PrescriptionVolumeInfo {druglist}.
     */
    private JsonElement drugList(JsonObject req) {
        String kw = s(req, "keyword").trim();
        String icdname = "";
        if (!s(req, "icdid").isEmpty()) {
            JsonObject disease = Store.find(store.list("diseases"), "icdid", s(req, "icdid"));
            if (disease == null) {
                throw new ApiError("未找到该疾病");
            }
            icdname = s(disease, "icdname");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject drug : store.list("drugs")) {
            boolean named = s(drug, "commonname").contains(kw) || s(drug, "aliases").contains(kw)
                    || s(drug, "indication").contains(kw);
            if (named && s(drug, "indication").contains(icdname) && filtered(drug, req)) {
                JsonObject o = copy(drug, new JsonObject(), "drugid", "drugno", "commonname", "aliases", "billcount", "sort",
                        "outline", "prescflg", "score", "isinsurance");
                o.addProperty("icdDrugCount", String.valueOf(productsOf(s(drug, "drugno")).size()));
                rows.add(o);
            }
        }
        rank(rows, i(req, "orderby"));
        JsonObject o = new JsonObject();
        o.add("druglist", inWan(page(rows, i(req, "pageno"), i(req, "pagesize"))));
        return o;
    }

    /**
     * product/list: drugno (该药品的商品) or keyword (商品名、厂家或药品名), sort, prescflg, importflg ("1" 进口 / "0" 国产),
     * isinsurance, orderby (1 按处方量, 2 按好评), pageno, pagesize. Reply ProductPrescriptionVolumeInfo {productlist}.
     */
    private JsonElement productList(JsonObject req) {
        String drugno = s(req, "drugno");
        String kw = s(req, "keyword").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : store.list("products")) {
            JsonObject drug = Store.find(store.list("drugs"), "drugno", s(p, "drugno"));
            boolean match = !drugno.isEmpty() ? drugno.equals(s(p, "drugno"))
                    : s(p, "commonname").contains(kw) || s(p, "factory").contains(kw)
                    || (drug != null && s(drug, "commonname").contains(kw));
            if (match && filtered(p, req) && (s(req, "importflg").isEmpty() || s(req, "importflg").equals(s(p, "importflg")))
                    && (s(req, "isinsurance").isEmpty() || s(req, "isinsurance").equals(s(p, "isinsurance")))) {
                JsonObject o = copy(p, new JsonObject(), "productid", "standardcd", "commonname", "sort", "prescflg",
                        "maxprice", "minprice", "factory", "importflg", "specs", "packspecs", "billcount", "score",
                        "commendFlag", "isinsurance");
                o.addProperty("picmsturl", picture(p));
                o.addProperty("picsmlurl", picture(p));
                rows.add(o);
            }
        }
        rank(rows, i(req, "orderby"));
        JsonObject o = new JsonObject();
        o.add("productlist", inWan(page(rows, i(req, "pageno"), i(req, "pagesize"))));
        return o;
    }

    /** The filters of the lists' popups: sort "C"/"W", prescflg "RX" (with "RX-N") or "OTC"; "" = all. */
    private static boolean filtered(JsonObject item, JsonObject req) {
        String sort = s(req, "sort"), flg = s(req, "prescflg");
        return (sort.isEmpty() || sort.equals(s(item, "sort")))
                && (flg.isEmpty() || s(item, "prescflg").equals(flg) || s(item, "prescflg").equals(flg + "-N"));
    }

    /** orderby 2 ranks by praise (score), anything else by prescription volume (billcount); both highest first. */
    private static void rank(List<JsonObject> rows, int orderby) {
        String key = orderby == 2 ? "score" : "billcount";
        rows.sort(Comparator.comparingDouble((JsonObject o) -> -d(o, key)));
    }

    /** The lists show the prescription volume in 万 (ten thousands): 4100 becomes 0.41. */
    static JsonArray inWan(List<JsonObject> rows) {
        for (JsonObject o : rows) {
            o.addProperty("billcount", d(o, "billcount") / 10000);
        }
        return Store.toArray(rows);
    }

    // ======================= 详情 =======================

    /**
     * product/detail: productid, memberId. Reply ProductDetailsInfo: the product, its prices and daily cost, the pages of
     * its drug (direction, intrandfood, newstage, newsticd, shareUrl), pictures, the drug's related drugs and guidance,
     * the usage statistics, the five newest reviews with their count and mean score, favArticleId (the favourite, 0 if none).
     */
    private JsonElement productDetail(JsonObject req) {
        JsonObject p = product(i(req, "productid"));
        String drugno = s(p, "drugno");
        JsonObject o = copy(p, new JsonObject(), "productid", "commonname", "factory", "specs", "packspecs", "prescflg",
                "importflg", "sort", "billcount");
        o.addProperty("minretailprice", d(p, "minprice"));
        o.addProperty("maxretailprice", d(p, "maxprice"));
        // 日均费用: 每日一个单位 (规格 "100mg*30片" 的 30), 一盒的价格按天分摊, 向上取整到元
        Matcher units = Pattern.compile("\\*(\\d+)").matcher(s(p, "specs"));
        int days = units.find() ? Math.max(1, Integer.parseInt(units.group(1))) : 1;
        o.addProperty("mindailyburden", (int) Math.ceil(d(p, "minprice") / days));
        o.addProperty("maxdailyburden", (int) Math.ceil(d(p, "maxprice") / days));
        o.addProperty("direction", pageUrl("direction", drugno));
        o.addProperty("intrandfood", pageUrl("intrandfood", drugno));
        o.addProperty("newstage", pageUrl("stage", drugno));
        o.addProperty("newsticd", pageUrl("sticd", drugno));
        o.addProperty("shareUrl", pageUrl("direction", drugno));
        o.addProperty("shareUrl_2_2_1", pageUrl("direction", drugno) + "&productid=" + i(p, "productid"));
        JsonArray pics = new JsonArray();
        JsonObject pic = new JsonObject();
        pic.addProperty("imgUrl", picture(p));
        pics.add(pic);
        o.add("pics", pics);
        JsonArray rellist = new JsonArray();
        for (JsonObject rel : related(drugno, "rel")) {
            JsonObject r = new JsonObject();
            r.addProperty("reldrugid", i(rel, "drugid"));
            r.addProperty("reldrugname", s(rel, "commonname"));
            rellist.add(r);
        }
        o.add("rellist", rellist);
        JsonArray guidance = new JsonArray();
        JsonObject guide = Store.find(store.list("guides"), "drugno", drugno);
        if (guide != null) {
            JsonObject g = guide.deepCopy();
            g.addProperty("drugno", drugno);
            g.addProperty("commonname", s(p, "commonname"));
            guidance.add(g);
        }
        o.add("guidance", guidance);
        addStats(o, drugno);
        List<JsonObject> reviews = reviewsOf(i(p, "productid"));
        double sum = 0;
        for (JsonObject r : reviews) {
            sum += d(r, "overall");
        }
        o.addProperty("ugcTotCount", String.valueOf(reviews.size()));
        o.addProperty("overall", reviews.isEmpty() ? "0" : String.valueOf(Math.round(sum / reviews.size() * 10) / 10.0));
        o.add("ugctop", Store.toArray(page(reviews, 1, 5)));
        o.addProperty("favArticleId", favoriteId(i(req, "memberId"), 1, i(p, "productid")));
        return o;
    }

    /**
     * drug/detail: drugid, memberId. Reply PrescriptionDetailsInfo: summaries and lists of its related drugs (rellist,
     * confidence), substitutes (alterlist, degree) and warnings (warnlist), its instruction page, the usage statistics,
     * shareUrl and favArticleId (the member's favourite of this drug, 0 if none).
     */
    private JsonElement drugDetail(JsonObject req) {
        JsonObject drug = Store.find(store.list("drugs"), "drugid", i(req, "drugid"));
        if (drug == null) {
            throw new ApiError("药品不存在");
        }
        String drugno = s(drug, "drugno"), name = s(drug, "commonname");
        JsonObject o = copy(drug, new JsonObject(), "drugid", "drugno", "commonname", "billcount");
        o.addProperty("direction", pageUrl("direction", drugno));
        o.addProperty("shareUrl", pageUrl("direction", drugno));
        JsonArray rellist = new JsonArray();
        for (JsonObject rel : related(drugno, "rel")) {
            JsonObject r = new JsonObject();
            r.addProperty("reldrugid", i(rel, "drugid"));
            r.addProperty("reldrugno", s(rel, "drugno"));
            r.addProperty("reldrugname", s(rel, "commonname"));
            r.addProperty("confidence", d(rel, "confidence"));
            rellist.add(r);
        }
        JsonArray alterlist = new JsonArray();
        for (JsonObject alt : related(drugno, "alter")) {
            JsonObject a = new JsonObject();
            a.addProperty("alterdrugid", i(alt, "drugid"));
            a.addProperty("alterdrugno", s(alt, "drugno"));
            a.addProperty("alterdrugname", s(alt, "commonname"));
            a.addProperty("degree", d(alt, "degree"));
            alterlist.add(a);
        }
        JsonArray warnlist = new JsonArray();
        JsonObject info = info(drugno);
        if (info.has("warnings")) {
            for (JsonElement w : info.getAsJsonArray("warnings")) {
                JsonObject o2 = new JsonObject();
                o2.addProperty("seqno", warnlist.size() + 1);
                o2.addProperty("warning", w.getAsString());
                warnlist.add(o2);
            }
        }
        o.add("rellist", rellist);
        o.add("alterlist", alterlist);
        o.add("warnlist", warnlist);
        o.addProperty("relcontent", rellist.size() == 0 ? "暂无常与" + name + "联合使用的药品"
                : name + "常与" + rellist.size() + "种药品联合使用");
        o.addProperty("altercontent", alterlist.size() == 0 ? "暂无可替代" + name + "的药品"
                : "可替代" + name + "的药品有" + alterlist.size() + "种");
        o.addProperty("warncontent", warnlist.size() == 0 ? "暂无" + name + "的用药警示"
                : "使用" + name + "需注意" + warnlist.size() + "项警示");
        addStats(o, drugno);
        o.addProperty("favArticleId", favoriteId(i(req, "memberId"), 2, i(drug, "drugid")));
        return o;
    }

    /** drug/newRellist: productid. Reply RelationInfo {drugRelList}: the drugs used together with the product's drug. */
    private JsonElement relationDrugs(JsonObject req) {
        JsonObject p = product(i(req, "productid"));
        JsonArray list = new JsonArray();
        for (JsonObject rel : related(s(p, "drugno"), "rel")) {
            JsonObject o = copy(rel, new JsonObject(), "drugid", "drugno", "commonname", "billcount", "sort", "outline",
                    "prescflg", "score", "isinsurance", "confidence");
            o.addProperty("type", "1");
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("drugRelList", list);
        return o;
    }

    // ======================= 收藏 =======================

    /** memberFavorite/info: memberId, favoriteType (1 商品, 2 药品, 3 文章), resourceids ("1,2") or resourceid. */
    private JsonElement addFavorite(JsonObject req) {
        int memberId = memberId(req);
        int type = i(req, "favoriteType");
        String ids = req.has("resourceids") ? s(req, "resourceids") : s(req, "resourceid");
        for (String id : ids.split(",")) {
            int resource = (int) BackendServer.parse(id);
            if (resource(type, resource) == null) {
                throw new ApiError("收藏的内容不存在");
            }
            if (favoriteId(memberId, type, resource) == 0) {
                JsonObject f = new JsonObject();
                f.addProperty("favoriteId", Store.nextId(store.favorites, "favoriteId"));
                f.addProperty("memberId", memberId);
                f.addProperty("favoriteType", type);
                f.addProperty("resourceid", resource);
                f.addProperty("createTime", System.currentTimeMillis());
                store.favorites.add(f);
            }
        }
        return null;
    }

    /** memberFavorite/del: memberId, favoriteType, resourceid. */
    private JsonElement delFavorite(JsonObject req) {
        int memberId = memberId(req);
        for (JsonObject f : store.favorites) {
            if (i(f, "memberId") == memberId && i(f, "favoriteType") == i(req, "favoriteType")
                    && i(f, "resourceid") == i(req, "resourceid")) {
                store.favorites.remove(f);
                return null;
            }
        }
        throw new ApiError("尚未收藏");
    }

    private JsonObject resource(int type, int id) {
        return type == 1 ? Store.find(store.list("products"), "productid", id)
                : type == 2 ? Store.find(store.list("drugs"), "drugid", id)
                : type == 3 ? Store.find(store.list("articles"), "articleId", id) : null;
    }

    private int favoriteId(int memberId, int type, int resource) {
        for (JsonObject f : store.favorites) {
            if (i(f, "memberId") == memberId && i(f, "favoriteType") == type && i(f, "resourceid") == resource) {
                return i(f, "favoriteId");
            }
        }
        return 0;
    }

    private int memberId(JsonObject req) {
        if (Store.find(store.members, "memberId", i(req, "memberId")) == null) {
            throw new ApiError("用户不存在,请重新登录");
        }
        return i(req, "memberId");
    }

    // ======================= 数据 =======================

    private JsonObject product(int productid) {
        JsonObject p = Store.find(store.list("products"), "productid", productid);
        if (p == null) {
            throw new ApiError("商品不存在");
        }
        return p;
    }

    private List<JsonObject> productsOf(String drugno) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : store.list("products")) {
            if (drugno.equals(s(p, "drugno"))) {
                out.add(p);
            }
        }
        return out;
    }

    /** The catalogue's "druginfo" of a drug (instructions, contraindications, related drugs, substitutes, warnings), or an empty object. */
    private JsonObject info(String drugno) {
        JsonObject info = Store.find(store.list("druginfo"), "drugno", drugno);
        return info == null ? new JsonObject() : info;
    }

    /** The drugs named in the drug's "rel" or "alter" list, each with its confidence or degree. */
    private List<JsonObject> related(String drugno, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject info = info(drugno);
        if (info.has(key)) {
            for (JsonElement e : info.getAsJsonArray(key)) {
                JsonObject drug = Store.find(store.list("drugs"), "drugno", s(e.getAsJsonObject(), "drugno"));
                if (drug != null) {
                    JsonObject o = drug.deepCopy();
                    copy(e.getAsJsonObject(), o, "confidence", "degree");
                    out.add(o);
                }
            }
        }
        return out;
    }

    /** A product's picture, drawn by the /drugs/static/ pictures unless the catalogue names one. */
    private static String picture(JsonObject p) {
        return s(p, "picmsturl").isEmpty() ? BASE + "static/product-" + i(p, "productid") + ".png" : s(p, "picmsturl");
    }

    private static String pageUrl(String name, String drugno) {
        return BASE + "html/" + name + ".html?drugno=" + drugno;
    }

    /** The product's reviews with their writers' names, pictures and sex, newest first. */
    private List<JsonObject> reviewsOf(int productid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : store.reviews) {
            if (i(r, "productid") == productid) {
                JsonObject o = r.deepCopy();
                JsonObject m = Store.find(store.members, "memberId", i(r, "memberId"));
                o.addProperty("memberName", m == null ? "" : s(m, "nickName"));
                o.addProperty("nickName", m == null ? "" : s(m, "nickName"));
                o.addProperty("headImg", m == null ? "" : s(m, "headImg"));
                o.addProperty("sexType", m == null ? "" : s(m, "sex"));
                o.addProperty("commentstatus", s(r, "commentstatus"));
                out.add(o);
            }
        }
        out.sort((a, b) -> s(b, "commentdate").compareTo(s(a, "commentdate")));
        return out;
    }

    // ======================= 用药统计 =======================

    /**
     * The drug's usage records: the catalogue's "usage" ({drugno, age, areaname, icdname, month, billcount}) and one per
     * drug of each stored prescription (the patient's age group, the hospital's district, the diagnosis, the month).
     */
    private List<JsonObject> usage(String drugno) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : store.list("usage")) {
            if (drugno.equals(s(u, "drugno"))) {
                out.add(u);
            }
        }
        Pattern district = Pattern.compile("[市省]([^市省]+?[区县])");
        for (JsonObject p : store.prescriptions) {
            if (!p.has("recordDrug")) {
                continue;
            }
            for (JsonElement e : p.getAsJsonArray("recordDrug")) {
                if (!drugno.equals(s(e.getAsJsonObject(), "drugno"))) {
                    continue;
                }
                int age = i(p, "patientAge");
                JsonObject h = Store.find(store.list("hospitals"), "hospitalid", i(p, "hospitalid"));
                Matcher m = district.matcher(h == null ? "" : s(h, "instaddress"));
                JsonObject u = new JsonObject();
                u.addProperty("age", AGES[age < 18 ? 0 : age <= 40 ? 1 : age <= 60 ? 2 : 3]);
                u.addProperty("areaname", m.find() ? m.group(1) : "其他");
                u.addProperty("icdname", s(p, "rcptInfo"));
                u.addProperty("month", s(p, "prescDate").length() >= 7 ? s(p, "prescDate").substring(0, 7) : "");
                u.addProperty("billcount", 1);
                out.add(u);
            }
        }
        return out;
    }

    /** Counts per group of one dimension: ages in their order, months in time order, areas and diseases most first. */
    private Map<String, Integer> group(List<JsonObject> usage, String key) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        if ("age".equals(key)) {
            for (String a : AGES) {
                counts.put(a, 0);
            }
        }
        for (JsonObject u : usage) {
            counts.merge(s(u, key), i(u, "billcount"), Integer::sum);
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(counts.entrySet());
        if ("month".equals(key)) {
            entries.sort(Map.Entry.comparingByKey());
        } else if (!"age".equals(key)) {
            entries.sort((a, b) -> b.getValue() - a.getValue());
        }
        Map<String, Integer> out = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> e : entries) {
            out.put(e.getKey(), e.getValue());
        }
        return out;
    }

    /** stage [{age, billCount}], starea [{areaname, billCount}], sticd [{icdname, billCount}], stym [{month, billcount}]. */
    private void addStats(JsonObject o, String drugno) {
        List<JsonObject> usage = usage(drugno);
        for (String[] st : STATS) {
            JsonArray a = new JsonArray();
            for (Map.Entry<String, Integer> e : group(usage, st[1]).entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty(st[1], e.getKey());
                row.addProperty("month".equals(st[1]) ? "billcount" : "billCount", e.getValue());
                a.add(row);
            }
            o.add(st[0], a);
        }
    }

    // ======================= 页面 =======================

    /**
     * GET /drugs/html/{direction|intrandfood|stage|starea|sticd|stym}.html?drugno=D0001: the drug's instructions, its
     * contraindications, or one usage chart as bars.
     */
    private void htmlPage(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().replaceAll(".*/", "").replace(".html", "");
        String query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
        Matcher q = Pattern.compile("(?:^|&)drugno=([^&]*)").matcher(query);
        JsonObject drug = q.find() ? Store.find(store.list("drugs"), "drugno",
                URLDecoder.decode(q.group(1), "UTF-8")) : null;
        StringBuilder body = new StringBuilder();
        int status = 200;
        if (drug == null) {
            status = 404;
            body.append("<p>药品不存在</p>");
        } else if ("direction".equals(name) || "intrandfood".equals(name)) {
            body.append("<h3>").append(s(drug, "commonname")).append("direction".equals(name) ? "说明书" : "禁忌与相互作用")
                    .append("</h3><p>").append(s(info(s(drug, "drugno")), name).replace("\n", "</p><p>")).append("</p>");
        } else {
            String[] st = null;
            for (String[] x : STATS) {
                st = x[0].equals(name) ? x : st;
            }
            if (st == null) {
                status = 404;
                body.append("<p>页面不存在</p>");
            } else {
                Map<String, Integer> counts = group(usage(s(drug, "drugno")), st[1]);
                int max = 1;
                for (int v : counts.values()) {
                    max = Math.max(max, v);
                }
                body.append("<h3>").append(s(drug, "commonname")).append(st[2]).append("</h3>");
                for (Map.Entry<String, Integer> e : counts.entrySet()) {
                    body.append("<div>").append(e.getKey()).append(" <span style=\"display:inline-block;background:#4f81f6;width:")
                            .append(e.getValue() * 200 / max).append("px\">&nbsp;</span> ").append(e.getValue()).append("</div>");
                }
            }
        }
        byte[] out = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
