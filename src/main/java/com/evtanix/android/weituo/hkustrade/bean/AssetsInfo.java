/*
 * Groups three private String totals, each null until assigned within the class.
 */
package com.evtanix.android.weituo.hkustrade.bean;

public class AssetsInfo {
    private String totalAssetsValue;//总资产
    private String totalMarketValue;//总市值
    private String totalPorfitLoss;//总盈亏
}
