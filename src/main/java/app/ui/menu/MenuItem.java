package app.ui.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * app.ui.menu
 * 菜单项
 */
public class MenuItem {
    /**
     * Plain holder for one menu entry. Values are stored as given, with no range checks. Numeric
     * fields stay 0 and title stays null until set.
     */
    private Context context;

    private Drawable icon;
    private Drawable selectedIcon;
    private String title;

    private int textSize;
    private int textColor;
    private int width;

    /**
     * Only keeps context; nothing else is initialised here.
     */
    public MenuItem(android.content.Context context) {
        this.context = context;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Drawable getSelectedIcon() {
        return selectedIcon;
    }

    public String getTitle() {
        return title;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getWidth() {
        return width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setSelectedIcon(Drawable selectedIcon) {
        this.selectedIcon = selectedIcon;
    }
}
