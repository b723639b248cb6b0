// Part of the replacement of the app's backend server (the server behind URLs.URL cannot be had).
// Reviews and favourite lists: writing a medication review (it waits for a pharmacist's check, commentstatus 0,
// and earns points, with a points message), a product's reviews with the filter of the all-reviews screen, one
// review's details, the member's own reviews, and the member's favourite products, drugs and articles (adding
// and removing favourites is DrugApi's). Messages are BackendServer's.
package com.renleto.drugsprohet.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.renleto.drugsprohet.backend.BackendServer.ApiError;
import static com.renleto.drugsprohet.backend.BackendServer.BASE;
import static com.renleto.drugsprohet.backend.BackendServer.copy;
import static com.renleto.drugsprohet.backend.BackendServer.d;
import static com.renleto.drugsprohet.backend.BackendServer.i;
import static com.renleto.drugsprohet.backend.BackendServer.l;
import static com.renleto.drugsprohet.backend.BackendServer.page;
import static com.renleto.drugsprohet.backend.BackendServer.parse;
import static com.renleto.drugsprohet.backend.BackendServer.s;

class ReviewApi {
    /** 每条评价所得积分 */
    static final int REVIEW_POINTS = 10;
    private final Store store;

    private ReviewApi(Store store) {
        this.store = store;
    }

    static void register(Map<String, BackendServer.Api> routes, Store store) {
        ReviewApi api = new ReviewApi(store);
        routes.put("evaluate/medicationEvaluate", api::writeReview);
        // 带筛选的版本: 取代 DrugApi 里不筛选的那个
        routes.put("evaluate/productEvaluate", api::productReviews);
        routes.put("evaluate/evaluateDetail", api::reviewDetail);
        routes.put("ugc/list", api::myReviews);
        routes.put("memberFavorite/prod", api::favoriteProducts);
        routes.put("memberFavorite/drugs", api::favoriteDrugs);
        routes.put("memberFavorite/article", api::favoriteArticles);
    }

    // ======================= 评价 =======================

