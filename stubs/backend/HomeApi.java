/*
 * Part of the stand-in backend (see BackendServer): the endpoints of the app's home module.
 * Data: seed.json's "home": cities, hospitals, departments (a tree), doctors (each with its weekly
 * schedule of half-days and its achievements), notices, evaluations (with labels), manages
 * (chronic-disease packages), inquiryTypes, caseReports, vipGoods and vipInterests; and what the
 * requests add: slots (a doctor's half-days of the coming week, numbered), coupons, readings
 * (blood pressure and sugar), reports (uploaded, with their pictures), interpretOrders, vipOrders.
 * Bookings and consultations are orders in the root tables "bookings" and "inquiries", which the
 * user module's endpoints list, and a chronic-disease package is one of the user's
 * "specialOrders"; all of them are created unpaid. Banners and articles are the science module's
 * ("science" in seed.json). Prices are in fen.
 */
package backend;

import static backend.BackendServer.first;
import static backend.BackendServer.list;
import static backend.BackendServer.notLoggedIn;
import static backend.BackendServer.same;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

final class HomeApi {
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /** When the numbers of a morning (0), afternoon (1) or evening (2) begin; ten minutes each. */
    private static final int[] HALF_DAY_START = {8 * 60, 14 * 60, 18 * 60 + 30};
    private static final String[] BP_REASONS = {"情绪激动", "剧烈运动后", "未按时服药", "饮酒或吸烟", "睡眠不足"};
    private static final String[] SUGAR_REASONS = {"饮食过量", "运动量变化", "未按时用药", "情绪波动"};

    private HomeApi() {
    }

    static void register(BackendServer backend) {
        JsonObject home = backend.data.getAsJsonObject("home");
        // uploaded pictures, served at /patientApi/picture/{id}
        Map<String, byte[]> pictures = new ConcurrentHashMap<>();
        backend.route("/patientApi/picture/{id}", req -> pictures.get(req.param("id")));

        // home page: the science module's banners and articles, and the new-user coupon
        backend.route("/patientApi/api/firstpage/banner", req -> {
            JsonArray banners = new JsonArray();
            for (JsonElement b : science(backend, "banners")) {
                JsonObject banner = new JsonObject();
                banner.addProperty("bannerId", banners.size() + 1);
                banner.addProperty("bannerAddr", backend.url() + b.getAsJsonObject().get("banUrl").getAsString());
                banners.add(banner);
            }
            return BackendServer.ok(banners);
        });
        backend.route("/patientApi/api/firstpage/concent", req -> BackendServer.ok(articles(backend)));
        backend.route("/patientApi/homePage/ifGetNewGiftBag", req ->
                BackendServer.ok(first(list(home, "coupons"), c -> same(c, "userId", String.valueOf(userId(req)))) != null));
        backend.route("/patientApi/homePage/receiveNewGiftBag", req -> {
            if (req.user() == null) {
                return notLoggedIn();
            }
            if (first(list(home, "coupons"), c -> same(c, "userId", String.valueOf(userId(req)))) != null) {
                return BackendServer.fail("新人礼包已领取过");
            }
            JsonObject coupon = new JsonObject();
            coupon.addProperty("userId", userId(req));
            coupon.addProperty("createTime", System.currentTimeMillis());
            list(home, "coupons").add(coupon);
            return BackendServer.reply(200, "领取成功", null);
        });

        // cities, hospitals, departments and doctors
        backend.route("/app/order/cisearch", req -> {
            String name = req.param("areaName");
            JsonArray cities = new JsonArray();
            for (JsonElement city : list(home, "cities")) {
                String shortName = city.getAsJsonObject().get("shortName").getAsString();
                if (empty(name) || name.contains(shortName) || shortName.contains(name)) {
                    cities.add(city);
                }
            }
            return BackendServer.ok(cities);
        });
        backend.route("/app/order/hostlist", req -> {
            List<JsonObject> rows = req.intParam("searchType", 0) == 1
                    ? hospitals(home, req.param("areaId"), req.param("lat"), req.param("lng"))
                    : doctors(backend, home, d -> inArea(home, d, req.param("areaId")), 0, req.param("lat"), req.param("lng"));
            return BackendServer.ok(page(rows, req.intParam("page", 1), 10));
        });
        backend.route("/patientApi/api/doctor/accurateSelect", req -> BackendServer.ok(page(doctors(backend, home,
                d -> matches(home, d, req.param("search")) && inArea(home, d, req.param("areaId")), 0, req.param("lat"), req.param("lng")),
                req.intParam("currentPage", 1), req.intParam("pageSize", 10))));
        backend.route("/patientApi/api/doctor/specialistList/expertInquiry", req -> BackendServer.ok(page(doctors(backend, home,
                d -> filtered(d, req) && inArea(home, d, req.param("areaId")), req.intParam("sortOrder", 0), null, null),
                req.intParam("currentPage", 1), req.intParam("pageSize", 10))));
        backend.route("/patientApi/api/doctor/localdoctor", req -> {
            double[] range = {Double.MAX_VALUE, 0.5, 1, 3, Double.MAX_VALUE};
            int rangeType = Math.min(Math.max(req.intParam("rangeType", 0), 0), 4);
            List<JsonObject> rows = doctors(backend, home, d -> filtered(d, req)
                    && distance(hospital(home, d), req.param("lat"), req.param("lng")) <= range[rangeType]
                    && (rangeType != 4 || distance(hospital(home, d), req.param("lat"), req.param("lng")) >= 5),
                    req.intParam("sortOrder", 0), req.param("lat"), req.param("lng"));
            return BackendServer.ok(page(rows, req.intParam("currentPage", 1), req.intParam("pageSize", 10)));
        });
        backend.route("/patientApi/api/doctor/specialistList/1", req -> BackendServer.ok(doctors(backend, home,
                d -> d.get("isspecial").getAsInt() == 1, 0, null, null)));
        backend.route("/patientApi/api/doctor/specialistList/{type}", req -> BackendServer.ok(articles(backend)));
        backend.route("/app/order/ordsearch", req -> {
            String text = req.param("search");
            if (req.intParam("searchType", 2) == 1) {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject h : hospitals(home, req.param("areaId"), req.param("lat"), req.param("lng"))) {
                    if (!empty(text) && (h.get("hospitalName").getAsString().contains(text) || h.get("hospitalAddress").getAsString().contains(text))) {
                        found.add(h);
                    }
                }
                return BackendServer.ok(found);
            }
            return BackendServer.ok(doctors(backend, home, d -> !empty(text) && matches(home, d, text), 0, req.param("lat"), req.param("lng")));
        });
        backend.route("/app/order/deptlist", req -> BackendServer.ok(list(home, "departments")));

