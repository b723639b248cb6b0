// Part of the replacement of the app's backend server (the server behind URLs.URL cannot be had).
// Purchase cards, prescriptions and the medication service: hospitals, adding and dropping cards, entering a
// prescription (by hand or from a photo whose rows the run registered: recognition can't be had here), the drug
// search, starting, switching and ending the reminder service, its rating, adverse-reaction reports, drug guidance,
// patient education and the daily sign-in per dose. What calls write is kept in Store, so the lists show it.
// Runs set: -Dbackend.now=yyyy-MM-ddTHH:mm (the server's clock for the sign-in) and
// -Dbackend.prescOcr=PHOTO=ROWS.json (the rows, an OCRBean, the prescription OCR answers for that photo file).
package com.renleto.drugsprohet.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.renleto.drugsprohet.backend.BackendServer.copy;
import static com.renleto.drugsprohet.backend.BackendServer.i;
import static com.renleto.drugsprohet.backend.BackendServer.md5;
import static com.renleto.drugsprohet.backend.BackendServer.page;
import static com.renleto.drugsprohet.backend.BackendServer.s;

/**
 * Serves the purchase-card, prescription and medication-service routes from in-memory JSON lists
 * held in one shared Store. register binds each route name to a handler, and the handler reads the
 * request fields, checks them, and then returns a JSON reply, returns null, or throws
 * BackendServer.ApiError carrying the message for the user. A prescription's prescStatus starts at
 * 0, goes to 1 by startPresc, switches between 1 and 4 by setPrescStatus, goes to 2 by closePresc,
 * and becomes 3 once addPrescComment stores a rating; the sign-in routes refuse status 0. A
 * prescription photo is recognised only when the MD5 of its Base64 text matches rows stored
 * beforehand by registerOcr or by the backend.prescOcr property at registration; otherwise the
 * route throws. The sign-in days and missed doses follow now(), which the backend.now property can
 * fix.
 */
public class CardApi {
    private static final String[] COLORS = {"#4A90E2", "#F5A623", "#7ED321", "#BD10E0"};
    /** 每日签到的四个时段(小时), 与 SignInActivity 的 6-10、10-14、14-18、19-23 点对应 */
    private static final int[] SLOT_HOURS = {8, 12, 16, 20};
    /** 服药次数对应的时段 */
    private static final int[][] SLOTS_BY_TIMES = {{}, {0}, {0, 3}, {0, 1, 2}, {0, 1, 2, 3}};

    private final Store store;

    private CardApi(Store store) {
        this.store = store;
    }

    static void register(Map<String, BackendServer.Api> routes, Store store) {
        CardApi api = new CardApi(store);
        routes.put("hospital/hospitalList", api::hospitalList);
        routes.put("hospital/addCard", api::addCard);
        routes.put("hospital/cardList", api::cardList);
        routes.put("hospital/dropCard", api::dropCard);
        routes.put("prescription/addPrescInfo", api::addPrescInfo);
        routes.put("prescription/ocrPrescInfo", api::ocrPrescInfo);
        routes.put("prescription/addFrequency", api::selectorInfo);
        routes.put("prescription/findDrugOrProductInfo", api::findDrug);
        routes.put("prescription/startPresc", api::startPresc);
        routes.put("prescription/setPrescStatus", api::setPrescStatus);
        routes.put("prescription/prescProductList", api::prescProductList);
        routes.put("presccomment/closePresc", api::closePresc);
        routes.put("presccomment/getCommentLabel", api::commentLabels);
        routes.put("presccomment/addPrescComment", api::addComment);
        routes.put("presccomment/getPrescComment", api::getComment);
        routes.put("presccomment/addPrescReaction", api::addReaction);
        routes.put("prescription/drugGuidancedb", api::drugGuide);
        routes.put("prescription/patienteducation", api::patientEducation);
        routes.put("prescription/signinList", api::signinList);
        routes.put("prescription/signin", api::signin);
        String ocr = System.getProperty("backend.prescOcr");
        if (ocr != null && ocr.contains("=")) {
            try {
                registerOcr(store, Files.readAllBytes(Paths.get(ocr.substring(0, ocr.indexOf('=')))),
                        JsonParser.parseString(new String(Files.readAllBytes(Paths.get(ocr.substring(ocr.indexOf('=') + 1))),
                                StandardCharsets.UTF_8)).getAsJsonObject());
            } catch (java.io.IOException e) {
                throw new IllegalStateException("backend.prescOcr: " + e.getMessage(), e);
            }
        }
    }

