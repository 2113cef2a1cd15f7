/*
 * Turns the new-stock list reply into view updates. getNewStocks asks ApplyStockModel for the
 * list, and the model answers through callBack, which dispatches on the reply type. A text reply
 * becomes a dialog. A table reply is converted row by row into ApplyStockInfo objects kept in
 * mStockinfos. A NewStockInfo reply hands its body rows to the view directly. stop and start
 * detach and reattach this presenter as the model's callback, and onDestroy drops the model and
 * the list.
 */
package com.evtanix.android.weituo.hkustrade.presenter;

import com.evtanix.android.weituo.hkustrade.bean.ApplyStockInfo;
import com.evtanix.android.weituo.hkustrade.bean.NewStockInfo;
import com.evtanix.android.weituo.hkustrade.contract.ApplyContract;
import com.evtanix.android.weituo.hkustrade.model.ApplyStockModel;
import com.evtanix.android.weituo.hkustrade.model.ModelCallBack;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新股认购Presenter层，网络请求处理
 */

public class ApplyStockPresenter extends PBase<ApplyContract.ApplyView>
        implements ModelCallBack {
    /**
     * Created in the constructor with this presenter as its callback; onDestroy sets it to null,
     * so start and stop must not run after onDestroy.
     */
    private ApplyStockModel model;
    /**
     * Reused across replies and passed to the view as the same instance, so a later table reply
     * that clears it also changes what the view was given.
     */
    private List<ApplyStockInfo> mStockinfos;
    private int currentIndex = 0;

    public ApplyStockPresenter() {
        model = new ApplyStockModel();
        // Registering here means replies already reach callBack before start is first called.
        model.setCallBack(this);
        mStockinfos = new ArrayList<>();
    }

    @Override
    public void callBack(Object struct) {
        getNewStocksCallBack(struct);
    }

    /**
     * 获取新股列表
     */
    public void getNewStocks() {
        model.getNewStockList();
    }

    private void getNewStocksCallBack(Object struct) {
        if (struct instanceof StuffTextStruct) {
            if (getView() != null) {
                getView().showDialog((StuffTextStruct) struct);
            }
        } else if (struct instanceof StuffTableStruct) {
            StuffTableStruct tableStruct = (StuffTableStruct) struct;
            // The list is cleared only on a non-empty table, so a zero-row reply leaves the
            // previous rows in place: with 3 rows from the last reply and 0 now, the list still
            // holds 3, and showData is called again instead of showEmpty.
            if (tableStruct.getRow() > 0) {
                mStockinfos.clear();
            }
            for (int i = 0; i < tableStruct.getRow(); i++) {
                ApplyStockInfo stockInfo = new ApplyStockInfo();
                // Each column is read only when HexinUtils.checkContainIdData reports data for
                // that id at row i; a missing column skips its setter, so that field keeps the
                // value a new ApplyStockInfo starts with.
                if (HexinUtils.checkContainIdData(tableStruct, 2103, i)) {
                    stockInfo.setCompanyName(tableStruct.getData(2103)[i]);
                }
                if (HexinUtils.checkContainIdData(tableStruct, 2102, i)) {
                    stockInfo.setStockCode(tableStruct.getData(2102)[i]);
                }
                if (HexinUtils.checkContainIdData(tableStruct, 2127, i)) {
                    stockInfo.setApplyPrice(tableStruct.getData(2127)[i]);
                }
                if (HexinUtils.checkContainIdData(tableStruct, 2947, i)) {
                    stockInfo.setApplyDeadline(tableStruct.getData(2947)[i]);
                }
                if (HexinUtils.checkContainIdData(tableStruct, 2196, i)) {
                    stockInfo.setRzDeadline(tableStruct.getData(2196)[i]);
                }
                if (HexinUtils.checkContainIdData(tableStruct, 3683, i)) {
                    stockInfo.setApplyCost(tableStruct.getData(3683)[i]);
                }
                if (HexinUtils.checkContainIdData(tableStruct, 3745, i)) {
                    stockInfo.setApplyFinanceCost(
                            tableStruct.getData(3745)[i]);
                }
                if (HexinUtils.checkContainIdData(tableStruct, 4001, i)) {
                    stockInfo.setmOneHandNumber(tableStruct.getData(4001)[i]);
                }
                if (HexinUtils.checkContainIdData(tableStruct, 2949, i)) {
                    stockInfo.setmApplyData(tableStruct.getData(2949)[i]);
                }
                if (HexinUtils.checkContainIdData(tableStruct, 2172, i)) {
                    stockInfo.setmCurrency(tableStruct.getData(2172)[i]);
                }
                if (HexinUtils.checkContainIdData(tableStruct, 2013, i)) {
                    stockInfo.setmCurrencyName(tableStruct.getData(2013)[i]);
                }
                if (HexinUtils.checkContainIdData(tableStruct, 3674, i)) {
                    stockInfo.setmFinancingRate(tableStruct.getData(3674)[i]);
                }
                if (HexinUtils.checkContainIdData(tableStruct, 2961, i)) {
                    stockInfo.setFinanceRatio(tableStruct.getData(2961)[i]);
                }
                mStockinfos.add(stockInfo);
            }
            // The view may be detached by now; the parsed rows are then kept but nothing is shown.
            if (getView() != null) {
                if (mStockinfos.size() > 0) {
                    getView().showData((Object) mStockinfos);
                } else {
                    getView().showEmpty();
                }
            }
        } else if (struct instanceof NewStockInfo) {
            NewStockInfo newStockInfo = (NewStockInfo) struct;
            // The body rows are shown as they are, without being copied into mStockinfos; a null
            // or empty body gives showEmpty.
            List<NewStockInfo.TabledataBean.BodyBean> infos =
                    newStockInfo.getTabledata().getBody();
            if (infos != null && infos.size() > 0 && getView() != null) {
                getView().showData(infos);
            } else if (getView() != null) {
                getView().showEmpty();
            }
        }
    }

    /**
     * Paired with start, which reattaches the callback only when it is still null, so repeated
     * start calls do not register twice.
     */
    public void stop() {
        if (model.getCallBack() != null) {
            model.setCallBack(null);
        }
    }

    public void onDestroy() {
        if (model != null) {
            model.setCallBack(null);
            model = null;
        }
        if (mStockinfos != null) {
            mStockinfos = null;
        }
    }

    public void start() {
        if (model.getCallBack() == null) {
            model.setCallBack(this);
        }
    }
}
