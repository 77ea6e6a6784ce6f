// Stand-in server: crowdfunding, clubs, the points shop, stories, heritage and history paths.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static stubserver.Routes.*;
import static stubserver.Store.i;
import static stubserver.Store.s;

final class MoreRoutes {
    private MoreRoutes() {
    }

    /** Changes the user's points and keeps a record of it. */
    static void changeIntegral(Store db, JsonObject u, int delta, String name, String description) {
        u.addProperty("userIntegral", i(u, "userIntegral") + delta);
        db.add("integralRecords", obj("userId", s(u, "userId"), "changeType", delta >= 0 ? "0" : "1", "date", Store.now(),
                "description", description, "integralChange", Math.abs(delta), "name", name));
    }

    static JsonObject withStatic(JsonObject o, Store db) {
        o.addProperty("staticServerUrl", "https://static.example/");
        o.addProperty("code", Integer.parseInt(s(o, "status")));
        return o;
    }

    /** Shares of a level that orders hold (all but closed ones), or only the paid ones. */
    static int sold(Store db, String gradeId, boolean paid) {
        int n = 0;
        for (JsonObject o : db.where("crowdOrders", is("crowdfundingGradeId", gradeId))) if (paid ? i(o, "state") == 2 : i(o, "state") != 4) n += i(o, "buyCount");
        return n;
    }

    /**
     * A crowdfunding as the app reads it: already = shares supported (paid), finishCount = the target in shares (from
     * the seed), reservationCount = all shares its levels offer, dictName = its area's name.
     */
    static JsonObject crowd(Store db, JsonObject c, String userId) {
        JsonObject o = copy(c);
        JsonArray levels = new JsonArray();
        int already = 0, offered = 0;
        for (JsonElement e : c.getAsJsonArray("levels")) {
            JsonObject l = e.getAsJsonObject().deepCopy();
            int n = sold(db, s(l, "id"), false);
            l.addProperty("crowdfundingId", s(c, "id"));
            l.addProperty("supports", n);
            l.addProperty("ableCount", Math.max(0, i(l, "count") - n));
            already += sold(db, s(l, "id"), true);
            offered += i(l, "count");
            levels.add(l);
        }
        o.remove("levels");
        o.add("crowdfundingGradeList", levels);
        o.addProperty("already", already);
        o.addProperty("reservationCount", offered);
        o.addProperty("dictName", s(db.find("areas", "dictCode", s(c, "area")), "dictName"));
        // wishing (许愿) is closed in the app ("许愿功能未开放"), so nobody has wished; an ended item's detail reads it
        o.addProperty("isWish", "0");
        o.addProperty("isCollect", ActivityRoutes.collected(db, userId, "crowd", s(c, "id")) ? 1 : 0);
        return o;
    }

    static JsonObject crowdOrder(Store db, JsonObject ord) {
        JsonObject o = copy(ord);
        JsonObject c = db.find("crowdfunding", "id", s(ord, "crowdfundingId"));
        JsonObject info = crowd(db, c, s(ord, "userId"));
        o.add("crowdfunding", info);
        o.addProperty("crowdName", s(c, "name"));
        o.addProperty("startTime", s(c, "startTime"));
        o.addProperty("endTime", s(c, "endTime"));
        o.addProperty("address", s(c, "address"));
        o.addProperty("publisher", s(c, "foundersName"));
        o.addProperty("iconUrl", s(c, "iconUrl"));
        for (JsonElement l : info.getAsJsonArray("crowdfundingGradeList")) {
            if (s(l.getAsJsonObject(), "id").equals(s(ord, "crowdfundingGradeId"))) {
                o.addProperty("grade", s(l.getAsJsonObject(), "grade"));
                o.addProperty("explainDesc", s(l.getAsJsonObject(), "explainDesc"));
            }
        }
        // its seats ("details"), one per share: random seating names no row, so a seat is the share's number among the
        // item's shares in the order they were ordered; its code is the order's ticket code and the share's number
        JsonArray details = new JsonArray();
        int before = 0;
        for (JsonObject other : db.where("crowdOrders", is("crowdfundingId", s(ord, "crowdfundingId")))) {
            if (other == ord) break;
            before += i(other, "buyCount");
        }
        for (int k = 1; k <= i(ord, "buyCount"); k++) {
            details.add(obj("seatVal", String.valueOf(before + k), "crowdFundingCode", s(ord, "ticketCode").isEmpty() ? "" : s(ord, "ticketCode") + "-" + k));
        }
        o.add("details", details);
        return o;
    }

