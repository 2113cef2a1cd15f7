package com.evtanix.plugininterface;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 持仓盈亏计算
 */
public interface WeiTuoCalculateUtilInterface {

    /**
     * 按各行的最新价和昨收价更新持仓并计算盈亏；各数组按行对应，长度应为totalrow
     */
    ChiCangYingKuiResult calculateChiCangData(String[] columnNames, String[] codeValue, String[] zuixinjiaValue,
            String[] zuoshoujiaValue, ArrayList<StockListModel> stockListModelFromList, Vector<DRCJModel> drcjModelList,
            int totalrow, boolean needTotalCb);
}