    /**
     * evaluate/medicationEvaluate: memberId, productid, diagnostic, continuedays, detailed, relatedrugs ("名称,名称&其他"),
     * efficacy, reaction, convenience (1-5), overall (0-10), experience, userage, usergender (1 男 / 2 女), commentpic
     * (the uploaded URLs). Reply UseReviewBean {id, pointsValue}.
     */
    private JsonElement writeReview(JsonObject req) {
        JsonObject m = member(req);
        JsonObject p = product(i(req, "productid"));
        if (s(req, "diagnostic").trim().isEmpty()) {
            throw new ApiError("请简单填写诊断/病症");
        }
        if (!s(req, "continuedays").trim().matches("\\d{1,4}")) {
            throw new ApiError("请填写正确的用药天数");
        }
        if (!s(req, "userage").trim().matches("\\d{1,3}") || parse(s(req, "userage")) > 140) {
            throw new ApiError("年龄应该在合理范围");
        }
        for (String k : new String[]{"efficacy", "reaction", "convenience"}) {
            if (i(req, k) < 1 || i(req, k) > 5) {
                throw new ApiError("评价参数错误");
            }
        }
        if (i(req, "overall") < 0 || i(req, "overall") > 10) {
            throw new ApiError("评分应在0-10分之间");
        }
        JsonArray pics = new JsonArray();
        if (req.has("commentpic") && req.get("commentpic").isJsonArray()) {
            for (JsonElement e : req.getAsJsonArray("commentpic")) {
                if (!e.isJsonNull() && !e.getAsString().isEmpty()) {
                    pics.add(e.getAsString());
                }
            }
        }
        if (pics.size() > 3) {
            throw new ApiError("只可以选择三张图片哦");
        }
        // 关联药物 "A,B&其他": 去掉空的部分
        List<String> rel = new ArrayList<>();
        for (String part : s(req, "relatedrugs").split("[&,]")) {
            if (!part.trim().isEmpty() && !"null".equals(part.trim())) {
                rel.add(part.trim());
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("ugcId", Store.nextId(store.reviews, "ugcId"));
        r.addProperty("memberId", i(m, "memberId"));
        r.addProperty("productid", i(p, "productid"));
        for (String k : new String[]{"efficacy", "reaction", "convenience", "overall"}) {
            r.addProperty(k, i(req, k));
        }
        r.addProperty("diagnostic", s(req, "diagnostic").trim());
        r.addProperty("experience", s(req, "experience").trim());
        r.addProperty("detailed", s(req, "detailed").trim());
        r.addProperty("continuedays", s(req, "continuedays").trim());
        r.addProperty("userage", s(req, "userage").trim());
        r.addProperty("usergender", "2".equals(s(req, "usergender")) ? "女" : "男");
        r.addProperty("relatedrugs", String.join(",", rel));
        r.add("commentpic", pics);
        r.addProperty("commentstatus", 0);
        r.addProperty("commentdate", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        store.reviews.add(r);
        m.addProperty("points", i(m, "points") + REVIEW_POINTS);
        store.addMessage(i(m, "memberId"), 2, "积分到账", "完成用药评价，获得" + REVIEW_POINTS + "积分。");
        JsonObject o = new JsonObject();
        o.addProperty("id", i(r, "ugcId"));
        o.addProperty("pointsValue", REVIEW_POINTS);
        return o;
    }

    /**
     * evaluate/productEvaluate: productid, memberId, pageno, pagesize and the filters ("" = all): efficacy, reaction,
     * convenience ("2&1" = level 2 or 1), overall, continuedays, userage ("min&max"), diagnostic (a word it contains).
     * Reply MyReviewInfo {ugclist}: the product's reviews, newest first, each with its audit state.
     */
    private JsonElement productReviews(JsonObject req) {
        product(i(req, "productid"));
        List<JsonObject> rows = new ArrayList<>();
        for (int k = store.reviews.size() - 1; k >= 0; k--) {
            JsonObject r = store.reviews.get(k);
            if (i(r, "productid") == i(req, "productid") && oneOf(req, r, "efficacy") && oneOf(req, r, "reaction")
                    && oneOf(req, r, "convenience") && within(req, r, "overall") && within(req, r, "continuedays")
                    && within(req, r, "userage") && s(r, "diagnostic").contains(s(req, "diagnostic").trim())) {
                rows.add(row(r));
            }
        }
        rows.sort((a, b) -> s(b, "commentdate").compareTo(s(a, "commentdate")));
        JsonObject o = new JsonObject();
        o.add("ugclist", Store.toArray(page(rows, i(req, "pageno"), i(req, "pagesize"))));
        return o;
    }

    /** True when the filter key is empty or names the review's level ("2&1"). */
    private static boolean oneOf(JsonObject req, JsonObject r, String key) {
        String f = s(req, key).trim();
        if (f.isEmpty()) {
            return true;
        }
        for (String level : f.split("&")) {
            if ((int) parse(level) == i(r, key)) {
                return true;
            }
        }
        return false;
    }

    /** True when the filter key is empty or the review's number lies in "min&max". */
    private static boolean within(JsonObject req, JsonObject r, String key) {
        String[] range = s(req, key).trim().split("&");
        if (range.length != 2) {
            return true;
        }
        double v = d(r, key);
        return v >= parse(range[0]) && v <= parse(range[1]);
    }

    /** evaluate/evaluateDetail: id (ugcId). Reply EvaluationDetailsBean. */
    private JsonElement reviewDetail(JsonObject req) {
        JsonObject r = Store.find(store.reviews, "ugcId", i(req, "id"));
        if (r == null) {
            throw new ApiError("该点评不存在");
        }
        JsonObject p = product(i(r, "productid"));
        JsonObject m = Store.find(store.members, "memberId", i(r, "memberId"));
        JsonObject o = copy(r, new JsonObject(), "efficacy", "reaction", "convenience", "diagnostic", "experience",
                "detailed", "continuedays", "userage", "relatedrugs", "commentstatus", "commentdate", "crtnote", "expertname");
        o.addProperty("id", i(r, "ugcId"));
        o.addProperty("memberid", i(r, "memberId"));
        o.addProperty("membername", m == null ? "" : s(m, "nickName"));
        o.addProperty("nickname", m == null ? "" : s(m, "nickName"));
        o.addProperty("memberpic", m == null ? "" : s(m, "headImg"));
        o.addProperty("mmbergender", "女".equals(s(r, "usergender")) ? 2 : 1);
        // 顶部为商品的平均分, 星级为本条评价的综合评分
        o.addProperty("overall", Math.round(averageOverall(i(p, "productid"))));
        o.addProperty("memberscore", i(r, "overall"));
        copy(p, o, "commonname", "specs", "standardcd");
        o.addProperty("factoryname", s(p, "factory"));
        JsonArray pics = r.has("commentpic") ? r.getAsJsonArray("commentpic") : new JsonArray();
        JsonArray picsMap = new JsonArray();
        for (JsonElement e : pics) {
            JsonObject pic = new JsonObject();
            pic.addProperty("imgUrl", e.getAsString());
            picsMap.add(pic);
        }
        o.add("pics", pics.deepCopy());
        o.add("picsMap", picsMap);
        JsonObject e = Store.find(store.list("experts"), "expertid", i(r, "expertid"));
        if (e != null) {
            copy(e, o, "expertname", "hospitaltitle", "academictitle");
            o.addProperty("expertpic", s(e, "picpath"));
        }
        return o;
    }

    private double averageOverall(int productid) {
        double sum = 0;
        int n = 0;
        for (JsonObject r : store.reviews) {
            if (i(r, "productid") == productid && i(r, "commentstatus") == 5) {
                sum += d(r, "overall");
                n++;
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    /** ugc/list: memberId, pageno, pagesize. Reply [MyReviewBean]: the member's reviews, newest first, with their products. */
    private JsonElement myReviews(JsonObject req) {
        int memberId = i(member(req), "memberId");
        List<JsonObject> rows = new ArrayList<>();
        for (int k = store.reviews.size() - 1; k >= 0; k--) {
            JsonObject r = store.reviews.get(k);
            if (i(r, "memberId") != memberId) {
                continue;
            }
            JsonObject o = row(r);
            JsonObject p = Store.find(store.list("products"), "productid", i(r, "productid"));
            if (p != null) {
                copy(p, o, "picmsturl", "packspecs", "standardcd", "score", "maxprice", "minprice", "importflg");
                o.addProperty("billcount", s(p, "billcount"));
            }
            o.addProperty("nickname", s(o, "nickName"));
            rows.add(o);
        }
        rows.sort((a, b) -> s(b, "commentdate").compareTo(s(a, "commentdate")));
        return Store.toArray(page(rows, i(req, "pageno"), i(req, "pagesize")));
    }

    /** A review as a list row (ReviewData / MyReviewBean): its writer and its product's names. */
    private JsonObject row(JsonObject r) {
        JsonObject o = copy(r, new JsonObject(), "ugcId", "memberId", "productid", "diagnostic", "efficacy", "reaction",
                "convenience", "overall", "commentdate");
        o.addProperty("commentstatus", s(r, "commentstatus"));
        o.addProperty("sexType", "女".equals(s(r, "usergender")) ? "2" : "1");
        JsonObject m = Store.find(store.members, "memberId", i(r, "memberId"));
        o.addProperty("memberName", m == null ? "" : s(m, "nickName"));
        o.addProperty("nickName", m == null ? "" : s(m, "nickName"));
        o.addProperty("headImg", m == null ? "" : s(m, "headImg"));
        JsonObject p = Store.find(store.list("products"), "productid", i(r, "productid"));
        if (p != null) {
            copy(p, o, "commonname", "sort", "prescflg", "specs");
            o.addProperty("firmname", s(p, "factory"));
        }
        return o;
    }

    // ======================= 收藏列表 =======================

    /** The member's favourites of one type (1 商品, 2 药品, 3 文章), newest first. */
    private List<JsonObject> favorites(JsonObject req, int type) {
        int memberId = i(member(req), "memberId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : store.favorites) {
            if (i(f, "memberId") == memberId && i(f, "favoriteType") == type) {
                out.add(f);
            }
        }
        out.sort((a, b) -> Long.compare(l(b, "createTime"), l(a, "createTime")) != 0
                ? Long.compare(l(b, "createTime"), l(a, "createTime")) : i(b, "favoriteId") - i(a, "favoriteId"));
        return page(out, i(req, "pageno"), i(req, "pagesize"));
    }

    /** memberFavorite/prod: city, memberId, pageno, pagesize, orderTime. Reply [CollectProductInfo]. */
    private JsonElement favoriteProducts(JsonObject req) {
        JsonArray a = new JsonArray();
        for (JsonObject f : favorites(req, 1)) {
            JsonObject p = Store.find(store.list("products"), "productid", i(f, "resourceid"));
            if (p != null) {
                JsonObject o = p.deepCopy();
                o.addProperty("isinsurance", i(p, "isinsurance"));
                a.add(o);
            }
        }
        return a;
    }

    /** memberFavorite/drugs: memberId, pageno, pagesize, orderTime. Reply [CollectDrugInfo]. */
    private JsonElement favoriteDrugs(JsonObject req) {
        JsonArray a = new JsonArray();
        for (JsonObject f : favorites(req, 2)) {
            JsonObject dr = Store.find(store.list("drugs"), "drugid", i(f, "resourceid"));
            if (dr != null) {
                JsonObject o = copy(dr, new JsonObject(), "commonname", "drugno", "outline", "prescflg", "sort", "score");
                o.addProperty("resourceId", i(dr, "drugid"));
                o.addProperty("billcount", i(dr, "billcount"));
                o.addProperty("favoriteId", i(f, "favoriteId"));
                o.addProperty("notice", s(dr, "indication"));
                a.add(o);
            }
        }
        return a;
    }

    /** memberFavorite/article: memberId, pageno, orderTime, pagesize. Reply [ArticleListInfo]. */
    private JsonElement favoriteArticles(JsonObject req) {
        JsonArray a = new JsonArray();
        for (JsonObject f : favorites(req, 3)) {
            JsonObject art = Store.find(store.list("articles"), "articleId", i(f, "resourceid"));
            if (art != null) {
                JsonObject o = art.deepCopy();
                o.remove("content");
                o.addProperty("detailPath", BASE + "article/" + i(art, "articleId") + ".html");
                o.addProperty("favArticleId", i(f, "favoriteId"));
                a.add(o);
            }
        }
        return a;
    }

    // ======================= 数据 =======================

    private JsonObject member(JsonObject req) {
        JsonObject m = Store.find(store.members, "memberId", i(req, "memberId"));
        if (m == null) {
            throw new ApiError("用户不存在,请重新登录");
        }
        return m;
    }

    private JsonObject product(int productid) {
        JsonObject p = Store.find(store.list("products"), "productid", productid);
        if (p == null) {
            throw new ApiError("商品不存在");
        }
        return p;
    }
}
