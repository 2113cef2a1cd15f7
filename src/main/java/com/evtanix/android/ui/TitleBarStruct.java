package com.evtanix.android.ui;

import android.view.View;

/**
 * What a page shows in the title bar: a title, or views for the left, middle and right of the
 * bar, and which of them are visible.
 */
public class TitleBarStruct {

    private String title;
    private View leftView;
    private View middleView;
    private View rightView;
    private boolean titleBarVisible = true;
    private boolean titleBarLeftVisible = true;
    private boolean titleBarMiddleVisible = true;
    private boolean titleBarRightVisible = true;
    private boolean customTitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public View getLeftView() {
        return leftView;
    }

    public void setLeftView(View leftView) {
        this.leftView = leftView;
    }

    public View getMiddleView() {
        return middleView;
    }

    public void setMiddleView(View middleView) {
        this.middleView = middleView;
    }

    public View getRightView() {
        return rightView;
    }

    public void setRightView(View rightView) {
        this.rightView = rightView;
    }

    public boolean isTitleBarVisible() {
        return titleBarVisible;
    }

    public void setTitleBarVisible(boolean visible) {
        titleBarVisible = visible;
    }

    public boolean isTitleBarLeftVisible() {
        return titleBarLeftVisible;
    }

    public void setTitleBarLeftVisible(boolean visible) {
        titleBarLeftVisible = visible;
    }

    public boolean isTitleBarMiddleVisible() {
        return titleBarMiddleVisible;
    }

    public void setTitleBarMiddleVisible(boolean visible) {
        titleBarMiddleVisible = visible;
    }

    public boolean isTitleBarRightVisible() {
        return titleBarRightVisible;
    }

    public void setTitleBarRightVisible(boolean visible) {
        titleBarRightVisible = visible;
    }

    /** Whether the page gives its own title view (the middle view) in place of the standard title. */
    public boolean isCustomTitle() {
        return customTitle;
    }

    public void setCustomTitle(boolean customTitle) {
        this.customTitle = customTitle;
    }
}