    /** The rows (an OCRBean: patientName, sex, age, prescNo, rcptInfo, prescDate, hospitalName, drugs[]) read from this photo. */
    public static void registerOcr(Store store, byte[] photo, JsonObject rows) {
        synchronized (store) {
            JsonObject o = new JsonObject();
            o.addProperty("md5", md5(new String(Base64.getEncoder().encode(photo), StandardCharsets.ISO_8859_1)));
            o.add("rows", rows);
            store.list("prescOcr").add(o);
        }
    }

    /** A list the server keeps (cards, prescriptions, prescComments, prescReactions, signins, ...), for tests. */
    public static List<JsonObject> records(Store store, String name) {
        synchronized (store) {
            return new ArrayList<>(store.list(name));
        }
    }

    // ======================= 医院、药历卡 =======================

    /** hospital/hospitalList: {} for all, or pageno, pagesize. Reply: [SelectHospitalBean / HospitalListBean]. */
    private JsonElement hospitalList(JsonObject req) {
        return Store.toArray(page(store.list("hospitals"), i(req, "pageno"), i(req, "pagesize")));
    }

    /** hospital/addCard: card, cardtype (医保卡/临时卡, or 1 药历卡号 / 2、3 手机号), hospitalId, hospitalName, memberId, realname. */
    private JsonElement addCard(JsonObject req) {
        JsonObject m = member(req);
        JsonObject h = Store.find(store.list("hospitals"), "hospitalid", i(req, "hospitalId"));
        if (h == null) {
            throw new BackendServer.ApiError("请选择医院");
        }
        String card = s(req, "card").trim();
        if (card.isEmpty()) {
            throw new BackendServer.ApiError("就诊卡不能为空");
        }
        for (JsonObject c : store.cards) {
            if (i(c, "hospitalid") == i(h, "hospitalid") && s(c, "card").equals(card)) {
                throw new BackendServer.ApiError("该药历卡已被添加");
            }
        }
        String type = s(req, "cardtype");
        String realname = s(req, "realname").trim();
        JsonObject c = new JsonObject();
        c.addProperty("seqno", Store.nextId(store.cards, "seqno"));
        c.addProperty("memberId", i(m, "memberId"));
        c.addProperty("hospitalid", i(h, "hospitalid"));
        c.addProperty("card", card);
        c.addProperty("cardtype", "1".equals(type) ? "药历卡" : "2".equals(type) || "3".equals(type) ? "手机号" : type);
        c.addProperty("realname", realname.isEmpty() ? s(m, "realName") : realname);
        c.addProperty("color", COLORS[store.cards.size() % COLORS.length]);
        store.cards.add(c);
        return null;
    }

    /** hospital/cardList: memberId, pageno, pagesize. Reply: [CardBean], the member's own cards with their hospital. */
    private JsonElement cardList(JsonObject req) {
        int memberId = i(member(req), "memberId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : store.cards) {
            if (i(c, "memberId") == memberId) {
                JsonObject o = c.deepCopy();
                JsonObject h = Store.find(store.list("hospitals"), "hospitalid", i(c, "hospitalid"));
                if (h != null) {
                    copy(h, o, "hospitalname", "hospitalpicsmlpath", "qualification", "teamname", "teamid");
                }
                o.addProperty("relationship", "本人");
                rows.add(o);
            }
        }
        return Store.toArray(page(rows, i(req, "pageno"), i(req, "pagesize")));
    }

    /** hospital/dropCard: seqno, memberId. Only the member's own card. */
    private JsonElement dropCard(JsonObject req) {
        int memberId = i(member(req), "memberId");
        JsonObject c = Store.find(store.cards, "seqno", i(req, "seqno"));
        if (c == null || i(c, "memberId") != memberId) {
            throw new BackendServer.ApiError("药历卡不存在");
        }
        store.cards.remove(c);
        return null;
    }

    // ======================= 录入处方 =======================

