package app.ui.menu;

/**
 * app.ui.menu
 * 创建菜单回调
 */
public interface MenuBuilderCallback {

    /**
     * 初始化菜单回调
     *
     * @param menu 菜单构建器
     */
    void apply(MenuBuilder menu);

}
