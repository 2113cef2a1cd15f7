/*
 * Drives the margin-trading flash order panel by turning view events into requests on a
 * RZRQStockBuyOrSaleClient and passing the client's replies back to the IFlashOrderView through
 * one listener. getOrderBaseDataMap has to run first, since it builds the client, attaches the
 * listener and hands over the current page index; client requests made before that are dropped.
 * The page index comes from switchButtonIndex, using the button list loaded by
 * getMultipleButtonDatas, and it also picks the frame id that decides which extra fields the view
 * shows. Price and quantity steps are computed here and written straight to the view. removeData
 * releases the client and drops the view and button model.
 */
package com.evtanix.android.weituo.flashorder;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.evtanix.android.weituo.component.RZRQStockBuyOrSaleClient;
import com.evtanix.android.weituo.rzrq.RzrqButtonModel;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.util.HexinUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 融资融券下单的逻辑实现类
 */
public class FlashTradeRZRQStockPresenter extends FlashOrderBasePresenter {
    // 按pageIndex索引的页面frameId
    private static final int FRAMEID[] = {
            2835, 2839, 2848, 2852, 2843, 2844
    };
    /**
     * Stays null until getOrderBaseDataMap runs. Every request method skips its work while it is
     * null.
     */
    private RZRQStockBuyOrSaleClient mBuyStockClient;
    /**
     * Null when the constructor got null and after removeData; each use of the view below checks
     * it first.
     */
    private IFlashOrderView iFlashOrderView;
    /**
     * Built only when the constructor receives a non-null view, and cleared by removeData.
     */
    private RZRQMultipleButtonModel mMulitpleButtonModel;
    // 当前融资融券button的index
    private int mCurrentPageIndex = 0;
    /**
     * Buttons for the current buy or sell side, set by getMultipleButtonDatas; switchButtonIndex
     * turns a button position into a page index through this list.
     */
    private List<RzrqButtonModel> mRZRQButtonModels;

    /**
     * 获取买卖数据监听
     */
    private RZRQStockBuyOrSaleClient.TransactionDataListener mBuyStockDataListener = new RZRQStockBuyOrSaleClient.TransactionDataListener() {

        // Passes the client's field values to the view as they arrive; once removeData has cleared
        // the view, replies are dropped.
        @Override
        public void notifyDataReceive(Map<String, String> recvDataMap) {

            if (iFlashOrderView != null) {
                iFlashOrderView.setViewData(recvDataMap);
            }
        }

        @Override
        public void notifyTipMessage(String msg, int type) {

            if (iFlashOrderView != null) {
                iFlashOrderView.showAlertDialog(msg, type);
            }
        }

        @Override
        public void notifyBuyOrSaleConfirmMessage(String title, String msg,
                                                  String envetInfo, String buttonTitle, int confirmId) {

            if (iFlashOrderView != null) {
                iFlashOrderView.showConfirmDialog(title, msg, envetInfo, buttonTitle,
                        confirmId);
            }

        }
    };

    /**
     * A null view leaves both the view and the button model unset.
     */
    public FlashTradeRZRQStockPresenter(IFlashOrderView iFlashOrderView) {

        if (iFlashOrderView != null) {
            this.iFlashOrderView = iFlashOrderView;
            mMulitpleButtonModel = new RZRQMultipleButtonModel();
        }

    }

    /**
     * 处理下单事件
     *
     * @param stockCode
     * @param price     下单价格
     * @param Number    下单数量
     * @param orderType 1买，2卖
     */
    public void handleOrderEvent(String stockCode, String price, String Number,
                                 int orderType) {
        if (mBuyStockClient == null)
            return;

        // Order types other than 1 and 2 send nothing.
        if (orderType == 1) {
            //买入
            mBuyStockClient.requestBuyStock(stockCode, price, Number);
        } else if (orderType == 2) {
            //卖出
            mBuyStockClient.requestSaleStock(stockCode, price, Number);
        }

    }

    /**
     * 设置买入价格
     *
     * @param orderPrice 下单价格
     */
    public void setOrderPrice(String orderPrice) {
        if (iFlashOrderView != null)
            iFlashOrderView.setFlashOrderPrice(orderPrice, true);
    }

    /**
     * 加减价格
     *
     * @param currentPrice 当前价格（用于计算）
     * @param changeType   加价or减价
     * @param minVaraty    最小变价
     */
    @Override
    public void changeOrderPrice(String currentPrice, int changeType, double minVaraty) {
        // Empty or non-numeric input leaves the view untouched.
        if (TextUtils.isEmpty(currentPrice) || !HexinUtils.isNumerical(currentPrice)) {
            return;
        }
        double price = Double.parseDouble(currentPrice);
        if (changeType == 2) {// 减少
            price -= minVaraty;
            // A step that would reach zero or below keeps the old price, e.g. 0.01 minus a step of
            // 0.01 stays 0.01.
            if (price <= 0) {
                price = Double.parseDouble(currentPrice);
            }
        } else if (changeType == 1) {// 增加
            price += minVaraty;
        }
        // The price is formatted with a pattern HexinUtils builds from the step; a changeType
        // other than 1 or 2 rewrites the unchanged price in that format.
        if (iFlashOrderView != null)
            iFlashOrderView.setFlashOrderPrice(HexinUtils.getDcimalFormat(minVaraty).format(price), false);
    }

