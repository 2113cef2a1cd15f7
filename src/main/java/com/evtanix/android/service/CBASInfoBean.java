package com.evtanix.android.service;

import android.text.SpannableStringBuilder;

/**
 * One line of the bury-point float view: its text, its type (0 user, 1 ad, 2 web; the index of
 * its text colour) and the highlighted text shown.
 */
public class CBASInfoBean {
    private String cbasInfo;
    private int cbasType;
    private SpannableStringBuilder builder;

    public String getCbasInfo() {
        return cbasInfo;
    }

    public void setCbasInfo(String cbasInfo) {
        this.cbasInfo = cbasInfo;
    }

    public int getCbasType() {
        return cbasType;
    }

    public void setCbasType(int cbasType) {
        this.cbasType = cbasType;
    }

    public SpannableStringBuilder getBuilder() {
        return builder;
    }

    public void setBuilder(SpannableStringBuilder builder) {
        this.builder = builder;
    }
}
