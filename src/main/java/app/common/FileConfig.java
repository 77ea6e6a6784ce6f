package app.common;

/**
 * app默认配置
 *
 */
public abstract class FileConfig {
    /** 文件类型*/
    public static String fileType = "file";
}
