/*
 * Names of the share platforms, kept as public static strings that are not final.
 */
package app.share;

/**
 * 分享平台
 */
public abstract class SharePlatforms {

	public static String sinaWeibo = "SinaWeibo";

	public static String wechat = "Wechat";

	public static String wechatMoments = "WechatMoments";

	public static String qq = "QQ";
}
