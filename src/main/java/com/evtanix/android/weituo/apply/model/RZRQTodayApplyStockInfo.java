/*
 * Margin account version of TodayApplyStockInfo: it persists one extra click flag, checks the
 * trading-time state before showing stock tips, and strips the markup from the tip text.
 */
package com.evtanix.android.weituo.apply.model;

import android.text.TextUtils;

import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.android.weituo.data.WeituoDateTimeManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融资融券账户相关申购新股数据处理
 */
public class RZRQTodayApplyStockInfo extends TodayApplyStockInfo {
    /**
     * 信用账户是否点击中签
     * true 点击过
     * false 默认
     * */
    boolean hasClickRZRQIndexPageZhongQianTips = false;

    @Override
    void parseExtraData(JSONObject jsonObject) {
        // The extra flag is read from the key hasClickRZRQApplyZhongQian, the same key
        // buildExtraData writes; a missing key gives false.
        hasClickRZRQIndexPageZhongQianTips = jsonObject.optBoolean("hasClickRZRQApplyZhongQian");
    }

    @Override
    void buildExtraData(JSONObject jsonObject) {
        try {
            jsonObject.put("hasClickRZRQApplyZhongQian", hasClickRZRQIndexPageZhongQianTips);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    boolean needShowZhongQianTips(boolean ishideItem) {
        if(WeiTuoUtil.getListSize(zhongQianStockList) > 0){
            // With ishideItem true, this class checks its own flag, where the Shanghai/Shenzhen
            // class checks hasClickApplyStockTips.
            if(ishideItem && !hasClickRZRQIndexPageZhongQianTips){
                return true;
            }
            if(!ishideItem && !hasClickZhongQianTips){
                return true;
            }
        }
        return false;
    }

    @Override
    boolean needShowStockTips() {
        // All three conditions must hold: isCurrentTimeInTrade(true) reports true, the auto list
        // has at least one stock, and the tip has not been clicked yet.
        return WeituoDateTimeManager.getInstance().isCurrentTimeInTrade(true) && WeiTuoUtil.getListSize(autoStockList) > 0 && !hasClickApplyStockTips;
    }

    @Override
    String handleApplyStockTips(String tips) {
        // 去掉<red> </red>标签
        if(!TextUtils.isEmpty(tips)){
            int indexOfStart = tips.indexOf("<red>");
            int indexOfEnd = tips.indexOf("</red>");
            if(indexOfStart > -1 && indexOfEnd > -1){
                return tips.replace("<red>","").replace("</red>","").replace(" ","");
            }
        }
        return null;
    }
}
