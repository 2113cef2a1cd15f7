/*
 * Handles a tap on one row of the flash-order holdings list. The public handler checks the
 * position, then runs three steps in a fixed order on the same list and position. First it stores
 * the filtered names and codes, plus the selected index, in a TitleLabelListStruct held by
 * MiddlewareProxy. Next it pushes the chosen stock into the flash-order view through
 * FlashOrderManager. Last it runs a frame jump that carries the same stock. Each step passes the
 * trade code through HKUSTradeUtils before using it.
 */
package com.evtanix.android.weituo.flashorder.chicang;

import android.text.TextUtils;

import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.android.weituo.component.WeiTuoChicangStockListNew;
import com.evtanix.android.weituo.flashorder.FlashOrderManager;
import com.evtanix.android.weituo.hkustrade.HKUSTradeUtils;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQGGTStockInfo;
import com.evtanix.app.event.struct.TitleLabelListStruct;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.List;

/***
 * 闪电下单-持仓 presenter
 *
 */
public class FlashOrderChicangPresenter {
    /**
     * 点击持仓股票
     *
     * @param list     持仓列表数据
     * @param position 选择的股票在列表数据中的位置
     */
    public void handleChicangItemClickEvent(List<WeiTuoChicangStockListNew.StockListItem> list, int position) {
        // A null list or a position at or past the end returns before anything runs, so the later
        // list.get(position) calls stay inside the list.
        if (list == null || list.size() <= position) {
            return;
        }
        // The struct is saved before the view update and before the jump action runs.
        saveChiCangStockListStruct(list, position);
        updateFlashOrderView(list, position);
        switchFenshiPage(list, position);
    }

    /**
     * 持仓数据保存到 TitleLabelListStruct。
     *
     * @param list     持仓列表数据
     * @param position 选择的股票在列表数据中的位置
     */
    private void saveChiCangStockListStruct(List<WeiTuoChicangStockListNew.StockListItem> list, int position) {
        TitleLabelListStruct struct = new TitleLabelListStruct();

        com.evtanix.util.data.List labelList = new com.evtanix.util.data.List();
        com.evtanix.util.data.List stockCodeList = new com.evtanix.util.data.List();

        int listSize = list.size();
        int skippedBefore = 0;
        // Null items and items missing a name or code are skipped. Names and codes are appended in
        // pairs, so the two lists stay the same length. The saved index is shifted by the number
        // of items skipped before position so that it indexes the filtered lists.
        for (int i = 0; i < listSize; i++) {
            WeiTuoChicangStockListNew.StockListItem item = list.get(i);
            if (item != null) {
                // Column 0 is read as the name and column 8 as the code, so a row counts as usable
                // only when both are non-empty.
                String stockName = item.getDataValue(0);
                String stockCode = item.getDataValue(8);//用于交易的代码

                if (TextUtils.isEmpty(stockName) || TextUtils.isEmpty(stockCode)) {
                    if (i < position) {
                        skippedBefore++;
                    }
                    continue;
                }
                labelList.add(stockName);
                stockCode = HKUSTradeUtils.transferToHkHangqingStockCode(stockCode);//港股需要转一下
                stockCodeList.add(stockCode);
            } else if (i < position) {
                skippedBefore++;
            }
        }
        // Example: for items [A, null, C, D] with position 3, the null at i=1 is counted, so the
        // index is 2, which is D in the filtered [A, C, D]. If the selected item is itself
        // skipped, it is not counted. For position 1 the index stays 1, which points at C.
        struct.setStockListIndex(position - skippedBefore);
        struct.setStockNameList(labelList);
        struct.setStockCodeList(stockCodeList);
        // No per-item market ids are stored; the struct only gets the parallel name and code
        // lists.
        struct.setStockMarketIdList(null);
        struct.setSameMarket(false);
        MiddlewareProxy.saveTitleLabelListStruct(struct);
    }

    /**
     * 闪电下单页面更新
     *
     * @param list     持仓列表
     * @param position 选中的位置
     */
    private void updateFlashOrderView(List<WeiTuoChicangStockListNew.StockListItem> list, int position) {
        // Unlike the save step, this reads the name and code through the item's getters. It needs
        // both to be non-empty, or the flash-order view is left as it was.
        FlashOrderChicangDataItem item = (FlashOrderChicangDataItem) list.get(position);
        if (item == null) {
            return;
        }
        if (TextUtils.isEmpty(item.getStockCode()) || TextUtils.isEmpty(item.getStockName())) {
            return;
        }
        String stockCode = item.getStockCode();
        stockCode = HKUSTradeUtils.transferToHkHangqingStockCode(stockCode);

        EQBasicStockInfo stockInfo = null;
        // Column 9 holds the qsid that picks which stock-info type is built.
        String qsid = item.getDataValue(9);
        //港股通是特殊的。根据qsid区分市场，统一转为行情code, 传给闪电下单处理
        if ("8".equals(qsid) || "9".equals(qsid)) {
            //港股通需要传入市场，沪港通还是深港通。
            EQGGTStockInfo info = new EQGGTStockInfo(item.getStockName(), stockCode);
            // qsid "8" gives trade channel 1 and "9" gives channel 2. Any other value, including
            // null, falls through to a plain EQBasicStockInfo.
            int hgtType = "8".equals(qsid) ? 1 : 2;
            info.setTradeChannel(hgtType);
            stockInfo = info;
        } else {
            stockInfo = new EQBasicStockInfo(item.getStockName(), stockCode);
        }
        FlashOrderManager.getInstance().updateFlashOrderView(stockInfo);
    }

    /**
     * 切换分时页面。
     *
     * @param list     持仓列表数据
     * @param position 选择的股票在列表数据中的位置
     */
    private void switchFenshiPage(List<WeiTuoChicangStockListNew.StockListItem> list, int position) {
        // Only the code has to be non-empty here, so the jump can still run with an empty name,
        // unlike the view update.
        FlashOrderChicangDataItem item = (FlashOrderChicangDataItem) list.get(position);
        if (item == null) {
            return;
        }
        if (TextUtils.isEmpty(item.getStockCode())) {
            return;
        }
        String stockCode = item.getStockCode();
        stockCode = HKUSTradeUtils.transferToHkHangqingStockCode(stockCode);
        EQBasicStockInfo stockInfo = new EQBasicStockInfo(item.getStockName(), stockCode);

        EQGotoFrameAction eqGotoFrameAction;
        // 跳转到分时页面 (2205)
        eqGotoFrameAction = new EQGotoUnknownFrameAction(1,
                2205,
                (byte) 1,
                null);
        // The converted stock goes into the goto parameter, so the target frame receives the same
        // code as the flash-order view.
        EQGotoParam param = new EQGotoParam(1, stockInfo);
        param.setUsedForAll();
        eqGotoFrameAction.setParam(param);
        // This runs last in the click handling, after the struct is saved and the view is updated.
        MiddlewareProxy.executorAction(eqGotoFrameAction);
    }
}