    static JsonObject club(Store db, JsonObject c, String userId) {
        JsonObject o = copy(c);
        String id = s(c, "clubId");
        List<JsonObject> members = db.where("clubMembers", m -> s(m, "clubId").equals(id) && "1".equals(s(m, "checkStatus")));
        o.addProperty("coubMemberCount", members.size());
        JsonObject mine = db.where("clubMembers", m -> s(m, "clubId").equals(id) && s(m, "userId").equals(userId)).stream().findFirst().orElse(null);
        o.addProperty("isJoinCurrClub", mine == null ? 0 : "1".equals(s(mine, "checkStatus")) ? 1 : 2);
        o.addProperty("checkStatus", mine == null ? "" : s(mine, "checkStatus"));
        o.addProperty("isMyCreate", mine == null ? 0 : i(mine, "memberType"));
        o.addProperty("isCollect", ActivityRoutes.collected(db, userId, "club", id) ? 1 : 0);
        JsonArray types = new JsonArray();
        for (JsonElement t : c.getAsJsonArray("clubTypes")) {
            String name = s(db.find("dicts", "dictId", s(t.getAsJsonObject(), "clubType")), "dictName");
            types.add(obj("clubId", id, "clubType", name, "clubTypeName", name));
        }
        o.add("clubTypes", types);
        return o;
    }

