/*
 * Shanghai/Shenzhen account version of TodayApplyStockInfo: it persists no extra data and always
 * allows the stock tips.
 */
package com.evtanix.android.weituo.apply.model;

import android.text.TextUtils;

import com.evtanix.android.weituo.WeiTuoUtil;

import org.json.JSONObject;

/**
 * 沪深账户相关申购新股数据处理
 * 与融资融券数据需要分开增强扩展性
 */
public class HSTodayApplyStockInfo extends TodayApplyStockInfo {

    @Override
    boolean needShowZhongQianTips(boolean ishideItem) {
        // With ishideItem true, the winning-lot tip depends on hasClickApplyStockTips; otherwise
        // it depends on hasClickZhongQianTips. Both cases need a non-empty winning list.
        if(WeiTuoUtil.getListSize(zhongQianStockList) > 0){
            if(ishideItem && !hasClickApplyStockTips){
                return true;
            }
            if(!ishideItem && !hasClickZhongQianTips){
                return true;
            }
        }
        return false;
    }

    String handleApplyStockTips(String tips) {
        // An empty tip, which the base class produces when todayNewStockSize is 0, is replaced by
        // a fixed text. A non-empty tip keeps its <red> tags.
        if(TextUtils.isEmpty(tips)){
            return "今日暂无新股";
        }
        return tips;
    }

    @Override
    void buildExtraData(JSONObject jsonObject) {

    }

    @Override
    boolean needShowStockTips() {
        return true;
    }

    @Override
    void parseExtraData(JSONObject jsonObject) {

    }
}
