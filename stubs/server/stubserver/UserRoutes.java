// Stand-in server: users, login, SMS codes, profile, uploads, messages, feedback, home and launch paths.
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.Routes.*;
import static stubserver.Store.i;
import static stubserver.Store.s;

final class UserRoutes {
    private UserRoutes() {
    }

    /** The user as the app sees it: no password. */
    static JsonObject view(JsonObject u) {
        JsonObject o = copy(u);
        o.remove("userPwd");
        o.remove("collects");
        return o;
    }

    static String upload(Store db, Req r) {
        Object[] file = r.files.isEmpty() ? null : r.files.values().iterator().next();
        if (file == null) return null;
        // Only the first file of the request is kept. It goes into db.uploads under a new id plus
        // its name, with characters outside A-Za-z0-9._- turned into _, so "my pic.png" becomes
        // "<id>-my_pic.png".
        String name = db.newId() + "-" + String.valueOf(file[0]).replaceAll("[^A-Za-z0-9._-]", "_");
        db.uploads.put(name, (byte[]) file[1]);
        return "https://static.example/upload/" + name;
    }

    static void register(Routes rt) {
        Store db = rt.db;

        rt.on("/login/doLogin.do", r -> {
            JsonObject u = db.find("users", "userMobileNo", r.str("userMobileNo"));
            if (u == null) return fail("-1", "该手机号未注册");
            if ("2".equals(s(u, "userIsDisable"))) return fail("131061", "账号已被冻结");
            if (!s(u, "userPwd").equalsIgnoreCase(r.str("userPwd"))) return fail("-1", "用户名或密码错误");
            // a login that carries an SMS code (a number new on this phone) needs the code last sent to it
            if (!r.str("registerCode").isEmpty() && !db.checkCode(r.str("userMobileNo"), r.str("registerCode"))) return fail("-1", "验证码错误");
            db.smsCodes.remove(r.str("userMobileNo"));
            // No token or session is issued. The routes here find the caller only by the userId
            // parameter that each request carries.
            u.addProperty("userIsLogin", "1");
            return env("0", List.of(view(u)));
        });
        rt.on("/login/doRegister.do", r -> {
            String mobile = r.str("userMobileNo");
            if (!db.checkCode(mobile, r.str("code"))) return fail("-1", "验证码错误");
            if (db.find("users", "userMobileNo", mobile) != null) return fail("-1", "该手机号已注册");
            JsonObject u = obj("userId", db.newId(), "userName", r.str("userName"), "userNickName", r.str("userName"),
                    "userMobileNo", mobile, "userPwd", r.str("userPwd"), "userIntegral", 0, "userSex", "1",
                    "userType", "1", "userIsDisable", "1", "registerOrigin", "1");
            db.add("users", u);
            db.smsCodes.remove(mobile);
            JsonObject o = env("0", "注册成功");
            o.addProperty("userId", s(u, "userId"));
            return o;
        });
        Handler sendCode = r -> {
            String mobile = r.str("userMobileNo");
            if (!mobile.matches("\\d{11}")) return fail("-1", "手机号格式不正确");
            JsonObject u = db.find("users", "userMobileNo", mobile);
            if (u != null && "2".equals(s(u, "userIsDisable"))) return fail("131061", "账号已被冻结");
            // No SMS is sent. The code only stays in db.smsCodes, where checkCode compares against
            // it and StubServer.smsCode reads it.
            db.smsCode(mobile);
            return env("0", "验证码已发送");
        };
        rt.on("/login/loginSendCode.do", sendCode);
        rt.on("/login/userCode.do", sendCode);
        rt.on("/appUser/appSendCode.do", sendCode);
        rt.on("/appUser/editTerminalUserByMobile.do", r -> {
            if (db.find("users", "userMobileNo", r.str("userMobileNo")) == null) return fail("-1", "该手机号未注册");
            return sendCode.handle(r);
        });
        rt.on("/appUser/appValidatePwd.do", r -> {
            JsonObject u = db.user(r.str("userId"));
            if (u == null) return fail("-1", "用户不存在");
            if (!s(u, "userPwd").equalsIgnoreCase(r.str("password"))) return fail("-1", "原密码错误");
            u.addProperty("userPwd", r.str("newPassword"));
            return env("0", "密码修改成功");
        });
        rt.on("/appUser/editTerminalUserByPwd.do", r -> {
            JsonObject u = db.find("users", "userMobileNo", r.str("userMobileNo"));
            if (u == null) return fail("-1", "该手机号未注册");
            if (!db.checkCode(r.str("userMobileNo"), r.str("code"))) return fail("-1", "验证码错误");
            u.addProperty("userPwd", r.str("newPassword"));
            db.smsCodes.remove(r.str("userMobileNo"));
            return env("0", "密码已重置");
        });
        rt.on("/appUser/editTerminalUser.do", r -> {
            JsonObject u = db.user(r.str("userId"));
            if (u == null) return fail("-1", "用户不存在");
            for (String k : new String[]{"userName", "userSex", "userArea", "userTelephone"}) {
                if (r.params.containsKey(k)) u.addProperty(k, r.str(k));
            }
            if (r.params.containsKey("userBirthStr")) u.addProperty("userBirth", r.str("userBirthStr"));
            return env("0", "修改成功");
        });
        rt.on("/appUser/editTerminalUserByMail.do", r -> {
            JsonObject u = db.user(r.str("userId"));
            if (u == null) return fail("-1", "用户不存在");
            if (!r.str("userEmail").matches("[^@\\s]+@[^@\\s]+")) return fail("-1", "邮箱格式不正确");
            u.addProperty("userEmail", r.str("userEmail"));
            return env("0", "修改成功");
        });
        // The app decrypts this body with a key it reads from config.data; the stand-in has no key and
        // answers plainly, so the app's decryption fails and takes its own failure path.
        rt.on("/appUser/queryTerminalUserById.do", r -> {
            JsonObject u = db.user(r.str("userId"));
            if (u == null) return fail("-1", "用户不存在");
            JsonObject o = env("0", List.of(view(u)));
            o.addProperty("isUpdatePwd", s(u, "userPwd").isEmpty() ? "1" : "0");
            return o;
        });
        rt.on("/appUser/logoff.do", r -> {
            JsonObject u = db.user(r.str("userId"));
            if (u == null) return fail("-1", "用户不存在");
            db.remove("users", u);
            return env("200", "账号已注销");
        });
        rt.on("/appUser/BindingAccount.do", r -> {
            JsonObject u = db.user(r.str("userId"));
            if (u == null) return fail("-1", "用户不存在");
            if (r.str("openId").isEmpty()) return fail("-1", "缺少openId");
            // The openId is stored as given, under "openId_" plus register_type, without any check
            // against a sign-in platform.
            u.addProperty("openId_" + r.str("register_type"), r.str("openId"));
            return env("0", "绑定成功");
        });
        rt.on("/appUser/uploadAppFiles.do", r -> {
            String url = upload(db, r);
            if (url == null) return fail("-1", "没有文件");
            JsonObject u = db.user(r.str("userId"));
            if (u != null && "2".equals(r.str("uploadType"))) u.addProperty("userHeadImgUrl", url);
            // the callers read data as JSON text (ApiResponse.parseResponse(.., String.class)): the address, quoted
            return env("0", GSON.toJson(url));
        });
        rt.on("/clubFrontIndex/login/imgFileUpload.do", r -> {
            String url = upload(db, r);
            return url == null ? fail("-1", "没有文件") : env("200", url);
        });
        rt.on("/userInformation/saveAppUserInformation.do", r -> {
            JsonObject u = db.user(r.str("userId"));
            if (u == null) return fail("-1", "用户不存在");
            u.add("information", r.json != null ? r.json.deepCopy() : json(r.params));
            u.addProperty("hasInformation", "1");
            return env("200", "保存成功");
        });
        rt.on("/appUserActivity/userCenter.do", r -> {
            String uid = r.str("userId");
            int hours = 0;
            for (JsonObject o : db.where("activityOrders", is("userId", uid))) hours += i(o, "hours");
            return env("0", obj("activityNum", db.where("activityOrders", is("userId", uid)).size(),
                    "timeLenth", hours, "venueNum", db.where("roomOrders", is("userId", uid)).size()));
        });
        rt.on("/tracts/tractsAppList.do", r -> page("200", db.where("tracks", o -> s(o, "userId").equals(r.str("userId"))
                && matches(r.str("type"), s(o, "type"))), r));
        rt.on("/common/getAreaList.do", r -> {
            List<JsonObject> out = new java.util.ArrayList<>();
            for (JsonObject a : db.all("areas")) {
                for (com.google.gson.JsonElement e : a.getAsJsonArray("dictList")) {
                    out.add(obj("areaCode", s(e.getAsJsonObject(), "id"), "areaName", s(e.getAsJsonObject(), "name")));
                }
            }
            return env("200", out);
        });
        rt.on("/appUser/isNewReply.do", r -> {
            String uid = r.str("userId");
            JsonObject o = env("200", db.where("messages", m -> s(m, "userId").equals(uid) && !"1".equals(s(m, "read"))).size());
            put(o, "data1", db.where("feedback", f -> s(f, "userId").equals(uid) && !s(f, "replyContent").isEmpty()
                    && !"1".equals(s(f, "read"))).size());
            return o;
        });
        rt.on("/appUserMessage/userAppMessage.do", r -> {
            List<JsonObject> rows = db.where("messages", m -> s(m, "userId").isEmpty() || s(m, "userId").equals(r.str("userId")));
            for (JsonObject m : rows) if (s(m, "userId").equals(r.str("userId"))) m.addProperty("read", "1");
            return page("0", rows, r);
        });
        rt.on("/appUserMessage/delAppMessage.do", r -> {
            JsonObject m = db.find("messages", "userMessageId", r.str("userMessageId"));
            return m != null && db.remove("messages", m) ? env("0", "删除成功") : fail("-1", "消息不存在");
        });
        rt.on("/appUser/appFeedInformationIndex.do", r -> {
            List<JsonObject> rows = db.where("feedback", is("userId", r.str("userId")));
            for (JsonObject f : rows) if (!s(f, "replyContent").isEmpty()) f.addProperty("read", "1");
            return page("200", sorted(rows, (a, b) -> s(b, "userMessageCreateTime").compareTo(s(a, "userMessageCreateTime"))), r);
        });
        rt.on("/appUser/appFeedInformation.do", r -> {
            if (r.str("feedContent").isEmpty()) return fail("-1", "请填写反馈内容");
            db.add("feedback", obj("userMessageId", db.newId(), "userId", r.str("userId"), "messageContent", r.str("feedContent"),
                    "messageImage", r.str("feedImgUrl"), "deptId", r.str("deptId"), "messageType", "2",
                    "userMessageCreateTime", Store.now(), "replyContent", "", "replyUserName", "", "replyTime", ""));
            return env("0", "反馈已提交");
        });
        rt.on("/app/dept/list.do", r -> env("200", db.where("depts", d -> s(d, "deptParentId").equals(r.str("deptParentId")))));

        // ---- home, launch, adverts ----
        rt.on("/appIndex/list.do", r -> env("1", obj(
                "homePageContentList", db.where("adverts", is("advertType", "home")),
                "cmsGoodSwimList", db.all("goodSwims"),
                "afficheList", db.where("affiches", a -> !"1".equals(s(a, "disableApp"))),
                "recommendedContentList", db.where("adverts", is("advertType", "recommend")))));
        rt.on("/startPicture/startPictureIndexByAndroid.do", r -> {
            JsonObject start = db.all("startPictures").stream().filter(p -> "android".equals(s(p, "platform"))).findFirst().orElse(null);
            if (start == null) return fail("-1", "没有启动图");
            JsonObject o = env("200", obj("pictureUrl", s(start, "pictureUrl")));
            put(o, "map", obj("data1", obj("colorType", s(start, "colorType"))));
            return o;
        });
        rt.on("/frontAdvert/advertListApp.do", r -> env("200", db.where("adverts", a -> matches(r.str("upApp"), s(a, "upApp")))));
        Handler recommend = r -> {
            JsonObject o = env("200", db.where("adverts", a -> matches(r.str("advertPostion"), s(a, "advertPostion"))
                    && matches(r.str("advertType"), s(a, "advertRecommendType"))));
            o.addProperty("code", 200);
            return o;
        };
        rt.on("/advertRecommend/pageAdvertRecommend", recommend);
        rt.on("/advertRecommend/queryAdvertForGuessYouLike", recommend);
        rt.on("/appHotUpdate/getLatestVersion", r -> {
            // the newest patch for this apk version above the one the app has, or none
            JsonObject best = null;
            for (JsonObject p : db.all("patches")) {
                if (s(p, "projectCode").equals(r.str("projectCode")) && s(p, "apkVersion").equals(r.str("apkVersion"))
                        && i(p, "patchVersion") > r.num("patchVersion", 0) && (best == null || i(p, "patchVersion") > i(best, "patchVersion"))) best = p;
            }
            return env("200", best);
        });

        // ---- web pages ----
        for (String p : new String[]{"/wechatUser/auth.do", "/wechatRoom/authTeamUser.do", "/appActivity/userHelper.do",
                "/wechatUser/preIntegralRule.do", "/bill/index.do", "/match/matchIndex.do", "/match/myWorks.do",
                "/wechat/help.do", "/serviceProtocol.html", "/app/privacy_agreement.html", "/app/user_agreement.html"}) {
            rt.on(p, r -> {
                // The page is built from the pages record for this path, plus the user's escaped
                // nickname and, on /bill/index.do, their points. With no record the route returns
                // null, which serve answers with a 404.
                JsonObject page = db.find("pages", "path", r.path);
                JsonObject u = db.user(r.str("userId"));
                String who = u == null ? "" : "<p>" + esc(s(u, "userNickName")) + "</p>";
                if (p.equals("/bill/index.do") && u != null) who += "<p>积分: " + s(u, "userIntegral") + "</p>";
                return page == null ? null : html(s(page, "title"), who + "<p>" + esc(s(page, "text")) + "</p>");
            });
        }
    }
}
