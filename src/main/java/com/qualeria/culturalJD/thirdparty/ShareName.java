/*
 * Defines fixed share-target name strings as public static fields, so callers refer to each
 * platform through one shared field instead of repeating literals.
 */
package com.qualeria.culturalJD.thirdparty;

public class ShareName {
    public static String Wechat = "Wechat";
    public static String WechatMoments = "WechatMoments";
    public static String WechatFavorite = "WechatFavorite";
    public static String QQ = "QQ";
    public static String QZone = "QZone";
    public static String SinaWeibo = "SinaWeibo";
    public static String TencentWeibo = "TencentWeibo";

}
