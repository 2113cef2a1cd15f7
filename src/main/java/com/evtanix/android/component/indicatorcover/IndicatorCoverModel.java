package com.evtanix.android.component.indicatorcover;

/**
 * One indicator cover entry of the cover config: the indicator id and code, the cover image for
 * the day and night themes, and where a tap on it jumps.
 */
public class IndicatorCoverModel {

    private int id;
    private String code;
    private String dayImgUrl;
    private String nightImgUrl;
    private String jumpUrl;
    private String webrsid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDayImgUrl() {
        return dayImgUrl;
    }

    public void setDayImgUrl(String dayImgUrl) {
        this.dayImgUrl = dayImgUrl;
    }

    public String getNightImgUrl() {
        return nightImgUrl;
    }

    public void setNightImgUrl(String nightImgUrl) {
        this.nightImgUrl = nightImgUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getWebrsid() {
        return webrsid;
    }

    public void setWebrsid(String webrsid) {
        this.webrsid = webrsid;
    }
}
