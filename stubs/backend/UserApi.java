/*
 * Part of the stand-in backend (see BackendServer): the endpoints of the app's user module.
 * The user's orders are the rows of the tables "bookings" (type 2, in the shape of YyMsgDetail)
 * and "inquiries" (type 1, consultations, in the shape of the order detail) with the user's
 * userId. Each user of data.users keeps its own other records: patients (family members),
 * specialOrders, evaluations, alerts and alertRecords (slot reminders), follows (follow-up orders
 * with their plans and talks) and addOrders (add-on packages). Prices are in fen.
 */
package backend;

import static backend.BackendServer.first;
import static backend.BackendServer.list;
import static backend.BackendServer.notLoggedIn;
import static backend.BackendServer.same;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registers user-module handlers that read and edit the shared BackendServer data in place, so
 * changes persist for later calls. SMS codes sit in a map local to register, keyed by mobile;
 * checkCode removes a matching code even when it has expired, so each code can be checked only
 * once. Most handlers find the user through req.user() and change that user's JsonObject directly.
 * Order lists filter the shared bookings and inquiries tables by userId, then pass through tabPage
 * or page. New userId and patientId values come from nextId, which scans every user and patient.
 */
final class UserApi {
    /** How long an SMS code stays valid. */
    private static final long CODE_MILLIS = 5 * 60 * 1000;
    private static final String MOBILE = "1[3-9]\\d{9}";
    private static final String BOOKINGS = "bookings";
    private static final String INQUIRIES = "inquiries";

    private UserApi() {
    }

