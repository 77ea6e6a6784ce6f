// Stand-in server: activities, venues, rooms and their booking, orders, comments, collections and search.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static stubserver.Routes.*;
import static stubserver.Store.i;
import static stubserver.Store.s;

final class ActivityRoutes {
    private ActivityRoutes() {
    }

    /** Adds an item to the calendar day of its date-time ("yyyy-MM-dd ..."). */
    static void calendarItem(Map<String, JsonArray> days, String dateTime, String id, String type, String name, String address, String payStatus) {
        if (dateTime.length() < 10) return;
        days.computeIfAbsent(dateTime.substring(0, 10), k -> new JsonArray()).add(obj("id", id, "type", type, "name", name,
                "address", address, "eventDateTime", dateTime, "payStatus", payStatus));
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    static boolean collected(Store db, String userId, String type, String id) {
        return !db.where("collects", c -> s(c, "userId").equals(userId) && s(c, "type").equals(type) && s(c, "relateId").equals(id)).isEmpty();
    }

    static JsonArray tags(Store db, JsonObject row) {
        JsonArray out = new JsonArray();
        if (row.has("tagIds")) for (JsonElement id : row.getAsJsonArray("tagIds")) {
            JsonObject t = db.find("activityTags", "tagId", id.getAsString());
            if (t != null) out.add(t.deepCopy());
        }
        return out;
    }

    static int booked(Store db, String activityId) {
        int n = 0;
        for (JsonObject o : db.where("activityOrders", is("activityId", activityId))) if (!"2".equals(s(o, "orderStatus"))) n += i(o, "orderVotes");
        return n;
    }

    /** An activity as the lists and the detail screen read it, with what is computed from the data. */
    static JsonObject activity(Store db, JsonObject a, String userId) {
        JsonObject o = copy(a);
        JsonArray tags = tags(db, a);
        List<String> names = new ArrayList<>();
        for (JsonElement t : tags) names.add(s(t.getAsJsonObject(), "tagName"));
        put(o, "subList", tags);
        put(o, "tagNameList", names);
        o.addProperty("tagName", names.isEmpty() ? "" : names.get(0));
        o.addProperty("customTagNames", String.join(",", names));
        int able = i(a, "seats") - booked(db, s(a, "activityId"));
        o.addProperty("activityAbleCount", able);
        o.addProperty("ticketCount", able);
        o.addProperty("appReservationCount", i(a, "seats"));
        // seconds until the tickets are put on sale ("ticketPutTime"); status "1" once they are on sale
        long ticketTime = 0;
        try {
            if (!s(a, "ticketPutTime").isEmpty()) ticketTime = Math.max(0, (new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT)
                    .parse(s(a, "ticketPutTime")).getTime() - System.currentTimeMillis()) / 1000);
        } catch (java.text.ParseException e) {
            ticketTime = 0;
        }
        o.addProperty("ticketTime", String.valueOf(ticketTime));
        if (!a.has("status")) o.addProperty("status", ticketTime == 0 && s(a, "activityEndTime").compareTo(today()) >= 0 ? "1" : "0");
        o.addProperty("activityIsCollect", collected(db, userId, "activity", s(a, "activityId")) ? 1 : 0);
        o.addProperty("activityIsPast", s(a, "activityEndTime").compareTo(today()) < 0 ? 1 : 0);
        o.addProperty("activityIsWant", db.where("wantgo", w -> s(w, "activityId").equals(s(a, "activityId")) && s(w, "userId").equals(userId)).isEmpty() ? 0 : 1);
        JsonObject venue = db.find("venues", "venueId", s(a, "venueId"));
        if (venue != null) o.addProperty("venueName", s(venue, "venueName"));
        o.addProperty("shareUrl", "https://www.culture.example/wechatActivity/preActivityOrder.do?activityId=" + s(a, "activityId"));
        o.addProperty("commentNums", db.where("comments", is("commentRkId", s(a, "activityId"))).size());
        return o;
    }

