/*
 * Holds one answer in public fields, each set once by the constructor in argument order. The two
 * lists are stored as the very objects passed in, so later changes to them show here.
 */
package com.evtanix.android.component.curve;

import java.util.List;

/**
 * 云参数指标返回的数据：返回码、消息、股票代码，所在分组的参数（M、DIF_L、DIF_S），
 * 以及每条信号的日期和类型。
 */
public class CurveCloudDataModel {
    public String code;
    public String msg;
    public String stockcode;
    public String m;
    public String dif_l;
    public String dif_s;
    public List<String> itemdate;
    public List<String> itemType;

    public CurveCloudDataModel(String code, String msg, String stockcode, String m, String dif_l,
                               String dif_s, List<String> itemdate, List<String> itemType) {
        this.code = code;
        this.msg = msg;
        this.stockcode = stockcode;
        this.m = m;
        this.dif_l = dif_l;
        this.dif_s = dif_s;
        this.itemdate = itemdate;
        this.itemType = itemType;
    }
}
