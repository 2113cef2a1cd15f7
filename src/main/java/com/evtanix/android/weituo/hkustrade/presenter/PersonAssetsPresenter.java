/*
 * Builds the summary figures of the personal-assets and holdings pages. getPersonData first asks
 * PersonAssetsModel for the holdings list, and the rows are turned into StockListItem objects.
 * When there are any, they are kept in mData and sent to RequestHQClient for quotes, whose arrival
 * in onArrive triggers the asset request; an empty list requests assets at once. The asset reply
 * reaches callBack, which copies the columns named by FIRSTIDS or CHICANGIDS, folds the mData rows
 * into totals with calculateFirst or calculateCC, and posts the result array to the view on the
 * main handler. getChiCangData requests assets directly for one account type.
 */
package com.evtanix.android.weituo.hkustrade.presenter;

import com.evtanix.android.weituo.hkustrade.view.BaseView;
import android.text.TextUtils;

import com.evtanix.android.component.StockMarketUtils;
import com.evtanix.android.weituo.component.hkustrade.HkUsTradeChicangStockList;
import com.evtanix.android.weituo.hkustrade.model.ModelCallBack;
import com.evtanix.android.weituo.hkustrade.model.PersonAssetsModel;
import com.evtanix.android.weituo.hkustrade.trade.RequestHQClient;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.AppUtil;
import com.evtanix.util.HexinUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PersonAssetsPresenter extends PBase<BaseView> implements ModelCallBack, RequestHQClient.HQArriveListener {
    private List<HkUsTradeChicangStockList.StockListItem> mData;
    /**
     * Fixed at construction: true selects CHICANGIDS and calculateCC and leaves requestHQClient
     * unset.
     */
    private boolean isCC = false;
    private PersonAssetsModel model;

    // 需要交易密码的状态码
    private static final int NeedTradePswCode = 3100;

    /**
     * The order matters: column k of the reply lands in results[k], and calculateFirst overwrites
     * results[0] to results[2] and reads results[2], results[6] and results[7] by position.
     */
    private static final int[] FIRSTIDS = {2125, 3003, 2110, 2116, 3002,
            3004, 3005, 3006};
    /**
     * calculateCC overwrites results[0] and results[1] and reads the buy estimate from results[2],
     * so column 2147 must stay in that position.
     */
    private static final int[] CHICANGIDS = {3003, 2125, 2147, 2116, 3002,
            3004, 3005, 3006};

    /**
     * 名字
     */
    private final int ID_NAME = 3001;

    /**
     * 账号
     */
    private final int ID_ACCOUNT = 3002;

    /**
     * Only created when isCC is false.
     */
    private RequestHQClient requestHQClient;

    /**
     * 当前请求的账户类型
     */
    private int mCurrentType = 4;

    /**
     * 非持仓页面时注册行情回调，行情返回后再请求资产
     */
    public PersonAssetsPresenter(boolean isCC) {
        this.isCC = isCC;
        if (!this.isCC) {
            requestHQClient = new RequestHQClient();
            requestHQClient.setListener(this);
        }
        model = new PersonAssetsModel();
    }

    public void stop() {
        // Clears the callback so asset replies are not delivered here; getPersonData and
        // getChiCangData reattach it when it is null.
        model.setCallBack(null);
    }

    /**
     * 获取个人资产数据，先请求持仓列表
     */
    public void getPersonData() {
        if (model.getCallBack() == null) {
            model.setCallBack(this);
        }
        if (model != null) {
            getCCList();
        }
    }

    /**
     * 请求指定类型的持仓资产数据
     */
    public void getChiCangData(int type) {
        // The type is kept in mCurrentType and passed on unchanged to requestAccountType.
        mCurrentType = type;
        if (model.getCallBack() == null) {
            model.setCallBack(this);
        }
        if (model != null) {
            model.requestAccountType(mCurrentType);
        }
    }

    /**
     * 获取持仓列表，有持仓时先请求行情，否则直接请求资产
     */
    public void getCCList() {
        if (model != null) {
            // The list reply uses its own anonymous callback, so it is parsed here and never
            // reaches callBack.
            model.requestCCList(new ModelCallBack() {
                @Override
                public void callBack(Object struct) {
                    if (struct instanceof StuffTableStruct) {
                        StuffTableStruct tableStruct = (StuffTableStruct) struct;
                        ArrayList<HkUsTradeChicangStockList.StockListItem> list = new ArrayList<>();
                        int rowcount = tableStruct.getRow();
                        String[] strings;
                        int[] colors;
                        for (int i = 0; i < rowcount; i++) {
                            HkUsTradeChicangStockList.StockListItem item = new HkUsTradeChicangStockList.StockListItem();
                            for (int j = 0; j < HkUsTradeChicangStockList.IDS.length; j++) {
                                strings = tableStruct
                                        .getData(HkUsTradeChicangStockList.IDS[j]);
                                colors = tableStruct
                                        .getDataColor(HkUsTradeChicangStockList.IDS[j]);
                                // A missing column leaves the value null with color -1, while a
                                // null cell becomes an empty string, so StockListItem can tell an
                                // absent column from a blank cell.
                                String stringColumn = null;
                                int colorColumn = -1;
                                if (strings != null && strings.length > 0) {
                                    stringColumn = strings[i];
                                    if (stringColumn == null) {
                                        stringColumn = "";
                                    }
                                }
                                if (colors != null && colors.length > 0) {
                                    colorColumn = colors[i];
                                }
                                item.setValue(
                                        HkUsTradeChicangStockList.IDS[j],
                                        stringColumn, colorColumn);
                            }
                            list.add(item);
                        }
                        if (rowcount > 0) {
                            // 请求行情
                            mData = list;
                            // In holdings mode there is no quote client, so a non-empty list is
                            // only stored in mData and no further request is made from this
                            // callback.
                            if (requestHQClient != null) {
                                requestHQClient.requestHQData(list);
                            }
                        } else {
                            // 请求资产
                            model.request();
                        }
                    } else if (struct instanceof StuffTextStruct) {
                        if (getView() != null) {
                            getView().showDialog((StuffTextStruct) struct);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void callBack(final Object struct) {
        if (getView() != null) {
            if (struct instanceof StuffTableStruct) {
                StuffTableStruct tableStruct = (StuffTableStruct) struct;
                int[] ids = null;
                int len = 0;
                String[][] results = null;
                if (isCC) {
                    ids = CHICANGIDS;
                    len = ids.length;
                    results = new String[len][];
                } else {
                    // Each of these is stored as the whole column array, not just its first cell.
                    MiddlewareProxy.getmRuntimeDataManager().NEED_TRADE_PSW_STATE = tableStruct
                            .getData(NeedTradePswCode);
                    MiddlewareProxy.getmRuntimeDataManager().INFO_NAME_OF_SHAREHOLDER = tableStruct
                            .getData(ID_NAME);
                    MiddlewareProxy.getmRuntimeDataManager().INFO_FUNDING_ACCOUNT = tableStruct
                            .getData(ID_ACCOUNT);
                    ids = FIRSTIDS;
                    len = ids.length;
                    results = new String[len][];
                }
                for (int i = 0; i < len; i++) {
                    results[i] = tableStruct.getData(ids[i]);
                }

                /**
                 * 自行计算的值 ， 总投入 ： 所有持仓/委托的 总投入总和 总市值 : 计算每个持仓/委托的 总市值总和*汇率 盈亏: 计算每个持仓
                 * 的 盈亏总和*汇率 可用资金 ： 持仓总投入+ 预估买入 ；
                 */
                if (isCC) {
                    calculateCC(results);
                } else {
                    calculateFirst(results);
                }

                // Clearing mData after the totals means a later asset reply with no new holdings
                // list sums zero rows.
                mData = null;
                final String[][] finalResults = results;
                AppUtil.getHandler().post(new Runnable() {
                    public void run() {
                        // The view is checked again inside the posted runnable because it may
                        // detach between posting and running.
                        if (getView() != null) {
                            getView().showData(finalResults);
                        }
                    }
                });
            } else if (struct instanceof StuffTextStruct) {
                AppUtil.getHandler().post(new Runnable() {
                    public void run() {
                        if (getView() != null) {
                            getView().showDialog((StuffTextStruct) struct);
                        }
                    }
                });
            }
        }
    }

    public void destroy() {
        if (model != null) {
            model.setCallBack(null);
            model = null;
        }
        if (requestHQClient != null) {
            requestHQClient.setListener(null);
            requestHQClient = null;
        }
        detach();
    }

    public void setDatas(List<HkUsTradeChicangStockList.StockListItem> datas) {
        mData = datas;
    }

    @Override
    public void onArrive(ArrayList<HkUsTradeChicangStockList.StockListItem> datas) {
        // Quote arrival only triggers the asset request; its reply comes to callBack, which then
        // sums over the stored mData.
        model.request();
    }

    /**
     * 计算个人资产页面的汇总数据
     */
    private void calculateFirst(String[][] results) {
        /**
         * 总市值，总盈亏 ,可用资金
         */
        double sum1 = 0;
        double sum2 = 0;
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                HkUsTradeChicangStockList.StockListItem item = mData.get(i);
                double zsz = 0;// 总市值
                double ykje = 0;// 盈亏金额
                if (HexinUtils.isNumber(item.getDataValue(2124))
                        && HexinUtils.isNumber(item.getDataValue(2117))) {
                    // Example: price 10, cost 8 and quantity 100 give a market value of 1000 and a
                    // profit of 200; a row missing its price or quantity adds 0 to both.
                    zsz += Double.parseDouble(item.getDataValue(2124))
                            * Double.parseDouble(item.getDataValue(2117));
                }
                if (HexinUtils.isNumber(item.getDataValue(2124))// 市价
                        && HexinUtils.isNumber(item.getDataValue(2122))// 成本价
                        && HexinUtils.isNumber(item.getDataValue(2117))) {// 数量
                    ykje = (Double.parseDouble(item.getDataValue(2124)) - Double
                            .parseDouble(item.getDataValue(2122)))
                            * Double.parseDouble(item.getDataValue(2117));
                }
                // US rows, judged by either column 2167 or column 2108, are scaled by the number
                // in results[6][0], so 1000 with 7.8 becomes 7800. Rows that are neither US nor HK
                // use results[7][0], and HK rows are left unscaled.
                if (StockMarketUtils.isUS(item.getDataValue(2167)) || StockMarketUtils.isUS(item.getDataValue(2108))) {
                    if (results[6] != null && HexinUtils.isNumber(results[6][0])) {
                        zsz *= Double.parseDouble(results[6][0]);
                        ykje *= Double.parseDouble(results[6][0]);
                    }
                } else if (!StockMarketUtils.isHK(item.getDataValue(2108))) {// 既不是美股也不是港股
                    if (results[7] != null && HexinUtils.isNumber(results[7][0])) {
                        zsz *= Double.parseDouble(results[7][0]);
                        ykje *= Double.parseDouble(results[7][0]);
                    }
                }
                sum1 += zsz;
                sum2 += ykje;
            }
        }
        double total = sum1;
        if (results[2] != null) {
            // The buy estimate is read from results[2] here, before results[2][0] is overwritten
            // with the profit total below, so these two steps cannot swap.
            total = getNumberOfBuy(results[2][0], sum1);
        }
        // "0.00" always gives two decimals and a leading zero, so 0.5 formats as "0.50".
        DecimalFormat df = new DecimalFormat("0.00");
        // These writes need the reply to carry columns ids[0] to ids[2]; a null column makes them
        // throw.
        results[0][0] = HexinUtils.convertNumbers(df.format(total));
        results[1][0] = HexinUtils.convertNumbers(df.format(sum1));
        results[2][0] = HexinUtils.convertNumbers(df.format(sum2));// 盈亏
    }

    /**
     * 计算持仓页面的汇总数据
     */
    private void calculateCC(String[][] results) {
        /**
         * 总投入，总市值, 可用资金
         */
        double sum1 = 0;
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                HkUsTradeChicangStockList.StockListItem item = mData.get(i);
                double totalTouru = 0;
                if (HexinUtils.isNumber(item.getDataValue(2124))
                        && HexinUtils.isNumber(item.getDataValue(2117))) {// 总市值=现价*数量
                    totalTouru += Double.parseDouble(item.getDataValue(2124))
                            * Double.parseDouble(item.getDataValue(2117));
                }
                sum1 += totalTouru;
            }
        }
        DecimalFormat df = new DecimalFormat("0.00");
        // The plain market-value sum goes to results[0] before the buy estimate is added, so
        // results[0] and results[1] differ by exactly that estimate.
        results[0][0] = HexinUtils.convertNumbers(df.format(sum1));
        if (results[2] != null) {
            // Example: a sum of 5000 with "1,200.50" in results[2][0] gives 6200.50 in results[1].
            sum1 = getNumberOfBuy(results[2][0], sum1);//可用资金＝持仓总投入+预估买入
        }
        results[1][0] = HexinUtils.convertNumbers(df.format(sum1));
    }

    /**
     * 将预估买入值（可带千分位逗号）加到sum上并返回
     */
    private double getNumberOfBuy(String results, double sum) {
        double v = sum;
        String str;
        // Null or empty input returns sum unchanged. A value that fails the number check is tried
        // again with its commas removed and its ends trimmed, so "1,234.5" is retried as 1234.5;
        // if it still fails, nothing is added.
        if (!TextUtils.isEmpty(results)) {// 预估买入无的情况下处理。
            if (HexinUtils.isNumber(results)) {
                v += Double.parseDouble(results);
            } else {
                str = results.replace(",", "");
                str = str.trim();
                if (HexinUtils.isNumber(str)) {
                    v += Double.parseDouble(str);
                }
            }
        }

        return v;
    }
}
