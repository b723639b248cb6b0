// Part of the replacement of the app's backend server (the server behind URLs.URL cannot be had).
// Finding drugs by body part and by population group (each part, system and group lists its diseases,
// the catalogue's "diseases"; a disease's drugs are the drugs whose indication names it), the interface
// version the app caches those lists under, the drug box (kept here, per member) and the top-5 charts.
package com.renleto.drugsprohet.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.renleto.drugsprohet.backend.BackendServer.ApiError;
import static com.renleto.drugsprohet.backend.BackendServer.d;
import static com.renleto.drugsprohet.backend.BackendServer.i;
import static com.renleto.drugsprohet.backend.BackendServer.s;

class FindApi {
    private final Store store;
    /** 药箱: {memberId, productid, addtime}, newest last. */
    private final List<JsonObject> boxes = new ArrayList<>();
    /** 接口版本: the app refetches the body-part and group lists when "group" changes. */
    private final JsonObject version = new JsonObject();

    private FindApi(Store store) {
        this.store = store;
        version.addProperty("appinfo", 1);
        version.addProperty("group", 1);
        version.addProperty("bigdata", 1);
    }

    static void register(Map<String, BackendServer.Api> routes, Store store) {
        FindApi api = new FindApi(store);
        routes.put("versionUpdate/interfaceVersion", req -> api.version.deepCopy());
        routes.put("bodypart/sysbodyList", api::bodyList);
        routes.put("ethnicgroups/ethnicgroupsList", api::groupList);
        routes.put("ethnicgroups/allgroupicd", api::allGroupIcd);
        routes.put("drugbox/add", api::boxAdd);
        routes.put("drugbox/list", api::boxList);
        routes.put("drugbox/del", api::boxDel);
        routes.put("drug/top", api::drugTop);
        routes.put("product/top", api::productTop);
        routes.put("admin/interfaceVersion", api::adminVersion);
        routes.put("admin/disease", api::adminDisease);
    }

    // ======================= 部位找药、人群找药 =======================

