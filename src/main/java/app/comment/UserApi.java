/*
 * Builds form requests for account operations: login, verification codes, password change and
 * reset, and phone, email and profile edits. Each method fills a fresh parameter map and adds the
 * stored user id where the endpoint acts on the current user. It then hands the map and the
 * caller's listener to MyHttpRequest.postForm, and the reply goes only to that listener. Every
 * password parameter is sent as an MD5 hex digest rather than as entered.
 */
package app.comment;

import com.qualeria.culturalJD.http.MyHttpRequest;
import com.v4.util.UserInfoStore;

import java.util.HashMap;
import java.util.Map;

import app.util.Md5Util;
import app.common.StringUtil;

import app.net.PostExecuteListener;

/**
 * 用户相关//
 */
public abstract class UserApi {
    //修改密码
    public static void changePassword(String oldPassword, String newPassword, PostExecuteListener callback) {
        String url = "https://www.portal.example/appUser/appValidatePwd.do";
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserInfoStore.getUserId());
        // The old and new passwords are hashed the same way.
        params.put("password", Md5Util.md5Hex(oldPassword));
        params.put("newPassword", Md5Util.md5Hex(newPassword));
        MyHttpRequest.postForm(url, params, callback);
    }

    //修改手机号
    public static void updatePhone(String phoneNumber, String code, PostExecuteListener callback) {
        // This is the same endpoint as updateProfile; only userTelephone is sent besides the user
        // id.
        String url = "https://www.portal.example/appUser/editTerminalUser.do";
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserInfoStore.getUserId());
        params.put("userTelephone", phoneNumber);
        MyHttpRequest.postForm(url, params, callback);
    }

    /**
     * 用户登录
     */
    public static void login(String num, String password, String code, PostExecuteListener callback) {
        String url = "https://www.portal.example/login/doLogin.do";
        Map<String, String> params = new HashMap<String, String>();
        // Login identifies the user by mobile number and does not send a stored user id.
        params.put("userMobileNo", num);
        params.put("userPwd", Md5Util.md5Hex(password));
        // registerCode is added only when StringUtil.isEmpty reports the code as non-empty;
        // otherwise the request carries just the number and the hashed password.
        if (!StringUtil.isEmpty(code)) {
            params.put("registerCode", code);
        }
        MyHttpRequest.postForm(url, params, callback);
    }

    /**
     * 修改密码
     */
    public static void resetPassword(String phoneNumber, String password, String code, PostExecuteListener callback) {
        String url = "https://www.portal.example/appUser/editTerminalUserByPwd.do";
        Map<String, String> params = new HashMap<String, String>();
        // The reset is keyed by mobile number and code, not by the stored user id.
        params.put("userMobileNo", phoneNumber);
        params.put("newPassword", Md5Util.md5Hex(password));
        params.put("code", code);
        MyHttpRequest.postForm(url, params, callback);
    }
    /**
     * 绑定手机号
     */
    public static void bindMobile(String phoneNumber, PostExecuteListener callback) {
        String url = "https://www.portal.example/appUser/editTerminalUserByMobile.do";
        Map<String, String> params = new HashMap<String, String>();
        // Only the mobile number is sent, with no user id.
        params.put("userMobileNo", phoneNumber);
        MyHttpRequest.postForm(url, params, callback);
    }

    //发送验证码
    public static void sendVerifyCode(String phoneNumber, PostExecuteListener callback) {
        String url = "https://www.portal.example/appUser/appSendCode.do";
        Map<String, String> params = new HashMap<String, String>();
        // Unlike sendLoginCode, this request also includes the stored user id.
        params.put("userId", UserInfoStore.getUserId());
        params.put("userMobileNo", phoneNumber);
        MyHttpRequest.postForm(url, params, callback);
    }

    //发送验证码（登录）
    public static void sendLoginCode(String phoneNumber, PostExecuteListener listener) {
        String url = "https://www.portal.example/login/loginSendCode.do";
        Map<String, String> params = new HashMap<String, String>();
        // Only the mobile number is sent.
        params.put("userMobileNo", phoneNumber);
        MyHttpRequest.postForm(url, params, listener);
    }

    //修改邮箱
    public static void updateEmail(String email, PostExecuteListener callback) {
        String url = "https://www.portal.example/appUser/editTerminalUserByMail.do";
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserInfoStore.getUserId());
        // The email is sent together with the stored user id.
        params.put("userEmail", email);
        MyHttpRequest.postForm(url, params, callback);
    }

    /**
     * 修改用户资料
     */
    public static void updateProfile(String name, int sex, String birthDate, String area, PostExecuteListener listener) {
        String url = "https://www.portal.example/appUser/editTerminalUser.do";
        Map<String, String> params = new HashMap<String, String>();
        // Optional fields are sent only when set: strings when non-null and non-empty, and sex
        // when it is 0 or greater. For example, updateProfile("", 1, null, "X", l) sends userId,
        // userSex "1" and userArea "X"; passing -1 for sex leaves userSex out.
        params.put("userId", UserInfoStore.getUserId());
        if (name != null && name.length() > 0) {
            params.put("userName", name);
        }
        if (sex > -1) {
            params.put("userSex", String.valueOf(sex));
        }
        if (birthDate != null && birthDate.length() > 0) {
            params.put("userBirthStr", birthDate);
        }
        if (area != null && area.length() > 0) {
            params.put("userArea", area);
        }
        MyHttpRequest.postForm(url, params, listener);
    }
}
