package app.util.flags;

/**
 * app.util.flags
 * 功能标志
 */
public abstract class FeatureFlags {

    private static boolean enabled = true;

    /**
     * Always true, since nothing here changes enabled.
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Always returns null, so callers must check.
     */
    public static FlagHolder getHolder(){
        return null;
    }

}
