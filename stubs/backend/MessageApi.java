/*
 * Part of the stand-in backend (see BackendServer): the endpoints of the app's message module. The message lists
 * are made from what happened: a booking (table "bookings", rows in the JSON shape of YyMsgDetail, with userId
 * and createTime) gives a booking message, a consultation (table "inquiries", rows in the shape of the order
 * detail, with userId and hxGroupId) an inquiry message, a doctor's friend request a system message. The doctor
 * side (advice, friend requests, system notices) is seeded under the "message" key of seed.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Registers message-module handlers on the BackendServer, each answering from its in-memory JSON
 * data. The message list for types 1 and 3 is built from the bookings and inquiries tables, and
 * for type 4 from seeded system notices plus friend requests. All of these are filtered by the
 * userId parameter rather than the login. The list's messages are new objects or deep copies,
 * sorted newest first by "time", given an "addTime" string and paged by pageNum and pageSize.
 * Friend info and acceptOrRefuse instead look up the logged-in user's friend requests, and
 * acceptOrRefuse writes the new friendStatus back into the shared data.
 */
final class MessageApi {
    static final String BOOKINGS = "bookings";
    static final String INQUIRIES = "inquiries";
    /** pushConfigId of a system message that is a doctor's friend request */
    static final int FRIEND_REQUEST = 46;

    private MessageApi() {
    }

