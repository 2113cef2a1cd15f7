/*
 * Tracks the remaining free tries of the full-speed feature and whether a share can still earn
 * one, saving both values in preferences. A use decrements the count and sets the type to
 * TYPE_INCREADING, and handleFinishIncreading later derives the type from the count and share
 * flag. When the count is at zero, useChanceToAddCount grants one try and disables sharing. The
 * type is never persisted, and loadFromCache keeps an in-memory TYPE_INCREADING.
 */
package com.evtanix.android.component.fullspeedpankou.tryuse;

import com.evtanix.util.config.SPConfig;

/**
 * 可使用次数管理器
 */
public class CountManager {

    public static final int TYPE_INCREADING = 1002; //正在增加次数

    public static final int TYPE_ZERO_CAN_SHARE = 1001; //已经用完了，可以分享获取

    public static final int TYPE_ZERO_CANNOT_SHARE = 1000; //已经用完了，不可以再分享

    public static final int TYPE_COUNT_NOT_ZERO = 1003; //大于0

    public static final int MAX_TRY_COUNT = 3; //最大尝试次数

    static CountManager sCountManager;

    /**
     * Both fields are 0 until loadFromCache or resetToFirst runs, and 0 matches none of the type
     * constants.
     */
    int count; // 当前可使用次数

    int type; //已经这么多用完后的情况

    boolean canShare = true; //是否可以分享拿取次数

    private CountManager() {

    }

    public int getCount() {
        return count;
    }

    public boolean canShare(){
        return canShare;
    }

    public static CountManager getInstance() {
        if(sCountManager == null) {
            sCountManager = new CountManager();
        }
        return sCountManager;
    }

    /**
     * 是否在增加次数中，不可以接受分享的
     */
    boolean isIncreasing() {
        return type == TYPE_INCREADING;
    }

    public int getType() {
        return type;
    }


    /**
     * 处理每次用掉 -1
     */
    public void handleReduceCountWhenCountNotZero() {
        // Callers must ensure count > 0. From 0 this gives -1, and handleFinishIncreading then
        // throws.
        count--;
        type = TYPE_INCREADING; //在倒计时增加次数中，不允许拿取
        saveCache();
    }

    /**
     * 处理结束倒计时增加
     */
    public void handleFinishIncreading(){
        // For example, count 0 with canShare true gives TYPE_ZERO_CAN_SHARE, and the same count
        // after useChanceToAddCount gives TYPE_ZERO_CANNOT_SHARE.
        if (count > 0) {
            type = TYPE_COUNT_NOT_ZERO;
        } else if (count == 0) {
            if(canShare) {
                type = TYPE_ZERO_CAN_SHARE;
            } else {
                type = TYPE_ZERO_CANNOT_SHARE;
            }
        } else {
            throw new IllegalArgumentException("fuck,chance -1 >>>???");
        }
    }

    /**
     * 拿取次数
     */
    void useChanceToAddCount() {
        // Sets the count to 1 rather than adding to it, and only one share is allowed because
        // canShare becomes false.
        count = 1;
        canShare = false;
        type = TYPE_COUNT_NOT_ZERO; //可以增加次数了
        saveCache();
    }

    /**
     * 重置为原来的
     */
    public void resetToFirst() {
        count = MAX_TRY_COUNT;
        type = TYPE_COUNT_NOT_ZERO; //可以增加次数了
        canShare = true;
        saveCache();
    }

    /**
     * 缓存
     */
    void saveCache() {
        // Uses the same preference file name as FullSpeedManager's switch, but under different
        // keys.
        SPConfig.saveIntSPValue("full_speed_flag", "sp_key_full_speed_chance", count);
        SPConfig.saveBooleanSPValue("full_speed_flag", "sp_key_full_speed_share", canShare);
    }

    /**
     * 从缓存读取
     */
    public void loadFromCache(){
        // On first run the defaults give 3 tries with sharing allowed.
        count = SPConfig.getIntSPValue("full_speed_flag", "sp_key_full_speed_chance", MAX_TRY_COUNT);
        canShare = SPConfig.getBooleanSPValue("full_speed_flag", "sp_key_full_speed_share", true);
        // A countdown already in progress is kept even if the stored count would suggest another
        // type.
        if(type == TYPE_INCREADING) {
            // 正在增加次数中，保持当前状态
        } else if(count > 0) {
            type = TYPE_COUNT_NOT_ZERO;
        } else {
            if(canShare){
                type = TYPE_ZERO_CAN_SHARE;
            } else if(!canShare){
                type = TYPE_ZERO_CANNOT_SHARE;
            }
        }
    }
}