    /**
     * prescription/addPrescInfo: an AddPrescInfo (hospitalName is the chosen source, patientId the card). The prescription
     * goes under the card's hospital, so the card's list shows it; prescNo is made up when none was typed.
     */
    private JsonElement addPrescInfo(JsonObject req) {
        String patientId = s(req, "patientId");
        JsonObject card = null;
        for (JsonObject c : store.cards) {
            if (s(c, "card").equals(patientId) && (card == null || i(c, "hospitalid") == 100000)) {
                card = c;
            }
        }
        if (card == null) {
            throw new BackendServer.ApiError("药历卡不存在");
        }
        if (s(req, "patientName").isEmpty() || i(req, "age") <= 0 || s(req, "rcptInfo").isEmpty()) {
            throw new BackendServer.ApiError("请完善患者信息");
        }
        JsonArray drugs = req.has("drugList") && req.get("drugList").isJsonArray() ? req.getAsJsonArray("drugList") : new JsonArray();
        JsonArray record = new JsonArray();
        for (JsonElement e : drugs) {
            JsonObject d = e.getAsJsonObject();
            if (s(d, "commonname").isEmpty()) {
                throw new BackendServer.ApiError("请填写药品名");
            }
            record.add(recordDrug(d, record.size() + 1));
        }
        if (record.size() == 0) {
            throw new BackendServer.ApiError("请填写药品名");
        }
        int hospitalId = i(card, "hospitalid");
        String no = s(req, "prescNo").trim();
        if (no.isEmpty()) {
            no = "RX" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(now()) + store.prescriptions.size();
        }
        if (prescription(hospitalId, no) != null) {
            throw new BackendServer.ApiError("处方单号已存在");
        }
        JsonObject p = new JsonObject();
        p.addProperty("billno", no);
        p.addProperty("prescNo", no);
        p.addProperty("hospitalid", hospitalId);
        p.addProperty("source", s(req, "hospitalName"));
        p.addProperty("patientId", patientId);
        p.addProperty("patientName", s(req, "patientName"));
        p.addProperty("sex", s(req, "sex"));
        p.addProperty("patientAge", i(req, "age"));
        p.addProperty("prescDate", day(s(req, "rcptTime")) + " 00:00");
        p.addProperty("endTime", s(req, "endTime"));
        p.addProperty("rcptInfo", s(req, "rcptInfo"));
        p.addProperty("prescStatus", 0);
        p.addProperty("prescPicUrl", s(req, "prescPicUrl"));
        p.addProperty("type", "2");
        p.add("recordDrug", record);
        store.prescriptions.add(p);
        return null;
    }

    /** A drug line of AddPrescInfo as a recordDrug row; quantity "2盒" gives quantity 2 and packageUnits 盒. */
    private JsonObject recordDrug(JsonObject d, int seqno) {
        JsonObject product = Store.find(store.list("products"), "productid", s(d, "productId"));
        JsonObject drug = Store.find(store.list("drugs"), "drugid", s(d, "drugId"));
        if (drug == null && product != null) {
            drug = Store.find(store.list("drugs"), "drugno", s(product, "drugno"));
        }
        String quantity = s(d, "quantity");
        String number = quantity.replaceAll("^([0-9.]*).*$", "$1");
        JsonObject r = new JsonObject();
        r.addProperty("seqno", seqno);
        r.addProperty("drugidSys", drug == null ? 0 : i(drug, "drugid"));
        r.addProperty("drugno", drug == null ? "" : s(drug, "drugno"));
        r.addProperty("commonname", s(d, "commonname"));
        r.addProperty("drugname", product == null ? s(d, "commonname") : s(product, "commonname"));
        r.addProperty("productid", product == null ? 0 : i(product, "productid"));
        r.addProperty("drugSpec", s(d, "drugSpec"));
        r.addProperty("quantity", BackendServer.parse(number));
        r.addProperty("packageUnits", quantity.substring(number.length()));
        r.addProperty("packageSpec", quantity.substring(number.length()));
        r.addProperty("dosage", s(d, "dosage") + s(d, "dosageUnits"));
        r.addProperty("frequency", s(d, "frequency"));
        r.addProperty("administration", s(d, "administration"));
        r.addProperty("firmId", s(d, "factory"));
        JsonObject guide = drug == null ? null : Store.find(store.list("guides"), "drugno", s(drug, "drugno"));
        r.addProperty("windowguide", guide == null ? "" : s(guide, "windowguide"));
        return r;
    }

