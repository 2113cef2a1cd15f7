/*
 * Mutable holder for one text entry: each setter stores its argument as given, with no check or
 * copy of the reference, so a field never set reads as null.
 */
package com.evtanix.android.weituo.model;

import android.graphics.Bitmap;
import android.view.View;

/**
 * An operation entry shown as a text line with a main and a sub title; view is the latest view built for it.
 */
public class TextInfo extends BaseYunyingInfo {

    private String textType;
    private String mainTitle;
    private String subTitle;
    /**
     * Kept as a String rather than a boolean, so whatever value the source sends is stored
     * unchanged.
     */
    private String isClose;
    private String floatContent;
    private Bitmap icon;
    /**
     * The only field that refers to a live Android View; it changes only through setView, and
     * passing null drops the reference.
     */
    private View view;

    public String getTextType() {
        return textType;
    }

    public void setTextType(String textType) {
        this.textType = textType;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getIsClose() {
        return isClose;
    }

    public void setIsClose(String isClose) {
        this.isClose = isClose;
    }

    public String getFloatContent() {
        return floatContent;
    }

    public void setFloatContent(String floatContent) {
        this.floatContent = floatContent;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