    static List<JsonObject> clubs(Store db, List<JsonObject> rows, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows) out.add(club(db, c, userId));
        return out;
    }

    static boolean hasClubType(JsonObject c, String type) {
        if (type.isEmpty()) return true;
        for (JsonElement t : c.getAsJsonArray("clubTypes")) if (type.equals(s(t.getAsJsonObject(), "clubType"))) return true;
        return false;
    }

    static JsonObject exchange(Store db, JsonObject rec) {
        JsonObject o = copy(rec);
        JsonObject item = db.find("shopItems", "id", s(rec, "exchangeId"));
        for (String k : new String[]{"name", "imgUrl", "integra", "price", "mentionStartTimeStr", "mentionEndTimeStr", "regulation", "venueName", "venueAddress"}) {
            o.addProperty(k, s(item, k));
        }
        JsonObject point = db.find("pickupPoints", "pointId", s(rec, "pointId"));
        if (point != null) for (String k : new String[]{"pointName", "pointAddress", "pointPhone"}) o.addProperty(k, s(point, k));
        return o;
    }

    /**
     * Whether an exchange record belongs on a tab of "my exchanges": all, waitPay (payStatus 1 awaits payment),
     * waitSend (a delivery not yet shipped), waitLift (a pickup not yet collected), finishSend (a delivery shipped).
     */
    static boolean exchangeTab(JsonObject e, String tab) {
        boolean send = "1".equals(s(e, "ifSend")), paidOrFree = "0".equals(s(e, "payStatus")) || "2".equals(s(e, "payStatus"));
        switch (tab) {
            case "waitPay": return "1".equals(s(e, "payStatus"));
            case "waitSend": return send && paidOrFree && "1".equals(s(e, "status")) && "1".equals(s(e, "logisticStatus"));
            case "waitLift": return !send && paidOrFree && "1".equals(s(e, "status"));
            case "finishSend": return send && i(e, "logisticStatus") >= 2;
            default: return true;
        }
    }

    /** Exchanging points: checks stock and balance, lowers both and makes an exchange record. */
    static Object doExchange(Store db, Req r, String okStatus) {
        JsonObject u = db.user(r.str("userId"));
        if (u == null) return fail("600", "请先登录");
        JsonObject item = db.find("shopItems", "id", r.str("exchangeId"));
        if (item == null) return fail("-1", "商品不存在");
        int count = Math.max(1, r.num("orderCount", 1));
        if (i(item, "maxExchangeCount") > 0 && count > i(item, "maxExchangeCount")) return fail("-1", "超过限兑数量");
        int cost = i(item, "integra") * count;
        synchronized (db) {
            if (i(item, "yuPiao") < count) return fail("-1", "库存不足");
            if (i(u, "userIntegral") < cost) return fail("-1", "积分不足");
            item.addProperty("yuPiao", i(item, "yuPiao") - count);
            changeIntegral(db, u, -cost, "积分兑换", s(item, "name"));
        }
        String id = db.newId();
        String code = String.format(Locale.ROOT, "%08d", Math.abs((id + s(u, "userId")).hashCode()) % 100000000);
        JsonObject rec = obj("id", id, "orderId", id, "orderNo", "E" + id, "userId", s(u, "userId"), "exchangeId", s(item, "id"),
                "exchangeCode", code, "exchangeCount", count, "exchangeTime", System.currentTimeMillis(), "mode", s(item, "mode"),
                "ifSend", r.str("ifSend"), "pointId", r.str("pointId"), "status", "1", "payStatus", "1".equals(s(item, "isPay")) ? "1" : "0",
                "logisticStatus", "1".equals(r.str("ifSend")) ? "1" : "0", "payPrice", s(item, "price"));
        for (String k : new String[]{"userName", "userPhone", "userProvince", "userCity", "userArea", "userAddress", "pointUserName", "pointUserPhone"}) {
            if (r.params.containsKey(k)) rec.addProperty(k, r.str(k));
        }
        db.add("exchanges", rec);
        return env(okStatus, obj("code", code, "orderId", id));
    }

    static void register(Routes rt) {
        Store db = rt.db;

        // ---- crowdfunding ----
        rt.on("/frontCrowdfunding/frontCrowdListLoad.do", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : db.where("crowdfunding", c -> (r.str("state").isEmpty() || "0".equals(r.str("state")) || r.str("state").equals(s(c, "state")))
                    && contains(c, r.str("name"), "name") && matches(r.str("area"), s(c, "area"))
                    && matches(r.str("crowdfundingType"), s(c, "crowdfundingType")) && matches(r.str("showInindex"), s(c, "showInindex")))) {
                out.add(crowd(db, c, r.str("userId")));
            }
            return withStatic(page("200", out, r), db);
        });
        rt.on("/frontCrowdfunding/frontQueryActivityDetail.do", r -> {
            JsonObject c = db.find("crowdfunding", "id", r.str("id"));
            if (c == null) return envC("-1", "众筹不存在");
            JsonObject o = crowd(db, c, r.str("userId"));
            JsonObject v = db.find("venues", "venueId", s(c, "venueId"));
            o.add("cmsVenue", v == null ? new JsonObject() : obj("venueName", s(v, "venueName"), "venueLat", s(v, "venueLat"), "venueLon", s(v, "venueLon")));
            return withStatic(env("200", o), db);
        });
        rt.on("/frontCrowdfunding/querySupportByCondition.do", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject ord : db.where("crowdOrders", o -> s(o, "crowdfundingId").equals(r.str("crowdId")) && i(o, "state") == 2)) {
                JsonObject u = db.user(s(ord, "userId"));
                out.add(obj("userId", s(ord, "userId"), "header", s(u, "userHeadImgUrl"), "name", s(u, "userNickName"), "buyCount", i(ord, "buyCount")));
            }
            return withStatic(page("200", out, r), db);
        });
        rt.on("/frontCrowdfunding/objIsTopZanCollectByUser.do", r -> zanState(db, r, "crowd"));
        rt.on("/clubFrontIndex/objIsTopZanCollectByUser.do", r -> zanState(db, r, "club"));
        rt.on("/frontCrowdfunding/crowdBrowseOrZan.do", r -> browseOrZan(db, r, "crowd", r.str("crowdId"), true));
        rt.on("/clubFrontIndex/clubBrowseOrZan.do", r -> browseOrZan(db, r, "club", r.str("clubId"), true));
        rt.on("/frontCrowdfunding/login/cancelZan.do", r -> browseOrZan(db, r, "crowd", first(r, "crowdId", "objId", "relateId"), false));
        rt.on("/clubFrontIndex/login/cancelZan.do", r -> browseOrZan(db, r, "club", first(r, "clubId", "objId", "relateId"), false));
        rt.on("/frontCrowdfunding/login/addCollect.do", r -> ActivityRoutes.collect(db, r, "crowd", "relateId", true, "200", "100"));
        rt.on("/frontCrowdfunding/login/delCollect.do", r -> ActivityRoutes.collect(db, r, "crowd", "relateId", false, "200", "100"));
        rt.on("/clubFrontIndex/login/addCollectByClub.do", r -> ActivityRoutes.collect(db, r, "club", "relateId", true, "200", "100"));
        rt.on("/clubFrontIndex/login/delCollectByClub.do", r -> ActivityRoutes.collect(db, r, "club", "relateId", false, "200", "100"));
        rt.on("/frontCrowdfunding/login/collectList.do", r -> {
            String type = "5".equals(r.str("type")) ? "club" : "crowd";
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : db.where("collects", c -> s(c, "userId").equals(r.str("userId")) && type.equals(s(c, "type")))) {
                JsonObject x = type.equals("crowd") ? db.find("crowdfunding", "id", s(c, "relateId")) : db.find("clubs", "clubId", s(c, "relateId"));
                if (x == null) continue;
                out.add(type.equals("crowd") ? obj("iconUrl", s(x, "iconUrl"), "name", s(x, "name"), "address", s(x, "address"),
                        "beginTime", s(x, "beginTime"), "startTime", s(x, "startTime"), "relateId", s(x, "id"))
                        : obj("iconUrl", s(x, "clubLogo"), "name", s(x, "clubName"), "address", s(x, "clubAddress"),
                        "beginTime", s(x, "startTime"), "startTime", s(x, "startTime"), "relateId", s(x, "clubId")));
            }
            return withStatic(page("200", out, r), db);
        });
        rt.on("/frontCrowdfunding/login/addComment.do", r -> ActivityRoutes.addComment(db, "userId", "11", r, "200"));
        rt.on("/clubFrontIndex/login/addCommentByClub.do", r -> ActivityRoutes.addComment(db, "userId", "8", r, "200"));
        rt.on("/frontCrowdfunding/queryCommentByCondition.do", r -> page("200", ActivityRoutes.comments(db, r.str("commentRkId"), "11"), r));
        rt.on("/clubFrontIndex/queryCommentByCondition.do", r -> page("0", ActivityRoutes.comments(db, r.str("commentRkId"), "8"), r));
        rt.on("/frontCrowdfunding/login/commentList.do", r -> {
            String type = "8".equals(r.str("type")) ? "8" : "11";
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : db.where("comments", c -> s(c, "commentUserId").equals(r.str("userId")) && type.equals(s(c, "commentType")))) {
                JsonObject x = type.equals("11") ? db.find("crowdfunding", "id", s(c, "commentRkId")) : db.find("clubs", "clubId", s(c, "commentRkId"));
                out.add(obj("commentRkId", s(c, "commentRkId"), "commentImgUrl", s(c, "commentImgUrl"), "commentTimeStr", s(c, "commentTime"),
                        "commentRemark", s(c, "commentRemark"), "venueId", "", "name", x == null ? "" : s(x, type.equals("11") ? "name" : "clubName"),
                        "commentId", s(c, "commentId"), "activityName", x == null ? "" : s(x, type.equals("11") ? "name" : "clubName")));
            }
            return page("200", out, r);
        });
        rt.on("/frontCrowdfundingOrder/commitOrder.do", r -> {
            JsonObject u = db.user(r.str("userId"));
            if (u == null) return envC("600", "请先登录");
            JsonObject c = db.find("crowdfunding", "id", r.str("crowdfundingId"));
            if (c == null) return envC("-1", "众筹不存在");
            JsonObject level = null;
            for (JsonElement l : c.getAsJsonArray("levels")) if (s(l.getAsJsonObject(), "id").equals(r.str("crowdfundingGradeId"))) level = l.getAsJsonObject();
            if (level == null) return envC("-1", "档位不存在");
            int count = Math.max(1, r.num("buyCount", 1));
            synchronized (db) {
                if (i(level, "count") - sold(db, s(level, "id"), false) < count) return envC("-1", "名额不足");
                String id = db.newId();
                int price = i(level, "price") * count;
                db.add("crowdOrders", obj("orderId", id, "orderNumber", "C" + id, "userId", s(u, "userId"), "crowdfundingId", s(c, "id"),
                        "crowdfundingGradeId", s(level, "id"), "buyCount", count, "buyPrice", price, "phone", r.str("phone"),
                        "remark", r.str("remark"), "phoneRemark", r.str("phoneRemark"), "fromType", r.str("fromType"),
                        "state", 1, "createTime", Store.now(), "ticketCode", ""));
                return withStatic(env("200", obj("orderId", id, "orderNumber", "C" + id, "point", 0, "orderPrice", price,
                        "publisher", s(c, "foundersName"))), db);
            }
        });
        rt.on("/frontCrowdfundingOrder/sandPayOrder.do", r -> {
            JsonObject o = db.find("crowdOrders", "orderId", r.str("orderId"));
            if (o == null || !s(o, "userId").equals(r.str("userId"))) return envC("-1", "订单不存在");
            if (i(o, "state") != 1) return envC("-1", "订单状态不能支付");
            // pay parameters for the client's cashier; the payment itself never completes here
            return envC("200", obj("orderId", s(o, "orderId"), "orderNumber", s(o, "orderNumber"), "totalAmount", i(o, "buyPrice"),
                    "pay", r.str("pay"), "appid", "", "partnerid", "", "prepayid", s(o, "orderNumber"), "noncestr", db.newId(),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", ""));
        });
        rt.on("/frontCrowdfundingOrder/sandConfirmOrder.do", r -> {
            JsonObject o = db.find("crowdOrders", "orderId", r.str("orderId"));
            if (o == null || !s(o, "userId").equals(r.str("userId"))) return envC("-1", "订单不存在");
            return envC("200", i(o, "state"));
        });
        rt.on("/frontCrowdfundingOrder/sandOperateOrder.do", r -> {
            JsonObject o = db.find("crowdOrders", "orderId", r.str("orderId"));
            if (o == null || !s(o, "userId").equals(r.str("userId"))) return envC("-1", "订单不存在");
            if (!"3".equals(r.str("operateType"))) return envC("-1", "不支持的操作");
            if (i(o, "state") == 4) return envC("-1", "订单已关闭");
            o.addProperty("state", 4);
            return envC("200", "订单已关闭");
        });
        rt.on("/frontCrowdfundingOrder/crowdOrderList.do", r -> {
            if (db.user(r.str("userId")) == null) return envC("600", "请先登录");
            boolean history = "1".equals(r.str("isHistory"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : db.where("crowdOrders", is("userId", r.str("userId")))) {
                JsonObject c = db.find("crowdfunding", "id", s(o, "crowdfundingId"));
                boolean done = i(o, "state") == 4 || s(c, "endTime").compareTo(ActivityRoutes.today()) < 0;
                if (done == history) out.add(crowdOrder(db, o));
            }
            out.sort((a, b) -> s(b, "createTime").compareTo(s(a, "createTime")));
            return withStatic(page("200", out, r), db);
        });
        rt.on("/frontCrowdfunding/frontCrowdfundingDetailApp.do", r -> {
            JsonObject c = db.find("crowdfunding", "id", r.str("id"));
            return c == null ? html("众筹不存在", "") : html(s(c, "name"), "<p>" + esc(s(c, "introduce")) + "</p>");
        });
        rt.on("/frontCrowdfunding/h5GradeDetail.do", r -> {
            StringBuilder b = new StringBuilder();
            for (JsonObject c : db.where("crowdfunding", c -> r.str("id").isEmpty() || s(c, "id").equals(r.str("id")))) {
                for (JsonElement l : crowd(db, c, "").getAsJsonArray("crowdfundingGradeList")) {
                    b.append("<p>").append(esc(s(l.getAsJsonObject(), "grade"))).append(" ¥").append(s(l.getAsJsonObject(), "price"))
                            .append(" ").append(esc(s(l.getAsJsonObject(), "explainDesc"))).append("</p>");
                }
            }
            return html("档位详情", b.toString());
        });
        rt.on("/appCrowdfunding/i-want.do", r -> {
            if (db.user(r.str("userId")) == null) return envC("600", "请先登录");
            return ActivityRoutes.collect(db, obj2req(r, "relateId", r.str("activityId")), "want" + r.str("relateType"), "relateId", true, "200", "100");
        });

        // ---- clubs ----
        rt.on("/clubFrontIndex/frontQueryClubs.do", r -> withStatic(page("200", clubs(db, db.where("clubs",
                c -> hasClubType(c, first(r, "clubType", "type"))), r.str("userId")), r), db));
        rt.on("/clubFrontIndex/queryClubList.do", r -> {
            List<JsonObject> out = clubs(db, db.where("clubs", c -> contains(c, r.str("clubName"), "clubName", "clubIntro")), r.str("userId"));
            if ("3".equals(r.str("orderBy"))) out.sort((a, b) -> s(b, "clubCreateTime").compareTo(s(a, "clubCreateTime")));
            return withStatic(page("200", out, r), db);
        });
        rt.on("/clubFrontIndex/frontQueryClubsDetail.do", r -> {
            JsonObject c = db.find("clubs", "clubId", r.str("clubId"));
            if (c == null) return envC("-1", "社团不存在");
            return withStatic(env("200", club(db, c, r.str("userId"))), db);
        });
        rt.on("/clubmember/login/{clubId}/queryClubMemberByclubId.do", r -> {
            String clubId = r.str("clubId").isEmpty() ? r.path.split("/")[3] : r.str("clubId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : db.where("clubMembers", m -> s(m, "clubId").equals(clubId) && matches(r.str("checkStatus"), s(m, "checkStatus"))
                    && ("-1".equals(r.str("type")) || matches(r.str("type"), s(m, "memberType"))))) {
                out.add(obj("name", s(m, "name"), "headIcon", s(m, "headIcon"), "memberType", s(m, "memberType")));
            }
            return withStatic(page("200", out, r), db);
        });
        rt.on("/club/login/queryMyClub.do", r -> {
            if (db.user(r.str("userId")) == null) return envC("600", "请先登录");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : db.where("clubMembers", is("userId", r.str("userId")))) {
                JsonObject c = db.find("clubs", "clubId", s(m, "clubId"));
                if (c != null) out.add(club(db, c, r.str("userId")));
            }
            return withStatic(page("200", out, r), db);
        });
        rt.on("/clubmember/login/addMember.do", r -> {
            JsonObject u = db.user(r.str("userId"));
            if (u == null) return fail("600", "请先登录");
            JsonObject c = db.find("clubs", "clubId", r.str("clubId"));
            if (c == null) return fail("-1", "社团不存在");
            if (r.str("name").isEmpty() || r.str("mobile").isEmpty()) return fail("-1", "请填写姓名和手机号");
            if (!db.where("clubMembers", m -> s(m, "clubId").equals(s(c, "clubId")) && s(m, "userId").equals(s(u, "userId"))).isEmpty()) {
                return fail("-1", "已申请加入该社团");
            }
            JsonObject m = obj("clubId", s(c, "clubId"), "userId", s(u, "userId"), "memberType", "0", "checkStatus", "0",
                    "headIcon", r.str("headIcon").isEmpty() ? s(u, "userHeadImgUrl") : r.str("headIcon"));
            for (String k : new String[]{"name", "sex", "birthDate", "school", "education", "domain", "fireTime", "workUnit", "mobile", "email", "hobby", "remarkByMyself"}) {
                m.addProperty(k, r.str(k));
            }
            db.add("clubMembers", m);
            JsonObject o = env("200", "申请已提交，等待审核");
            o.addProperty("msg", "申请已提交，等待审核");
            return o;
        });
        rt.on("/sysdict/queryChildSysDictByDictCode.do", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject d : db.where("dicts", is("parentCode", r.str("dictCode")))) out.add(obj("dictId", s(d, "dictId"), "dictName", s(d, "dictName"), "dictCode", s(d, "dictCode")));
            return out;
        });

        // ---- points shop ----
        rt.on("/integraExchange/appIntegralExchangeListV2.do", r -> {
            if (!r.str("type").isEmpty()) {
                if (db.user(r.str("userId")) == null) return fail("600", "请先登录");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject e : db.where("exchanges", x -> s(x, "userId").equals(r.str("userId"))
                        && exchangeTab(x, r.str("type")))) out.add(exchange(db, e));
                out.sort((a, b) -> Long.compare(b.get("exchangeTime").getAsLong(), a.get("exchangeTime").getAsLong()));
                return page("200", out, r);
            }
            List<JsonObject> out = copies(db.all("shopItems"));
            for (JsonObject o : out) o.addProperty("hasPoint", db.where("pickupPoints", is("exchangeId", s(o, "id"))).isEmpty() ? 0 : 1);
            return page("200", out, r);
        });
        rt.on("/integraExchange/appIntegralExchangeDetailV2.do", r -> {
            JsonObject item = db.find("shopItems", "id", r.str("id"));
            if (item == null) return fail("-1", "商品不存在");
            JsonObject o = copy(item);
            o.addProperty("hasPoint", db.where("pickupPoints", is("exchangeId", s(o, "id"))).isEmpty() ? 0 : 1);
            return env("200", o);
        });
        rt.on("/integraExchange/appIEPointList.do", r -> env("200", db.where("pickupPoints", is("exchangeId", r.str("exchangeId")))));
        rt.on("/integraExchange/appExchangeV2.do", r -> doExchange(db, r, "200"));
        rt.on("/integraExchange/appExchange.do", r -> {
            Object o = doExchange(db, r, "200");
            if (o instanceof JsonObject) ((JsonObject) o).addProperty("code", i((JsonObject) o, "status"));
            return o;
        });
        rt.on("/integraExchange/appExchangeRecordV2.do", r -> {
            JsonObject e = db.find("exchanges", "orderId", r.str("orderId"));
            if (e == null) return fail("-1", "订单不存在");
            if ("cancelPay".equals(r.str("type"))) {
                if (!"1".equals(s(e, "payStatus"))) return fail("-1", "订单无法取消");
                e.addProperty("payStatus", "3");
                // the points and the stock come back
                JsonObject item = db.find("shopItems", "id", s(e, "exchangeId")), u = db.user(s(e, "userId"));
                if (item != null) item.addProperty("yuPiao", i(item, "yuPiao") + i(e, "exchangeCount"));
                if (item != null && u != null) changeIntegral(db, u, i(item, "integra") * i(e, "exchangeCount"), "取消兑换", s(item, "name"));
                return env("200", "已取消");
            }
            // receive: the parcel arrived
            e.addProperty("status", "2");
            e.addProperty("logisticStatus", "3");
            return env("200", "已确认");
        });
        rt.on("/integraExchange/appExchangeRecordDetailV2.do", r -> {
            JsonObject e = db.find("exchanges", "orderId", r.str("orderId"));
            if (e == null || !s(e, "userId").equals(r.str("userId"))) return fail("-1", "订单不存在");
            return env("200", exchange(db, e));
        });
        rt.on("/integraExchange/appIntegralExchangeList.do", r -> {
            List<JsonObject> out = new ArrayList<>();
            if ("convert".equals(r.str("type")) || r.str("type").isEmpty()) out = copies(db.all("shopItems"));
            else for (JsonObject e : db.where("exchanges", is("userId", r.str("userId")))) out.add(exchange(db, e));
            JsonObject o = page("200", out, r);
            o.addProperty("code", 200);
            return o;
        });
        Handler integral = r -> {
            JsonObject u = db.user(r.str("userId"));
            if (u == null) return fail("600", "请先登录");
            List<JsonObject> recs = db.where("integralRecords", is("userId", s(u, "userId")));
            recs.sort((a, b) -> s(b, "date").compareTo(s(a, "date")));
            JsonObject p = page("1", recs, r);
            JsonObject o = env("1", obj("integralNow", i(u, "userIntegral"), "userIntegralDetails", p.get("data")));
            o.addProperty("pageTotal", recs.size());
            return o;
        };
        rt.on("/appUser/appUserIntegralDetail.do", integral);
        rt.on("/appUser/appUserIntegralDetailList.do", integral);

        // ---- stories ----
        rt.on("/newstory/storyIndexApp.do", r -> env("200", db.all("storyBanners")));
        Handler subTags = r -> env("200", db.where("storyTags", is("oneTag", r.str("oneTag"))));
        rt.on("/newstory/queryStorysByTagApp.do", subTags);
        rt.on("/newstory/whwemoreApp.do", r -> env("200", db.where("lessons", l -> matches(r.str("oneTag"), s(l, "oneTag")))));
        rt.on("/newstory/lesson.do", r -> {
            JsonObject l = db.find("lessons", "id", r.str("id"));
            return l == null ? html("微课不存在", "") : html(s(l, "title"), "<p>" + esc(s(l, "introduction")) + "</p>");
        });
        rt.on("/newstory/queryStoryByTagApp.do", r -> env("200", db.where("stories", st -> s(st, "storyTwoTag").equals(r.str("tagId")) || s(st, "storyTag").equals(r.str("tagId")))));
        rt.on("/newstory/getAllWaiLianApp.do", r -> env("200", db.all("sharings")));
        Handler storyList = r -> {
            List<JsonObject> out = copies(db.where("stories", st -> contains(st, r.str("activityName"), "activityName", "activityMemo")
                    && matches(r.str("storyTag"), s(st, "storyTag")) && matches(r.str("storyTwoTag"), s(st, "storyTwoTag"))
                    && matches(r.str("activityType"), s(st, "activityType")) && matches(r.str("activityLocation"), s(st, "activityLocation"))));
            for (JsonObject o : out) o.addProperty("commentNums", ActivityRoutes.comments(db, s(o, "activityId"), "13").size());
            return page(r.path.equals("/frontIndex/activityQueryListRecApp.do") ? "200" : "0", out, r);
        };
        rt.on("/frontIndex/frontActivityListRecApp.do", storyList);
        rt.on("/frontIndex/frontActivityListRec.do", storyList);
        rt.on("/frontIndex/activityQueryListRecApp.do", storyList);
        Handler story = r -> {
            JsonObject st = db.find("stories", "activityId", r.str("activityId"));
            if (st == null) return fail("-1", "故事不存在");
            JsonObject o = copy(st);
            o.addProperty("activityIsCollect", ActivityRoutes.collected(db, r.str("userId"), "story", s(st, "activityId")) ? 1 : 0);
            o.addProperty("commentNums", ActivityRoutes.comments(db, s(st, "activityId"), "13").size());
            return env("0", o);
        };
        rt.on("/frontIndex/frontStoryByActivityIdForNewApp.do", story);
        rt.on("/frontIndex/frontStoryByActivityIdForApp.do", story);
        rt.on("/appStory/storyAppIndex.do", r -> env("200", db.all("storyBanners")));

        // ---- heritage (ich) and history ----
        rt.on("/ich/getIchRank.do", r -> env("200", db.where("codes", is("kind", "ichRank"))));
        rt.on("/ich/getIchType.do", r -> env("200", db.where("codes", is("kind", "ichType"))));
        rt.on("/history/getHisRank.do", r -> env("200", db.where("codes", is("kind", "hisRank"))));
        rt.on("/history/getHisType.do", r -> env("200", db.where("codes", is("kind", "hisType"))));
        rt.on("/ich/queryDiscoverIchList.do", r -> {
            List<JsonObject> out = copies(db.where("ich", x -> matches(r.str("rank"), s(x, "rank")) && matches(r.str("type"), s(x, "type"))));
            for (JsonObject x : out) {
                for (JsonObject t : db.where("codes", is("kind", "ichType"))) if (s(t, "code").equals(s(x, "type"))) x.addProperty("type", s(t, "name"));
            }
            return page("200", out, r);
        });
        rt.on("/history/queryHistoryList.do", r -> page("200", db.where("history", x -> matches(r.str("rank"), s(x, "rank"))
                && matches(r.str("type"), s(x, "type")) && matches(r.str("area"), s(x, "area"))), r));
        rt.on("/history/getHistoryDetail.do", r -> {
            JsonObject h = db.find("history", "id", r.str("id"));
            if (h == null) return fail("-1", "不存在");
            List<JsonObject> near = copies(db.where("history", x -> !s(x, "id").equals(s(h, "id"))));
            near.sort(Comparator.comparingDouble((JsonObject x) -> ActivityRoutes.distance(x, "latitude", "longitude", r, "latitude", "longitude")));
            return env("200", obj("history", h, "list", near));
        });
    }

    static String first(Req r, String... keys) {
        for (String k : keys) if (!r.str(k).isEmpty()) return r.str(k);
        return "";
    }

    private static Req obj2req(Req r, String key, String value) {
        r.params.put(key, value);
        return r;
    }

    /** Whether the user liked and collected a crowdfunding item or club, with the like count. */
    static Object zanState(Store db, Req r, String type) {
        String id = first(r, "objId", "relateId", "clubId", "crowdId");
        String uid = r.str("userId");
        boolean zan = !db.where("zans", z -> s(z, "type").equals(type) && s(z, "id").equals(id) && s(z, "userId").equals(uid)).isEmpty();
        return withStatic(env("200", obj("isZan", zan ? 1 : 0, "isCollect", ActivityRoutes.collected(db, uid, type, id) ? 1 : 0,
                "zanCount", db.where("zans", z -> s(z, "type").equals(type) && s(z, "id").equals(id)).size())), db);
    }

    /** operateType 1 counts a view; 2 adds the user's like (or, when cancelling, removes it). */
    static Object browseOrZan(Store db, Req r, String type, String id, boolean add) {
        JsonObject x = type.equals("crowd") ? db.find("crowdfunding", "id", id) : db.find("clubs", "clubId", id);
        if (x == null) return envC("-1", "对象不存在");
        if (add && "1".equals(r.str("operateType"))) {
            x.addProperty("browseCount", i(x, "browseCount") + 1);
            return withStatic(env("200", i(x, "browseCount")), db);
        }
        String uid = r.str("userId");
        if (db.user(uid) == null) return envC("600", "请先登录");
        List<JsonObject> mine = db.where("zans", z -> s(z, "type").equals(type) && s(z, "id").equals(id) && s(z, "userId").equals(uid));
        if (add && !mine.isEmpty()) return envC("100", "已点赞");
        if (!add && mine.isEmpty()) return envC("-1", "未点赞");
        if (add) db.add("zans", obj("type", type, "id", id, "userId", uid));
        else db.remove("zans", mine.get(0));
        return withStatic(env("200", db.where("zans", z -> s(z, "type").equals(type) && s(z, "id").equals(id)).size()), db);
    }
}
