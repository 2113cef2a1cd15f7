/*
 * Decides whether and how a stock's cost line is drawn on a chart, using the cost cached by
 * MiddlewareProxy and two values kept in the "sp_costline_setting" preferences. getStockCost
 * cleans the cached cost string. buildOrUpdateModel packs that cost, the on/off switch and the
 * hint-text flag into a CurveGraph.CostLineModel. updateCostLineFloatShowTime counts how often the
 * hint text was actually placed on the chart, and isShowChengben compares that count with
 * COST_TEXT_SHOW_MAX_TIME, so the hint text stops after a few displays.
 */
package com.evtanix.android.component.curve;

import android.text.TextUtils;

import com.evtanix.android.component.curve.data.CurveObj;
import com.evtanix.android.component.curve.view.CurveGraph;
import com.evtanix.android.component.curve.view.CurveGraphLine;
import com.evtanix.android.weituo.WeiTuoCalculateUtil;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.config.SPConfig;

/**
 * 成本线处理类
 *
 */
public class CostLineUtils {
    public static final int COSTLINE_OFF = 0;
    public static final int COSTLINE_ON = 1;
    /**
     * 成本线提示文字最多展示次数。
     */
    private static final int COST_TEXT_SHOW_MAX_TIME = 5;
    /**
     * 是否展示成本线
     *
     * @return
     */
    private static boolean isShowCostLine() {
        // The switch defaults to COSTLINE_ON when nothing is saved, so the line shows until the
        // user turns it off.
        return SPConfig.getIntSPValue("sp_costline_setting", "sp_tech_costline_state", COSTLINE_ON) == COSTLINE_ON;
    }

    private static boolean isShowChengben() {
        // With the limit 5, counts 0 to 4 allow the hint text and 5 or more hide it; an unsaved
        // count reads as 0.
        return SPConfig.getIntSPValue("sp_costline_setting", "sp_costline_display_count", 0) < COST_TEXT_SHOW_MAX_TIME;
    }

    /**
     * 获取该股的成本,并处理非法字符串
     * @param stockInfo
     * @return
     */
    private static String getStockCost(EQBasicStockInfo stockInfo){
        if(stockInfo == null){
            return null;
        }
        String hardCost = MiddlewareProxy.getChengbenCache(stockInfo);
        if(hardCost == null){
            return null;
        }
        //处理成本字符串，去掉开头的单位前缀。
        String arrowChengben = WeiTuoCalculateUtil.hkUnit;
        // The prefix is cut only when something follows it; a string equal to the prefix alone is
        // kept and only trimmed. For example, the prefix followed by " 12.30" becomes "12.30".
        if(hardCost.startsWith(arrowChengben)){
            int len = arrowChengben.length();
            if(len < hardCost.length()){
                hardCost = hardCost.substring(len,hardCost.length());
            }
        }
        hardCost = hardCost.trim();

        return hardCost;

    }

    /**
     * 更新成本线浮框展示次数，如果成本浮框数据显示的坐标点在分钟线无法找到，则不更新、
     * @param info
     * @param curRefreshMinute 当日分时数据
     * @param curRefreshHistory    历史分时数据
     * @param eqCurveLineDesc   分时图数据信息
     * @param curveObj  分钟线对象
     */
    public static void updateCostLineFloatShowTime(EQBasicStockInfo info,int curRefreshMinute,int curRefreshHistory, CurveLineParser.EQCurveLineDesc eqCurveLineDesc, CurveObj curveObj){
        String cost = getStockCost(info);
        if(TextUtils.isEmpty(cost)){
            return ;
        }
        // A result of -1 means the cost could not be placed on the chart's axis, so this display
        // is not counted.
        float costLineAxisY = CurveGraphLine.getCostLineAxisY(cost,curRefreshMinute,curRefreshHistory,curveObj,eqCurveLineDesc);
        if(costLineAxisY == -1){
            return ;
        }
        int displayCount = SPConfig.getIntSPValue("sp_costline_setting", "sp_costline_display_count",0);
        // Counting while the value is at most 5 lets it reach 6 and then stop; isShowChengben
        // already returns false from 5 on.
        if(displayCount <= CostLineUtils.COST_TEXT_SHOW_MAX_TIME){
            displayCount++;
            SPConfig.saveIntSPValue("sp_costline_setting", "sp_costline_display_count", displayCount);
        }
    }




    /**
     *
     * 创建成本线数据,如果model 为null，则创建一个新的，否则更新,
     * 如果在结构化数据表中找不到成本线的数据，则返回null  否则转动存放成本线数据的实体类。
     * @param model 如果为null,则新建一个。否则更新。
     * @param stockInfo
     * @param isInKLine 是否为k线，true为k,false表示分钟线
     * @return 有数据更新，缓存中无成本线的数据，则返回null.
     */
    public static CurveGraph.CostLineModel buildOrUpdateModel(CurveGraph.CostLineModel model,EQBasicStockInfo stockInfo,boolean isInKLine){
        if(stockInfo == null){
            return null;
        }
        String cost = getStockCost(stockInfo);
        if(cost == null){
            return null;
        }
        // An existing model is refreshed in place, so holders of it see the new cost and flags;
        // isShowTextLeft is set back to true on every call.
        if(model != null){
            model.isShowTextLeft = true;
            model.costStr = cost;
            model.isInKLine = isInKLine;
            model.isShowLine = isShowCostLine();
            model.isShowChengben = isShowChengben();
            return model;
        }
        return new CurveGraph.CostLineModel(isShowCostLine(),cost,true,isShowChengben(),isInKLine);
    }
}
