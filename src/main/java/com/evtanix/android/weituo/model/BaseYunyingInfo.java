/*
 * Holds one promotional entry's fields, filled and read only through getters and setters, with no
 * checks or parsing. The counts and times are kept as raw strings, so any conversion or comparison
 * happens where they are used. Every field is null until set. The setters store the given list and
 * array references as they are.
 */
package com.evtanix.android.weituo.model;

import java.util.List;

/**
 * One operation (yunying) entry of the trade pages: what it shows, where it leads, and when, for which brokers and how often it is shown.
 */
public class BaseYunyingInfo {

    private String id;
    private String buryId;
    private String imgUrl;
    private String jumpUrl;
    private String effectTime;
    /**
     * Kept as a list of EffectTimeGap entries; getter and setter pass the same list object.
     */
    private List<EffectTimeGap> effectTimeGaps;
    /**
     * The broker array is stored and returned without copying, so changes made through either
     * reference are shared.
     */
    private String[] effectBrokers;
    /**
     * Both counts are stored as strings; nothing here checks that they are numbers.
     */
    private String effectCount;
    private String recordEffectCount;
    /**
     * Stored as a string, unparsed, like effectTime.
     */
    private String lastEffectTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBuryId() {
        return buryId;
    }

    public void setBuryId(String buryId) {
        this.buryId = buryId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getEffectTime() {
        return effectTime;
    }

    public void setEffectTime(String effectTime) {
        this.effectTime = effectTime;
    }

    public List<EffectTimeGap> getEffectTimeGaps() {
        return effectTimeGaps;
    }

    public void setEffectTimeGaps(List<EffectTimeGap> effectTimeGaps) {
        this.effectTimeGaps = effectTimeGaps;
    }

    public String[] getEffectBrokers() {
        return effectBrokers;
    }

    public void setEffectBrokers(String[] effectBrokers) {
        this.effectBrokers = effectBrokers;
    }

    public String getEffectCount() {
        return effectCount;
    }

    public void setEffectCount(String effectCount) {
        this.effectCount = effectCount;
    }

    public String getRecordEffectCount() {
        return recordEffectCount;
    }

    public void setRecordEffectCount(String recordEffectCount) {
        this.recordEffectCount = recordEffectCount;
    }

    public String getLastEffectTime() {
        return lastEffectTime;
    }

    public void setLastEffectTime(String lastEffectTime) {
        this.lastEffectTime = lastEffectTime;
    }
}
