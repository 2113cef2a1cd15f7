/*
 * Loads one day's executed stock trades for the capital page and then requests capital data.
 * startRequestWeituoDRYKData uses WeituoDateTimeManager to choose the today-trades request or a
 * history query for the last trade day. Each request object registers with QueueManagement, and
 * its receive removes it, parses the table into the inherited mDRCJStockList through
 * analyDrcjData_new, stores the raw struct in drcjBaseStruct and starts a RequesCaptialData
 * request. In duration type 4, an empty today reply falls back to a history query for today's
 * date.
 */
package com.evtanix.android.weituo;

import android.text.TextUtils;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.data.AbsWTDataItem;
import com.evtanix.android.weituo.data.WeituoDateTimeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plugininterface.DRCJModel;

import java.util.Hashtable;

/**
 * 维拓资金页面盈亏数据管理类
 */
public class WeituoCapitalYKManager extends AbstractCapitalManager {



    public WeituoCapitalYKManager() {
        // init must run after the super constructor so the date table exists before any request.
        super(true);
        init();
    }

    private void init(){
        // A fresh table for each instance; clearData only empties it.
        capitalDateTbale = new Hashtable<Integer, String>();
    }
    
    
    /**
     * 执行开始请求数据的步骤
     */
    public void startRequestWeituoDRYKData() {
        handleTodayOrHistoryResquest();
    }

    /**
     * 判断需要获取今日数据还是最后一个交易日数据
     */
    private void handleTodayOrHistoryResquest() {
        WeituoDateTimeManager manager = WeituoDateTimeManager.getInstance();
        // Today's trades are asked for only on a trade day outside duration type 1; otherwise the
        // last trade day is queried.
        if (manager.isTradeDay() && manager.getDurationTypeForCurrentTime() != 1) {
            // 交易日且时段类型不为1时请求当日成交
            new RequestDRCJ().request();
        }
        else {
            // 否则请求最后一个交易日的成交记录
            String tradeDay = manager.getLastTradeDay(true);
            // The same date is passed as both start and end of the history query.
            new RequestLastTradeDayRecord().requestHistoryTradeData(tradeDay);
        }
    }


    /**
     * drcj协议请求
     */
    public class RequestDRCJ implements NetWorkClinet {

        /**
         * 请求数据
         */
        @Override
        public void request() {
            try {
                // On QueueFullException nothing is sent, so receive never runs and capital data is
                // never requested.
                int instanceid = QueueManagement.getId(this);
                MiddlewareProxy.request(2609, 1810,
                        instanceid, "", true, false);
            }
            catch (QueueFullException e1) {
                e1.printStackTrace();
            }
        }

        /**
         * 接收到当日成交信息
         */
        @Override
        public void receive(StuffBaseStruct drcjBaseStruct) {
            // Removed first so the queue id is freed on every branch.
            QueueManagement.remove(this);
            WeituoDateTimeManager manager = WeituoDateTimeManager.getInstance();
            // In duration type 4, only a non-empty table is parsed; an empty or non-table reply
            // triggers a history query for today's date.
            if(manager.getDurationTypeForCurrentTime()==4){
                if ((drcjBaseStruct instanceof StuffTableStruct) && ((StuffTableStruct) drcjBaseStruct).getRow() > 0) {
                    // 当天有数据，直接解析
                    analyDrcjData_new(drcjBaseStruct);
                    WeituoCapitalYKManager.this.drcjBaseStruct = drcjBaseStruct;
                    new RequesCaptialData().request();
                }
                else {
                     String  tradeDay = manager.getTodayDate(true);
                    //当天无数据则按日期查询历史成交
                    new RequestLastTradeDayRecord().requestHistoryTradeData(tradeDay);
                }
            }else{
                // 解析当日成交数据
                analyDrcjData_new(drcjBaseStruct);
                // Outside type 4 any reply is parsed; a non-table struct just clears the list
                // before capital data is requested.
                WeituoCapitalYKManager.this.drcjBaseStruct = drcjBaseStruct;
                new RequesCaptialData().request();
            }
        }
    }

    public class RequestLastTradeDayRecord implements NetWorkClinet {

        /**
         * 获取指定交易日的交易记录
         * 
         * @param tradeDay
         */
        public void requestHistoryTradeData(String tradeDay) {
            // The trade day goes in as both control values, so the range covers that single day,
            // with rowcount limited to 40.
            MiddlewareProxy.request(
                    2611,
                    1824,
                    getInstanceId(),
                    "ctrlcount=2\r\nctrlid_0=36633\r\nctrlvalue_0=" + tradeDay +
                    "\r\nctrlid_1=36634\r\nctrlvalue_1=" + tradeDay+
                    "\r\nreqctrl=4223\r\nrowcount=40\r\n", true, false);
        }

        /**
         * Left empty; requestHistoryTradeData is the entry point.
         */
        @Override
        public void request() {

        }

