/*
 * Mutable holder for chart runtime state: query date, current period and the IDs of indicators
 * shown on the intraday and candlestick views. The two-argument setPeriod also records the period
 * per market class in periodMap; the one-argument form changes only the shared period. getPeriod
 * reads that record only for non-metal codes when the shared period is 10 or 11.
 */
package com.evtanix.android.component.curve.data;

import android.text.TextUtils;

import com.evtanix.android.component.StockMarketUtils;

import java.util.HashMap;

/**
 * 保存曲线的动态数据：
 *
 * 1.当前选中的周期(比如：日线)：设置周期时按贵金属或非金属分别记录。
 *   获取周期：贵金属直接返回 period；否则若周期为10或11，则返回按类型记录的周期，没有记录时返回5。
 *
 * 2.分时及K线上挂的技术指标的id。
 */
public class CurveRuntimeDataStruct {
    // 对应的值存在HashMap中，键值分别为：
    private static final int TYPE_NORMAL = 1;//非金属
    private static final int TYPE_METAL = 2;//金属

    private int statQ;//查询的 查询日期
    private int period = 5;//分时成交明细或k线周期
    private int fenshiTechId;//分时
    private int klineTechId;//底部指标
    private int klineTechId2;//线上指标（比如：macd,主图)

    /**
     * Keyed by TYPE_NORMAL or TYPE_METAL; only the two-argument setPeriod writes it.
     */
    private HashMap<Integer, Integer> periodMap = new HashMap<Integer, Integer>();

    public int getStatQ() {
        return statQ;
    }

    public void setStatQ(int stqQ) {
        this.statQ = stqQ;
    }

    /**
     * Metal codes return before the lookup, so the map is only ever read under TYPE_NORMAL here.
     * Example: shared period 10, a non-metal code and a map of {1: 3} give 3; with no entry for 1
     * the result is 5.
     */
    public int getPeriod(String stockCode) {
        if (StockMarketUtils.isMetal(stockCode)){
            return this.period;
        }

        int period = this.period;
        if (period==10||period==11){
            period =5;
            synchronized (periodMap){
                if (periodMap==null||TextUtils.isEmpty(stockCode)){
                    period = 5 ;
                }else {
                    int metalType = StockMarketUtils.isMetal(stockCode)?TYPE_METAL:TYPE_NORMAL;
                    Integer tmpPeriod = periodMap.get(metalType);
                    if (tmpPeriod!=null){
                        period = tmpPeriod;
                    }
                }
            }
        }

        return period;
    }

    /**
     * Updates the shared period and the entry for the code's market class. Example: setPeriod(10,
     * metalCode) stores {2: 10}, and a later getPeriod for a non-metal code looks up key 1, not 2.
     */
    public void setPeriod(int period,String stockCode) {
        this.period = period;
        synchronized (periodMap){
            int metalType = StockMarketUtils.isMetal(stockCode)?TYPE_METAL:TYPE_NORMAL;
            if (periodMap==null){
                periodMap = new HashMap<Integer, Integer>();
            }
            periodMap.put(metalType,period);
        }
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getFenshiTechId() {
        return fenshiTechId;
    }

    public void setFenshiTechId(int fenshiTechId) {
        this.fenshiTechId = fenshiTechId;
    }

    public int getKlineTechId() {
        return klineTechId;
    }

    public void setKlineTechId(int klineTechId) {
        this.klineTechId = klineTechId;
    }

    public int getKlineTechId2() {
        return klineTechId2;
    }

    public void setKlineTechId2(int klineTechId2) {
        this.klineTechId2 = klineTechId2;
    }
}