    static void register(BackendServer backend) {
        // mobile -> {code, time}: the last code sent to that number, until it is used
        Map<String, String[]> codes = new HashMap<>();
        // file name -> the head photos users uploaded
        Map<String, byte[]> uploads = new ConcurrentHashMap<>();
        Random random = new Random();

        BackendServer.Handler sendSms = req -> {
            String mobile = req.param("mobile");
            if (mobile == null || !mobile.matches(MOBILE)) {
                return BackendServer.fail("手机号格式不正确");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            synchronized (codes) {
                codes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis())});
            }
            backend.smsSent.put(mobile, code);
            System.out.println("SMS to " + mobile + ": code " + code);
            return BackendServer.ok(null);
        };
        backend.route("/gLogin/sendSms", sendSms);
        backend.route("/patientApi/v2.0/sms/sendSms", sendSms);

        backend.route("/gLogin/register", req -> {
            String mobile = req.param("mobile");
            if (!checkCode(codes, mobile, req.param("smsCode"))) {
                return BackendServer.fail("验证码错误或已过期");
            }
            if (empty(req.param("password"))) {
                return BackendServer.fail("请输入密码");
            }
            if (backend.find("users", "mobile", mobile) != null) {
                return BackendServer.fail("该手机号已注册");
            }
            newUser(backend, mobile).addProperty("password", req.param("password"));
            return BackendServer.reply(200, "注册成功", null);
        });

        // classic login: loginType 1 password, 2 SMS code; the token goes back in a header
        backend.route("/gLogin/login", req -> {
            JsonObject user = backend.find("users", "mobile", req.param("mobile"));
            if (user == null) {
                return BackendServer.fail("该手机号未注册");
            }
            if (req.intParam("loginType", 1) == 1
                    ? !user.has("password") || !user.get("password").getAsString().equals(req.param("password"))
                    : !checkCode(codes, req.param("mobile"), req.param("smsCode"))) {
                return BackendServer.fail(req.intParam("loginType", 1) == 1 ? "账号或密码错误" : "验证码错误或已过期");
            }
            req.replyHeaders.put("Authorization", backend.login(user));
            return BackendServer.ok(profile(user, "isAuth", "mobile", "hxUserName", "nickName", "userId", "isVip", "headPhoto"));
        });

        // new login (JSON body): loginType 2 phone + SMS code, which signs up a new number;
        // 3 WeChat authorisation, which needs WeChat's servers; 4 phone bound to a WeChat account
        backend.route("/patientApi/v2.0/patientLogin/login", req -> {
            int type = req.intParam("loginType", 2);
            if (type == 3) {
                return BackendServer.fail("微信授权服务不可用");
            }
            String mobile = req.param("mobile");
            if (!checkCode(codes, mobile, req.param("smsCode"))) {
                return BackendServer.fail("验证码错误或已过期");
            }
            JsonObject user = backend.find("users", "mobile", mobile);
            if (user == null) {
                user = newUser(backend, mobile);
            }
            if (type == 4) {
                user.addProperty("appOpenId", req.param("appOpenId"));
                user.addProperty("unionId", req.param("unionId"));
            }
            JsonObject data = profile(user, "userId", "mobile", "headPhoto", "nickName", "isAuth", "hxUserName", "isVip",
                    "isMedicalCase", "appOpenId", "unionId");
            data.addProperty("token", backend.login(user));
            data.addProperty("isToRegister", false);
            return BackendServer.ok(data);
        });

        backend.route("/gLogin/forgetPass", req -> {
            JsonObject user = backend.find("users", "mobile", req.param("mobile"));
            if (user == null) {
                return BackendServer.fail("该手机号未注册");
            }
            if (!checkCode(codes, req.param("mobile"), req.param("smsCode"))) {
                return BackendServer.fail("验证码错误或已过期");
            }
            if (empty(req.param("password"))) {
                return BackendServer.fail("请输入密码");
            }
            user.addProperty("password", req.param("password"));
            return BackendServer.reply(200, "密码修改成功，请重新登录", null);
        });

        backend.route("/gLogin/logout", req -> {
            if (req.user() == null) {
                return notLoggedIn();
            }
            backend.logout(req.token());
            return BackendServer.reply(200, "退出登录成功", null);
        });

        // the agreement pages
        backend.route("/app/html/{page}", req -> {
            String title = AGREEMENTS.get(req.param("page"));
            return title == null ? "<html><body>404</body></html>"
                    : "<html><head><title>" + title + "</title></head><body><h3>" + title + "</h3><p>"
                    + "本协议由用户与本平台共同订立，用户使用本平台服务即表示同意本协议全部内容。</p></body></html>";
        });

        backend.route("/patientApi/api/user/authentication", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return notLoggedIn();
            }
            if (empty(req.param("realname"))) {
                return BackendServer.fail("请输入真实姓名");
            }
            if (!isIdCard(req.param("idcard"))) {
                return BackendServer.fail("身份证号不正确");
            }
            user.addProperty("realName", req.param("realname"));
            user.addProperty("idCard", req.param("idcard"));
            user.addProperty("isAuth", 1);
            return BackendServer.reply(200, "认证成功", null);
        });

        backend.route("/patientApi/api/user/getUserInfo", req -> req.user() == null ? notLoggedIn()
                : BackendServer.ok(profile(req.user(), "nickName", "mobile", "headPhoto", "isAuth")));

        backend.route("/patientApi/api/user/updateInfo", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return notLoggedIn();
            }
            if (empty(req.param("nickname"))) {
                return BackendServer.fail("昵称不能为空");
            }
            user.addProperty("nickName", req.param("nickname"));
            if (req.files.containsKey("headPhoto")) {
                String name = "head_" + user.get("userId").getAsInt() + "_" + uploads.size() + ".jpg";
                uploads.put(name, req.files.get("headPhoto"));
                user.addProperty("headPhoto", backend.url() + "upload/" + name);
            }
            return BackendServer.ok(profile(user, "headPhoto"));
        });

        // the uploaded head photos
        backend.route("/upload/{name}", req -> uploads.get(req.param("name")));

        backend.route("/patientApi/api/user/updatemobile", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return notLoggedIn();
            }
            String mobile = req.param("newMobile");
            if (!checkCode(codes, mobile, req.param("smsCode"))) {
                return BackendServer.fail("验证码错误或已过期");
            }
            if (backend.find("users", "mobile", mobile) != null) {
                return BackendServer.fail("该手机号已注册");
            }
            if (req.intParam("isSynchro", 0) == 1) {
                for (JsonElement patient : list(user, "patients")) {
                    if (same(patient, "patientMobile", user.get("mobile").getAsString())) {
                        patient.getAsJsonObject().addProperty("patientMobile", mobile);
                    }
                }
            }
            user.addProperty("mobile", mobile);
            return BackendServer.reply(200, "手机号修改成功", null);
        });

        // family members
        backend.route("/patientApi/api/patient/mypatient", req -> req.user() == null ? notLoggedIn()
                : BackendServer.ok(list(req.user(), "patients")));

        backend.route("/patientApi/api/patient/addpatient", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return notLoggedIn();
            }
            String mobile = req.param("patientMobile");
            if (empty(req.param("patientName"))) {
                return BackendServer.fail("请输入姓名");
            }
            if (!isIdCard(req.param("idCard"))) {
                return BackendServer.fail("身份证号不正确");
            }
            if (mobile == null || !mobile.matches(MOBILE)) {
                return BackendServer.fail("手机号格式不正确");
            }
            if (first(list(user, "patients"), p -> same(p, "idCard", req.param("idCard"))) != null) {
                return BackendServer.fail("该就诊人已添加");
            }
            if (!checkCode(codes, mobile, req.param("smsCode"))) {
                return BackendServer.fail("验证码错误或已过期");
            }
            JsonObject patient = new JsonObject();
            patient.addProperty("patientId", nextId(backend, "patientId"));
            patient.addProperty("userId", user.get("userId").getAsInt());
            for (String field : new String[]{"patientName", "idCard", "patientAddr", "lat", "lng", "patientMobile"}) {
                patient.addProperty(field, req.param(field));
            }
            for (String field : new String[]{"sex", "age", "defaultType"}) {
                patient.addProperty(field, req.intParam(field, 0));
            }
            patient.addProperty("proveType", 0);
            if (req.intParam("defaultType", 0) == 1) {
                for (JsonElement other : list(user, "patients")) {
                    other.getAsJsonObject().addProperty("defaultType", 0);
                }
            }
            list(user, "patients").add(patient);
            return BackendServer.reply(200, "添加成功", null);
        });

        backend.route("/patientApi/api/patient/deletepatient", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return notLoggedIn();
            }
            JsonObject patient = first(list(user, "patients"), p -> same(p, "patientId", req.param("patientId")));
            if (patient == null) {
                return BackendServer.fail("就诊人不存在");
            }
            list(user, "patients").remove(patient);
            return BackendServer.reply(200, "删除成功", null);
        });

        backend.route("/patientApi/api/patient/checkmobile", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return notLoggedIn();
            }
            JsonObject patient = first(list(user, "patients"), p -> same(p, "patientId", req.param("patientId")));
            if (patient == null) {
                return BackendServer.fail("就诊人不存在");
            }
            String mobile = req.param("patientMobile");
            String code = req.param("smsCode");
            if (!checkCode(codes, mobile, code == null ? null : String.format("%06d", Integer.parseInt(code)))) {
                return BackendServer.fail("验证码错误或已过期");
            }
            patient.addProperty("patientMobile", mobile);
            return BackendServer.reply(200, "修改成功", null);
        });

        // orders: type 1 consultations, 2 bookings; the status tabs are 1 all, 2 unpaid,
        // 3 under way, 4 finished, 5 expired, 6 cancelled
        backend.route("/patientApi/api/order/list", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return notLoggedIn();
            }
            return BackendServer.ok(tabPage(orders(backend, user, req.intParam("type", 1) == 1 ? INQUIRIES : BOOKINGS), req));
        });

        backend.route("/patientApi/special/orderlist", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return notLoggedIn();
            }
            return BackendServer.ok(tabPage(list(user, "specialOrders"), req));
        });

        backend.route("/patientApi/api/order/inquiryOrderDetail/{orderNum}", req -> {
            JsonObject order = order(backend, req);
            return order == null ? BackendServer.fail("订单不存在") : BackendServer.ok(order);
        });

        // a booking under way that is paid is refunded; finished, expired or cancelled orders stay
        backend.route("/patientApi/api/order/cancelOrder", req -> {
            JsonObject order = order(backend, req);
            if (order == null) {
                return BackendServer.fail("订单不存在");
            }
            if (order.get("orderStatus").getAsInt() != 1) {
                return BackendServer.fail("该订单不能取消");
            }
            order.addProperty("orderStatus", 2);
            if (order.get("payStatus").getAsInt() == 0) {
                order.addProperty("refundStatus", 0);
                order.addProperty("refundPrice", order.get("price").getAsInt());
                order.addProperty("refundTime", String.valueOf(System.currentTimeMillis()));
            }
            return BackendServer.reply(200, "订单已取消", null);
        });

        // payment: the order must be unpaid; the payment itself goes through Alipay or WeChat Pay,
        // which answer the app, not this server, so the order stays unpaid here
        backend.route("/patientApi/aliPay/appPay", req -> {
            JsonObject order = unpaid(backend, req);
            return order == null ? BackendServer.fail("订单不存在或已支付") : BackendServer.ok("app_id=patient&method=alipay.trade.app.pay"
                    + "&out_trade_no=" + order.get("orderNum").getAsString() + "&total_amount=" + order.get("price").getAsInt() / 100.0);
        });

        backend.route("/patientApi/wxPay/appPay", req -> {
            JsonObject order = unpaid(backend, req);
            if (order == null) {
                return BackendServer.fail("订单不存在或已支付");
            }
            JsonObject pay = new JsonObject();
            pay.addProperty("appid", "patient");
            pay.addProperty("partnerid", "patient");
            pay.addProperty("prepayid", "prepay_" + order.get("orderNum").getAsString());
            pay.addProperty("noncestr", Long.toHexString(random.nextLong()));
            pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.addProperty("package", "Sign=WXPay");
            pay.addProperty("sign", Integer.toHexString(pay.toString().hashCode()));
            return BackendServer.ok(pay.toString());
        });

        // reviews of finished orders
        backend.route("/patientApi/evaluations/getLabelList", req -> BackendServer.ok(backend.table("evaluationLabels")));

        backend.route("/patientApi/evaluations/orderEvaluation", req -> {
            JsonObject order = order(backend, req);
            if (order == null) {
                return BackendServer.fail("订单不存在");
            }
            int status = order.get("orderStatus").getAsInt();
            if (status != 0 && status != 4) {
                return BackendServer.fail("订单完成后才能评价");
            }
            if (order.get("evaluationStatus").getAsInt() != 1) {
                return BackendServer.fail("该订单已评价");
            }
            JsonObject doctor = order.getAsJsonObject("doctor");
            JsonObject evaluation = new JsonObject();
            evaluation.addProperty("orderNum", order.get("orderNum").getAsString());
            evaluation.addProperty("orderType", order.has("hxGroupId") ? 1 : 2);
            evaluation.add("doctorId", doctor.get("doctorId"));
            evaluation.add("doctorName", doctor.get("doctorName"));
            evaluation.add("doctorPositionName", doctor.get("positionName"));
            evaluation.add("doctorHeadPortrait", doctor.get("profilePhoto"));
            evaluation.add("patientName", order.getAsJsonObject("patient").get("patientName"));
            evaluation.addProperty("evaluationMsg", req.param("evaluationMsg"));
            evaluation.addProperty("evaluationScore", req.intParam("evaluationScore", 5));
            evaluation.addProperty("lables", req.param("lables"));
            evaluation.addProperty("createTime", System.currentTimeMillis());
            list(req.user(), "evaluations").add(evaluation);
            order.addProperty("evaluationStatus", 2);
            return BackendServer.reply(200, "评价成功", null);
        });

        backend.route("/patientApi/evaluations/getMyEvaluation", req -> req.user() == null ? notLoggedIn()
                : BackendServer.ok(list(req.user(), "evaluations")));

        // all cities, grouped by their areaType (a letter), for the city picker; a search by
        // areaName is left to the next route of the path
        backend.route("/app/order/cisearch", req -> {
            if (req.param("areaName") != null || !backend.data.has("home")) {
                return null;
            }
            Map<String, JsonArray> groups = new TreeMap<>();
            for (JsonElement city : list(backend.data.getAsJsonObject("home"), "cities")) {
                JsonElement letter = city.getAsJsonObject().get("areaType");
                groups.computeIfAbsent(letter == null ? "" : letter.getAsString(), k -> new JsonArray()).add(city);
            }
            JsonArray data = new JsonArray();
            groups.forEach((letter, cities) -> {
                JsonObject group = new JsonObject();
                group.addProperty("areaType", letter);
                group.add("areas", cities);
                data.add(group);
            });
            return BackendServer.ok(data);
        });

        // my doctors: the doctors of the user's orders, with how many orders each has received
        backend.route("/app/mydoctor/list", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return notLoggedIn();
            }
            JsonArray doctors = new JsonArray();
            JsonArray mine = orders(backend, user, INQUIRIES);
            mine.addAll(orders(backend, user, BOOKINGS));
            for (JsonElement order : mine) {
                JsonObject doctor = order.getAsJsonObject().getAsJsonObject("doctor");
                if (first(doctors, d -> same(d, "doctorId", doctor.get("doctorId").getAsString())) == null) {
                    JsonObject row = doctor.deepCopy();
                    int received = HomeApi.count(backend.table(INQUIRIES), doctor) + HomeApi.count(backend.table(BOOKINGS), doctor);
                    row.addProperty("receiveNum", received);
                    row.addProperty("serviceTimes", received);
                    doctors.add(row);
                }
            }
            return BackendServer.ok(page(doctors, req.intParam("page", 1), req.intParam("perPage", 10)));
        });

        // slot reminders
        backend.route("/patientApi/useralert/doctors", req -> req.user() == null ? notLoggedIn()
                : BackendServer.ok(list(req.user(), "alerts")));

        backend.route("/patientApi/useralert/setalert", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return notLoggedIn();
            }
            JsonObject alert = first(list(user, "alerts"), a -> same(a, "doctorId", req.param("doctorId")));
            if (alert == null) {
                // a doctor not in the list yet (the doctor's booking page): the home module's route adds him
                return null;
            }
            alert.addProperty("alertStatus", String.valueOf(req.intParam("alertStatus", 0)));
            return BackendServer.reply(200, req.intParam("alertStatus", 0) == 1 ? "已开启提醒" : "已关闭提醒", null);
        });

        backend.route("/patientApi/useralert/historys", req -> req.user() == null ? notLoggedIn()
                : BackendServer.ok(list(req.user(), "alertRecords")));

        // follow-ups: orders with plans of visits; a visit under way takes userSurplus replies,
        // then an add-on package (addTalkPrice) buys three more
        backend.route("/patientApi/follow/orderlist", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return notLoggedIn();
            }
            JsonArray orders = new JsonArray();
            JsonArray patients = new JsonArray();
            for (JsonElement follow : list(user, "follows")) {
                JsonObject f = follow.getAsJsonObject();
                if (req.param("patientId") == null || same(f, "patientId", req.param("patientId"))) {
                    orders.add(f);
                }
                if (first(patients, p -> same(p, "patientId", f.get("patientId").getAsString())) == null) {
                    JsonObject patient = new JsonObject();
                    patient.add("patientId", f.get("patientId"));
                    patient.add("patientName", f.get("patientName"));
                    patient.addProperty("select", same(f, "patientId", req.param("patientId")));
                    patients.add(patient);
                }
            }
            JsonObject data = new JsonObject();
            data.add("orderInfoList", page(orders, req.intParam("currentPage", 1), req.intParam("pageSize", 10)));
            data.add("patients", patients);
            return BackendServer.ok(data);
        });

        backend.route("/patientApi/follow/orderplan", req -> {
            JsonObject follow = req.user() == null ? null
                    : first(list(req.user(), "follows"), f -> same(f, "orderNum", req.param("orderNum")));
            if (follow == null) {
                return BackendServer.fail("随访订单不存在");
            }
            JsonObject data = new JsonObject();
            data.add("planName", follow.get("planName"));
            data.add("planDescribe", follow.get("planDescribe"));
            data.add("planList", follow.get("plans"));
            return BackendServer.ok(data);
        });

        backend.route("/patientApi/follow/talkInfo", req -> {
            JsonObject[] found = plan(req);
            if (found == null) {
                return BackendServer.fail("随访不存在");
            }
            JsonObject detail = found[1].deepCopy();
            for (String field : new String[]{"doctorId", "doctorName", "profilePhoto"}) {
                detail.add(field, found[0].get(field));
            }
            return BackendServer.ok(detail);
        });

        backend.route("/patientApi/follow/answer", req -> {
            JsonObject[] found = plan(req);
            if (found == null) {
                return BackendServer.fail("随访不存在");
            }
            JsonObject plan = found[1];
            if (plan.get("status").getAsInt() != 1 || plan.get("userSurplus").getAsInt() <= 0) {
                return BackendServer.fail("回复次数已用完");
            }
            if (empty(req.param("talkContent"))) {
                return BackendServer.fail("请输入回复内容");
            }
            JsonObject talk = new JsonObject();
            talk.addProperty("talkContent", req.param("talkContent"));
            talk.addProperty("talkLead", 2);
            talk.addProperty("talkTime", System.currentTimeMillis());
            list(plan, "followTalks").add(talk);
            int left = plan.get("userSurplus").getAsInt() - 1;
            plan.addProperty("userSurplus", left);
            if (left == 0) {
                plan.addProperty("status", 0);
            }
            return BackendServer.reply(200, "回复成功", null);
        });

        backend.route("/patientApi/follow/addtalk", req -> {
            JsonObject[] found = plan(req);
            if (found == null) {
                return BackendServer.fail("随访不存在");
            }
            if (found[1].get("status").getAsInt() != 0 || found[1].get("isUseradd").getAsInt() != 0) {
                return BackendServer.fail("当前无需购买加油包");
            }
            JsonObject addOrder = new JsonObject();
            addOrder.addProperty("orderNum", "A" + System.currentTimeMillis() + random.nextInt(10));
            addOrder.add("orderplanId", found[1].get("orderplanId"));
            addOrder.addProperty("orderStatus", 1);
            addOrder.addProperty("payStatus", 1);
            addOrder.add("payPrice", found[1].get("addTalkPrice"));
            addOrder.add("price", found[1].get("addTalkPrice"));
            addOrder.addProperty("payTime", System.currentTimeMillis());
            list(req.user(), "addOrders").add(addOrder);
            return BackendServer.ok(addOrder.get("orderNum").getAsString());
        });

        backend.route("/patientApi/follow/addorderlist", req -> req.user() == null ? notLoggedIn()
                : BackendServer.ok(page(list(req.user(), "addOrders"), req.intParam("currentPage", 1), req.intParam("pageSize", 10))));
    }

    private static final Map<String, String> AGREEMENTS = new HashMap<>();

    static {
        AGREEMENTS.put("service_agree.html", "服务协议");
        AGREEMENTS.put("hide.html", "隐私权政策");
        AGREEMENTS.put("trust_agree.html", "多点执业注册备案委托协议");
        AGREEMENTS.put("know.html", "知情同意书");
        AGREEMENTS.put("clause.html", "发表条款");
    }

    /** Whether code is the last one sent to mobile, sent less than CODE_MILLIS ago; it is used up. */
    private static boolean checkCode(Map<String, String[]> codes, String mobile, String code) {
        synchronized (codes) {
            String[] sent = mobile == null ? null : codes.get(mobile);
            if (sent == null || !sent[0].equals(code)) {
                return false;
            }
            codes.remove(mobile);
            return System.currentTimeMillis() - Long.parseLong(sent[1]) < CODE_MILLIS;
        }
    }

    private static JsonObject newUser(BackendServer backend, String mobile) {
        JsonObject user = new JsonObject();
        int id = nextId(backend, "userId");
        user.addProperty("userId", id);
        user.addProperty("mobile", mobile);
        user.addProperty("nickName", "用户" + mobile.substring(7));
        user.addProperty("hxUserName", "patient" + id);
        user.addProperty("headPhoto", "");
        user.addProperty("isAuth", 0);
        user.addProperty("isVip", 0);
        user.addProperty("isMedicalCase", false);
        backend.table("users").add(user);
        return user;
    }

    /** One more than the largest value of field in the users and their patients. */
    private static int nextId(BackendServer backend, String field) {
        int max = 0;
        for (JsonElement user : backend.table("users")) {
            JsonArray rows = new JsonArray();
            rows.add(user);
            rows.addAll(list(user.getAsJsonObject(), "patients"));
            for (JsonElement row : rows) {
                if (row.getAsJsonObject().has(field)) {
                    max = Math.max(max, row.getAsJsonObject().get(field).getAsInt());
                }
            }
        }
        return max + 1;
    }

    private static JsonObject profile(JsonObject user, String... fields) {
        JsonObject data = new JsonObject();
        for (String field : fields) {
            if (user.has(field)) {
                data.add(field, user.get(field));
            }
        }
        return data;
    }

    private static JsonArray page(JsonArray rows, int page, int size) {
        JsonArray part = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < rows.size() && i < page * size; i++) {
            part.add(rows.get(i));
        }
        return part;
    }

    /** The page asked for of the orders in the status tab asked for. */
    private static JsonArray tabPage(JsonArray orders, BackendServer.Request req) {
        JsonArray matches = new JsonArray();
        for (JsonElement order : orders) {
            if (inTab(order.getAsJsonObject(), req.intParam("status", 1))) {
                matches.add(order);
            }
        }
        return page(matches, req.intParam("currentPage", 1), req.intParam("pageSize", 10));
    }

    private static boolean inTab(JsonObject order, int tab) {
        int status = order.get("orderStatus").getAsInt();
        int pay = order.get("payStatus").getAsInt();
        switch (tab) {
            case 2:
                return status == 1 && pay == 1;
            case 3:
                return status == 1 && pay == 0;
            case 4:
                return status == 0 || status == 4;
            case 5:
                return status == 3;
            case 6:
                return status == 2;
            default:
                return true;
        }
    }

    /** The rows of table (bookings or inquiries) that are orders of user. */
    private static JsonArray orders(BackendServer backend, JsonObject user, String table) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : backend.table(table)) {
            if (same(row, "userId", user.get("userId").getAsString())) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The order of the request's orderNum among the user's orders, or null. */
    private static JsonObject order(BackendServer backend, BackendServer.Request req) {
        if (req.user() == null) {
            return null;
        }
        JsonArray mine = orders(backend, req.user(), INQUIRIES);
        mine.addAll(orders(backend, req.user(), BOOKINGS));
        return first(mine, o -> same(o, "orderNum", req.param("orderNum")));
    }

    /**
     * The unpaid order of the request's orderNum, or null: a booking, consultation, chronic-disease
     * package or add-on package of the user, or one of the user's VIP or report-interpretation
     * orders (kept by the home module's endpoints).
     */
    private static JsonObject unpaid(BackendServer backend, BackendServer.Request req) {
        JsonObject order = order(backend, req);
        if (order == null && req.user() != null) {
            JsonArray rows = new JsonArray();
            rows.addAll(list(req.user(), "specialOrders"));
            rows.addAll(list(req.user(), "addOrders"));
            if (backend.data.has("home")) {
                for (String table : new String[]{"vipOrders", "interpretOrders"}) {
                    for (JsonElement row : list(backend.data.getAsJsonObject("home"), table)) {
                        if (same(row, "userId", req.user().get("userId").getAsString())) {
                            rows.add(row);
                        }
                    }
                }
            }
            order = first(rows, o -> same(o, "orderNum", req.param("orderNum")));
        }
        return order != null && order.get("orderStatus").getAsInt() == 1 && order.get("payStatus").getAsInt() == 1 ? order : null;
    }

    /** {follow, plan} of the request's orderplanId among the user's follow-ups, or null. */
    private static JsonObject[] plan(BackendServer.Request req) {
        if (req.user() == null) {
            return null;
        }
        for (JsonElement follow : list(req.user(), "follows")) {
            JsonObject plan = first(list(follow.getAsJsonObject(), "plans"), p -> same(p, "orderplanId", req.param("orderplanId")));
            if (plan != null) {
                return new JsonObject[]{follow.getAsJsonObject(), plan};
            }
        }
        return null;
    }

    /** 18 characters, the last the ISO 7064 check character of the first 17 digits. */
    private static boolean isIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
