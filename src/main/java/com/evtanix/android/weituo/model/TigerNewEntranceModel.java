/*
 * Holds one entry's name, URL, hide flag and id as strings, with plain accessors and a debug
 * toString. isValidMode accepts the entry only when all four values are non-null and still
 * non-empty after trimming.
 */
package com.evtanix.android.weituo.model;

import android.text.TextUtils;

public class TigerNewEntranceModel {

    private String   mScoreName;
    private String   mScoreUrl;
    private String   mScoreHide;
    private String   mId;
    /**
     * 不隐藏
     */
    public static final String SCOREHIDE_FALSE="0";

    /**
     * Stores the arguments as given, without trimming or checks; only isValidMode judges them.
     */
    public TigerNewEntranceModel(String mScoreName, String mScoreUrl, String mScoreHide, String mId) {
        this.mScoreName = mScoreName;
        this.mScoreUrl  = mScoreUrl;
        this.mScoreHide = mScoreHide;
        this.mId        = mId;
    }

    public String getmScoreName() {
        return mScoreName;
    }

    public void setmScoreName(String mScoreName) {
        this.mScoreName = mScoreName;
    }

    public String getmScoreUrl() {
        return mScoreUrl;
    }

    public void setmScoreUrl(String mScoreUrl) {
        this.mScoreUrl = mScoreUrl;
    }

    public String getmScoreHide() {
        return mScoreHide;
    }

    public void setmScoreHide(String mScoreHide) {
        this.mScoreHide = mScoreHide;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    /**
     * The null checks come first so trim() never runs on null; a value made only of spaces, such
     * as "  ", fails once trimmed.
     */
    public boolean isValidMode(){
        return this.mScoreName!=null
                &&this.mScoreUrl!=null
                &&this.mId!=null
                &&this.mScoreHide!=null
                &&!TextUtils.isEmpty(this.mScoreName.trim())
                &&!TextUtils.isEmpty(this.mScoreUrl.trim())
                &&!TextUtils.isEmpty(this.mId.trim())
                &&!TextUtils.isEmpty(this.mScoreHide.trim());
    }

    @Override
    public String toString() {
        // Prints each field in single quotes, so a null shows as 'null'.
        return "TigerNewEntranceModel{" +
                "mScoreName='" + mScoreName + '\'' +
                ", mScoreUrl='" + mScoreUrl + '\'' +
                ", mScoreHide='" + mScoreHide + '\'' +
                ", mId='" + mId + '\'' +
                '}';
    }
}