    static List<JsonObject> activities(Store db, List<JsonObject> rows, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : rows) out.add(activity(db, a, userId));
        return out;
    }

    static JsonObject venue(Store db, JsonObject v, String userId) {
        JsonObject o = copy(v);
        String id = s(v, "venueId");
        o.addProperty("actCount", db.where("activities", is("venueId", id)).size());
        List<JsonObject> rooms = db.where("rooms", is("venueId", id));
        o.addProperty("roomCount", rooms.size());
        List<String> names = new ArrayList<>(), pics = new ArrayList<>();
        for (JsonObject r : rooms) {
            names.add(s(r, "roomName"));
            pics.add(s(r, "roomPicUrl"));
        }
        o.addProperty("roomNames", String.join(",", names));
        o.addProperty("roomIconUrl", String.join(",", pics));
        o.addProperty("venueIsCollect", collected(db, userId, "venue", id) ? 1 : 0);
        o.addProperty("collectNum", db.where("collects", c -> "venue".equals(s(c, "type")) && id.equals(s(c, "relateId"))).size());
        JsonArray tags = tags(db, v);
        put(o, "subList", tags);
        if (tags.size() > 0) o.addProperty("tagName", s(tags.get(0).getAsJsonObject(), "tagName"));
        List<JsonObject> acts = db.where("activities", is("venueId", id));
        if (!acts.isEmpty()) o.addProperty("activityName", s(acts.get(0), "activityName"));
        o.addProperty("shareUrl", "https://www.culture.example/venue/" + id);
        return o;
    }

    static JsonObject room(Store db, JsonObject rm) {
        JsonObject o = copy(rm);
        o.remove("openPeriods");
        o.addProperty("roomPicUrl", s(rm, "roomPicUrl"));
        // the facilities as the room screens read them: a list ("音响,镜墙" in the seed)
        JsonArray facilities = new JsonArray();
        for (String f : s(rm, "facilityList").split(",")) if (!f.isEmpty()) facilities.add(f);
        o.add("facilityList", facilities);
        JsonObject v = db.find("venues", "venueId", s(rm, "venueId"));
        for (String k : new String[]{"venueName", "venueAddress", "venueLat", "venueLon"}) o.addProperty(k, s(v, k));
        o.addProperty("dictName", townName(db, s(v, "venueMood")));
        put(o, "subList", tags(db, rm));
        boolean free = !db.where("slots", sl -> s(sl, "roomId").equals(s(rm, "roomId")) && "1".equals(s(sl, "bookStatus"))).isEmpty();
        o.addProperty("roomIsReserve", free ? 1 : 2);
        return o;
    }

    /** The name of a town (an area's dictList entry) by its id. */
    static String townName(Store db, String id) {
        for (JsonObject area : db.all("areas")) {
            for (JsonElement e : area.getAsJsonArray("dictList")) if (id.equals(s(e.getAsJsonObject(), "id"))) return s(e.getAsJsonObject(), "name");
        }
        return "";
    }

    static JsonObject activityOrder(Store db, JsonObject ord) {
        JsonObject o = copy(ord);
        JsonObject a = db.find("activities", "activityId", s(ord, "activityId"));
        for (String k : new String[]{"activityName", "activityIconUrl", "activityAddress", "activitySite", "activityLat", "activityLon", "activitySalesOnline"}) {
            o.addProperty(k, s(a, k));
        }
        o.addProperty("salesOnline", s(a, "activitySalesOnline"));
        // one ticket per booked or returned vote: order line k, its seat (or k when no seat was chosen), its state
        // ("2" once returned, else the order's)
        List<String> back = Arrays.asList(s(ord, "cancelledLines").split(",")), seats = Arrays.asList(s(ord, "activitySeats").split(","));
        List<String> lines = new ArrayList<>(), places = new ArrayList<>(), states = new ArrayList<>();
        for (int k = 1; k <= i(ord, "orderVotes") + (s(ord, "cancelledLines").isEmpty() ? 0 : back.size()); k++) {
            String line = String.valueOf(k);
            lines.add(line);
            places.add(seats.size() >= k && !seats.get(k - 1).isEmpty() ? seats.get(k - 1) : line);
            states.add(back.contains(line) ? "2" : s(ord, "orderStatus"));
        }
        o.addProperty("orderLine", String.join(",", lines));
        o.addProperty("activitySeatsAll", String.join(",", places));
        o.addProperty("activitySeatStatusAll", String.join(",", states));
        o.addProperty("activityQrcodeUrl", "https://static.example/qrcode/" + s(ord, "validCode"));
        // the order's code under the name the app's readers of an activity order read
        o.addProperty("orderValidateCode", s(ord, "validCode"));
        return o;
    }

    static JsonObject roomOrder(Store db, JsonObject ord) {
        JsonObject o = copy(ord);
        JsonObject rm = db.find("rooms", "roomId", s(ord, "roomId"));
        JsonObject v = db.find("venues", "venueId", s(rm, "venueId"));
        for (String k : new String[]{"roomName", "roomPicUrl"}) o.addProperty(k, s(rm, k));
        for (String k : new String[]{"venueName", "venueAddress", "venueLat", "venueLon"}) o.addProperty(k, s(v, k));
        o.addProperty("roomTime", s(ord, "date") + " " + s(ord, "openPeriod"));
        o.addProperty("roomQrcodeUrl", "https://static.example/qrcode/" + s(ord, "orderValidateCode"));
        // the order list reads a room order's code as "validCode" (the routed detail as "orderValidateCode"), its team as
        // "tuserTeamName" and its state as "orderStatus" (1 booked, 2 cancelled, 3 checked, as bookStatus)
        o.addProperty("validCode", s(ord, "orderValidateCode"));
        o.addProperty("tuserTeamName", s(ord, "tuserName"));
        o.addProperty("orderStatus", s(ord, "bookStatus"));
        return o;
    }

    static boolean orderPast(JsonObject ord, String dateKey) {
        return s(ord, dateKey).compareTo(today()) < 0;
    }

    static JsonObject comment(Store db, JsonObject c) {
        JsonObject o = copy(c);
        JsonObject u = db.user(s(c, "commentUserId"));
        boolean anonymous = "1".equals(s(c, "isAnonymous"));
        o.addProperty("commentUserNickName", anonymous || u == null ? "匿名用户" : s(u, "userNickName"));
        o.addProperty("userHeadImgUrl", anonymous || u == null ? "" : s(u, "userHeadImgUrl"));
        o.addProperty("commentUserSex", u == null ? "" : s(u, "userSex"));
        return o;
    }

    static List<JsonObject> comments(Store db, String rkId, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : db.where("comments", c -> s(c, "commentRkId").equals(rkId) && matches(type, s(c, "commentType")))) out.add(comment(db, c));
        out.sort((a, b) -> s(b, "commentTime").compareTo(s(a, "commentTime")));
        return out;
    }

    static Object addComment(Store db, String userKey, String type, Req r, String okStatus) {
        JsonObject u = db.user(r.str(userKey));
        if (u == null) return fail("600", "请先登录");
        // an evaluation with stars may come without text
        if (r.str("commentRemark").isEmpty() && r.num("activityQuality", 0) <= 0) return fail("-1", "评论内容不能为空");
        if (r.str("commentRkId").isEmpty()) return fail("-1", "缺少评论对象");
        JsonObject c = obj("commentId", db.newId(), "commentRkId", r.str("commentRkId"), "commentType", type,
                "commentUserId", s(u, "userId"), "commentRemark", r.str("commentRemark"), "commentImgUrl", r.str("commentImgUrl"),
                "commentStar", r.str("commentStar").isEmpty() ? "5" : r.str("commentStar"), "commentTime", Store.now(),
                "commentRkName", r.str("commentRkName"), "isAnonymous", r.str("anonymous"),
                "activityQuality", r.str("activityQuality"), "venueEnvironment", r.str("venueEnvironment"),
                "fieldService", r.str("fieldService"), "replyContent", "", "replyUserName", "");
        db.add("comments", c);
        return env(okStatus, "评论成功");
    }

    static void track(Store db, String userId, String type, String id, String name, String icon) {
        if (db.user(userId) == null) return;
        for (JsonObject t : db.where("tracks", t -> s(t, "userId").equals(userId) && s(t, "type").equals(type) && s(t, "id").equals(id))) db.remove("tracks", t);
        db.add("tracks", obj("userId", userId, "type", type, "id", id, "ititled", name, "iconUrl", icon, "createTime", Store.now()));
    }

    static Object collect(Store db, Req r, String type, String idKey, boolean add, String ok, String already) {
        String uid = r.str("userId"), id = r.str(idKey);
        if (db.user(uid) == null) return fail("600", "请先登录");
        if (id.isEmpty()) return fail("-1", "缺少收藏对象");
        boolean has = collected(db, uid, type, id);
        if (add) {
            if (has) return fail(already, "已收藏");
            db.add("collects", obj("userId", uid, "type", type, "relateId", id, "time", Store.now()));
            return env(ok, "收藏成功");
        }
        if (!has) return fail("-1", "未收藏");
        for (JsonObject c : db.where("collects", c -> s(c, "userId").equals(uid) && s(c, "type").equals(type) && s(c, "relateId").equals(id))) db.remove("collects", c);
        return env(ok, "已取消收藏");
    }

    /** A venue of the street (venueMood), area and booking state asked for; an empty filter takes all. */
    static Predicate<JsonObject> streetVenue(String mood, String area, String reserve) {
        return v -> matches(mood, s(v, "venueMood")) && matches(area, s(v, "venueArea")) && matches(reserve, s(v, "venueIsReserve"));
    }

    static double distance(JsonObject o, String latKey, String lonKey, Req r, String qLat, String qLon) {
        try {
            double dLat = Double.parseDouble(s(o, latKey)) - Double.parseDouble(r.str(qLat));
            double dLon = (Double.parseDouble(s(o, lonKey)) - Double.parseDouble(r.str(qLon)))
                    * Math.cos(Math.toRadians(Double.parseDouble(r.str(qLat))));
            return Math.sqrt(dLat * dLat + dLon * dLon) * 111.0;
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    static void register(Routes rt) {
        Store db = rt.db;

        // ---- activities ----
        rt.on("/appActivity/appTopActivityList.do", r -> {
            // the whole district's area code (its dict named 全区) leaves the area open; tagId may list several tags
            JsonObject area = db.find("areas", "dictCode", r.str("activityArea"));
            String areaCode = area != null && "全区".equals(s(area, "dictName")) ? "" : r.str("activityArea");
            List<String> tagIds = r.str("tagId").isEmpty() ? List.of() : List.of(r.str("tagId").split(","));
            List<JsonObject> rows = db.where("activities", a -> matches(areaCode, s(a, "activityArea"))
                    && matches(r.str("activityLocation"), s(a, "activityLocation"))
                    && matches(r.str("hotVenueId"), s(a, "venueId"))
                    && (r.str("activityIsReservation").isEmpty() || r.str("activityIsReservation").equals(s(a, "activityIsReservation")))
                    && (!"2".equals(r.str("isCostCredit")) || i(a, "costCredit") > 0)
                    && (tagIds.isEmpty() || tagIds.stream().anyMatch(t -> a.getAsJsonArray("tagIds").contains(new com.google.gson.JsonPrimitive(t)))));
            List<JsonObject> out = activities(db, rows, r.str("userId"));
            switch (r.str("sortType")) {
                case "2": out.sort(Comparator.comparingInt((JsonObject a) -> booked(db, s(a, "activityId"))).reversed()); break;
                case "3": out.sort((a, b) -> s(b, "activityStartTime").compareTo(s(a, "activityStartTime"))); break;
                case "4": out.sort(Comparator.comparing((JsonObject a) -> s(a, "activityEndTime"))); break;
                case "5": out.sort(Comparator.comparingDouble((JsonObject a) -> distance(a, "activityLat", "activityLon", r, "Lat", "Lon"))); break;
                default: break;
            }
            return page("0", out, r);
        });
        rt.on("/appActivity/appActivityTagList.do", r -> env("0", db.all("activityTags")));
        rt.on("/appActivity/getAllArea.do", r -> env("200", db.all("areas")));
        rt.on("/appActivity/cmsActivityAppDetail.do", r -> {
            JsonObject a = db.find("activities", "activityId", r.str("activityId"));
            if (a == null) return fail("-1", "活动不存在");
            track(db, r.str("userId"), "1", s(a, "activityId"), s(a, "activityName"), s(a, "activityIconUrl"));
            JsonObject o = env("0", List.of(activity(db, a, r.str("userId"))));
            put(o, "data1", tags(db, a));
            return o;
        });
        rt.on("/appActivity/isSignCommentAgreement.do", r -> {
            JsonObject u = db.user(r.str("userId"));
            JsonObject o = env("200", "");
            o.addProperty("data1", u != null && "1".equals(s(u, "commentAgreement")) ? 1 : 0);
            return o;
        });
        rt.on("/appActivity/addCommentAgreement.do", r -> {
            JsonObject u = db.user(r.str("userId"));
            if (u == null) return fail("600", "请先登录");
            u.addProperty("commentAgreement", r.str("isSign"));
            return env("200", "");
        });
        rt.on("/appActivity/appCmsActivityBrowseCount.do", r -> {
            // the comment block of each detail (activity, crowdfunding, club, venue, story) counts its views here
            JsonObject a = db.find("activities", "activityId", r.str("activityId"));
            if (a == null) a = db.find("browses", "activityId", r.str("activityId"));
            if (a == null) db.add("browses", a = obj("activityId", r.str("activityId")));
            a.addProperty("browseCount", i(a, "browseCount") + 1);
            return env("0", i(a, "browseCount"));
        });
        rt.on("/appActivity/appActivityUserWantgoList.do", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject w : db.where("wantgo", is("activityId", r.str("activityId")))) {
                JsonObject u = db.user(s(w, "userId"));
                if (u != null) out.add(obj("userId", s(u, "userId"), "userName", s(u, "userNickName"), "userSex", s(u, "userSex"),
                        "userHeadImgUrl", s(u, "userHeadImgUrl"), "userBirth", s(u, "userBirth")));
            }
            return page("0", out, r);
        });
        rt.on("/appActivity/appAddActivityUserWantgo.do", r -> {
            if (db.user(r.str("userId")) == null) return fail("600", "请先登录");
            if (db.find("activities", "activityId", r.str("activityId")) == null) return fail("-1", "活动不存在");
            if (!db.where("wantgo", w -> s(w, "activityId").equals(r.str("activityId")) && s(w, "userId").equals(r.str("userId"))).isEmpty()) {
                return fail("14111", "已经点过想去了");
            }
            db.add("wantgo", obj("activityId", r.str("activityId"), "userId", r.str("userId"), "time", Store.now()));
            return env("0", "成功");
        });
        rt.on("/appActivity/deleteActivityUserWantgo.do", r -> {
            List<JsonObject> w = db.where("wantgo", x -> s(x, "activityId").equals(r.str("activityId")) && s(x, "userId").equals(r.str("userId")));
            if (w.isEmpty()) return fail("-1", "未点过想去");
            db.remove("wantgo", w.get(0));
            return env("0", "已取消");
        });
        rt.on("/appActivity/cmsActivityAppWish.do", r -> {
            JsonObject p = page("0", db.where("wantgo", is("activityId", r.str("activityId"))), r);
            JsonArray users = new JsonArray();
            for (JsonElement e : p.getAsJsonArray("data")) {
                JsonObject u = db.user(s(e.getAsJsonObject(), "userId"));
                if (u != null) users.add(obj("userHeadImgUrl", s(u, "userHeadImgUrl"), "userName", s(u, "userNickName"), "userSex", s(u, "userSex")));
            }
            return env("0", obj("wishTotal", i(p, "total"), "userInfo", users));
        });
        rt.on("/appActivity/appActivityWishingTree.do", r -> {
            JsonObject o = env("200", db.all("wishes"));
            o.addProperty("code", 200);
            return o;
        });
        // The user's calendar from today on: one entry per day ("time", "list" of its booked, room-booked and
        // wanted items), days in order.
        rt.on("/appActivity/queryCulturaCalendar.do", r -> {
            String uid = r.str("userId");
            Map<String, JsonArray> days = new java.util.TreeMap<>();
            Map<String, Boolean> booked = new LinkedHashMap<>();
            for (JsonObject o : db.where("activityOrders", is("userId", uid))) {
                if ("2".equals(s(o, "orderStatus"))) continue;
                JsonObject a = db.find("activities", "activityId", s(o, "activityId"));
                booked.put(s(o, "activityId"), true);
                if (a != null) calendarItem(days, s(o, "activityEventDateTime"), s(a, "activityId"), "activity", s(a, "activityName"), s(a, "activityAddress"), s(o, "orderStatus"));
            }
            for (JsonObject o : db.where("roomOrders", is("userId", uid))) {
                if ("2".equals(s(o, "bookStatus"))) continue;
                JsonObject rm = db.find("rooms", "roomId", s(o, "roomId"));
                JsonObject v = rm == null ? null : db.find("venues", "venueId", s(rm, "venueId"));
                if (v != null) calendarItem(days, s(o, "date") + " " + s(o, "openPeriod"), s(v, "venueId"), "venue", s(rm, "roomName"), s(v, "venueAddress"), s(o, "bookStatus"));
            }
            for (JsonObject w : db.where("wantgo", is("userId", uid))) {
                JsonObject a = db.find("activities", "activityId", s(w, "activityId"));
                if (a != null && !booked.containsKey(s(a, "activityId"))) calendarItem(days, s(a, "activityStartTime"), s(a, "activityId"), "activity", s(a, "activityName"), s(a, "activityAddress"), "");
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<String, JsonArray> d : days.entrySet()) if (d.getKey().compareTo(today()) >= 0) out.add(obj("time", d.getKey(), "list", d.getValue()));
            return env("200", out);
        });
        rt.on("/activity/searchActivity", r -> env("1", activities(db, db.where("activities", a -> contains(a, r.str("keyword"),
                "activityName", "activityAddress", "activityLocationName", "activityMemo")), r.str("userId"))));
        rt.on("/venue/searchVenue", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : db.where("venues", v -> contains(v, r.str("keyword"), "venueName", "venueAddress", "venueMemo"))) out.add(venue(db, v, r.str("userId")));
            return env("1", out);
        });
        rt.on("/appActivity/appNearActivityList.do", r -> {
            List<JsonObject> out = activities(db, db.all("activities"), r.str("userId"));
            out.sort(Comparator.comparingDouble((JsonObject a) -> distance(a, "activityLat", "activityLon", r, "Lat", "Lon")));
            return page("0", out, r);
        });
        rt.on("/activity/recommendActivity", r -> {
            List<JsonObject> out = activities(db, db.where("activities", a -> s(a, "activityEndTime").compareTo(today()) >= 0), r.str("userId"));
            out.sort(Comparator.comparingDouble((JsonObject a) -> distance(a, "activityLat", "activityLon", r, "lat", "lon")));
            JsonObject o = page("200", out, r);
            o.addProperty("code", 200);
            return o;
        });
        Handler countDown = r -> {
            List<JsonObject> out = new ArrayList<>();
            long now = System.currentTimeMillis();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
            for (JsonObject a : db.all("activities")) {
                if (s(a, "ticketPutTime").isEmpty()) continue;
                long put = f.parse(s(a, "ticketPutTime")).getTime();
                if (put < now) continue;
                JsonObject o = activity(db, a, r.str("userId"));
                o.addProperty("hours", (put - now) / 3_600_000L);
                o.addProperty("ticketIsPut", 0);
                out.add(o);
            }
            out.sort(Comparator.comparing((JsonObject a) -> s(a, "ticketPutTime")));
            return r.path.endsWith("PageList.do") ? page("200", out, r) : env("200", out);
        };
        rt.on("/appActivity/countDownList.do", countDown);
        rt.on("/appActivity/countDownPageList.do", countDown);
        rt.on("/frontIndexTimeNum/cmsIndexActivityApp.do", r -> env("200", obj("id", "1", "nowDate", today(), "createTime", Store.now(),
                "qzActivityNum", db.where("activities", is("activityArea", "qz")).size(),
                "tsActivityNum", db.all("activities").size(), "wbActivityNum", db.where("activities", a -> i(a, "costCredit") > 0).size(),
                "qzComeNum", 0, "tsComeNum", db.all("activityOrders").size(), "wbComeNum", 0)));
        rt.on("/frontIndexTimeNum/cmsIndexVenueApp.do", r -> env("200", obj("id", "1", "nowDate", today(), "createTime", Store.now(),
                "tsActivityNum", db.all("activities").size(), "tsRoomNum", db.all("rooms").size(),
                "bwActivityNum", 0, "bwRoomNum", 0, "whActivityNum", db.all("activities").size(), "whRoomNum", db.all("rooms").size())));

        // ---- activity tickets: a web page (the app opens it in a web view) ----
        rt.on("/wechatActivity/preActivityOrder.do", r -> {
            JsonObject a = db.find("activities", "activityId", r.str("activityId"));
            if (a == null) return html("活动不存在", "");
            int able = i(a, "seats") - booked(db, s(a, "activityId"));
            return html(s(a, "activityName"), "<p>" + esc(s(a, "activityStartTime")) + " " + esc(s(a, "activityAddress")) + "</p><p>余票 " + able
                    + "</p><form method=\"post\" action=\"/wechatActivity/finishSeat.do\"><input type=\"hidden\" name=\"activityId\" value=\""
                    + esc(s(a, "activityId")) + "\"><input type=\"hidden\" name=\"userId\" value=\"" + esc(r.str("userId"))
                    + "\">张数 <input name=\"orderVotes\" value=\"1\"> 姓名 <input name=\"orderName\"> 电话 <input name=\"orderTel\"><button>预订</button></form>");
        });
        rt.on("/wechatActivity/finishSeat.do", r -> {
            JsonObject a = db.find("activities", "activityId", r.str("activityId"));
            JsonObject u = db.user(r.str("userId"));
            if (a == null || u == null) return html("预订失败", "<p>" + (u == null ? "请先登录" : "活动不存在") + "</p>");
            int votes = Math.max(1, r.num("orderVotes", 1));
            if (i(a, "seats") - booked(db, s(a, "activityId")) < votes) return html("预订失败", "<p>余票不足</p>");
            int credit = i(a, "costCredit") * votes;
            if (credit > i(u, "userIntegral")) return html("预订失败", "<p>积分不足</p>");
            if (credit > 0) MoreRoutes.changeIntegral(db, u, -credit, "活动预订", s(a, "activityName"));
            String id = db.newId();
            db.add("activityOrders", obj("activityOrderId", id, "userId", s(u, "userId"), "activityId", s(a, "activityId"),
                    "orderNumber", "A" + id, "orderVotes", votes, "orderPrice", s(a, "activityPrice"), "orderStatus", "1",
                    "validCode", String.format(Locale.ROOT, "%08d", Math.abs(id.hashCode()) % 100000000),
                    "activityEventDateTime", s(a, "activityStartTime"), "orderTime", System.currentTimeMillis(),
                    "orderName", r.str("orderName"), "orderPhoneNo", r.str("orderTel"), "costTotalCredit", credit,
                    "activitySeats", "", "orderLine", "", "hours", i(a, "hours")));
            return html("预订成功", "<p>订单号 A" + id + "</p>");
        });

        // ---- venues and rooms ----
        rt.on("/appVenue/appVenueList.do", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : db.where("venues", streetVenue(r.str("venueMood"), r.str("venueArea"), r.str("venueIsReserve")))) out.add(venue(db, v, r.str("userId")));
            out.sort(Comparator.comparingDouble((JsonObject v) -> distance(v, "venueLat", "venueLon", r, "Lat", "Lon")));
            return page("1", out, r);
        });
        rt.on("/appVenue/appVenueCountInfo.do", r -> {
            JsonObject v = db.find("venues", "venueId", r.str("venueId"));
            if (v == null) return fail("-1", "场馆不存在");
            JsonObject o = venue(db, v, r.str("userId"));
            return env("1", obj("actCount", i(o, "actCount"), "roomCount", i(o, "roomCount")));
        });
        rt.on("/appVenue/cmsVenueAppDetail.do", r -> {
            JsonObject v = db.find("venues", "venueId", r.str("venueId"));
            if (v == null) return fail("-1", "场馆不存在");
            track(db, r.str("userId"), "2", s(v, "venueId"), s(v, "venueName"), s(v, "venueIconUrl"));
            return env("0", List.of(venue(db, v, r.str("userId"))));
        });
        rt.on("/appVenue/venueAppCmsActivity.do", r -> page("0", activities(db, db.where("activities", is("venueId", r.str("venueId"))), r.str("userId")), r));
        rt.on("/appVenue/activityAppRoom.do", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rm : db.where("rooms", is("venueId", r.str("venueId")))) out.add(room(db, rm));
            return page("0", out, r);
        });
        rt.on("/appRoaming/index.do", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject area : db.all("areas")) {
                for (JsonElement e : area.getAsJsonArray("dictList")) {
                    String id = s(e.getAsJsonObject(), "id");
                    out.add(obj("dictId", id, "dictName", s(e.getAsJsonObject(), "name"),
                            // the venues that the street's list shows (the street tab asks for those open to booking)
                            "venueNum", db.where("venues", streetVenue(id, "", "1")).size(),
                            "activityNum", db.where("activities", is("activityLocation", id)).size()));
                }
            }
            return env("200", out);
        });
        rt.on("/appRoaming/list.do", r -> {
            List<JsonObject> out = copies(db.where("roamings", o -> matches(r.str("roamingRegion"), s(o, "roamingRegion"))
                    && matches(r.str("roamingType"), s(o, "roamingType")) && matches(r.str("isScenicSpot"), s(o, "isScenicSpot"))));
            for (JsonObject o : out) {
                double d = distance(o, "roamingLat", "roamingLon", r, "roamingLat", "roamingLon");
                o.addProperty("distance", d == Double.MAX_VALUE ? "" : String.format(Locale.ROOT, "%.0f", d * 1000));
            }
            if (!r.str("roamingLat").isEmpty()) out.sort(Comparator.comparingDouble((JsonObject o) -> distance(o, "roamingLat", "roamingLon", r, "roamingLat", "roamingLon")));
            return page("200", out, r);
        });
        rt.on("/frontWenBrigadeMap/appList.do", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : db.where("venues", v -> matches(r.str("venueType"), s(v, "venueType")) && matches(r.str("venueArea"), s(v, "venueArea"))
                    && matches(r.str("mapType"), s(v, "mapType")))) out.add(venue(db, v, r.str("userId")));
            return env("200", out);
        });
        rt.on("/appRoom/roomAppDetail.do", r -> {
            JsonObject rm = db.find("rooms", "roomId", r.str("roomId"));
            if (rm == null) return fail("-1", "活动室不存在");
            Map<String, List<JsonObject>> days = new LinkedHashMap<>();
            for (JsonObject sl : db.where("slots", is("roomId", s(rm, "roomId")))) days.computeIfAbsent(s(sl, "curDate"), k -> new ArrayList<>()).add(sl);
            JsonArray slots = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> d : days.entrySet()) {
                List<String> ids = new ArrayList<>(), periods = new ArrayList<>(), status = new ArrayList<>(), book = new ArrayList<>(), users = new ArrayList<>(), purposes = new ArrayList<>();
                for (JsonObject sl : d.getValue()) {
                    ids.add(s(sl, "bookId"));
                    periods.add(s(sl, "openPeriod"));
                    status.add(d.getKey().compareTo(today()) < 0 ? "2" : "1");
                    book.add(s(sl, "bookStatus"));
                    users.add(s(sl, "userName").isEmpty() ? " " : s(sl, "userName"));
                    purposes.add(s(sl, "purpose").isEmpty() ? " " : s(sl, "purpose"));
                }
                slots.add(obj("curDate", d.getKey(), "bookId", String.join(",", ids), "openPeriod", String.join(",", periods),
                        "status", String.join(",", status), "bookStatus", String.join(",", book),
                        "userName", String.join(",", users), "purpose1", String.join(",", purposes)));
            }
            JsonObject o = env("0", List.of(room(db, rm)));
            o.add("data1", slots);
            return o;
        });
        rt.on("/appRoom/getUserType.do", r -> {
            JsonObject u = db.user(r.str("userId"));
            if (u == null) return envC("600", "请先登录");
            if (db.find("rooms", "roomId", r.str("roomId")) == null) return envC("200", "活动室不存在");
            JsonObject team = db.find("teams", "userId", s(u, "userId"));
            return envC("200", obj("id", s(team, "tuserId"), "clubName", s(team, "tuserName")));
        });
        rt.on("/appRoom/roomBook.do", r -> {
            JsonObject u = db.user(r.str("userId"));
            if (u == null) return fail("600", "请先登录");
            JsonObject sl = db.find("slots", "bookId", r.str("bookId"));
            if (sl == null || !s(sl, "roomId").equals(r.str("roomId"))) return fail("-1", "场次不存在");
            if (!"1".equals(s(sl, "bookStatus"))) return fail("-1", "该场次已被预订");
            JsonObject rm = db.find("rooms", "roomId", s(sl, "roomId"));
            JsonObject v = db.find("venues", "venueId", s(rm, "venueId"));
            return env("0", obj("cmsRoomBookId", s(sl, "bookId"), "roomName", s(rm, "roomName"), "roomPicUrl", s(rm, "roomPicUrl"),
                    "cmsVenueName", s(v, "venueName"), "cmsVenueAddress", s(v, "venueAddress"), "date", s(sl, "curDate"),
                    "openPeriod", s(sl, "openPeriod"), "price", s(rm, "roomFee"), "orderName", s(u, "userName"),
                    "orderTel", s(u, "userMobileNo"), "tuserId", "", "tuserName", "", "venueLat", s(v, "venueLat"), "venueLon", s(v, "venueLon"),
                    "teamList", db.where("teams", is("userId", s(u, "userId")))));
        });
        rt.on("/appRoom/roomOrderConfirm.do", r -> {
            JsonObject u = db.user(r.str("userId"));
            if (u == null) return fail("600", "请先登录");
            if (r.str("orderName").isEmpty() || r.str("orderTel").isEmpty()) return fail("-1", "请填写预订人和电话");
            JsonObject sl = db.find("slots", "bookId", r.str("bookId"));
            if (sl == null) return fail("-1", "场次不存在");
            synchronized (db) {
                if (!"1".equals(s(sl, "bookStatus"))) return fail("-1", "该场次已被预订");
                sl.addProperty("bookStatus", "2");
            }
            sl.addProperty("userName", r.str("orderName"));
            sl.addProperty("purpose", r.str("purpose"));
            JsonObject rm = db.find("rooms", "roomId", s(sl, "roomId"));
            JsonObject v = db.find("venues", "venueId", s(rm, "venueId"));
            String id = db.newId();
            db.add("roomOrders", obj("roomOrderId", id, "userId", s(u, "userId"), "roomId", s(rm, "roomId"), "bookId", s(sl, "bookId"),
                    "orderNumber", "R" + id, "orderValidateCode", String.format(Locale.ROOT, "%08d", Math.abs(id.hashCode()) % 100000000),
                    "date", s(sl, "curDate"), "openPeriod", s(sl, "openPeriod"), "bookStatus", "1", "checkStatus", "1",
                    "orderName", r.str("orderName"), "orderTel", r.str("orderTel"), "tuserId", r.str("tuserId"),
                    "tuserName", r.str("tuserName"), "tuserIsDisplay", r.str("tuserId").isEmpty() ? "0" : "1", "purpose", r.str("purpose"),
                    "userType", s(u, "userType"), "orderTime", System.currentTimeMillis(), "price", s(rm, "roomFee")));
            return env("0", obj("cmsRoomOrderId", id, "userType", s(u, "userType"), "roomName", s(rm, "roomName"), "venueName", s(v, "venueName"),
                    "date", s(sl, "curDate"), "openPeriod", s(sl, "openPeriod"), "orderName", r.str("orderName"), "orderTel", r.str("orderTel"),
                    "tuserName", r.str("tuserName")));
        });

        // ---- orders ----
        Handler orders = r -> {
            String uid = r.str("userId");
            if (db.user(uid) == null) return fail("600", "请先登录");
            boolean history = r.path.endsWith("HistoryOrder.do");
            List<JsonObject> acts = new ArrayList<>(), rooms = new ArrayList<>();
            for (JsonObject o : db.where("activityOrders", is("userId", uid))) {
                if (history == ("2".equals(s(o, "orderStatus")) || orderPast(o, "activityEventDateTime"))) acts.add(activityOrder(db, o));
            }
            for (JsonObject o : db.where("roomOrders", is("userId", uid))) {
                if (history == ("2".equals(s(o, "bookStatus")) || orderPast(o, "date"))) rooms.add(roomOrder(db, o));
            }
            Comparator<JsonObject> newest = (a, b) -> Long.compare(b.get("orderTime").getAsLong(), a.get("orderTime").getAsLong());
            acts.sort(newest);
            rooms.sort(newest);
            // the list and its order detail read the create time in seconds (the routed detail, in milliseconds)
            for (JsonObject x : acts) x.addProperty("orderTime", x.get("orderTime").getAsLong() / 1000);
            for (JsonObject x : rooms) x.addProperty("orderTime", x.get("orderTime").getAsLong() / 1000);
            boolean roomPage = "1".equals(r.str("isRoom"));
            JsonObject o = page("1", roomPage ? rooms : acts, r);
            JsonObject other = page("1", roomPage ? acts : rooms, r);
            if (roomPage) {
                o.add("data1", o.get("data"));
                o.add("data", other.get("data"));
            } else {
                o.add("data1", other.get("data"));
            }
            return o;
        };
        rt.on("/appUserOrder/appUserOrderAll.do", orders);
        rt.on("/appUserOrder/appUserHistoryOrder.do", orders);
        rt.on("/appUserOrder/userActivityOrderDetail.do", r -> {
            JsonObject o = db.find("activityOrders", "activityOrderId", r.str("activityOrderId"));
            if (o == null || !s(o, "userId").equals(r.str("userId"))) return fail("-1", "订单不存在");
            return env("200", activityOrder(db, o));
        });
        rt.on("/appUserOrder/userRoomOrderDetail.do", r -> {
            JsonObject o = db.find("roomOrders", "roomOrderId", r.str("roomOrderId"));
            if (o == null || !s(o, "userId").equals(r.str("userId"))) return fail("-1", "订单不存在");
            return env("200", roomOrder(db, o));
        });
        // Returns the tickets named in "orderSeat" (their order lines; none named: all the live ones); once none is
        // left the order is cancelled. Each returned ticket gives its share of the order's points back.
        rt.on("/appUserActivity/removeAppActivity.do", r -> {
            JsonObject o = db.find("activityOrders", "activityOrderId", r.str("activityOrderId"));
            if (o == null || !s(o, "userId").equals(r.str("userId"))) return fail("-1", "订单不存在");
            if (!"1".equals(s(o, "orderStatus"))) return fail("-1", "订单不能取消");
            JsonObject t = activityOrder(db, o);
            List<String> lines = Arrays.asList(s(t, "orderLine").split(",")), states = Arrays.asList(s(t, "activitySeatStatusAll").split(","));
            Set<String> back = new LinkedHashSet<>();
            for (String l : r.str("orderSeat").split(",")) if (!l.isEmpty()) back.add(l);
            if (back.isEmpty()) for (int k = 0; k < lines.size(); k++) if ("1".equals(states.get(k))) back.add(lines.get(k));
            for (String l : back) if (!lines.contains(l) || !"1".equals(states.get(lines.indexOf(l)))) return fail("-1", "座位不能退订");
            int credit = i(o, "costTotalCredit") * back.size() / lines.size();
            String done = s(o, "cancelledLines");
            o.addProperty("cancelledLines", (done.isEmpty() ? "" : done + ",") + String.join(",", back));
            o.addProperty("orderVotes", i(o, "orderVotes") - back.size());
            if (i(o, "orderVotes") == 0) o.addProperty("orderStatus", "2");
            if (credit > 0) MoreRoutes.changeIntegral(db, db.user(r.str("userId")), credit, "取消订单退还", s(o, "orderNumber"));
            return env("0", "订单已取消");
        });
        rt.on("/appUserVenue/removeAppRoomOrder.do", r -> {
            JsonObject o = db.find("roomOrders", "roomOrderId", r.str("roomOrderId"));
            if (o == null || !s(o, "userId").equals(r.str("userId"))) return fail("-1", "订单不存在");
            if (!"1".equals(s(o, "bookStatus"))) return fail("-1", "订单不能取消");
            o.addProperty("bookStatus", "2");
            JsonObject sl = db.find("slots", "bookId", s(o, "bookId"));
            if (sl != null) {
                sl.addProperty("bookStatus", "1");
                sl.addProperty("userName", "");
                sl.addProperty("purpose", "");
            }
            return env("0", "订单已取消");
        });
        Handler toReview = r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : db.where("activityOrders", x -> s(x, "userId").equals(r.str("userId")) && List.of("3", "5").contains(s(x, "orderStatus")))) {
                JsonObject a = db.find("activities", "activityId", s(o, "activityId"));
                if (a == null) continue;
                List<JsonObject> mine = db.where("comments", c -> s(c, "commentRkId").equals(s(a, "activityId")) && s(c, "commentUserId").equals(r.str("userId")));
                JsonObject row = activity(db, a, r.str("userId"));
                row.addProperty("activityOrderId", s(o, "activityOrderId"));
                row.addProperty("eventDateTime", s(o, "activityEventDateTime"));
                row.addProperty("orderCreateTimeStr", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(o.get("orderTime").getAsLong())));
                row.addProperty("commentNums", mine.size());
                if (!mine.isEmpty()) for (String k : new String[]{"commentRemark", "commentImgUrl", "activityQuality", "venueEnvironment", "fieldService"}) row.addProperty(k, s(mine.get(0), k));
                out.add(row);
            }
            return page("0", out, r);
        };
        rt.on("/appActivity/userActivityEvaluateToNew.do", toReview);
        rt.on("/appActivity/userActivityEvaluate.do", toReview);

        // ---- comments ----
        rt.on("/appActivity/activityAppComment.do", r -> page("0", comments(db, r.str("moldId"), r.str("type")), r));
        rt.on("/appActivity/addComment.do", r -> addComment(db, r.str("commentUserId").isEmpty() ? "userId" : "commentUserId", r.str("commentType"), r, "0"));
        rt.on("/appActivity/appActivityCommentList.do", r -> myComments(db, r, "activities", "activityId", "1"));
        rt.on("/appVenue/appVenueCommentList.do", r -> myComments(db, r, "venues", "venueId", "1"));

        // ---- collections ----
        rt.on("/appUserCollect/appCollectActivity.do", r -> collect(db, r, "activity", "activityId", true, "0", "100"));
        rt.on("/appUserCollect/appDelCollectActivity.do", r -> collect(db, r, "activity", "activityId", false, "0", "100"));
        rt.on("/appUserCollect/appCollectVenue.do", r -> collect(db, r, "venue", "venueId", true, "0", "100"));
        rt.on("/appUserCollect/appDelCollectVenue.do", r -> collect(db, r, "venue", "venueId", false, "0", "100"));
        rt.on("/appUserCollect/userAppCollectAct.do", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : db.where("collects", c -> s(c, "userId").equals(r.str("userId")) && "activity".equals(s(c, "type")))) {
                JsonObject a = db.find("activities", "activityId", s(c, "relateId"));
                if (a == null || !contains(a, r.str("activityName"), "activityName")) continue;
                JsonObject o = activity(db, a, r.str("userId"));
                o.addProperty("collectType", "1");
                o.addProperty("relateId", s(a, "activityId"));
                out.add(o);
            }
            return page("0", out, r);
        });
        rt.on("/appUserCollect/userAppCollectVen.do", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : db.where("collects", c -> s(c, "userId").equals(r.str("userId")) && "venue".equals(s(c, "type")))) {
                JsonObject v = db.find("venues", "venueId", s(c, "relateId"));
                if (v == null || !contains(v, r.str("venueName"), "venueName")) continue;
                JsonObject o = venue(db, v, r.str("userId"));
                o.addProperty("collectType", "2");
                o.addProperty("relateId", s(v, "venueId"));
                // the collections screen cancels a venue row by its "activityId"
                o.addProperty("activityId", s(v, "venueId"));
                out.add(o);
            }
            return page("0", out, r);
        });
    }

    /** The user's own comments on activities or venues, with the commented thing's name. */
    static JsonObject myComments(Store db, Req r, String table, String idKey, String status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : db.where("comments", is("commentUserId", r.str("userId")))) {
            JsonObject thing = db.find(table, idKey, s(c, "commentRkId"));
            if (thing == null) continue;
            JsonObject o = comment(db, c);
            o.addProperty(idKey, s(thing, idKey));
            if (table.equals("activities")) {
                o.addProperty("activityName", s(thing, "activityName"));
                JsonObject v = db.find("venues", "venueId", s(thing, "venueId"));
                o.addProperty("venueId", s(v, "venueId"));
                o.addProperty("venueName", s(v, "venueName"));
            } else {
                o.addProperty("venueName", s(thing, "venueName"));
            }
            out.add(o);
        }
        out.sort((a, b) -> s(b, "commentTime").compareTo(s(a, "commentTime")));
        return page(status, out, r);
    }
}