    static void register(BackendServer backend) {
        backend.route("/patientApi/api/order/orderInfo", r -> {
            JsonObject booking = backend.find(BOOKINGS, "orderNum", r.param("orderNum"));
            return booking == null ? BackendServer.fail("订单不存在") : BackendServer.ok(booking);
        });
        backend.route("/patientApi/api/order/groupOrderDetail", r -> {
            for (JsonObject order : of(backend.table(INQUIRIES), r.intParam("userId", 0))) {
                if (r.param("hxGroupId") != null && r.param("hxGroupId").equals(text(order, "hxGroupId"))) {
                    return BackendServer.ok(order);
                }
            }
            return BackendServer.fail("订单不存在");
        });
        backend.route("/patientApi/api/doctorAdvice/list", r -> {
            List<JsonObject> advice = of(list(backend, "advice"), r.intParam("userId", 0));
            advice.sort((a, b) -> Long.compare(b.get("addTime").getAsLong(), a.get("addTime").getAsLong()));
            JsonObject page = new JsonObject();
            page.add("records", page(advice, r));
            return BackendServer.ok(page);
        });
        backend.route("/patientApi/api/friend/info", r -> {
            JsonObject friend = friend(backend, r, "doctorId", r.intParam("doctorId", 0));
            return friend == null ? BackendServer.fail("好友申请不存在") : BackendServer.ok(friend);
        });
        backend.route("/patientApi/api/friend/acceptOrRefuse", r -> {
            JsonObject friend = friend(backend, r, "friendId", r.intParam("friendId", 0));
            int status = r.intParam("status", 0);
            if (friend == null) {
                return BackendServer.fail("好友申请不存在");
            } else if (friend.get("friendStatus").getAsInt() != 1) {
                return BackendServer.fail("该申请已处理");
            } else if (status != 1 && status != 2) {
                return BackendServer.fail("操作无效");
            }
            // accept (1) makes the doctor a friend (0), refuse (2) leaves the request refused (2)
            friend.addProperty("friendStatus", status == 1 ? 0 : 2);
            friend.addProperty("updateTime", String.valueOf(System.currentTimeMillis()));
            return BackendServer.ok(null);
        });
        backend.route("/patientApi/api/message/list", r -> {
            int userId = r.intParam("userId", 0);
            int type = r.intParam("type", 0);
            List<JsonObject> messages = new ArrayList<>();
            if (type == 1) {
                for (JsonObject booking : of(backend.table(BOOKINGS), userId)) {
                    messages.add(bookingMessage(booking));
                }
            } else if (type == 3) {
                for (JsonObject order : of(backend.table(INQUIRIES), userId)) {
                    messages.add(inquiryMessage(order));
                }
            } else if (type == 4) {
                for (JsonObject notice : of(list(backend, "system"), userId)) {
                    messages.add(notice.deepCopy());
                }
                for (JsonObject friend : of(list(backend, "friends"), userId)) {
                    JsonObject message = new JsonObject();
                    message.addProperty("time", Long.parseLong(text(friend, "createTime")));
                    message.addProperty("pushConfigId", FRIEND_REQUEST);
                    message.addProperty("doctorId", friend.get("doctorId").getAsInt());
                    message.addProperty("pushTitle", "新的好友申请");
                    message.addProperty("pushContent", text(friend, "doctorName") + "医生请求添加您为好友：" + text(friend, "reason"));
                    messages.add(message);
                }
            }
            messages.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
            for (JsonObject message : messages) {
                message.addProperty("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(message.get("time").getAsLong())));
            }
            return BackendServer.ok(page(messages, r));
        });
    }

    private static JsonObject bookingMessage(JsonObject booking) {
        JsonObject doctor = booking.getAsJsonObject("doctor");
        JsonObject message = new JsonObject();
        int status = booking.get("orderStatus").getAsInt();
        message.addProperty("time", booking.get("createTime").getAsLong());
        message.addProperty("pushTitle", status == 2 ? "预约已取消" : status == 1 && booking.get("payStatus").getAsInt() != 0 ? "预约待支付" : "预约成功");
        message.addProperty("pushContent", "您预约了" + text(doctor, "hospitalName") + text(doctor, "deptName")
                + text(doctor, "doctorName") + "医生的号源");
        message.addProperty("patientName", text(booking.getAsJsonObject("patient"), "patientName"));
        message.addProperty("orderNum", text(booking, "orderNum"));
        message.addProperty("bookingPrice", booking.get("price").getAsInt());
        message.addProperty("hospitalName", text(doctor, "hospitalName"));
        message.addProperty("deptName", text(doctor, "deptName"));
        message.addProperty("doctorType", booking.has("doctorType") ? booking.get("doctorType").getAsInt() : 0);
        message.addProperty("bookingTime", text(booking, "bookingTime") + " " + text(booking, "week") + " " + text(booking, "predictTime"));
        message.addProperty("remark", "就诊地址：" + text(booking, "doctorAddr"));
        return message;
    }

    private static JsonObject inquiryMessage(JsonObject order) {
        JsonObject message = new JsonObject();
        boolean paid = order.get("payStatus").getAsInt() == 0;
        int status = order.get("orderStatus").getAsInt();
        message.addProperty("time", order.get("createTime").getAsLong());
        message.addProperty("pushTitle", status == 1 && !paid ? "问诊待支付" : status == 1 ? "问诊进行中" : status == 2 || status == 3 ? "问诊已失效" : "问诊已完成");
        message.addProperty("pushContent", "您向" + text(order.getAsJsonObject("doctor"), "doctorName") + "医生发起的"
                + (order.has("inquiryType") && order.get("inquiryType").getAsInt() == 1 ? "图文" : "电话") + "问诊：" + text(order, "orderDisease"));
        message.addProperty("patientName", text(order.getAsJsonObject("patient"), "patientName"));
        message.addProperty("orderNum", text(order, "orderNum"));
        return message;
    }

    /** The friend request of the logged-in user whose field has that value. */
    private static JsonObject friend(BackendServer backend, BackendServer.Request r, String field, int value) {
        JsonObject user = r.user();
        if (user == null) {
            return null;
        }
        for (JsonObject friend : of(list(backend, "friends"), user.get("userId").getAsInt())) {
            if (friend.get(field).getAsInt() == value) {
                return friend;
            }
        }
        return null;
    }

    /** The message module's table of that name, under the "message" key. */
    private static JsonArray list(BackendServer backend, String name) {
        if (!backend.data.has("message")) {
            backend.data.add("message", new JsonObject());
        }
        return BackendServer.list(backend.data.getAsJsonObject("message"), name);
    }

    /** The rows of the user. */
    private static List<JsonObject> of(JsonArray rows, int userId) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement row : rows) {
            JsonElement owner = row.getAsJsonObject().get("userId");
            if (owner != null && owner.getAsInt() == userId) {
                mine.add(row.getAsJsonObject());
            }
        }
        return mine;
    }

    /** Page pageNum (from 1) of pageSize rows. */
    private static JsonArray page(List<JsonObject> rows, BackendServer.Request r) {
        int size = r.intParam("pageSize", 10);
        int from = (r.intParam("pageNum", 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, rows.size()); i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    private static String text(JsonObject object, String field) {
        return object == null || !object.has(field) || object.get(field).isJsonNull() ? "" : object.get(field).getAsString();
    }
}
