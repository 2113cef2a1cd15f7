/*
 * Holds one position profit-and-loss result as plain public fields, set through the constructor
 * but still open to change afterwards.
 */
package com.evtanix.plugininterface;

/**
 * 持仓盈亏的计算结果：总市值差、今日盈亏、总成本（均为人民币），result为false表示数据不合法
 */
public class ChiCangYingKuiResult {

    public double shizhicha;
    public double jryk;
    public double zongchengben;
    public boolean result;

    public ChiCangYingKuiResult(double shizhicha, double jryk, double zongchengben, boolean result) {
        this.shizhicha = shizhicha;
        this.jryk = jryk;
        this.zongchengben = zongchengben;
        this.result = result;
    }
}