    /**
     * bodypart/sysbodyList: bodytype ("1" 部位, "2" 系统), modelno ("1" 儿童, "2" 女, "3" 男), city. Reply AllBodyBean
     * {body[{bodyname, bodyno} or {systemname, systemno}, icdlist[{icdid, icdname}]]}: the eight parts in the order of
     * the body tiles, or the eight systems in the order of the system buttons; each lists that model's diseases there.
     */
    private JsonElement bodyList(JsonObject req) {
        String model = s(req, "modelno");
        boolean system = "2".equals(s(req, "bodytype"));
        if (!Arrays.asList("1", "2", "3").contains(model) || !(system || "1".equals(s(req, "bodytype")))) {
            throw new ApiError("参数错误");
        }
        String key = system ? "systemno" : "bodyno";
        JsonArray body = new JsonArray();
        for (JsonObject part : store.list(system ? "bodysystems" : "bodyparts")) {
            JsonObject o = part.deepCopy();
            JsonArray icds = new JsonArray();
            for (JsonObject disease : store.list("diseases")) {
                if (s(disease, key).equals(s(part, key)) && s(disease, "models").contains(model)) {
                    icds.add(icd(disease));
                }
            }
            o.add("icdlist", icds);
            body.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.add("body", body);
        return reply;
    }

    /** ethnicgroups/ethnicgroupsList: {}. Reply: the groups [{groupid, groupname, imgurl, imgurl_after}] (all four keys). */
    private JsonElement groupList(JsonObject req) {
        JsonArray a = new JsonArray();
        for (JsonObject g : store.list("groups")) {
            a.add(BackendServer.copy(g, new JsonObject(), "groupid", "groupname", "imgurl", "imgurl_after"));
        }
        return a;
    }

    /** ethnicgroups/allgroupicd: city. Reply AllGroupBean {group[{groupid, groupname, type, icdlist[{icdid, icdname}]}]}, same order. */
    private JsonElement allGroupIcd(JsonObject req) {
        JsonArray a = new JsonArray();
        for (JsonObject g : store.list("groups")) {
            JsonObject o = BackendServer.copy(g, new JsonObject(), "groupid", "groupname", "type");
            JsonArray icds = new JsonArray();
            for (JsonElement id : g.getAsJsonArray("icdids")) {
                JsonObject disease = Store.find(store.list("diseases"), "icdid", id.getAsString());
                if (disease != null) {
                    icds.add(icd(disease));
                }
            }
            o.add("icdlist", icds);
            a.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.add("group", a);
        return reply;
    }

    private static JsonObject icd(JsonObject disease) {
        return BackendServer.copy(disease, new JsonObject(), "icdid", "icdname");
    }

    /** True when the drug treats the disease: its indication names the disease (as drug/list picks a disease's drugs). */
    private boolean treats(JsonObject drug, String icdid) {
        JsonObject disease = Store.find(store.list("diseases"), "icdid", icdid);
        return disease != null && s(drug, "indication").contains(s(disease, "icdname"));
    }

    // ======================= 药箱 =======================

    /** drugbox/add: memberId, productid. A product already in the box stays there once. */
    private JsonElement boxAdd(JsonObject req) {
        int memberId = member(req);
        JsonObject product = product(i(req, "productid"));
        if (entry(memberId, i(product, "productid")) == null) {
            JsonObject e = new JsonObject();
            e.addProperty("memberId", memberId);
            e.addProperty("productid", i(product, "productid"));
            e.addProperty("addtime", System.currentTimeMillis());
            boxes.add(e);
        }
        return null;
    }

    /**
     * drugbox/list: memberId, pageno, pagesize, city. Reply [DrugsBoxInfo]: the products in the box, newest first, the volume
     * in 万 as the product list has it, with the averages (1-5) of their reviews' efficacy, reaction and convenience.
     */
    private JsonElement boxList(JsonObject req) {
        int memberId = member(req);
        List<JsonObject> rows = new ArrayList<>();
        for (int k = boxes.size() - 1; k >= 0; k--) {
            if (i(boxes.get(k), "memberId") == memberId) {
                JsonObject o = product(i(boxes.get(k), "productid")).deepCopy();
                for (String rating : new String[]{"efficacy", "reaction", "convenience"}) {
                    o.addProperty(rating, averageRating(i(o, "productid"), rating));
                }
                rows.add(o);
            }
        }
        return DrugApi.inWan(BackendServer.page(rows, i(req, "pageno"), i(req, "pagesize")));
    }

    private int averageRating(int productid, String rating) {
        int sum = 0, n = 0;
        for (JsonObject r : store.reviews) {
            if (i(r, "productid") == productid && i(r, "commentstatus") == 5) {
                sum += i(r, rating);
                n++;
            }
        }
        return n == 0 ? 0 : Math.round((float) sum / n);
    }

    /** drugbox/del: memberId, productids (one id, or ids joined with commas). */
    private JsonElement boxDel(JsonObject req) {
        int memberId = member(req);
        boolean removed = false;
        for (String id : s(req, "productids").split(",")) {
            JsonObject e = entry(memberId, (int) BackendServer.parse(id));
            removed |= e != null && boxes.remove(e);
        }
        if (!removed) {
            throw new ApiError("请选择要删除的药品");
        }
        return null;
    }

    private JsonObject entry(int memberId, int productid) {
        for (JsonObject e : boxes) {
            if (i(e, "memberId") == memberId && i(e, "productid") == productid) {
                return e;
            }
        }
        return null;
    }

    // ======================= Top5 =======================

    /**
     * drug/top: icdid, keyword, stype. The drugs of the disease (or, without icdid, whose name, alias or indication holds
     * the keyword). Reply TopInfo: billtop, the five most prescribed, and scaretop, the five best rated, each with its
     * best-selling product and scale = its share of all those drugs' prescriptions.
     */
    private JsonElement drugTop(JsonObject req) {
        String icdid = s(req, "icdid"), keyword = s(req, "keyword");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject drug : store.list("drugs")) {
            boolean match = !icdid.isEmpty() ? treats(drug, icdid) : !keyword.isEmpty()
                    && (s(drug, "commonname").contains(keyword) || s(drug, "aliases").contains(keyword)
                    || s(drug, "indication").contains(keyword));
            if (match) {
                JsonObject o = BackendServer.copy(drug, new JsonObject(), "drugid", "drugno", "commonname", "billcount", "score");
                JsonObject best = null;
                for (JsonObject p : store.list("products")) {
                    if (s(p, "drugno").equals(s(drug, "drugno")) && (best == null || d(p, "billcount") > d(best, "billcount"))) {
                        best = p;
                    }
                }
                if (best != null) {
                    BackendServer.copy(best, o, "productid", "factory", "specs");
                }
                rows.add(o);
            }
        }
        return top(rows);
    }

    /** product/top: drugno, keyword. The products of the drug (or, without drugno, whose name holds the keyword); as drug/top. */
    private JsonElement productTop(JsonObject req) {
        String drugno = s(req, "drugno"), keyword = s(req, "keyword");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : store.list("products")) {
            if (!drugno.isEmpty() ? s(p, "drugno").equals(drugno) : !keyword.isEmpty() && s(p, "commonname").contains(keyword)) {
                rows.add(BackendServer.copy(p, new JsonObject(), "productid", "drugno", "commonname", "factory", "specs",
                        "billcount", "score"));
            }
        }
        return top(rows);
    }