        /**
         * 获取历史记录成功后的回调
         */
        @Override
        public void receive(StuffBaseStruct drcjBaseStruct) {
            QueueManagement.remove(this);
            // Rows present: parse and continue to capital data as in the today path.
            if ((drcjBaseStruct instanceof StuffTableStruct) && ((StuffTableStruct) drcjBaseStruct).getRow() > 0) {
                // 有历史数据，直接解析
                analyDrcjData_new(drcjBaseStruct);
                WeituoCapitalYKManager.this.drcjBaseStruct = drcjBaseStruct;
                new RequesCaptialData().request();
            }
            else {
                WeituoDateTimeManager manager = WeituoDateTimeManager.getInstance();
                // 无历史数据时，尝试使用日期匹配的离线快照数据
                AbsWTDataItem snapshotDrcj = getDrcjFromSnapShotWithoutLogin();
                // getDrcjFromSnapShotWithoutLogin returns null here, so this branch parses the
                // reply as received.
                if (snapshotDrcj != null && snapshotDrcj.getPayload() instanceof StuffTableStruct) {
                    long lastSnapshotTime = snapshotDrcj.getTimestamp();
                    // A snapshot would replace the reply only if taken today on a trade day, or on
                    // the last trade date otherwise.
                    if (manager.isTradeDay()) {
                        if (manager.isTodayDate(lastSnapshotTime)) {
                            // This reassigns the parameter, which is then parsed and stored below.
                            drcjBaseStruct = snapshotDrcj.getPayload();
                        }
                    }
                    else {
                        if (manager.isLastTradeDate(lastSnapshotTime)) {
                            drcjBaseStruct = snapshotDrcj.getPayload();
                        }
                    }
                }
                analyDrcjData_new(drcjBaseStruct);
                WeituoCapitalYKManager.this.drcjBaseStruct = drcjBaseStruct;
                new RequesCaptialData().request();
            }
        }

        private int getInstanceId() {
            int instanceId = -1;
            try {
                instanceId = QueueManagement.getId(this);
            }
            catch (QueueFullException e) {
                e.printStackTrace();
            }
            return instanceId;
        }
    }

    /**
     * 解析DRCJ
     */
    @Override
    public void analyDrcjData_new(StuffBaseStruct drcjBaseStruct) {
        // The list is cleared before parsing, so rejected data leaves it empty rather than stale.
        if (drcjBaseStruct instanceof StuffTableStruct) {
            if (mDRCJStockList != null) {
                mDRCJStockList.clear();
            }
            StuffTableStruct struct = (StuffTableStruct) drcjBaseStruct;
            int recordNum = struct.getRow();
            String[] stockCode = struct.getData(2102);
            String[] stockPrice = struct.getData(2129);
            String[] stockNum = struct.getData(2128);
            String[] buySell = struct.getData(2109);
            // All four columns must exist with exactly one entry per row; for example, 3 rows with
            // a 2-entry price column parses nothing.
            if (stockCode != null && stockPrice != null && stockNum != null && buySell != null
                    && stockCode.length == recordNum && stockPrice.length == recordNum
                    && stockNum.length == recordNum && buySell.length == recordNum) {
                for (int i = 0; i < recordNum; i++) {
                    DRCJModel drcjModel = new DRCJModel();
                    drcjModel.stockCode = stockCode[i];
                    drcjModel.chengjiaoPrice = stockPrice[i];
                    drcjModel.chengjiaoNum = stockNum[i];
                    // 根据买卖方向区分
                    if (!TextUtils.isEmpty(buySell[i]) && buySell[i].contains("卖出")) {
                        drcjModel.isBuy = false;
                        // Only rows passing isValidData are kept.
                        if (drcjModel.isValidData()) {
                            mDRCJStockList.add(drcjModel);
                        }
                    }
                    else if (!TextUtils.isEmpty(buySell[i]) && buySell[i].contains("买入")) {
                        drcjModel.isBuy = true;
                        if (drcjModel.isValidData()) {
                            mDRCJStockList.add(drcjModel);

                        }
                    }
                }
            }
        }
        else {
            // 若为返回错误数据，需要清掉原有数据
            if (mDRCJStockList != null) {
                mDRCJStockList.clear();
            }
        }
    }

    /**
     * 从快照中获取DRCJ(股票的成交数据)
     */
    private AbsWTDataItem getDrcjFromSnapShotWithoutLogin() {
        // Always returns null, so the snapshot fallback never applies.
        return null;
    }

    /**
     * 清空数据
     */
    public void clearData(boolean hidePageView) {
        if(mDRCJStockList!=null){
            mDRCJStockList.clear();
        }
        if(stockListModelList!=null){
            stockListModelList.clear();
        }
        if(capitalDateTbale!=null){
            capitalDateTbale.clear();
        }
        // Passing true also drops pageViewConnection along with the cleared lists and table.
        if(hidePageView){
            pageViewConnection = null;
        }
    }
}
