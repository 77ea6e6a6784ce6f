package app.config;

/**
 * Fixed web addresses that screens open through the router.
 */
public final class RoutePaths {
    /** The public ICP filing lookup that the about page's filing number links to. */
    public static final String ICP_URL = "https://beian.miit.gov.cn/";

    private RoutePaths() {
    }
}
