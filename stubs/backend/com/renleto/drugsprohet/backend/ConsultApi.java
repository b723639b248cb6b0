// Part of the replacement of the app's backend server (the server behind URLs.URL cannot be had).
// Consultations between patients and pharmacists: expert teams and questions (memberAsk), image-and-text and
// appointment consults (presAsk), the pharmacist's schedule and appointment periods, review moderation
// (expertUgc) and the hospital's patient list. State is kept here in memory; experts, hospitals, members,
// prescriptions, products and reviews come from the Store.
package com.renleto.drugsprohet.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.renleto.drugsprohet.backend.BackendServer.copy;
import static com.renleto.drugsprohet.backend.BackendServer.i;
import static com.renleto.drugsprohet.backend.BackendServer.l;
import static com.renleto.drugsprohet.backend.BackendServer.page;
import static com.renleto.drugsprohet.backend.BackendServer.s;

class ConsultApi {
    private static final String[] WEEK_NAMES = {"", "周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /** 咨询状态 ifend: 1 图文咨询待接诊, 2 已预约, 3 药师接诊中, 4 预约咨询中, 5 已结束, 6 随访中 */
    private static final int WAITING = 1, BOOKED = 2, REPLYING = 3, APPOINTED = 4, ENDED = 5, FOLLOWUP = 6;

    private final Store store;
    /** 咨询 {id, ifend, status, type, expertid, hospitalid, memberid, billno, allergy, mobile, description, pics, appointmentId, appointmentdate, starttime, endtime, writedate, enddate} */
    private final List<JsonObject> consults = new ArrayList<>();
    /** 提问 {askid, memberId, expertid, asktype, drugsid, title, content, imgs, askTime, replyContent} */
    private final List<JsonObject> asks = new ArrayList<>();
    /** 预约时段 {appointmentId, expertid, hospitalid, type ("1" 每周 / "2" 指定日期), week, appointmentdate, starttime, endtime, quota} */
    private final List<JsonObject> periods = new ArrayList<>();

    private ConsultApi(Store store) {
        this.store = store;
    }

    static void register(Map<String, BackendServer.Api> routes, Store store) {
        ConsultApi a = new ConsultApi(store);
        // 专家团队与提问
        routes.put("expertTeamList", a::teamList);
        routes.put("expertList", a::expertList);
        routes.put("expertList/phone", a::expertPhone);
        routes.put("memberAsk", a::memberAsk);
        routes.put("memberAsk/prodList", req -> a.askList(req, false));
        routes.put("memberAsk/drugsList", req -> a.askList(req, true));
        routes.put("memberAsk/expert/replyList", a::expertAskList);
        routes.put("memberAsk/reply", a::askReply);
        // 图文与预约咨询
        routes.put("presAsk/expertList", a::consultExperts);
        routes.put("presAsk/allergyList", a::allergyList);
        routes.put("presAsk/isSubmitConsult", a::isSubmitConsult);
        routes.put("presAsk/submitConsult", a::submitConsult);
        routes.put("presAsk/consultList", a::consultList);
        routes.put("presAsk/deleteAsk", a::deleteAsk);
        routes.put("presAsk/endAsk", a::endAsk);
        routes.put("presAsk/memberList", a::memberList);
        routes.put("presAsk/replyAsk", a::replyAsk);
        routes.put("presAsk/repayConsult", a::repayConsult);
        routes.put("presAsk/prescInfo", a::prescInfo);
        routes.put("presAsk/getRemainQuota", a::remainQuota);
        routes.put("presChat/stratChatInfo", a::startChat);
        routes.put("presChat/findChatInfoList", a::chatInfoList);
        // 药师的服务与预约时间
        routes.put("presAsk/expertTimeList", a::expertTimeList);
        routes.put("presAsk/addExpertAppointment", a::addExpertAppointment);
        routes.put("presAsk/setAppointmentPeriod", a::setAppointmentPeriod);
        routes.put("presAsk/deleteAppointmentPeriod", a::deleteAppointmentPeriod);
        routes.put("presAsk/setExpertOnduty", a::setOnduty);
        routes.put("memberExpertList/stateset", a::stateSet);
        routes.put("memberExpertList/save", a::saveSchedule);
        // 点评审核与患者管理
        routes.put("expertUgc/list", a::ugcList);
        routes.put("expertUgc/access", a::ugcAccess);
        routes.put("expertUgc/refuse", a::ugcRefuse);
        routes.put("prescription/prescListRepay", a::patientList);
    }

    // ======================= 专家团队与提问 =======================

    /** expertTeamList: pageno, pagesize. Reply: [ExpertTeamBean], one team per hospital. */
    private JsonElement teamList(JsonObject req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : store.list("hospitals")) {
            JsonObject o = copy(h, new JsonObject(), "teamid", "teamname", "instlevel", "instaddress");
            o.addProperty("teampic", s(h, "hospitalpicsmlpath"));
            o.addProperty("teamdesc", s(h, "hospitalname"));
            rows.add(o);
        }
        return Store.toArray(page(rows, i(req, "pageno"), i(req, "pagesize")));
    }