    /**
     * prescription/ocrPrescInfo: ocrStr (base64 JPEG), ocrType. "1" answers the rows the run registered for that photo
     * (OCRBean, with the stored photo's URL); "2" (hospitalId, billNo) stores the photo on the prescription: {prescPicUrl}.
     */
    private JsonElement ocrPrescInfo(JsonObject req) {
        byte[] photo;
        try {
            photo = Base64.getMimeDecoder().decode(s(req, "ocrStr"));
        } catch (IllegalArgumentException e) {
            photo = new byte[0];
        }
        if (photo.length == 0) {
            throw new BackendServer.ApiError("图片上传失败,请重试");
        }
        if ("2".equals(s(req, "ocrType"))) {
            JsonObject p = prescription(i(req, "hospitalId"), s(req, "billNo"));
            if (p == null) {
                throw new BackendServer.ApiError("处方不存在");
            }
            if (!s(p, "prescPicUrl").isEmpty()) {
                throw new BackendServer.ApiError("处方图片已上传,不可修改");
            }
            p.addProperty("prescPicUrl", storePhoto(photo));
            JsonObject o = new JsonObject();
            o.addProperty("prescPicUrl", s(p, "prescPicUrl"));
            return o;
        }
        String key = md5(new String(Base64.getEncoder().encode(photo), StandardCharsets.ISO_8859_1));
        JsonObject found = Store.find(store.list("prescOcr"), "md5", key);
        if (found == null) {
            throw new BackendServer.ApiError("未能识别处方,请手动填写");
        }
        JsonObject o = found.getAsJsonObject("rows").deepCopy();
        int unknown = 0;
        JsonArray drugs = o.has("drugs") ? o.getAsJsonArray("drugs") : new JsonArray();
        for (JsonElement e : drugs) {
            JsonObject d = e.getAsJsonObject();
            JsonObject product = Store.find(store.list("products"), "commonname", s(d, "commonname"));
            JsonObject drug = Store.find(store.list("drugs"), "commonname", s(d, "commonname"));
            if (product == null && drug == null) {
                unknown++;
                continue;
            }
            if (product != null) {
                d.addProperty("productId", i(product, "productid"));
                drug = Store.find(store.list("drugs"), "drugno", s(product, "drugno"));
            }
            d.addProperty("drugId", drug == null ? 0 : i(drug, "drugid"));
        }
        o.add("drugs", drugs);
        o.addProperty("size", unknown);
        o.addProperty("presc_pic_url", storePhoto(photo));
        return o;
    }

    /** Keeps a photo among the uploads (served back under /drugs/upload/) and gives its URL. */
    private String storePhoto(byte[] photo) {
        List<JsonObject> uploads = store.list("uploads");
        String name = "presc-" + (uploads.size() + 1) + ".jpg";
        JsonObject u = new JsonObject();
        u.addProperty("name", name);
        u.addProperty("data", Base64.getEncoder().encodeToString(photo));
        uploads.add(u);
        return BackendServer.BASE + "upload/" + name;
    }

    /** prescription/addFrequency: {}. Reply: SelectorInfo, the picker wheels (left and right columns). */
    private JsonElement selectorInfo(JsonObject req) {
        JsonObject o = new JsonObject();
        o.add("quantity", wheels(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"},
                new String[]{"盒", "瓶", "袋", "支", "片", "粒"}));
        o.add("administration", wheels(new String[]{"口服", "含服", "外用", "注射", "吸入"}, null));
        o.add("dosage", wheels(new String[]{"0.5", "1", "1.5", "2", "3", "4", "5", "10"},
                new String[]{"片", "粒", "袋", "mg", "g", "ml"}));
        o.add("frequency", wheels(new String[]{"每日"}, new String[]{"1次", "2次", "3次", "4次"}));
        return o;
    }

    private static JsonArray wheels(String[] left, String[] right) {
        JsonArray a = new JsonArray();
        JsonArray l = new JsonArray();
        for (String v : left) {
            l.add(v);
        }
        a.add(l);
        if (right != null) {
            JsonArray r = new JsonArray();
            for (String v : right) {
                r.add(v);
            }
            a.add(r);
        }
        return a;
    }

