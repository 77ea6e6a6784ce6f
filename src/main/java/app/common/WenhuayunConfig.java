/*
 * Exposes one public, non-final static string, localKey, readable app-wide.
 */
package app.common;

/**
 * app默认配置
 *
 */
public abstract class WenhuayunConfig {
    public static String localKey = "localwenhuayun";
}