    /** expertList: teamid, pageno, pagesize. Reply: [ConsultingPhysicianInfo]. */
    private JsonElement expertList(JsonObject req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : store.list("experts")) {
            if (i(e, "teamid") == i(req, "teamid")) {
                JsonObject o = copy(e, new JsonObject(), "expertid", "expertname", "expertdesc", "academictitle",
                        "hospitaltitle", "specialize", "pointsPhone", "pointsText");
                o.addProperty("expertpic", s(e, "picpath"));
                o.addProperty("onduty", s(e, "onduty"));
                o.addProperty("teamName", s(hospital(i(e, "hospitalid")), "teamname"));
                rows.add(o);
            }
        }
        return Store.toArray(page(rows, i(req, "pageno"), i(req, "pagesize")));
    }

    /** expertList/phone: expertid, memberId. Reply: the number to call (the pharmacist's mobile). */
    private JsonElement expertPhone(JsonObject req) {
        member(i(req, "memberId"));
        JsonObject m = Store.find(store.members, "memberId", i(expert(i(req, "expertid")), "memberId"));
        if (m == null || s(m, "mobile").isEmpty()) {
            throw new BackendServer.ApiError("该药师暂未开通电话咨询");
        }
        return new com.google.gson.JsonPrimitive(s(m, "mobile"));
    }

    /** memberAsk: asktype (1 药品, 2 商品, 3 其他), content, drugsid, expertid, imgs (a JSON-array text), memberId, title. */
    private JsonElement memberAsk(JsonObject req) {
        member(i(req, "memberId"));
        expert(i(req, "expertid"));
        if (s(req, "content").trim().isEmpty()) {
            throw new BackendServer.ApiError("请填写咨询内容");
        }
        JsonObject a = copy(req, new JsonObject(), "memberId", "expertid", "asktype", "drugsid", "title", "content");
        a.addProperty("askid", Store.nextId(asks, "askid"));
        a.add("imgs", textArray(s(req, "imgs")));
        a.addProperty("askTime", now());
        a.addProperty("replyContent", "");
        asks.add(a);
        return null;
    }

    /** memberAsk/prodList (all the member's questions) and memberAsk/drugsList (those about drugs): memberId, pageno, pagesize. */
    private JsonElement askList(JsonObject req, boolean drugsOnly) {
        int memberId = i(member(i(req, "memberId")), "memberId");
        List<JsonObject> rows = new ArrayList<>();
        for (int k = asks.size() - 1; k >= 0; k--) {
            JsonObject a = asks.get(k);
            if (i(a, "memberId") == memberId && (!drugsOnly || i(a, "asktype") == 1)) {
                rows.add(askRow(a));
            }
        }
        return Store.toArray(page(rows, i(req, "pageno"), i(req, "pagesize")));
    }

    /** memberAsk/expert/replyList: memberId (the pharmacist), replyflag ("2" 待回复, "1" 已回复), pageno, pagesize. */
    private JsonElement expertAskList(JsonObject req) {
        JsonObject e = expertOf(member(i(req, "memberId")));
        boolean replied = "1".equals(s(req, "replyflag"));
        List<JsonObject> rows = new ArrayList<>();
        for (int k = asks.size() - 1; k >= 0; k--) {
            JsonObject a = asks.get(k);
            if (i(a, "expertid") == i(e, "expertid") && replied == !s(a, "replyContent").isEmpty()) {
                rows.add(askRow(a));
            }
        }
        return Store.toArray(page(rows, i(req, "pageno"), i(req, "pagesize")));
    }

    /** memberAsk/reply: askid, content, memberId (the pharmacist). */
    private JsonElement askReply(JsonObject req) {
        JsonObject e = expertOf(member(i(req, "memberId")));
        JsonObject a = Store.find(asks, "askid", i(req, "askid"));
        if (a == null || i(a, "expertid") != i(e, "expertid")) {
            throw new BackendServer.ApiError("该咨询不存在");
        }
        if (!s(a, "replyContent").isEmpty()) {
            throw new BackendServer.ApiError("该咨询已回复");
        }
        if (s(req, "content").trim().isEmpty()) {
            throw new BackendServer.ApiError("请填写回复内容");
        }
        a.addProperty("replyContent", s(req, "content").trim());
        return null;
    }

    /** A question as ProductReplyBean / DrugReplyBean / DocReviewInfoBean: the question joined with its product or drug. */
    private JsonObject askRow(JsonObject a) {
        JsonObject o = copy(a, new JsonObject(), "askid", "askTime", "content", "imgs", "replyContent");
        o.addProperty("askType", s(a, "asktype"));
        o.addProperty("goodsId", i(a, "drugsid"));
        o.addProperty("nickname", s(Store.find(store.members, "memberId", i(a, "memberId")), "nickName"));
        JsonObject goods = i(a, "asktype") == 1 ? Store.find(store.list("drugs"), "drugid", i(a, "drugsid"))
                : Store.find(store.list("products"), "productid", i(a, "drugsid"));
        if (goods != null) {
            copy(goods, o, "commonname", "sort", "prescflg", "outline", "specs", "packspecs", "score", "importflg",
                    "isinsurance", "minprice", "maxprice");
            o.addProperty("firmname", s(goods, "factory"));
            o.addProperty("billcount", String.valueOf(i(goods, "billcount") / 10000.0));
            o.addProperty("picmst", s(goods, "picmsturl"));
        } else {
            o.addProperty("commonname", s(a, "title"));
        }
        return o;
    }

    // ======================= 图文与预约咨询 =======================

    /** presAsk/expertList: hospitalId, pageNo, pageSize. Reply: TeamInfoBean / ExpertInfoBean {teamName, teamUrl, instlevel, resultList}. */
    private JsonElement consultExperts(JsonObject req) {
        JsonObject h = hospital(i(req, "hospitalId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : store.list("experts")) {
            if (i(e, "hospitalid") == i(h, "hospitalid")) {
                rows.add(expertSchedule(e));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("teamName", s(h, "hospitalname"));
        o.addProperty("teamUrl", s(h, "hospitalpicsmlpath"));
        o.addProperty("instlevel", s(h, "qualification"));
        o.add("resultList", Store.toArray(page(rows, i(req, "pageNo"), i(req, "pageSize"))));
        return o;
    }

    /** An expert as ConsultingListBean / TimeSeetingbean with the open periods of the next seven days and their remaining places. */
    private JsonObject expertSchedule(JsonObject e) {
        JsonObject o = copy(e, new JsonObject(), "expertid", "expertname", "expertdesc", "academictitle", "hospitaltitle",
                "specialize", "picpath");
        o.addProperty("onduty", s(e, "onduty"));
        JsonArray days = new JsonArray();
        int remain = 0;
        for (int d = 1; d <= 7; d++) {
            LocalDate date = LocalDate.now().plusDays(d);
            JsonArray list = new JsonArray();
            for (JsonObject p : periodsOn(i(e, "expertid"), date)) {
                int left = remain(p, date.toString());
                remain += left;
                JsonObject lp = new JsonObject();
                lp.addProperty("appointmentId", i(p, "appointmentId"));
                lp.addProperty("timePeriod", s(p, "starttime") + "-" + s(p, "endtime"));
                lp.addProperty("remainQuota", left);
                lp.addProperty("isfull", left > 0 ? 0 : 1);
                list.add(lp);
            }
            if (list.size() > 0) {
                JsonObject day = new JsonObject();
                day.addProperty("appointmentdate", date.toString());
                day.addProperty("month", String.valueOf(date.getMonthValue()));
                day.addProperty("day", String.valueOf(date.getDayOfMonth()));
                day.addProperty("week", WEEK_NAMES[date.getDayOfWeek().getValue()]);
                day.add("liteAppointmentPeriods", list);
                days.add(day);
            }
        }
        o.addProperty("remain", remain);
        o.add("appointmentSchedule", days.size() > 0 ? days : null);
        return o;
    }

    /** The expert's periods on a date: the weekly ones of its weekday and those set for the date, by start time. */
    private List<JsonObject> periodsOn(int expertId, LocalDate date) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : periods) {
            if (i(p, "expertid") == expertId && ("1".equals(s(p, "type"))
                    ? i(p, "week") == date.getDayOfWeek().getValue() : date.toString().equals(s(p, "appointmentdate")))) {
                out.add(p);
            }
        }
        out.sort((a, b) -> minutes(s(a, "starttime")) - minutes(s(b, "starttime")));
        return out;
    }

    /** Places left in a period on a date: its quota less the consults booked there. */
    private int remain(JsonObject p, String date) {
        int booked = 0;
        for (JsonObject c : consults) {
            if (i(c, "appointmentId") == i(p, "appointmentId") && date.equals(s(c, "bookdate"))) {
                booked++;
            }
        }
        return Math.max(0, i(p, "quota") - booked);
    }

    /** presAsk/allergyList: {}. Reply: [AllergayBean]. */
    private JsonElement allergyList(JsonObject req) {
        JsonArray a = new JsonArray();
        for (JsonObject o : store.list("allergies")) {
            a.add(o);
        }
        return a;
    }

    /** presAsk/isSubmitConsult: hospitalId, memberId. An error while the member has an open consult at that hospital. */
    private JsonElement isSubmitConsult(JsonObject req) {
        int memberId = i(member(i(req, "memberId")), "memberId");
        for (JsonObject c : consults) {
            if (i(c, "memberid") == memberId && i(c, "hospitalid") == i(req, "hospitalId") && i(c, "ifend") != ENDED) {
                throw new BackendServer.ApiError("您已提交咨询，请等待药师答复");
            }
        }
        return null;
    }

    /**
     * presAsk/submitConsult: allergy, billNo, description, hospitalId, memberId, mobile, pics, type (1 图文; 2 预约, with
     * expertId, appointmentdate, starttime, endtime). A booked period loses one place.
     */
    private JsonElement submitConsult(JsonObject req) {
        int memberId = i(member(i(req, "memberId")), "memberId");
        hospital(i(req, "hospitalId"));
        isSubmitConsult(req);
        if (s(req, "description").trim().isEmpty()) {
            throw new BackendServer.ApiError("请输入问题描述");
        }
        JsonObject c = copy(req, new JsonObject(), "allergy", "description", "mobile", "pics");
        c.addProperty("id", Store.nextId(consults, "id"));
        c.addProperty("memberid", memberId);
        c.addProperty("hospitalid", i(req, "hospitalId"));
        c.addProperty("billno", s(req, "billNo"));
        c.addProperty("writedate", System.currentTimeMillis());
        if (i(req, "type") == 2) {
            JsonObject e = expert(i(req, "expertId"));
            LocalDate date;
            try {
                date = LocalDate.parse(s(req, "appointmentdate"));
            } catch (RuntimeException ex) {
                throw new BackendServer.ApiError("请选择预约时间。");
            }
            JsonObject period = null;
            for (JsonObject p : periodsOn(i(e, "expertid"), date)) {
                if (minutes(s(p, "starttime")) == minutes(s(req, "starttime"))) {
                    period = p;
                }
            }
            if (period == null || remain(period, date.toString()) <= 0) {
                throw new BackendServer.ApiError("该时段已约满，请选择其他时间");
            }
            c.addProperty("type", 2);
            c.addProperty("ifend", BOOKED);
            c.addProperty("expertid", i(e, "expertid"));
            c.addProperty("appointmentId", i(period, "appointmentId"));
            c.addProperty("bookdate", date.toString());
            long day = date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            c.addProperty("appointmentdate", day);
            c.addProperty("starttime", day + minutes(s(period, "starttime")) * 60000L);
            c.addProperty("endtime", day + minutes(s(period, "endtime")) * 60000L);
        } else {
            c.addProperty("type", 1);
            c.addProperty("ifend", WAITING);
            c.addProperty("expertid", 0);
        }
        c.addProperty("status", i(c, "ifend"));
        consults.add(c);
        return null;
    }

    /** presAsk/consultList: memberId, pageNo, pageSize. Reply: [AdvisoryBean], newest first. */
    private JsonElement consultList(JsonObject req) {
        int memberId = i(member(i(req, "memberId")), "memberId");
        List<JsonObject> rows = new ArrayList<>();
        for (int k = consults.size() - 1; k >= 0; k--) {
            if (i(consults.get(k), "memberid") == memberId) {
                rows.add(consultRow(consults.get(k)));
            }
        }
        return Store.toArray(page(rows, i(req, "pageNo"), i(req, "pageSize")));
    }

    /** presAsk/deleteAsk: consultId, consultType. Only a consult not yet taken can be cancelled; a booked place comes free. */
    private JsonElement deleteAsk(JsonObject req) {
        JsonObject c = consult(i(req, "consultId"));
        if (i(c, "ifend") != WAITING && i(c, "ifend") != BOOKED) {
            throw new BackendServer.ApiError("咨询已开始，不能取消");
        }
        consults.remove(c);
        return null;
    }

    /** presAsk/endAsk: consultId. Ends a consult in progress. */
    private JsonElement endAsk(JsonObject req) {
        JsonObject c = consult(i(req, "consultId"));
        int ifend = i(c, "ifend");
        if (ifend != REPLYING && ifend != APPOINTED && ifend != FOLLOWUP) {
            throw new BackendServer.ApiError(ifend == ENDED ? "咨询已结束" : "药师尚未接诊，不能结束");
        }
        c.addProperty("ifend", ENDED);
        c.addProperty("status", ENDED);
        c.addProperty("enddate", System.currentTimeMillis());
        return null;
    }

    /**
     * presAsk/memberList: expertId, type (1 待接诊: text consults at the expert's hospital; 2 预约我的; 3 回复中: taken,
     * appointments begun and follow-ups; 4 已结束), pageNo, pageSize. Reply: [ConsultListFragmentBean].
     */
    private JsonElement memberList(JsonObject req) {
        JsonObject e = expert(i(req, "expertId"));
        int type = i(req, "type");
        List<JsonObject> rows = new ArrayList<>();
        for (int k = consults.size() - 1; k >= 0; k--) {
            JsonObject c = consults.get(k);
            int ifend = i(c, "ifend");
            if (ifend == BOOKED && l(c, "starttime") <= System.currentTimeMillis()) {
                c.addProperty("ifend", APPOINTED);
                c.addProperty("status", APPOINTED);
                ifend = APPOINTED;
            }
            boolean mine = i(c, "expertid") == i(e, "expertid");
            boolean in = type == 1 ? ifend == WAITING && i(c, "hospitalid") == i(e, "hospitalid")
                    : type == 2 ? mine && ifend == BOOKED
                    : type == 3 ? mine && (ifend == REPLYING || ifend == APPOINTED || ifend == FOLLOWUP)
                    : mine && ifend == ENDED;
            if (in) {
                rows.add(consultRow(c));
            }
        }
        return Store.toArray(page(rows, i(req, "pageNo"), i(req, "pageSize")));
    }

    /** presAsk/replyAsk: consultId, expertId. The pharmacist takes a waiting consult. Reply: ReplyAskBean. */
    private JsonElement replyAsk(JsonObject req) {
        JsonObject e = expert(i(req, "expertId"));
        JsonObject c = consult(i(req, "consultId"));
        if (i(c, "ifend") != WAITING) {
            throw new BackendServer.ApiError("该咨询已被接诊");
        }
        c.addProperty("expertid", i(e, "expertid"));
        c.addProperty("ifend", REPLYING);
        c.addProperty("status", REPLYING);
        tellPatient(c, e, "药师已接诊，请进入聊天咨询");
        return names(c);
    }

    /** The patient's pharmacist message (type 3) about a consult, as the message screens read it (TypeMessageDeatilBean). */
    private void tellPatient(JsonObject c, JsonObject e, String content) {
        JsonObject h = Store.find(store.list("hospitals"), "hospitalid", i(c, "hospitalid"));
        JsonObject m = new JsonObject();
        m.addProperty("memberId", i(c, "memberid"));
        m.addProperty("messageType", 3);
        m.addProperty("title", s(e, "expertname"));
        m.addProperty("content", content);
        m.addProperty("consultid", i(c, "id"));
        m.addProperty("expertid", i(e, "expertid"));
        m.addProperty("hospitalid", i(c, "hospitalid"));
        m.addProperty("business_id", s(c, "billno"));
        m.addProperty("msgfrom", i(e, "memberId"));
        m.addProperty("msgto", i(c, "memberid"));
        m.addProperty("pic", s(e, "picpath"));
        m.addProperty("hospitalName", h == null ? "" : s(h, "hospitalname"));
        m.addProperty("hospitaltitle", s(e, "hospitaltitle"));
        store.addMessage(m);
    }

    /** presAsk/repayConsult: hospitalId, billNo, memberId (the patient), expertMemberId, expertId. The pharmacist starts a follow-up. */
    private JsonElement repayConsult(JsonObject req) {
        JsonObject e = expert(i(req, "expertId"));
        int memberId = i(member(i(req, "memberId")), "memberId");
        for (JsonObject c : consults) {
            if (i(c, "memberid") == memberId && i(c, "expertid") == i(e, "expertid") && s(c, "billno").equals(s(req, "billNo"))
                    && i(c, "ifend") == FOLLOWUP) {
                return null;
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", Store.nextId(consults, "id"));
        c.addProperty("type", 3);
        c.addProperty("ifend", FOLLOWUP);
        c.addProperty("status", FOLLOWUP);
        c.addProperty("memberid", memberId);
        c.addProperty("expertid", i(e, "expertid"));
        c.addProperty("hospitalid", i(req, "hospitalId"));
        c.addProperty("billno", s(req, "billNo"));
        c.addProperty("description", "药师随访");
        c.addProperty("pics", "[]");
        c.addProperty("writedate", System.currentTimeMillis());
        consults.add(c);
        tellPatient(c, e, "药师发起了用药随访，请进入聊天");
        return null;
    }

    /** presAsk/prescInfo: hospitalId, billNo, consultId, expertId. Reply: [AdvisoryBean] of that consult. */
    private JsonElement prescInfo(JsonObject req) {
        JsonArray a = new JsonArray();
        a.add(consultRow(consult(i(req, "consultId"))));
        return a;
    }

    /** presAsk/getRemainQuota: hospitalId. Reply: [QuotaBean] of the next seven days, the places left before and after noon. */
    private JsonElement remainQuota(JsonObject req) {
        int hospitalId = i(hospital(i(req, "hospitalId")), "hospitalid");
        JsonArray a = new JsonArray();
        for (int d = 1; d <= 7; d++) {
            LocalDate date = LocalDate.now().plusDays(d);
            int am = 0, pm = 0;
            for (JsonObject e : store.list("experts")) {
                if (i(e, "hospitalid") != hospitalId) {
                    continue;
                }
                for (JsonObject p : periodsOn(i(e, "expertid"), date)) {
                    if (minutes(s(p, "starttime")) < 12 * 60) {
                        am += remain(p, date.toString());
                    } else {
                        pm += remain(p, date.toString());
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("appointmentdate", date.toString());
            o.addProperty("week", WEEK_NAMES[date.getDayOfWeek().getValue()]);
            o.addProperty("amRemain", am);
            o.addProperty("pmRemain", pm);
            a.add(o);
        }
        return a;
    }

    /** presChat/stratChatInfo: consultId, memberId, expertId. Reply: DissMissChatBean (names and the consult's messages). */
    private JsonElement startChat(JsonObject req) {
        JsonObject c = consult(i(req, "consultId"));
        JsonObject o = names(c);
        o.add("resultList", chat(c));
        return o;
    }

    /** presChat/findChatInfoList: consultId, memberId, expertId. Reply: FindInfoBean. */
    private JsonElement chatInfoList(JsonObject req) {
        return startChat(req);
    }

    /** The consult's messages kept by the server: the patient's question. */
    private JsonArray chat(JsonObject c) {
        JsonArray a = new JsonArray();
        JsonObject e = Store.find(store.list("experts"), "expertid", i(c, "expertid"));
        JsonObject m = new JsonObject();
        m.addProperty("msgid", "c" + i(c, "id"));
        m.addProperty("msgfrom", i(c, "memberid"));
        m.addProperty("msgto", e == null ? 0 : i(e, "memberId"));
        m.addProperty("business_type", 1);
        m.addProperty("msgtype", 0);
        m.addProperty("bodytype", 0);
        m.addProperty("msgbody", s(c, "description"));
        m.addProperty("servertime", l(c, "writedate"));
        m.addProperty("msgtime", l(c, "writedate"));
        m.addProperty("business_id", String.valueOf(i(c, "id")));
        m.addProperty("consultid", i(c, "id"));
        a.add(m);
        return a;
    }

    /** Patient's and pharmacist's names and pictures (ReplyAskBean). */
    private JsonObject names(JsonObject c) {
        JsonObject row = consultRow(c);
        return copy(row, new JsonObject(), "patientName", "patientPicpath", "expertName", "picpath");
    }

    /** A consult as AdvisoryBean / ConsultListFragmentBean: the consult joined with its pharmacist, patient and prescription. */
    private JsonObject consultRow(JsonObject c) {
        JsonObject o = new JsonObject();
        JsonObject cl = c.deepCopy();
        o.add("consultList", cl);
        JsonObject e = Store.find(store.list("experts"), "expertid", i(c, "expertid"));
        JsonObject h = Store.find(store.list("hospitals"), "hospitalid", i(c, "hospitalid"));
        if (e != null) {
            o.addProperty("expertId", i(e, "expertid"));
            o.addProperty("expertMemberId", i(e, "memberId"));
            o.addProperty("expertName", s(e, "expertname"));
            copy(e, o, "picpath", "hospitaltitle", "academictitle", "specialize");
        } else {
            // 尚未接诊: 显示医院的药师团队
            o.addProperty("expertName", h == null ? "" : s(h, "teamname"));
            o.addProperty("picpath", h == null ? "" : s(h, "hospitalpicsmlpath"));
        }
        JsonObject m = Store.find(store.members, "memberId", i(c, "memberid"));
        JsonObject p = null;
        for (JsonObject x : store.prescriptions) {
            if (i(x, "hospitalid") == i(c, "hospitalid") && s(c, "billno").equals(s(x, "billno"))) {
                p = x;
            }
        }
        o.addProperty("patientPicpath", s(m, "headImg"));
        o.addProperty("billNo", s(c, "billno"));
        o.addProperty("msgSize", 0);
        if (p != null) {
            o.addProperty("patientName", s(p, "patientName"));
            o.addProperty("sex", s(p, "sex"));
            o.addProperty("age", i(p, "patientAge"));
            o.addProperty("rcptinfo", s(p, "rcptInfo"));
            o.addProperty("prescno", s(p, "prescNo"));
            o.addProperty("prescdate", time(s(p, "prescDate")));
            o.add("recordDrug", p.has("recordDrug") ? p.get("recordDrug").deepCopy() : new JsonArray());
        } else {
            o.addProperty("patientName", s(m, "realName").isEmpty() ? s(m, "nickName") : s(m, "realName"));
            o.addProperty("sex", i(m, "sex") == 2 ? "女" : "男");
            o.addProperty("rcptinfo", "");
            o.addProperty("prescdate", l(c, "writedate"));
            o.add("recordDrug", new JsonArray());
        }
        return o;
    }

    // ======================= 药师的服务与预约时间 =======================

    /**
     * presAsk/expertTimeList: with expertId, [TimeSeetingbean] of the expert (appointmentSchedule null when it has no periods); with expertid
     * (lower case), ExpertCenterListBean {expertid, state, isconnect, schedule[7 × {dayofweek, isconnect, times[2]}]}.
     */
    private JsonElement expertTimeList(JsonObject req) {
        if (req.has("expertId")) {
            // 没有时间段时 appointmentSchedule 为空, 这一行照样给出 (界面据它填写药师信息、开放新增)
            JsonArray a = new JsonArray();
            a.add(expertSchedule(expert(i(req, "expertId"))));
            return a;
        }
        JsonObject e = expert(i(req, "expertid"));
        if (!e.has("schedule")) {
            JsonArray week = new JsonArray();
            for (int d = 1; d <= 7; d++) {
                JsonObject day = new JsonObject();
                day.addProperty("dayofweek", d);
                day.addProperty("isconnect", 0);
                JsonArray times = new JsonArray();
                times.add(slot(1, "8:00", "12:00"));
                times.add(slot(2, "13:00", "17:00"));
                day.add("times", times);
                week.add(day);
            }
            e.add("schedule", week);
        }
        JsonObject o = new JsonObject();
        o.addProperty("expertid", i(e, "expertid"));
        o.addProperty("state", i(e, "servicestatus"));
        o.addProperty("isconnect", i(e, "isconnect"));
        o.add("schedule", e.get("schedule").deepCopy());
        return o;
    }

    private static JsonObject slot(int seqno, String start, String end) {
        JsonObject t = new JsonObject();
        t.addProperty("seqno", seqno);
        t.addProperty("starttime", start);
        t.addProperty("endtime", end);
        return t;
    }

    /** memberExpertList/stateset: expertid, servicestatus (1 在线, 2 忙碌, 0 休息), isconnect. */
    private JsonElement stateSet(JsonObject req) {
        JsonObject e = expert(i(req, "expertid"));
        e.addProperty("servicestatus", i(req, "servicestatus"));
        e.addProperty("isconnect", i(req, "isconnect"));
        return null;
    }

    /** memberExpertList/save: PushServiceBean {expertid, schedule[7 × {dayofweek, isconnect, times[{seqno, starttime, endtime}]}]}. */
    private JsonElement saveSchedule(JsonObject req) {
        JsonObject e = expert(i(req, "expertid"));
        if (!req.has("schedule") || !req.get("schedule").isJsonArray() || req.getAsJsonArray("schedule").size() != 7) {
            throw new BackendServer.ApiError("服务时间设置有误");
        }
        for (JsonElement day : req.getAsJsonArray("schedule")) {
            for (JsonElement t : day.getAsJsonObject().getAsJsonArray("times")) {
                String start = s(t.getAsJsonObject(), "starttime"), end = s(t.getAsJsonObject(), "endtime");
                if (minutes(start) < 0 || minutes(end) <= minutes(start)) {
                    throw new BackendServer.ApiError("结束时间必须晚于开始时间");
                }
            }
        }
        e.add("schedule", req.get("schedule").deepCopy());
        return null;
    }

    /** presAsk/setExpertOnduty: expertId, onduty (1 当值, 0 休息). */
    private JsonElement setOnduty(JsonObject req) {
        expert(i(req, "expertId")).addProperty("onduty", i(req, "onduty"));
        return null;
    }

    /** presAsk/addExpertAppointment: expertId. Reply: AddExpertBean {week[7 × {week "1".."7", periods}], appointmentdate[next 7 days]}. */
    private JsonElement addExpertAppointment(JsonObject req) {
        int expertId = i(expert(i(req, "expertId")), "expertid");
        JsonArray week = new JsonArray(), dates = new JsonArray();
        for (int d = 1; d <= 7; d++) {
            JsonObject w = new JsonObject();
            w.addProperty("week", String.valueOf(d));
            JsonArray list = new JsonArray();
            for (JsonObject p : periods) {
                if (i(p, "expertid") == expertId && "1".equals(s(p, "type")) && i(p, "week") == d) {
                    list.add(periodRow(p));
                }
            }
            w.add("liteAppointmentPeriods", list);
            week.add(w);
            LocalDate date = LocalDate.now().plusDays(d);
            JsonObject ad = new JsonObject();
            ad.addProperty("appointmentdate", date.toString());
            JsonArray dl = new JsonArray();
            for (JsonObject p : periods) {
                if (i(p, "expertid") == expertId && !"1".equals(s(p, "type")) && date.toString().equals(s(p, "appointmentdate"))) {
                    dl.add(periodRow(p));
                }
            }
            ad.add("liteAppointmentPeriods", dl);
            dates.add(ad);
        }
        JsonObject o = new JsonObject();
        o.add("week", week);
        o.add("appointmentdate", dates);
        return o;
    }

    private JsonObject periodRow(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("appointmentId", i(p, "appointmentId"));
        o.addProperty("timePeriod", s(p, "starttime") + "-" + s(p, "endtime"));
        o.addProperty("remainQuota", i(p, "quota"));
        o.addProperty("isfull", 0);
        o.addProperty("startTime", s(p, "starttime"));
        o.addProperty("endTime", s(p, "endtime"));
        o.addProperty("type", s(p, "type"));
        return o;
    }

    /**
     * presAsk/setAppointmentPeriod: ReportPeriodBean {type ("1" 每周 with week "1".."7", else appointmentdate), expertId,
     * hospitalId, schedule[{appointmentId (0 = new), quota, starttime, endtime}]}. Adds the new periods to that day's; one sent with its id replaces it.
     */
    private JsonElement setAppointmentPeriod(JsonObject req) {
        JsonObject e = expert(i(req, "expertId"));
        boolean weekly = "1".equals(s(req, "type"));
        if (weekly ? i(req, "week") < 1 || i(req, "week") > 7 : s(req, "appointmentdate").isEmpty()) {
            throw new BackendServer.ApiError("请选择预约日期");
        }
        List<JsonObject> added = new ArrayList<>();
        int next = Store.nextId(periods, "appointmentId");
        for (JsonElement el : req.has("schedule") ? req.getAsJsonArray("schedule") : new JsonArray()) {
            JsonObject t = el.getAsJsonObject();
            if (i(t, "quota") <= 0) {
                throw new BackendServer.ApiError("预约名额设置不能为0");
            }
            if (minutes(s(t, "endtime")) <= minutes(s(t, "starttime"))) {
                throw new BackendServer.ApiError("结束时间必须晚于开始时间");
            }
            JsonObject p = new JsonObject();
            p.addProperty("appointmentId", i(t, "appointmentId") > 0 ? i(t, "appointmentId") : next++);
            p.addProperty("expertid", i(e, "expertid"));
            p.addProperty("hospitalid", i(e, "hospitalid"));
            p.addProperty("type", weekly ? "1" : "2");
            p.addProperty("week", weekly ? i(req, "week") : 0);
            p.addProperty("appointmentdate", weekly ? "" : s(req, "appointmentdate"));
            p.addProperty("starttime", s(t, "starttime"));
            p.addProperty("endtime", s(t, "endtime"));
            p.addProperty("quota", i(t, "quota"));
            added.add(p);
        }
        periods.removeIf(p -> Store.find(added, "appointmentId", i(p, "appointmentId")) != null);
        periods.addAll(added);
        return null;
    }

    /** presAsk/deleteAppointmentPeriod: appointmentId. A period with booked consults stays. */
    private JsonElement deleteAppointmentPeriod(JsonObject req) {
        JsonObject p = Store.find(periods, "appointmentId", i(req, "appointmentId"));
        if (p == null) {
            throw new BackendServer.ApiError("该时间段不存在");
        }
        for (JsonObject c : consults) {
            if (i(c, "appointmentId") == i(p, "appointmentId") && i(c, "ifend") == BOOKED) {
                throw new BackendServer.ApiError("该时间段已有患者预约，不能删除");
            }
        }
        periods.remove(p);
        return null;
    }

    // ======================= 点评审核与患者管理 =======================

    /** expertUgc/list: memberId (the pharmacist), commentstatus ("0" 待点评, "1" 已点评), pageno, pagesize. Reply: [ReviewCommentsBean]. */
    private JsonElement ugcList(JsonObject req) {
        expertOf(member(i(req, "memberId")));
        List<JsonObject> rows = new ArrayList<>();
        for (int k = store.reviews.size() - 1; k >= 0; k--) {
            JsonObject r = store.reviews.get(k);
            // 点评状态: 0 未审核, 4 认证未通过, 5 已认证; 已点评列表为已认证的
            if (i(r, "commentstatus") != ("1".equals(s(req, "commentstatus")) ? 5 : 0)) {
                continue;
            }
            JsonObject o = copy(r, new JsonObject(), "ugcId", "memberId", "productid", "diagnostic", "efficacy", "reaction",
                    "convenience", "overall", "commentstatus", "commentdate");
            JsonObject m = Store.find(store.members, "memberId", i(r, "memberId"));
            o.addProperty("memberName", s(m, "nickName"));
            o.addProperty("sexType", i(m, "sex") == 2 ? "女" : "男");
            o.addProperty("headImg", s(m, "headImg"));
            JsonObject p = Store.find(store.list("products"), "productid", i(r, "productid"));
            if (p != null) {
                copy(p, o, "commonname", "sort", "prescflg", "specs");
                o.addProperty("firmname", s(p, "factory"));
            }
            rows.add(o);
        }
        return Store.toArray(page(rows, i(req, "pageno"), i(req, "pagesize")));
    }

    /** expertUgc/access: ugcId, content, memberId. Certifies a pending review with the pharmacist's comment. */
    private JsonElement ugcAccess(JsonObject req) {
        JsonObject e = expertOf(member(i(req, "memberId")));
        JsonObject r = pendingReview(i(req, "ugcId"));
        if (s(req, "content").trim().isEmpty()) {
            throw new BackendServer.ApiError("请填写点评内容");
        }
        r.addProperty("commentstatus", 5);
        r.addProperty("crtnote", s(req, "content").trim());
        r.addProperty("expertid", i(e, "expertid"));
        r.addProperty("expertname", s(e, "expertname"));
        return null;
    }

    /** expertUgc/refuse: ugcId, memberId. A refused review leaves both lists. */
    private JsonElement ugcRefuse(JsonObject req) {
        expertOf(member(i(req, "memberId")));
        pendingReview(i(req, "ugcId")).addProperty("commentstatus", 4);
        return null;
    }

    private JsonObject pendingReview(int ugcId) {
        JsonObject r = Store.find(store.reviews, "ugcId", ugcId);
        if (r == null) {
            throw new BackendServer.ApiError("该点评不存在");
        }
        if (i(r, "commentstatus") != 0) {
            throw new BackendServer.ApiError("该点评已处理");
        }
        return r;
    }

    /** prescription/prescListRepay: hospitalId, keyWord (name or card number), pageno, pagesize (as text). Reply: [PatientManageBean]. */
    private JsonElement patientList(JsonObject req) {
        JsonObject h = hospital(i(req, "hospitalId"));
        String key = s(req, "keyWord").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : store.prescriptions) {
            if (i(p, "hospitalid") != i(h, "hospitalid")
                    || !(key.isEmpty() || s(p, "patientName").contains(key) || s(p, "patientId").contains(key))) {
                continue;
            }
            JsonObject o = copy(p, new JsonObject(), "prescStatus", "patientId", "patientName", "rcptInfo", "patientAge",
                    "billno", "sex", "hospitalid");
            JsonObject card = null;
            for (JsonObject c : store.cards) {
                if (i(c, "hospitalid") == i(p, "hospitalid") && s(c, "card").equals(s(p, "patientId"))) {
                    card = c;
                }
            }
            o.addProperty("memberid", card == null ? 0 : i(card, "memberId"));
            o.addProperty("billDate", s(p, "prescDate"));
            o.addProperty("imageUrl", s(p, "prescPicUrl"));
            o.addProperty("hospitalname", s(h, "hospitalname"));
            rows.add(o);
        }
        rows.sort((a, b) -> s(b, "billDate").compareTo(s(a, "billDate")));
        return Store.toArray(page(rows, i(req, "pageno"), i(req, "pagesize")));
    }

    // ======================= helpers =======================

    private JsonObject member(int memberId) {
        JsonObject m = Store.find(store.members, "memberId", memberId);
        if (m == null) {
            throw new BackendServer.ApiError("用户不存在,请重新登录");
        }
        return m;
    }

    private JsonObject expert(int expertId) {
        JsonObject e = Store.find(store.list("experts"), "expertid", expertId);
        if (e == null) {
            throw new BackendServer.ApiError("专家编号有误");
        }
        return e;
    }

    /** The expert record of a pharmacist member. */
    private JsonObject expertOf(JsonObject member) {
        JsonObject e = i(member, "expertid") > 0 ? Store.find(store.list("experts"), "expertid", i(member, "expertid")) : null;
        if (e == null) {
            throw new BackendServer.ApiError("您还不是药师");
        }
        return e;
    }

    private JsonObject hospital(int hospitalId) {
        JsonObject h = Store.find(store.list("hospitals"), "hospitalid", hospitalId);
        if (h == null) {
            throw new BackendServer.ApiError("医院不存在");
        }
        return h;
    }

    private JsonObject consult(int id) {
        JsonObject c = Store.find(consults, "id", id);
        if (c == null) {
            throw new BackendServer.ApiError("该咨询不存在");
        }
        return c;
    }

    /** "H:mm" as minutes after midnight, -1 when unreadable. */
    private static int minutes(String text) {
        String[] hm = text.trim().split(":");
        try {
            return hm.length == 2 ? Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** "yyyy-MM-dd HH:mm" (or a date) as milliseconds, 0 when unreadable. */
    private static long time(String text) {
        for (String f : new String[]{"yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(f, Locale.CHINA).parse(text).getTime();
            } catch (ParseException e) {
                // next form
            }
        }
        return 0;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /** A JSON-array text ("[\"url\"]") as an array; anything else gives an empty one. */
    private static JsonArray textArray(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }
}