    /**
     * Any earlier client is removed before the field is overwritten. The listener is attached
     * before setStockAndAccountInfo, and the stored page index is passed so that a client built
     * after a button switch starts on that page.
     */
    public void getOrderBaseDataMap(EQBasicStockInfo eqBasicStockInfo, Context context, int whichViewType, int button, BaseAccount baseAccount) {
        if (mBuyStockClient != null) {
            mBuyStockClient.removeClient();
        }
        mBuyStockClient = new RZRQStockBuyOrSaleClient(eqBasicStockInfo,
                whichViewType, context, baseAccount, button);
        mBuyStockClient.addTransactionDataListener(mBuyStockDataListener);
        mBuyStockClient.setStockAndAccountInfo();
        mBuyStockClient.setPageIndex(mCurrentPageIndex);
    }

    /**
     * 刷新客户端就好
     */
    public void refreshStockInfo() {
        if (mBuyStockClient != null)
            mBuyStockClient.request();
    }

    @Override
    public void handleKeyBoardShow(final Context context) {
        // The Handler uses the calling thread's Looper, and the popup moves 20 ms later on that
        // queue, whereas hiding moves it at once.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                FlashOrderManager.getInstance().movePopupWindowForKeyboardShow(context,
                        true);
            }
        }, 20);
    }

    @Override
    public void handleKeyBoardHide(final Context context) {
        FlashOrderManager.getInstance().movePopupWindowForKeyboardShow(context,
                false);
    }

    /**
     * 修改下单时的数量
     *
     * @param num              下单数量
     * @param currentChangeNum 修改的类型
     */
    @Override
    public void changeOrderNum(String num, int currentChangeNum) {

        if (iFlashOrderView == null) {
            return;
        }

        // An empty count is treated as 0.
        long stockNum = 0;
        if (!TextUtils.isEmpty(num)) {
            stockNum = Long.valueOf(num);
        }

        // Codes 4 to 7 take a fraction of the count with integer division before the lot rounding
        // below; codes 8 and 9 step by one lot and return without rounding; any other code keeps
        // the count as it is before rounding.
        switch (currentChangeNum) {
            case 4: // 1/2
                stockNum = stockNum / 2;
                break;

            case 5: // 1/3
                stockNum = stockNum / 3;
                break;

            case 6: // 2/3
                // Multiplying first keeps precision: 500 * 2 / 3 gives 333, which the rounding
                // below turns into 300, whereas 500 / 3 * 2 would give 332.
                stockNum = stockNum * 2 / 3;
                break;

            case 7: // 1/4
                stockNum = stockNum / 4;
                break;
            case 8: // 增加
                // The stepped value is written with flag false, while the rounded result below
                // uses true.
                num = getAdjustedStockVolume(num, true);
                iFlashOrderView.setFlashOrderNumber(num, false);
                return;

            case 9: // 减少
                num = getAdjustedStockVolume(num, false);
                iFlashOrderView.setFlashOrderNumber(num, false);
                return;
        }


        // Rounds down to whole lots of 100, e.g. 250 becomes 200. Only code 3 on a client whose
        // order type is not 1 keeps odd lots; without a client the count is rounded.
        if (currentChangeNum != 3 || mBuyStockClient == null || mBuyStockClient.getOrderType() == 1) {
            stockNum = stockNum / 100 * 100;
        }

        // Zero or negative results are shown as "0".
        if (stockNum > 0) {
            iFlashOrderView.setFlashOrderNumber(stockNum + "", true);
        } else {
            iFlashOrderView.setFlashOrderNumber("0", true);
        }
    }

    /**
     * 获取调整股数
     *
     * @param num      当前数量
     * @param adjustUp 增加：true,减少：false
     * @return
     */
    private String getAdjustedStockVolume(String num, boolean adjustUp) {
        // Steps by 100 shares and clamps at 0, e.g. "50" stepped down gives "0" and "" stepped up
        // gives "100".
        long stockNum = 0;
        if (!TextUtils.isEmpty(num)) {
            stockNum = Long.parseLong(num);
        }
        stockNum = adjustUp ? stockNum + 100 : stockNum - 100;
        stockNum = stockNum < 0 ? 0 : stockNum;
        String result = stockNum + "";
        // A result longer than 11 digits is not used, and the input string comes back as it was,
        // so the field never grows past 11 digits.
        if (result.length() > 11) {
            return num;
        } else {
            return result;
        }
    }

    /***
     * 关闭闪电下单界面
     */
    public void closeFlashOrderView() {
        FlashOrderManager.getInstance().hideFlashOrderPopupWindow();
    }

    /**
     * 处理确认弹框选择事件
     *
     * @param confirmId 确认id
     */
    public void handleConfirmEvent(int confirmId) {
        // Sends the dialog choice to the client with code 10 and the id the dialog carried.
        if (mBuyStockClient != null) {
            mBuyStockClient.requestConfirm("", 10, confirmId);
        }
    }

    /**
     * Unlike handleConfirmEvent, this sends code 11 and -1 in place of a confirm id.
     */
    public void handleTuiShiConfirmEvent() {
        if (mBuyStockClient != null) {
            mBuyStockClient.requestConfirm("", 11, -1);
        }
    }

    /**
     * 请求清仓全买数量
     *
     * @param orderPrice
     */
    public void handleRequestCouldBuyNum(String orderPrice) {
        if (mBuyStockClient != null) {
            mBuyStockClient.requestCouldBuyNum(orderPrice);
        }
    }

    /**
     * 清空界面变量数据
     */
    public void removeData() {
        // The client is removed before its reference is dropped; after this every client request
        // here does nothing and getCurrentSupportType returns 1 until getOrderBaseDataMap runs
        // again.
        if (mBuyStockClient != null) {
            mBuyStockClient.removeClient();
            mBuyStockClient = null;
        }
        mMulitpleButtonModel = null;
        iFlashOrderView = null;
    }

    /**
     * 计算交易额
     *
     * @param price
     * @param num
     */
    public void handleCaluateTradeMoney(String price, String num) {
        if (mBuyStockClient != null) {
            mBuyStockClient.caluateTradeMoney(price, num);
        }
    }

    /**
     * 判断输入的数据是否符合要求
     *
     * @param price
     * @param stockNum
     * @return
     */
    @Override
    public boolean judgeInputDataValid(String price, String stockNum) {
        boolean isValid = false;

        // Price must parse as a number and the count must be digits, and both must be above zero;
        // e.g. a price of "0" or a count of "abc" fails.
        if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(stockNum)
                && HexinUtils.isNumerical(price) && HexinUtils.isDigital(stockNum)) {
            float freeNum = Float.valueOf(price);
            long stockCnt = Long.valueOf(stockNum);
            if (freeNum > 0 && stockCnt > 0) {
                isValid = true;
            }
        }
        return isValid;
    }

    @Override
    public int getCurrentSupportType() {
        // Defaults to 1 while no client exists.
        int currentSupportType = 1;
        if (mBuyStockClient != null) {
            currentSupportType = mBuyStockClient.getCurrentSupportType();
        }
        return currentSupportType;
    }

    public void switchButtonIndex(int index) {
        if (mRZRQButtonModels == null || iFlashOrderView == null) {
            return;
        }
        // The button position becomes a page index, which then selects the frame id; the lists
        // from RZRQMultipleButtonModel use page indexes 0 to 5, matching the six FRAMEID entries.
        mCurrentPageIndex = mRZRQButtonModels.get(index).pageIndex;
        if (mBuyStockClient != null) {
            mBuyStockClient.setPageIndex(mCurrentPageIndex);
        }
        // Only frame 2839 shows the current price; frames 2848 and 2852 both show the liability
        // area, with the second flag true only for 2848.
        if (FRAMEID[mCurrentPageIndex] == 2839) {
            iFlashOrderView.changeCurrentPriceVisible(true);
        } else {
            iFlashOrderView.changeCurrentPriceVisible(false);
        }

        if (FRAMEID[mCurrentPageIndex] == 2848) {
            iFlashOrderView.changeLiabilityVisible(true, true);
        } else if (FRAMEID[mCurrentPageIndex] == 2852) {
            iFlashOrderView.changeLiabilityVisible(true, false);
        } else {
            iFlashOrderView.changeLiabilityVisible(false, false);
        }

    }

    @Override
    public void getMultipleButtonDatas(Context context, int orderType) {
        // Any order type other than 2 counts as the buy side.
        boolean isBuy = orderType != 2;
        mRZRQButtonModels = mMulitpleButtonModel.getRzrqButtonModels(isBuy);
        if (iFlashOrderView != null) {
            iFlashOrderView.initMultipleButton(orderType, getButtonTitles(mRZRQButtonModels));
        }
    }

    private String[] getButtonTitles(List<RzrqButtonModel> rzrqButtonModels) {
        // Titles keep list order, so position i in the view matches mRZRQButtonModels.get(i) in
        // switchButtonIndex.
        String[] result = new String[rzrqButtonModels.size()];
        int index = 0;
        Iterator<RzrqButtonModel> iterator = rzrqButtonModels.iterator();
        while (iterator.hasNext()) {
            result[index] = iterator.next().buttonText;
            index++;
        }
        return result;
    }

    public int getCurrentPageIndex() {
        return mCurrentPageIndex;
    }
}