    private JsonObject top(List<JsonObject> rows) {
        double total = 0;
        for (JsonObject o : rows) {
            total += d(o, "billcount");
        }
        for (JsonObject o : rows) {
            o.addProperty("scale", total > 0 ? d(o, "billcount") / total : 0);
        }
        JsonObject reply = new JsonObject();
        reply.add("billtop", first5(rows, Comparator.comparingDouble((JsonObject o) -> d(o, "billcount")).reversed()));
        reply.add("scaretop", first5(rows, Comparator.comparingDouble((JsonObject o) -> d(o, "score")).reversed()));
        return reply;
    }

    private static JsonArray first5(List<JsonObject> rows, Comparator<JsonObject> order) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(order);
        return Store.toArray(sorted.subList(0, Math.min(5, sorted.size())));
    }

    // ======================= admin hooks =======================

    /** /admin/interfaceVersion: appinfo, group, bigdata (any of them). Reply: the versions now. */
    private JsonElement adminVersion(JsonObject req) {
        for (String k : new String[]{"appinfo", "group", "bigdata"}) {
            if (req.has(k)) {
                version.addProperty(k, i(req, k));
            }
        }
        return version.deepCopy();
    }

    /** /admin/disease: icdid, icdname, bodyno, systemno, models ("1" 儿童 "2" 女 "3" 男). Adds a disease to the catalogue. */
    private JsonElement adminDisease(JsonObject req) {
        if (s(req, "icdid").isEmpty() || s(req, "icdname").isEmpty()) {
            throw new ApiError("缺少疾病编码或名称");
        }
        JsonObject disease = BackendServer.copy(req, new JsonObject(), "icdid", "icdname", "bodyno", "systemno", "models");
        store.list("diseases").add(disease);
        return disease;
    }

    // ======================= helpers =======================

    private int member(JsonObject req) {
        if (Store.find(store.members, "memberId", i(req, "memberId")) == null) {
            throw new ApiError("用户不存在,请重新登录");
        }
        return i(req, "memberId");
    }

    private JsonObject product(int productid) {
        JsonObject p = Store.find(store.list("products"), "productid", productid);
        if (p == null) {
            throw new ApiError("该产品不存在");
        }
        return p;
    }
}
