package com.evtanix.android.weituo.hkustrade.view;

import android.content.Context;

/**
 * One button of a row's swipe menu: its icon, background and size in pixels.
 */
public class SwipeMenuItem {

    private final Context context;
    private int icon;
    private int background;
    private int width;
    /**
     * 0 takes the height of the row.
     */
    private int height;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