        // a doctor's page
        backend.route("/patientApi/api/doctor/doctorPageInfo", req -> {
            JsonObject d = doctor(home, req);
            return d == null ? noDoctor() : BackendServer.ok(pageInfo(backend, home, d));
        });
        backend.route("/patientApi/api/doctor/detail", req -> {
            JsonObject d = doctor(home, req);
            if (d == null) {
                return noDoctor();
            }
            JsonObject data = new JsonObject();
            data.add("doctor", summary(backend, home, d));
            data.add("achievement", d.get("achievement"));
            return BackendServer.ok(data);
        });
        backend.route("/patientApi/api/doctor/homepagenum", req -> {
            JsonObject d = doctor(home, req);
            if (d == null) {
                return noDoctor();
            }
            JsonArray evaluations = evaluations(home, d);
            JsonObject score = new JsonObject();
            score.addProperty("totalInquiryNum", count(backend.table("inquiries"), d));
            score.addProperty("totalBookingNum", count(backend.table("bookings"), d));
            score.addProperty("totalEvaluationNum", evaluations.size());
            score.addProperty("avgScore", average(evaluations));
            score.addProperty("goodRatio", goodRatio(evaluations));
            score.addProperty("followReplyRatio", 100);
            return BackendServer.ok(score);
        });
        backend.route("/patientApi/api/doctor/consultation", req -> {
            JsonObject d = doctor(home, req);
            if (d == null) {
                return noDoctor();
            }
            JsonArray consultations = new JsonArray();
            consultations.add(consultation(1, 24 * 60, d.get("graphicConsultPrice").getAsInt(), d.get("isconsult").getAsInt()));
            consultations.add(consultation(2, 15, d.get("phoneConsultPrice").getAsInt(), d.get("isconsult").getAsInt()));
            JsonObject data = new JsonObject();
            data.addProperty("totalInquiryNum", count(backend.table("inquiries"), d));
            data.addProperty("inquiryRatio", goodRatio(evaluations(home, d)));
            data.add("consultations", consultations);
            return BackendServer.ok(data);
        });
        backend.route("/patientApi/notice/content", req -> {
            JsonObject notice = first(list(home, "notices"), n -> same(n, "doctorId", req.param("doctorId")));
            return BackendServer.ok(notice == null ? new JsonObject() : notice);
        });
        backend.route("/patientApi/evaluations/getDoctorLabelCount", req -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            JsonObject d = doctor(home, req);
            for (JsonElement e : d == null ? new JsonArray() : evaluations(home, d)) {
                for (JsonElement label : e.getAsJsonObject().getAsJsonArray("labels")) {
                    counts.merge(label.getAsString(), 1, Integer::sum);
                }
            }
            JsonArray labels = new JsonArray();
            counts.forEach((msg, count) -> {
                JsonObject label = new JsonObject();
                label.addProperty("msg", msg);
                label.addProperty("count", count);
                labels.add(label);
            });
            return BackendServer.ok(labels);
        });
        backend.route("/patientApi/evaluations/getDoctorEvaluationList", req -> {
            JsonObject d = doctor(home, req);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : d == null ? new JsonArray() : evaluations(home, d)) {
                rows.add(e.getAsJsonObject());
            }
            rows.sort(Comparator.comparingLong(e -> -e.get("createTime").getAsLong()));
            return BackendServer.ok(page(rows, req.intParam("currentPage", req.intParam("page", 1)), req.intParam("pageSize", 10)));
        });

        // chronic-disease packages
        backend.route("/patientApi/special/managelist", req -> {
            JsonArray manages = new JsonArray();
            for (JsonElement m : list(home, "manages")) {
                if (same(m, "doctorId", req.param("doctorId"))) {
                    manages.add(m);
                }
            }
            return BackendServer.ok(manages);
        });
        backend.route("/patientApi/special/manageinfo", req -> {
            JsonObject manage = first(list(home, "manages"), m -> same(m, "manageId", req.param("manageId")));
            return manage == null ? BackendServer.fail("套餐不存在") : BackendServer.ok(manage);
        });
        backend.route("/patientApi/special/createOrder", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return notLoggedIn();
            }
            JsonObject manage = first(list(home, "manages"), m -> same(m, "manageId", req.param("manageId")));
            if (manage == null) {
                return BackendServer.fail("套餐不存在");
            }
            JsonObject order = unpaidOrder(orderNum("M", list(user, "specialOrders")), manage.get("price").getAsInt());
            order.addProperty("manageId", manage.get("manageId").getAsInt());
            order.addProperty("doctorId", manage.get("doctorId").getAsInt());
            order.addProperty("manageName", manage.get("manageName").getAsString());
            order.addProperty("endTime", day(System.currentTimeMillis() + manage.get("days").getAsLong() * 86400000L));
            list(user, "specialOrders").add(order);
            return BackendServer.ok(order.get("orderNum").getAsString());
        });

        // booking: a doctor's half-days of the coming week, their numbers, and the order
        backend.route("/app/order/bookreg", req -> {
            JsonObject d = doctor(home, req);
            if (d == null) {
                return noDoctor();
            }
            JsonArray days = new JsonArray();
            Calendar day = today();
            for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
                JsonArray detail = new JsonArray();
                int week = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1; // 1 Monday .. 7 Sunday
                for (JsonElement s : d.getAsJsonArray("schedule")) {
                    if (s.getAsJsonObject().get("week").getAsInt() == week) {
                        JsonObject slot = slot(backend, home, d, day(day.getTimeInMillis()), s.getAsJsonObject());
                        JsonObject half = new JsonObject();
                        for (String field : new String[]{"dateId", "dateType", "bookingPrice", "doctorAddr"}) {
                            half.add(field, slot.get(field));
                        }
                        half.addProperty("isFull", free(backend, slot).isEmpty() ? 1 : 0);
                        detail.add(half);
                    }
                }
                if (detail.size() > 0) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("bookingTime", day(day.getTimeInMillis()));
                    entry.addProperty("weekTime", WEEK[day.get(Calendar.DAY_OF_WEEK) - 1]);
                    entry.add("detail", detail);
                    days.add(entry);
                }
            }
            return BackendServer.ok(days);
        });
        backend.route("/app/order/bookinfo", req -> {
            JsonObject slot = first(list(home, "slots"), s -> same(s, "dateId", req.param("dateId")));
            if (slot == null) {
                return BackendServer.fail("号源不存在");
            }
            JsonArray numbers = new JsonArray();
            for (int queue : free(backend, slot)) {
                JsonObject number = new JsonObject();
                number.addProperty("numId", slot.get("dateId").getAsInt() * 100 + queue);
                number.addProperty("queueNumber", queue);
                number.addProperty("predictTime", predictTime(slot, queue));
                numbers.add(number);
            }
            return BackendServer.ok(numbers);
        });
        backend.route("/app/order/ordadd", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return notLoggedIn();
            }
            int numId = req.intParam("numId", 0);
            JsonObject slot = first(list(home, "slots"), s -> s.getAsJsonObject().get("dateId").getAsInt() == numId / 100);
            if (slot == null || !same(slot, "doctorId", req.param("doctorId"))) {
                return BackendServer.fail("号源不存在");
            }
            if (!free(backend, slot).contains(numId % 100)) {
                return BackendServer.fail("该号已被预约，请重新选择");
            }
            JsonObject patient = first(list(user, "patients"), p -> same(p, "patientId", req.param("patientId")));
            if (patient == null) {
                return BackendServer.fail("请选择就诊人");
            }
            JsonObject d = doctor(home, req);
            JsonObject order = unpaidOrder(orderNum("Y", backend.table("bookings")), slot.get("bookingPrice").getAsInt());
            order.add("doctor", orderDoctor(backend, home, d));
            order.add("patient", orderPatient(patient));
            order.add("bookingTime", slot.get("date"));
            order.addProperty("week", WEEK[calendar(slot.get("date").getAsString()).get(Calendar.DAY_OF_WEEK) - 1]);
            order.addProperty("predictTime", predictTime(slot, numId % 100));
            order.addProperty("queueNumber", numId % 100);
            order.add("dateId", slot.get("dateId"));
            order.add("dateType", slot.get("dateType"));
            order.add("doctorAddr", slot.get("doctorAddr"));
            order.addProperty("doctorPhone", "");
            JsonObject h = hospital(home, d);
            order.addProperty("lat", h.get("lat").getAsString());
            order.addProperty("lng", h.get("lng").getAsString());
            order.addProperty("receptionCode", "R" + order.get("orderNum").getAsString().substring(1));
            order.addProperty("ifFirst", req.intParam("ifFirst", 0));
            order.addProperty("describe", req.param("describe"));
            order.addProperty("evaluationStatus", 1);
            order.addProperty("refundStatus", 1);
            order.addProperty("refundPrice", 0);
            order.addProperty("refundTime", "0");
            order.addProperty("userId", user.get("userId").getAsInt());
            order.addProperty("type", 0);
            backend.table("bookings").add(order);
            return BackendServer.ok(order.get("orderNum").getAsString());
        });
        // a reminder for a doctor not yet in the user's list (the user module's route changes those that are)
        backend.route("/patientApi/useralert/setalert", req -> {
            JsonObject d = doctor(home, req);
            if (d == null) {
                return noDoctor();
            }
            JsonObject alert = new JsonObject();
            JsonObject doctor = summary(backend, home, d);
            for (String field : new String[]{"doctorId", "doctorName", "positionName", "hospitalName", "deptName", "profilePhoto"}) {
                alert.add(field, doctor.get(field));
            }
            alert.addProperty("alertNum", "0");
            alert.addProperty("alertStatus", String.valueOf(req.intParam("alertStatus", 0)));
            list(req.user(), "alerts").add(alert);
            return BackendServer.reply(200, req.intParam("alertStatus", 0) == 1 ? "已开启提醒" : "已关闭提醒", null);
        });
        backend.route("/patientApi/useralert/alertstatus", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return notLoggedIn();
            }
            JsonObject alert = first(list(user, "alerts"), a -> same(a, "doctorId", req.param("doctorId")));
            return BackendServer.ok(alert != null && "1".equals(alert.get("alertStatus").getAsString()) ? 1 : 0);
        });

        // consultations
        backend.route("/patientApi/inquiry/dynamics", req -> {
            List<JsonObject> recent = new ArrayList<>();
            for (JsonElement o : backend.table("inquiries")) {
                recent.add(o.getAsJsonObject());
            }
            recent.sort(Comparator.comparingLong(o -> -o.get("createTime").getAsLong()));
            JsonArray rows = new JsonArray();
            for (JsonObject o : recent.subList(0, Math.min(10, recent.size()))) {
                JsonObject row = new JsonObject();
                String name = o.getAsJsonObject("patient").get("patientName").getAsString();
                row.addProperty("userName", name.substring(0, 1) + "**");
                JsonObject d = first(list(home, "doctors"), x -> same(x, "doctorId", o.getAsJsonObject("doctor").get("doctorId").getAsString()));
                row.addProperty("userAddress", d == null ? "" : hospital(home, d).get("hospitalAddress").getAsString().substring(0, 2));
                row.addProperty("inquiryType", o.get("inquiryType").getAsInt() == 2 ? 0 : 1);
                row.addProperty("orderPrice", o.get("price").getAsInt());
                row.addProperty("minute", (System.currentTimeMillis() - o.get("createTime").getAsLong()) / 60000);
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("sum", backend.table("inquiries").size());
            data.add("inquiryDynamicsList", rows);
            return BackendServer.ok(data);
        });
        backend.route("/patientApi/inquiry/{type}", req -> {
            JsonArray types = new JsonArray();
            for (JsonElement t : list(home, "inquiryTypes")) {
                if (same(t, "inquiryType", req.param("type"))) {
                    types.add(t);
                }
            }
            return BackendServer.ok(types);
        });
        backend.route("/patientApi/api/order/createOrder", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return notLoggedIn();
            }
            // a consultation with a doctor of the doctor's price, or, without one (doctorId 0), of the chosen kind's
            JsonObject d = doctor(home, req);
            JsonObject kind = first(list(home, "inquiryTypes"), t -> same(t, "inquiryId", req.param("priceType")));
            if (d == null && kind == null) {
                return noDoctor();
            }
            JsonObject patient = first(list(user, "patients"), p -> same(p, "patientId", req.param("patientId")));
            if (patient == null) {
                return BackendServer.fail("请选择就诊人");
            }
            if (empty(req.param("conditionDescription"))) {
                return BackendServer.fail("请填写病情描述");
            }
            int type = req.intParam("inquiryType", 1);
            JsonObject order = unpaidOrder(orderNum("W", backend.table("inquiries")), d != null
                    ? d.get(type == 2 ? "phoneConsultPrice" : "graphicConsultPrice").getAsInt() : kind.get("inquiryPrice").getAsInt());
            JsonObject unassigned = new JsonObject();
            unassigned.addProperty("doctorId", 0);
            unassigned.addProperty("doctorName", "待分配医生");
            order.add("doctor", d != null ? orderDoctor(backend, home, d) : unassigned);
            order.add("patient", orderPatient(patient));
            order.addProperty("inquiryType", type);
            order.addProperty("inquiryGraphicType", req.intParam("inquiryGraphicType", 1));
            order.addProperty("receptionStatus", 0);
            order.addProperty("evaluationStatus", 1);
            order.addProperty("payTime", 0);
            order.addProperty("payType", 0);
            order.addProperty("validTime", 24 * 60 * 60);
            order.addProperty("isToHospital", req.intParam("isToHospital", 0));
            order.addProperty("orderDisease", req.param("orderDisease"));
            order.addProperty("conditionDescription", req.param("conditionDescription"));
            order.addProperty("deptId", req.intParam("deptId", 0));
            order.addProperty("conditionLayout", String.join(",", store(backend, pictures, req)));
            order.addProperty("hxGroupId", "group_" + order.get("orderNum").getAsString());
            order.addProperty("userId", user.get("userId").getAsInt());
            backend.table("inquiries").add(order);
            return BackendServer.ok(order.get("orderNum").getAsString());
        });

        registerHealth(backend, home, pictures);
    }

    /** The health records: readings, their analysis, history, trends and weekly reports; reports; VIP. */
    private static void registerHealth(BackendServer backend, JsonObject home, Map<String, byte[]> pictures) {
        backend.route("/gabi/meter/analysis", req -> {
            JsonObject reading = new JsonObject();
            String error = reading(req, reading);
            if (error != null) {
                return BackendServer.fail(error);
            }
            int type = reading.get("meterType").getAsInt();
            int result = reading.get("meterResult").getAsInt();
            JsonArray reasons = new JsonArray();
            String[] names = type == 1 ? BP_REASONS : SUGAR_REASONS;
            for (int i = 0; result != 0 && i < names.length; i++) {
                JsonObject reason = new JsonObject();
                reason.addProperty("bloodId", i + 1);
                reason.addProperty("bloodName", names[i]);
                reasons.add(reason);
            }
            JsonObject data = new JsonObject();
            data.addProperty("meterType", type);
            data.addProperty("meterResult", result);
            data.addProperty("analysisResult", (type == 1 ? "您的血压" : "您的血糖")
                    + new String[]{"在正常范围内，请继续保持。", "偏低，请注意休息，必要时就医。", "偏高，请注意饮食与作息，按时复测。",
                    "严重偏高，请尽快就医。"}[result]);
            data.add("unusualReason", reasons);
            return BackendServer.ok(data);
        });
        backend.route("/gabi/meter/save", req -> {
            if (req.user() == null) {
                return notLoggedIn();
            }
            JsonObject reading = new JsonObject();
            String error = reading(req, reading);
            if (error != null) {
                return BackendServer.fail(error);
            }
            reading.addProperty("id", list(home, "readings").size() + 1);
            reading.addProperty("userId", userId(req));
            reading.addProperty("reason", reasons(req.param("reason")));
            reading.addProperty("remark", req.param("remark") == null ? "" : req.param("remark"));
            list(home, "readings").add(reading);
            return BackendServer.reply(200, "保存成功", null);
        });
        backend.route("/gabi/meter/myData", req -> {
            if (req.user() == null) {
                return notLoggedIn();
            }
            JsonArray data = new JsonArray();
            for (int type = 1; type <= 2; type++) {
                List<JsonObject> rows = readings(home, req, type, null, null);
                JsonObject entry = new JsonObject();
                entry.addProperty("meterType", type);
                if (!rows.isEmpty()) {
                    JsonObject last = rows.get(rows.size() - 1);
                    JsonObject values = new JsonObject();
                    values.addProperty("meterValue", last.get("sugar").getAsString());
                    values.addProperty("timeType", last.get("timeType").getAsString());
                    values.addProperty("heart", last.get("heart").getAsString());
                    values.addProperty("highPressure", last.get("highPressure").getAsString());
                    values.addProperty("lowPressure", last.get("lowPressure").getAsString());
                    entry.add("meterList", values);
                    entry.addProperty("meterResult", last.get("meterResult").getAsString());
                    entry.add("meterTime", last.get("meterTime"));
                }
                data.add(entry);
            }
            return BackendServer.ok(data);
        });
        backend.route("/gabi/meter/record", req -> {
            if (req.user() == null) {
                return notLoggedIn();
            }
            List<JsonObject> rows = readings(home, req, req.intParam("meterType", 1), req.param("beginTime"), req.param("endTime"));
            rows.sort(Comparator.comparingLong(r -> -r.get("meterTime").getAsLong()));
            Map<String, JsonArray> days = new LinkedHashMap<>();
            for (JsonObject r : page(rows, req.intParam("page", 1), req.intParam("perPage", 10))) {
                JsonObject record = r.deepCopy();
                record.add("meterValue", r.get("sugar"));
                days.computeIfAbsent(day(r.get("meterTime").getAsLong()), k -> new JsonArray()).add(record);
            }
            JsonArray data = new JsonArray();
            days.forEach((day, records) -> {
                JsonObject group = new JsonObject();
                group.addProperty("groupTime", day);
                group.add("recordList", records);
                data.add(group);
            });
            return BackendServer.ok(data);
        });
        backend.route("/gabi/meter/chart", req -> {
            if (req.user() == null) {
                return notLoggedIn();
            }
            int type = req.intParam("meterType", 1);
            List<JsonObject> rows = readings(home, req, type, req.param("beginTime"), req.param("endTime"));
            JsonArray data = new JsonArray();
            if (type == 1) {
                for (JsonObject r : rows) {
                    JsonObject point = new JsonObject();
                    for (String field : new String[]{"meterTime", "highPressure", "lowPressure", "heart"}) {
                        point.add(field, r.get(field));
                    }
                    data.add(point);
                }
                return BackendServer.ok(data);
            }
            Map<String, JsonArray> days = new TreeMap<>();
            for (JsonObject r : rows) {
                JsonObject detail = new JsonObject();
                detail.add("timeType", r.get("timeType"));
                detail.add("meterValue", r.get("sugar"));
                detail.add("meterResult", r.get("meterResult"));
                days.computeIfAbsent(day(r.get("meterTime").getAsLong()), k -> new JsonArray()).add(detail);
            }
            days.forEach((day, details) -> {
                JsonObject group = new JsonObject();
                group.addProperty("groupTime", day);
                group.add("sugarChartDetails", details);
                data.add(group);
            });
            return BackendServer.ok(data);
        });
        backend.route("/gabi/meter/report", req -> {
            if (req.user() == null) {
                return notLoggedIn();
            }
            int type = req.intParam("meterType", 1);
            return BackendServer.ok(report(readings(home, req, type, req.param("beginTime"), req.param("endTime")), type));
        });

        // expert reading of a period's readings, and its result
        backend.route("/gabi/report/createOrder", req -> {
            if (req.user() == null) {
                return notLoggedIn();
            }
            if (empty(req.param("beginTime")) || empty(req.param("endTime"))) {
                return BackendServer.fail("请选择解读的时间段");
            }
            JsonObject order = new JsonObject();
            order.addProperty("orderNum", orderNum("J", list(home, "interpretOrders")).get("orderNum").getAsString());
            order.addProperty("userId", userId(req));
            order.addProperty("meterType", req.intParam("meterType", 1));
            order.addProperty("beginTime", req.param("beginTime"));
            order.addProperty("endTime", req.param("endTime"));
            order.addProperty("diseaseDescription", req.param("diseaseDescription"));
            order.addProperty("pictures", String.join(",", store(backend, pictures, req)));
            order.addProperty("createTime", System.currentTimeMillis());
            order.addProperty("orderStatus", 1);
            list(home, "interpretOrders").add(order);
            return BackendServer.reply(200, "提交成功，专家将尽快解读", null);
        });
        backend.route("/gabi/report/list", req -> {
            if (req.user() == null) {
                return notLoggedIn();
            }
            List<JsonObject> rows = mine(home, "interpretOrders", req);
            rows.sort(Comparator.comparingLong(o -> -o.get("createTime").getAsLong()));
            return BackendServer.ok(page(rows, req.intParam("page", 1), req.intParam("perPage", 10)));
        });
        backend.route("/gabi/report/result", req -> {
            JsonObject order = first(list(home, "interpretOrders"), o -> same(o, "orderNum", req.param("orderNum")));
            if (order == null || order.get("userId").getAsInt() != userId(req)) {
                return BackendServer.fail("报告不存在");
            }
            int type = order.get("meterType").getAsInt();
            List<JsonObject> period = readings(home, req, type, order.get("beginTime").getAsString(), order.get("endTime").getAsString());
            JsonObject week = report(period, type);
            JsonObject data = order.deepCopy();
            data.add("total", week.get("total"));
            data.add("meterCount", week.get(type == 1 ? "pressureCount" : "sugarCount"));
            JsonArray reasons = new JsonArray();
            for (JsonObject r : period) {
                for (JsonElement reason : JsonParser.parseString(r.get("reason").getAsString()).getAsJsonArray()) {
                    if (!reasons.contains(reason)) {
                        reasons.add(reason);
                    }
                }
            }
            data.add("reason", reasons);
            return BackendServer.ok(data);
        });

        // case reports
        backend.route("/patientApi/report/caselist", req -> req.user() == null ? notLoggedIn()
                : BackendServer.ok(page(mine(home, "caseReports", req), req.intParam("currentPage", 1), req.intParam("pageSize", 10))));
        backend.route("/patientApi/case/caseInfo", req -> {
            JsonObject report = first(list(home, "caseReports"), c -> same(c, "caseNum", req.param("caseNum")));
            return report == null || report.get("userId").getAsInt() != userId(req) ? BackendServer.fail("病例不存在") : BackendServer.ok(report);
        });

        // the user's own reports, with pictures
        backend.route("/patientApi/report/save", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return notLoggedIn();
            }
            JsonObject patient = first(list(user, "patients"), p -> same(p, "patientId", req.param("patientId")));
            if (patient == null) {
                return BackendServer.fail("请选择患者");
            }
            for (String field : new String[]{"hospitalName", "doctorName", "diagnose"}) {
                if (empty(req.param(field))) {
                    return BackendServer.fail("请填写完整的报告信息");
                }
            }
            if (req.files.isEmpty()) {
                return BackendServer.fail("请上传报告图片");
            }
            JsonObject report = new JsonObject();
            report.addProperty("reportId", list(home, "reports").size() + 1);
            report.addProperty("userId", userId(req));
            report.add("patientId", patient.get("patientId"));
            report.add("patientName", patient.get("patientName"));
            for (String field : new String[]{"hospitalName", "doctorName", "diagnose"}) {
                report.addProperty(field, req.param(field));
            }
            report.addProperty("createTime", System.currentTimeMillis());
            report.addProperty("reportLayout", String.join(",", store(backend, pictures, req)));
            list(home, "reports").add(report);
            return BackendServer.ok(report.get("reportId").getAsString());
        });
        backend.route("/patientApi/report/customizelist", req -> {
            if (req.user() == null) {
                return notLoggedIn();
            }
            List<JsonObject> rows = mine(home, "reports", req);
            rows.sort(Comparator.comparingLong(r -> -r.get("createTime").getAsLong()));
            return BackendServer.ok(page(rows, req.intParam("currentPage", 1), req.intParam("pageSize", 10)));
        });
        backend.route("/patientApi/report/customizeInfo", req -> {
            JsonObject report = first(list(home, "reports"), r -> same(r, "reportId", req.param("reportId")));
            return report == null || report.get("userId").getAsInt() != userId(req) ? BackendServer.fail("报告不存在") : BackendServer.ok(report);
        });

        // VIP membership: its goods, privileges, the user's membership and uses; orders stay unpaid
        backend.route("/gabi/vip/goods", req -> BackendServer.ok(list(home, "vipGoods")));
        backend.route("/gabi/vip/interestsDetail", req -> BackendServer.ok(list(home, "vipInterests")));
        backend.route("/gabi/vip/createOrder", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return notLoggedIn();
            }
            JsonObject goods = first(list(home, "vipGoods"), g -> same(g, "vipId", req.param("vipId")));
            if (goods == null) {
                return BackendServer.fail("会员类型不存在");
            }
            JsonObject order = unpaidOrder(orderNum("V", list(home, "vipOrders")), goods.get("vipPrice").getAsInt());
            order.add("vipId", goods.get("vipId"));
            order.add("vipName", goods.get("vipName"));
            order.addProperty("userId", userId(req));
            list(home, "vipOrders").add(order);
            return BackendServer.ok(order.get("orderNum").getAsString());
        });
        backend.route("/gabi/vip/detail", req -> {
            if (req.user() == null) {
                return notLoggedIn();
            }
            JsonObject data = new JsonObject();
            int level = req.user().has("isVip") ? req.user().get("isVip").getAsInt() : 0;
            data.addProperty("isVip", level);
            JsonObject goods = first(list(home, "vipGoods"), g -> same(g, "vipType", String.valueOf(level)));
            JsonArray detail = new JsonArray();
            if (goods != null) {
                data.add("vipSynopsis", goods.get("vipDesc"));
                data.addProperty("expireTime", req.user().has("vipExpireTime") ? req.user().get("vipExpireTime").getAsString() : "");
                for (JsonElement p : goods.getAsJsonArray("vipLabelConfigs")) {
                    JsonObject privilege = new JsonObject();
                    privilege.add("privilegeName", p.getAsJsonObject().get("privilegeName"));
                    privilege.add("privilegeImgUrl", p.getAsJsonObject().get("privilegeImgUrl"));
                    privilege.addProperty("privilegeNum", "剩余" + p.getAsJsonObject().get("privilegeNum").getAsInt() + "次");
                    detail.add(privilege);
                }
            }
            data.add("detail", detail);
            return BackendServer.ok(data);
        });
        backend.route("/gabi/vip/useRecord", req -> req.user() == null ? notLoggedIn()
                : BackendServer.ok(page(mine(home, "vipRecords", req), req.intParam("page", 1), req.intParam("perPage", 10))));
    }

    /**
     * Reads a reading of the request into reading: meterType, meterTime, the values and the result
     * computed from them. Returns the error to show, or null.
     */
    private static String reading(BackendServer.Request req, JsonObject reading) {
        int type = req.intParam("meterType", 1);
        reading.addProperty("meterType", type);
        int result;
        try {
            reading.addProperty("meterTime", empty(req.param("meterTime")) ? System.currentTimeMillis() : time(req.param("meterTime")));
            if (type == 1) {
                int high = Integer.parseInt(req.param("highPressure").trim());
                int low = Integer.parseInt(req.param("lowPressure").trim());
                int heart = Integer.parseInt(req.param("heart").trim());
                if (high < 40 || high > 300 || low < 20 || low > 200 || low >= high || heart < 20 || heart > 250) {
                    return "数据超出可测量范围，请检查后重新输入";
                }
                result = high >= 180 || low >= 110 ? 3 : high >= 140 || low >= 90 ? 2 : high < 90 || low < 60 ? 1 : 0;
                reading.addProperty("highPressure", high);
                reading.addProperty("lowPressure", low);
                reading.addProperty("heart", heart);
                reading.addProperty("sugar", "");
                reading.addProperty("timeType", 0);
            } else {
                double sugar = Double.parseDouble(req.param("sugar").trim());
                int timeType = Integer.parseInt(req.param("timeType").trim());
                if (sugar < 1 || sugar > 35 || timeType < 1 || timeType > 8) {
                    return "数据超出可测量范围，请检查后重新输入";
                }
                // fasting and before meals (1, 2, 4, 6, 8) up to 6.1, after meals up to 7.8 mmol/L
                double limit = timeType == 3 || timeType == 5 || timeType == 7 ? 7.8 : 6.1;
                result = sugar < 3.9 ? 1 : sugar > limit ? 2 : 0;
                reading.addProperty("sugar", String.valueOf(sugar));
                reading.addProperty("timeType", timeType);
                reading.addProperty("highPressure", 0);
                reading.addProperty("lowPressure", 0);
                reading.addProperty("heart", 0);
            }
        } catch (RuntimeException e) {
            return type == 1 ? "请输入完整的血压和心率" : "请输入血糖值并选择测量时段";
        }
        reading.addProperty("meterResult", result);
        return null;
    }

    /** The week's (or any period's) counts by result, total, and average, lowest and highest values. */
    private static JsonObject report(List<JsonObject> rows, int type) {
        JsonObject data = new JsonObject();
        data.addProperty("total", rows.size());
        JsonArray counts = new JsonArray();
        for (int result = 0; result <= (type == 1 ? 3 : 2); result++) {
            int n = 0;
            for (JsonObject r : rows) {
                n += r.get("meterResult").getAsInt() == result ? 1 : 0;
            }
            JsonObject count = new JsonObject();
            count.addProperty("meterResult", result);
            count.addProperty("count", n);
            counts.add(count);
        }
        if (type == 1) {
            data.add("pressureCount", counts);
            String[] fields = {"highPressure", "lowPressure", "heart"};
            JsonObject avg = new JsonObject();
            JsonObject min = new JsonObject();
            JsonObject max = new JsonObject();
            for (String field : fields) {
                int sum = 0;
                int lo = rows.isEmpty() ? 0 : Integer.MAX_VALUE;
                int hi = 0;
                for (JsonObject r : rows) {
                    int v = r.get(field).getAsInt();
                    sum += v;
                    lo = Math.min(lo, v);
                    hi = Math.max(hi, v);
                }
                avg.addProperty(field, rows.isEmpty() ? 0 : Math.round((float) sum / rows.size()));
                min.addProperty(field, lo);
                max.addProperty(field, hi);
            }
            data.add("pressureAvg", avg);
            data.add("pressureMin", min);
            data.add("pressureMax", max);
        } else {
            data.add("sugarCount", counts);
            double sum = 0;
            double lo = rows.isEmpty() ? 0 : Double.MAX_VALUE;
            double hi = 0;
            for (JsonObject r : rows) {
                double v = r.get("sugar").getAsDouble();
                sum += v;
                lo = Math.min(lo, v);
                hi = Math.max(hi, v);
            }
            data.addProperty("sugarAvg", rows.isEmpty() ? 0 : Math.round(sum / rows.size() * 10) / 10.0);
            data.addProperty("sugarMin", lo);
            data.addProperty("sugarMax", hi);
        }
        return data;
    }

    /** The user's readings of a type, oldest first, measured within [beginTime, endTime] (days, inclusive) if given. */
    private static List<JsonObject> readings(JsonObject home, BackendServer.Request req, int type, String beginTime, String endTime) {
        long from = empty(beginTime) ? Long.MIN_VALUE : time(beginTime);
        long to = empty(endTime) ? Long.MAX_VALUE : time(endTime) + 86400000L - 1;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : mine(home, "readings", req)) {
            long t = r.get("meterTime").getAsLong();
            if (r.get("meterType").getAsInt() == type && t >= from && t <= to) {
                rows.add(r);
            }
        }
        rows.sort(Comparator.comparingLong(r -> r.get("meterTime").getAsLong()));
        return rows;
    }

    /** The chosen reasons, sent as a JSON array of names ("[]" if none). */
    private static String reasons(String reason) {
        try {
            return JsonParser.parseString(reason).getAsJsonArray().toString();
        } catch (RuntimeException e) {
            return "[]";
        }
    }

    /** The slot of the doctor's half-day on date, made on first request. */
    private static JsonObject slot(BackendServer backend, JsonObject home, JsonObject d, String date, JsonObject schedule) {
        JsonObject slot = first(list(home, "slots"), s -> same(s, "doctorId", d.get("doctorId").getAsString())
                && same(s, "date", date) && same(s, "dateType", schedule.get("dateType").getAsString()));
        if (slot == null) {
            slot = new JsonObject();
            slot.addProperty("dateId", list(home, "slots").size() + 1);
            slot.add("doctorId", d.get("doctorId"));
            slot.addProperty("date", date);
            slot.add("dateType", schedule.get("dateType"));
            slot.add("count", schedule.get("count"));
            slot.add("bookingPrice", d.get("receivePrice"));
            slot.addProperty("doctorAddr", hospital(home, d).get("hospitalName").getAsString() + d.get("deptName").getAsString() + "门诊");
            list(home, "slots").add(slot);
        }
        return slot;
    }

    /** The queue numbers of the slot that no order (but a cancelled one) holds. */
    private static List<Integer> free(BackendServer backend, JsonObject slot) {
        List<Integer> numbers = new ArrayList<>();
        for (int q = 1; q <= slot.get("count").getAsInt(); q++) {
            numbers.add(q);
        }
        for (JsonElement o : backend.table("bookings")) {
            JsonObject order = o.getAsJsonObject();
            if (same(order, "dateId", slot.get("dateId").getAsString()) && order.get("orderStatus").getAsInt() != 2) {
                numbers.remove(Integer.valueOf(order.get("queueNumber").getAsInt()));
            }
        }
        return numbers;
    }

    private static String predictTime(JsonObject slot, int queue) {
        int minutes = HALF_DAY_START[slot.get("dateType").getAsInt()] + (queue - 1) * 10;
        return String.format(Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /** The doctors that pass test, as the lists show them, by distance from (lat, lng) or by sortOrder. */
    private static List<JsonObject> doctors(BackendServer backend, JsonObject home, Predicate<JsonObject> test, int sortOrder, String lat, String lng) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement d : list(home, "doctors")) {
            if (test.test(d.getAsJsonObject())) {
                rows.add(summary(backend, home, d.getAsJsonObject()));
            }
        }
        Comparator<JsonObject> order;
        switch (sortOrder) {
            case 1:
                order = Comparator.comparingInt(d -> -d.get("bookingOrderCount").getAsInt() - d.get("consultNum").getAsInt());
                break;
            case 2:
                order = Comparator.comparingInt(d -> -d.get("receivePrice").getAsInt());
                break;
            case 3:
                order = Comparator.comparingInt(d -> d.get("receivePrice").getAsInt());
                break;
            default:
                order = Comparator.comparingDouble(d -> distance(hospital(home, d), lat, lng));
        }
        rows.sort(order);
        return rows;
    }

    /** A doctor as the lists show it: the doctor's fields, the hospital's and the counts of orders. */
    private static JsonObject summary(BackendServer backend, JsonObject home, JsonObject d) {
        JsonObject row = d.deepCopy();
        row.remove("schedule");
        row.remove("achievement");
        JsonObject h = hospital(home, d);
        row.add("hospitalName", h.get("hospitalName"));
        row.add("gradeName", h.get("gradeName"));
        row.addProperty("bookingOrderCount", count(backend.table("bookings"), d));
        row.addProperty("consultNum", count(backend.table("inquiries"), d));
        row.addProperty("serviceTimes", row.get("bookingOrderCount").getAsInt() + row.get("consultNum").getAsInt());
        row.add("consultPrice", d.get("graphicConsultPrice"));
        row.addProperty("dailyBooking", d.getAsJsonArray("schedule").size());
        return row;
    }

    private static JsonObject pageInfo(BackendServer backend, JsonObject home, JsonObject d) {
        JsonObject info = summary(backend, home, d);
        JsonArray evaluations = evaluations(home, d);
        info.add("bookingConsultPrice", d.get("receivePrice"));
        info.addProperty("isPhoneConsult", d.get("phoneConsultPrice").getAsInt() > 0 ? 1 : 0);
        info.addProperty("isPerfect", 1);
        info.addProperty("avgScore", String.valueOf(average(evaluations)));
        info.addProperty("goodRatio", String.valueOf(goodRatio(evaluations)));
        return info;
    }

    /** The doctor as an order keeps it. */
    private static JsonObject orderDoctor(BackendServer backend, JsonObject home, JsonObject d) {
        JsonObject doctor = new JsonObject();
        JsonObject row = summary(backend, home, d);
        for (String field : new String[]{"doctorId", "doctorName", "positionName", "deptName", "hospitalName", "profilePhoto",
                "synopsis", "hxUserName", "gradeName", "isregister", "isconsult", "isspecial", "doctorType", "consultPrice"}) {
            doctor.add(field, row.get(field));
        }
        return doctor;
    }

    private static JsonObject orderPatient(JsonObject patient) {
        JsonObject p = new JsonObject();
        for (String field : new String[]{"patientId", "patientName", "sex", "age"}) {
            p.add(field, patient.get(field));
        }
        return p;
    }

    /** A new order: under way (orderStatus 1) and unpaid (payStatus 1), with its number and price. */
    private static JsonObject unpaidOrder(JsonObject numbered, int price) {
        numbered.addProperty("orderStatus", 1);
        numbered.addProperty("payStatus", 1);
        numbered.addProperty("price", price);
        numbered.addProperty("createTime", System.currentTimeMillis());
        return numbered;
    }

    /** {orderNum}: prefix, today and the next number among rows. */
    private static JsonObject orderNum(String prefix, JsonArray rows) {
        JsonObject o = new JsonObject();
        o.addProperty("orderNum", prefix + day(System.currentTimeMillis()).replace("-", "") + String.format(Locale.ROOT, "%04d", rows.size() + 1));
        return o;
    }

    private static JsonObject consultation(int type, int duration, int price, int open) {
        JsonObject c = new JsonObject();
        c.addProperty("inquiryType", type);
        c.addProperty("duration", duration);
        c.addProperty("price", price);
        c.addProperty("isOpen", open);
        return c;
    }

    /** Keeps the request's uploaded files and returns their addresses on this server. */
    private static List<String> store(BackendServer backend, Map<String, byte[]> pictures, BackendServer.Request req) {
        List<String> urls = new ArrayList<>();
        for (byte[] file : req.files.values()) {
            String id = String.valueOf(pictures.size() + 1);
            pictures.put(id, file);
            urls.add(backend.url() + "patientApi/picture/" + id);
        }
        return urls;
    }

    /** The science module's articles in the shape of the home page's recommendations. */
    private static JsonArray articles(BackendServer backend) {
        JsonArray rows = new JsonArray();
        for (JsonElement a : science(backend, "articles")) {
            JsonObject article = a.getAsJsonObject();
            JsonObject summary = ScienceApi.summary(backend, article);
            JsonObject row = new JsonObject();
            row.add("concentId", article.get("id"));
            row.add("concentTitle", article.get("title"));
            row.add("concentAuthor", article.get("author"));
            row.add("concentHeadphoto", summary.get("headphoto"));
            JsonArray layout = summary.getAsJsonArray("layout");
            row.add("concentLayoutList", layout);
            row.add("concentLayout", layout.size() > 0 ? layout.get(0) : null);
            row.add("concentSubs", article.get("subscription"));
            row.add("artType", article.get("artType"));
            if (summary.has("h5Url")) {
                row.add("h5Url", summary.get("h5Url"));
            }
            rows.add(row);
        }
        return rows;
    }

    private static JsonArray science(BackendServer backend, String name) {
        JsonObject science = backend.data.getAsJsonObject("science");
        return science != null && science.has(name) ? science.getAsJsonArray(name) : new JsonArray();
    }

    private static List<JsonObject> hospitals(JsonObject home, String areaId, String lat, String lng) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement h : list(home, "hospitals")) {
            if (inArea(home, h.getAsJsonObject(), areaId)) {
                JsonObject row = h.getAsJsonObject().deepCopy();
                double km = distance(row, lat, lng);
                row.addProperty("distance", km == Double.MAX_VALUE ? 0 : Math.round(km * 10) / 10.0);
                int doctors = 0;
                for (JsonElement d : list(home, "doctors")) {
                    doctors += same(d, "hospitalId", row.get("hospitalId").getAsString()) ? 1 : 0;
                }
                row.addProperty("doctorNum", doctors);
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingDouble(h -> distance(h, lat, lng)));
        return rows;
    }

    /** Whether the doctor (or hospital) is in the city areaId; any place is if areaId is no city. */
    private static boolean inArea(JsonObject home, JsonObject row, String areaId) {
        if (first(list(home, "cities"), c -> same(c, "areaId", areaId)) == null) {
            return true;
        }
        JsonObject h = row.has("hospitalId") && !row.has("areaId") ? hospital(home, row) : row;
        return same(h, "areaId", areaId);
    }

    /** Whether text is in the doctor's name, department, hospital or speciality. */
    private static boolean matches(JsonObject home, JsonObject d, String text) {
        if (empty(text)) {
            return true;
        }
        for (String field : new String[]{"doctorName", "deptName", "synopsis"}) {
            if (d.get(field).getAsString().contains(text)) {
                return true;
            }
        }
        return hospital(home, d).get("hospitalName").getAsString().contains(text);
    }

    /** The filters of the find-a-doctor windows: position (0 any) and speciality (1 only specialists). */
    private static boolean filtered(JsonObject d, BackendServer.Request req) {
        int position = req.intParam("positionId", 0);
        return (position == 0 || d.get("positionId").getAsInt() == position)
                && (req.intParam("isspecial", 0) == 0 || d.get("isspecial").getAsInt() == 1);
    }

    /** Kilometres from (lat, lng) to the place, or Double.MAX_VALUE if (lat, lng) is not given. */
    private static double distance(JsonObject place, String lat, String lng) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(lat));
            double lo1 = Math.toRadians(Double.parseDouble(lng));
            double la2 = Math.toRadians(place.get("lat").getAsDouble());
            double lo2 = Math.toRadians(place.get("lng").getAsDouble());
            double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin((lo2 - lo1) / 2), 2);
            return 6371 * 2 * Math.asin(Math.sqrt(a));
        } catch (RuntimeException e) {
            return Double.MAX_VALUE;
        }
    }

    private static JsonObject hospital(JsonObject home, JsonObject d) {
        return first(list(home, "hospitals"), h -> same(h, "hospitalId", d.get("hospitalId").getAsString()));
    }

    private static JsonObject doctor(JsonObject home, BackendServer.Request req) {
        return first(list(home, "doctors"), d -> same(d, "doctorId", req.param("doctorId")));
    }

    private static JsonArray evaluations(JsonObject home, JsonObject d) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : list(home, "evaluations")) {
            if (same(e, "doctorId", d.get("doctorId").getAsString())) {
                rows.add(e);
            }
        }
        return rows;
    }

    private static double average(JsonArray evaluations) {
        double sum = 0;
        for (JsonElement e : evaluations) {
            sum += e.getAsJsonObject().get("evaluationScore").getAsDouble();
        }
        return evaluations.size() == 0 ? 0 : Math.round(sum / evaluations.size() * 10) / 10.0;
    }

    /** The share of evaluations with 4 or 5 stars, in percent. */
    private static int goodRatio(JsonArray evaluations) {
        int good = 0;
        for (JsonElement e : evaluations) {
            good += e.getAsJsonObject().get("evaluationScore").getAsDouble() >= 4 ? 1 : 0;
        }
        return evaluations.size() == 0 ? 100 : good * 100 / evaluations.size();
    }

    /** How many of the orders are with that doctor. */
    static int count(JsonArray orders, JsonObject d) {
        int n = 0;
        for (JsonElement o : orders) {
            n += same(o.getAsJsonObject().get("doctor"), "doctorId", d.get("doctorId").getAsString()) ? 1 : 0;
        }
        return n;
    }

    private static List<JsonObject> mine(JsonObject home, String table, BackendServer.Request req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement r : list(home, table)) {
            if (r.getAsJsonObject().get("userId").getAsInt() == userId(req)) {
                rows.add(r.getAsJsonObject());
            }
        }
        return rows;
    }

    private static <T> List<T> page(List<T> rows, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }

    private static int userId(BackendServer.Request req) {
        return req.user() == null ? req.intParam("userId", -1) : req.user().get("userId").getAsInt();
    }

    private static Calendar today() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(millis);
    }

    private static Calendar calendar(String day) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time(day));
        return c;
    }

    /** Milliseconds of "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd". */
    private static long time(String text) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.ROOT).parse(text.trim()).getTime();
            } catch (ParseException e) {
                // the next pattern
            }
        }
        throw new IllegalArgumentException("not a time: " + text);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    private static JsonObject noDoctor() {
        return BackendServer.fail("医生不存在");
    }
}
