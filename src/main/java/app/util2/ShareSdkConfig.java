/*
 * Reads platform credentials from SecurityUtil.loadConfig, initialises MobSDK, then registers
 * developer info for Sina Weibo, WeChat, WeChat Moments and QQ with ShareSDK in one call. It
 * returns false when the config is null or has no members, or when any step throws. A missing key
 * makes Gson's get return null, and the following getAsString throws, which the catch turns into
 * false.
 */
package app.util2;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.JsonObject;
import com.mob.MobSDK;
import com.v4.util.SecurityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ShareSdkConfig {
    public static boolean initShareSdk(Context c) {
        try {
            JsonObject secConfig = SecurityUtil.loadConfig(c);
            // Bails out before touching either SDK, so nothing is initialised in this case.
            if (secConfig == null || secConfig.size() < 1) {
                return false;
            }

            // Runs before any platform key is read, so a missing platform key later still leaves
            // MobSDK initialised while no platform is registered and the method returns false.
            MobSDK.init(c, secConfig.get("mobAppKey").getAsString(), secConfig.get("mobAppSecret").getAsString());

            // Every value is stored as a string, and each platform gets its own Id/SortId pair (1,
            // 4, 5, 7).
            HashMap<String,Object> sinaweibo = new HashMap<String,Object>();
            sinaweibo.put("platformName", SinaWeibo.NAME);
            sinaweibo.put("Id", "1");
            sinaweibo.put("SortId", "1");
            sinaweibo.put("AppKey", secConfig.get("sinaAppKey").getAsString());
            sinaweibo.put("AppSecret", secConfig.get("sinaAppSecret").getAsString());
            sinaweibo.put("RedirectUrl", secConfig.get("sinaCallbackUri").getAsString());
            sinaweibo.put("ShareByAppClient","true");
            sinaweibo.put("BypassApproval","true");
            sinaweibo.put("Enable","true");

            HashMap<String, Object> wechat = new HashMap<String, Object>();
            wechat.put("platformName", Wechat.NAME);
            wechat.put("Id", "4");
            wechat.put("SortId", "4");
            wechat.put("AppId", secConfig.get("wechatAppId").getAsString());
            wechat.put("AppSecret", secConfig.get("wechatAppSecret").getAsString());
            wechat.put("Enable","true");

            // Moments reuses the same wechatAppId and wechatAppSecret as the WeChat entry.
            HashMap<String, Object> wechatMoments = new HashMap<String, Object>();
            wechatMoments.put("platformName", WechatMoments.NAME);
            wechatMoments.put("Id", "5");
            wechatMoments.put("SortId", "5");
            wechatMoments.put("AppId", secConfig.get("wechatAppId").getAsString());
            wechatMoments.put("AppSecret", secConfig.get("wechatAppSecret").getAsString());
            wechatMoments.put("Enable", "true");

            // QQ takes an AppId plus AppKey rather than an AppSecret.
            HashMap<String, Object> qq = new HashMap<String, Object>();
            qq.put("platformName", QQ.NAME);
            qq.put("Id", "7");
            qq.put("SortId", "7");
            qq.put("AppId", secConfig.get("qqAppId").getAsString());
            qq.put("AppKey", secConfig.get("qqAppKey").getAsString());
            qq.put("ShareByAppClient","true");
            qq.put("Enable", "true");

            List<HashMap<String, Object>>  platformList = new ArrayList<HashMap<String, Object>>();
            platformList.add( sinaweibo );
            platformList.add(wechat);
            platformList.add(wechatMoments);
            platformList.add(qq);
            // Registration happens only after all four maps are built, so one bad key blocks all
            // four platforms, not just its own.
            ShareSDK.setPlatformDevInfos(platformList);
        } catch (Exception e) {
            return false;
        }

        return true;
    }
}