    /** prescription/findDrugOrProductInfo: commonName, organizationId (optional). Reply: {drugList, productList}, ids as text. */
    private JsonElement findDrug(JsonObject req) {
        String text = s(req, "commonName").trim();
        JsonArray drugs = new JsonArray(), products = new JsonArray();
        for (JsonObject d : store.list("drugs")) {
            if (!text.isEmpty() && (s(d, "commonname").contains(text) || s(d, "aliases").contains(text))) {
                JsonObject o = new JsonObject();
                o.addProperty("drugId", s(d, "drugid"));
                o.addProperty("commonname", s(d, "commonname"));
                drugs.add(o);
            }
        }
        for (JsonObject p : store.list("products")) {
            JsonObject d = Store.find(store.list("drugs"), "drugno", s(p, "drugno"));
            if (s(p, "commonname").contains(text) || (d != null && !text.isEmpty() && s(d, "commonname").contains(text))) {
                JsonObject o = new JsonObject();
                o.addProperty("productId", s(p, "productid"));
                o.addProperty("drugId", d == null ? null : s(d, "drugid"));
                o.addProperty("commonname", s(p, "commonname"));
                o.addProperty("specs", s(p, "specs"));
                o.addProperty("packspecs", s(p, "packspecs"));
                o.addProperty("factory", s(p, "factory"));
                products.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("drugList", drugs);
        o.add("productList", products);
        return o;
    }

    // ======================= 用药服务 =======================

    /** The prescription of this hospital with this bill number, or null. */
    private JsonObject prescription(int hospitalId, String billNo) {
        for (JsonObject p : store.prescriptions) {
            if (i(p, "hospitalid") == hospitalId && (s(p, "billno").equals(billNo) || s(p, "prescNo").equals(billNo))) {
                return p;
            }
        }
        return null;
    }

    private JsonObject existing(JsonObject req) {
        JsonObject p = prescription(i(req, "hospitalId"), s(req, "billNo"));
        if (p == null) {
            throw new BackendServer.ApiError("处方不存在");
        }
        return p;
    }

    /** prescription/startPresc: hospitalId, patientId, billNo. Status 0 → 1 (服务中, 提醒关); the sign-in starts today. */
    private JsonElement startPresc(JsonObject req) {
        JsonObject p = existing(req);
        if (i(p, "prescStatus") != 0) {
            throw new BackendServer.ApiError("该处方已开启用药服务");
        }
        p.addProperty("prescStatus", 1);
        p.addProperty("startDate", day(now()));
        return null;
    }

    /** prescription/setPrescStatus: hospitalId, billNo, prescStatus ("4" 提醒开 / "1" 提醒关), only while the service runs. */
    private JsonElement setPrescStatus(JsonObject req) {
        JsonObject p = existing(req);
        int status = i(req, "prescStatus");
        if (i(p, "prescStatus") != 1 && i(p, "prescStatus") != 4) {
            throw new BackendServer.ApiError("用药服务未开启");
        }
        if (status != 1 && status != 4) {
            throw new BackendServer.ApiError("状态不正确");
        }
        p.addProperty("prescStatus", status);
        JsonObject o = new JsonObject();
        o.addProperty("type", String.valueOf(status));
        return o;
    }

    /** prescription/prescProductList: hospitalId, billNo. Reply: MedicationDetailBean, the prescription with its hospital name. */
    private JsonElement prescProductList(JsonObject req) {
        JsonObject o = existing(req).deepCopy();
        JsonObject h = Store.find(store.list("hospitals"), "hospitalid", i(o, "hospitalid"));
        o.addProperty("hospitalname", h == null ? "" : s(h, "hospitalname"));
        return o;
    }

    /** presccomment/closePresc: hospitalId, patientId, billNo. A running service (1 or 4) ends: status 2, awaiting the rating. */
    private JsonElement closePresc(JsonObject req) {
        JsonObject p = existing(req);
        if (i(p, "prescStatus") != 1 && i(p, "prescStatus") != 4) {
            throw new BackendServer.ApiError(i(p, "prescStatus") == 0 ? "用药服务未开启" : "已结束用药");
        }
        p.addProperty("prescStatus", 2);
        return null;
    }

    /** presccomment/getCommentLabel: {}. Reply: one list of labels per star, 1 to 5: [[{labelcontent, selected}]]. */
    private JsonElement commentLabels(JsonObject req) {
        JsonArray a = new JsonArray();
        for (int star = 1; star <= 5; star++) {
            JsonArray group = new JsonArray();
            for (JsonObject l : store.list("commentLabels")) {
                if (i(l, "star") == star) {
                    JsonObject o = new JsonObject();
                    o.addProperty("labelcontent", s(l, "labelcontent"));
                    o.addProperty("selected", false);
                    group.add(o);
                }
            }
            a.add(group);
        }
        return a;
    }

    /**
     * presccomment/addPrescComment: hospitalId, patientId, memberId, memberName, score, comment, commentLabel, billNo,
     * audioUrl, audioLength. Only after the medication ended (status 2); the prescription becomes rated (3).
     */
    private JsonElement addComment(JsonObject req) {
        int memberId = i(member(req), "memberId");
        JsonObject p = existing(req);
        if (i(p, "prescStatus") == 3) {
            throw new BackendServer.ApiError("您已评价过该用药服务");
        }
        if (i(p, "prescStatus") != 2) {
            throw new BackendServer.ApiError("请先结束用药");
        }
        if (BackendServer.d(req, "score") < 1) {
            throw new BackendServer.ApiError("请为本次服务评分");
        }
        if (s(req, "comment").trim().isEmpty() && s(req, "audioUrl").isEmpty()) {
            throw new BackendServer.ApiError("请填写反馈或录音");
        }
        JsonObject c = new JsonObject();
        c.addProperty("hospitalid", i(p, "hospitalid"));
        c.addProperty("billno", s(p, "billno"));
        c.addProperty("memberId", memberId);
        c.addProperty("memberName", s(req, "memberName"));
        c.addProperty("score", BackendServer.d(req, "score"));
        c.addProperty("comment", s(req, "comment"));
        c.addProperty("commentlabel", s(req, "commentLabel"));
        c.addProperty("commentaudio", s(req, "audioUrl"));
        c.addProperty("audiolength", BackendServer.l(req, "audioLength"));
        store.list("prescComments").add(c);
        p.addProperty("prescStatus", 3);
        return null;
    }

    /** presccomment/getPrescComment: hospitalId, memberId, billNo. Reply: QueryCommentBean, what addPrescComment stored. */
    private JsonElement getComment(JsonObject req) {
        JsonObject p = existing(req);
        for (JsonObject c : store.list("prescComments")) {
            if (i(c, "hospitalid") == i(p, "hospitalid") && s(c, "billno").equals(s(p, "billno"))) {
                JsonObject o = c.deepCopy();
                o.addProperty("comment", s(c, "comment").isEmpty() ? null : s(c, "comment"));
                return o;
            }
        }
        throw new BackendServer.ApiError("暂无评价");
    }

    /** presccomment/addPrescReaction: hospitalId, adversereaction, billNo, imgs (JSON array text of uploaded URLs), audioUrl, mobile. */
    private JsonElement addReaction(JsonObject req) {
        JsonObject p = existing(req);
        if (s(req, "adversereaction").trim().isEmpty() && s(req, "audioUrl").isEmpty()) {
            throw new BackendServer.ApiError("请描述不良反应或录音");
        }
        String mobile = s(req, "mobile");
        if (!mobile.isEmpty() && !mobile.matches("1[3-9]\\d{9}")) {
            throw new BackendServer.ApiError("手机号格式不正确");
        }
        JsonObject r = new JsonObject();
        r.addProperty("hospitalid", i(p, "hospitalid"));
        r.addProperty("billno", s(p, "billno"));
        r.addProperty("adversereaction", s(req, "adversereaction"));
        JsonElement imgs;
        try {
            imgs = s(req, "imgs").isEmpty() ? new JsonArray() : JsonParser.parseString(s(req, "imgs"));
        } catch (RuntimeException e) {
            imgs = new JsonArray();
        }
        r.add("imgs", imgs);
        r.addProperty("audioUrl", s(req, "audioUrl"));
        r.addProperty("mobile", mobile);
        store.list("prescReactions").add(r);
        return null;
    }

    /** prescription/drugGuidancedb: drugNo. Reply: DrugGuideBean, the drug's guidance. */
    private JsonElement drugGuide(JsonObject req) {
        JsonObject drug = Store.find(store.list("drugs"), "drugno", s(req, "drugNo"));
        JsonObject guide = Store.find(store.list("guides"), "drugno", s(req, "drugNo"));
        if (drug == null || guide == null) {
            throw new BackendServer.ApiError("该药品暂无用药指导");
        }
        JsonObject o = guide.deepCopy();
        copy(drug, o, "drugid", "commonname");
        o.addProperty("status", 1);
        return o;
    }

    /** prescription/patienteducation: hospitalId, rcpt (the diagnosis). Reply: PatientBean, or null when there is none. */
    private JsonElement patientEducation(JsonObject req) {
        String rcpt = s(req, "rcpt");
        for (JsonObject e : store.list("educations")) {
            if (!rcpt.isEmpty() && rcpt.contains(s(e, "icdName"))) {
                JsonObject o = e.deepCopy();
                o.addProperty("hospitalid", i(req, "hospitalId"));
                return o;
            }
        }
        return null;
    }

    // ======================= 每日签到 =======================

    /**
     * prescription/signinList: hospitalId, billNo, scheduleDate ("" = the newest day). Reply: SignBean {nowTime, dataList
     * (the service's days, newest first), signinList {billNo, organizationId, scheduleDate, scheduleTime (that day's 0:00),
     * productList [{productId, commonName, timeInterval, signList: 4 slots {scheduleDosage (null = no dose), scheduleTime,
     * isSign 0 open / 1 signed / 2 signed with a reason, or missed on a past day, reason, signId}]}}.
     */
    private JsonElement signinList(JsonObject req) {
        JsonObject p = existing(req);
        List<String> days = serviceDays(p);
        String date = s(req, "scheduleDate").isEmpty() ? days.get(0) : day(s(req, "scheduleDate"));
        if (!days.contains(date)) {
            throw new BackendServer.ApiError("该日期没有用药计划");
        }
        long dayStart = parse(date + " 00:00").getTime();
        long now = now().getTime();
        JsonArray products = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("recordDrug")) {
            JsonObject d = e.getAsJsonObject();
            int[] slots = SLOTS_BY_TIMES[Math.min(4, timesPerDay(s(d, "frequency")))];
            JsonArray signList = new JsonArray();
            for (int k = 0; k < 4; k++) {
                JsonObject slot = new JsonObject();
                boolean dose = contains(slots, k);
                slot.addProperty("scheduleDosage", dose ? s(d, "dosage") : null);
                slot.addProperty("scheduleTime", String.format("%02d:00", SLOT_HOURS[k]));
                slot.addProperty("signId", k + 1);
                JsonObject sign = sign(p, date, i(d, "productid"), k + 1);
                int isSign = sign != null ? i(sign, "isSign") : dose && now >= dayStart + 24 * 3600000L ? 2 : 0;
                slot.addProperty("isSign", isSign);
                slot.addProperty("reason", sign == null ? "" : s(sign, "reason"));
                signList.add(slot);
            }
            JsonObject o = new JsonObject();
            o.addProperty("productId", i(d, "productid"));
            o.addProperty("commonName", s(d, "commonname"));
            o.addProperty("timeInterval", slots.length);
            o.add("signList", signList);
            products.add(o);
        }
        JsonObject list = new JsonObject();
        list.addProperty("billNo", s(p, "billno"));
        list.addProperty("organizationId", i(p, "hospitalid"));
        list.addProperty("scheduleDate", date);
        list.addProperty("scheduleTime", dayStart);
        list.add("productList", products);
        JsonArray dataList = new JsonArray();
        for (String d : days) {
            dataList.add(d);
        }
        JsonObject o = new JsonObject();
        o.addProperty("nowTime", now);
        o.add("dataList", dataList);
        o.add("signinList", list);
        return o;
    }

    /** prescription/signin: hospitalId, billNo, scheduleDate, productId, signType ("1" 按时 / "2" 带原因), reason, signId (slot 1-4). */
    private JsonElement signin(JsonObject req) {
        JsonObject p = existing(req);
        String date = day(s(req, "scheduleDate"));
        if (!serviceDays(p).contains(date)) {
            throw new BackendServer.ApiError("该日期没有用药计划");
        }
        int slot = i(req, "signId");
        JsonObject drug = null;
        for (JsonElement e : p.getAsJsonArray("recordDrug")) {
            if (i(e.getAsJsonObject(), "productid") == i(req, "productId")) {
                drug = e.getAsJsonObject();
            }
        }
        if (drug == null || slot < 1 || slot > 4 || !contains(SLOTS_BY_TIMES[Math.min(4, timesPerDay(s(drug, "frequency")))], slot - 1)) {
            throw new BackendServer.ApiError("该时间点没有可签到药物");
        }
        if (sign(p, date, i(req, "productId"), slot) != null) {
            throw new BackendServer.ApiError("已签到");
        }
        boolean withReason = "2".equals(s(req, "signType"));
        if (withReason && s(req, "reason").trim().isEmpty()) {
            throw new BackendServer.ApiError("请选择原因");
        }
        JsonObject sign = new JsonObject();
        sign.addProperty("hospitalid", i(p, "hospitalid"));
        sign.addProperty("billno", s(p, "billno"));
        sign.addProperty("scheduleDate", date);
        sign.addProperty("productId", i(req, "productId"));
        sign.addProperty("signId", slot);
        sign.addProperty("isSign", withReason ? 2 : 1);
        sign.addProperty("reason", withReason ? s(req, "reason") : "");
        store.list("signins").add(sign);
        return signinList(req);
    }

    private JsonObject sign(JsonObject p, String date, int productId, int slot) {
        for (JsonObject g : store.list("signins")) {
            if (i(g, "hospitalid") == i(p, "hospitalid") && s(g, "billno").equals(s(p, "billno"))
                    && s(g, "scheduleDate").equals(date) && i(g, "productId") == productId && i(g, "signId") == slot) {
                return g;
            }
        }
        return null;
    }

    /** The days of the service, newest first: from its start (or the prescription's date) up to today, at most 30. */
    private List<String> serviceDays(JsonObject p) {
        if (i(p, "prescStatus") == 0) {
            throw new BackendServer.ApiError("用药服务未开启");
        }
        String first = s(p, "startDate").isEmpty() ? day(s(p, "prescDate")) : s(p, "startDate");
        List<String> days = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.setTime(parse(day(now()) + " 00:00"));
        do {
            days.add(day(c.getTime()));
            c.add(Calendar.DAY_OF_MONTH, -1);
        } while (day(c.getTime()).compareTo(first) >= 0 && days.size() < 30);
        return days;
    }

    /** 每日N次: the number of doses a day in a frequency such as "每日三次", "每日3次", "一日2次"; 1 when none is found. */
    static int timesPerDay(String frequency) {
        String digits = "零一二三四";
        for (int k = 0; k < frequency.length(); k++) {
            char ch = frequency.charAt(k);
            if (ch >= '1' && ch <= '9' && frequency.indexOf('次', k) > k) {
                return ch - '0';
            }
            if ((digits.indexOf(ch) > 0 || ch == '两') && frequency.indexOf('次', k) > k && k > 0) {
                return ch == '两' ? 2 : digits.indexOf(ch);
            }
        }
        return 1;
    }

    private static boolean contains(int[] a, int v) {
        for (int x : a) {
            if (x == v) {
                return true;
            }
        }
        return false;
    }

    // ======================= 时间 =======================

    /** The server's clock: -Dbackend.now="yyyy-MM-dd HH:mm" (or yyyy-MM-ddTHH:mm) when the run sets it, else the real time. */
    static Date now() {
        String now = System.getProperty("backend.now");
        return now == null || now.isEmpty() ? new Date() : parse(now.replace('T', ' ').replace('_', ' '));
    }

    private static Date parse(String text) {
        try {
            return new SimpleDateFormat("yyyy-M-d HH:mm", Locale.CHINA).parse(text.trim());
        } catch (ParseException e) {
            throw new BackendServer.ApiError("日期格式不正确");
        }
    }

    /** A date as yyyy-MM-dd, from a Date or from text such as "2024-3-5" or "2024-03-05 09:30"; today when empty. */
    private static String day(Object date) {
        Date d = date instanceof Date ? (Date) date : String.valueOf(date).trim().isEmpty() ? now()
                : parse(String.valueOf(date).trim().split(" ")[0] + " 00:00");
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(d);
    }

    private JsonObject member(JsonObject req) {
        JsonObject m = Store.find(store.members, "memberId", i(req, "memberId"));
        if (m == null) {
            throw new BackendServer.ApiError("用户不存在,请重新登录");
        }
        return m;
    }
}
