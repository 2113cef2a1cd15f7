/*
 * Mutable holder for one notice entry: every setter stores its argument as given, with no check or
 * copy of the reference, so null is kept as null and an unset effectFlag reads as 0.
 */
package com.evtanix.android.weituo.model;

import android.graphics.Bitmap;

/**
 * An operation entry shown as a notice line; effectFlag -1 marks a notice closed by the user.
 */
public class NoticeInfo extends BaseYunyingInfo {

    /**
     * A String, not an enum, so any value the source sends is stored unchanged.
     */
    private String noticeType;
    private String title;
    private String isClose;
    private String floatContent;
    private int effectFlag;
    /**
     * A decoded Bitmap rather than a URL, so each entry keeps a reference to the image for as long
     * as it holds it.
     */
    private Bitmap icon;

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public int getEffectFlag() {
        return effectFlag;
    }

    public void setEffectFlag(int effectFlag) {
        this.effectFlag = effectFlag;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }
}
