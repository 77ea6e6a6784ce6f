package app.util.flags;

/**
 * app.util.flags
 * 标志位
 */

public interface FlagHolder {}
