/*
 * Shows or hides a repayment area from one asset table and sends the repayment request.
 * initViewWithData reads the first row of column HKD_CASH_KEY; only a numeric value shows the
 * layout and is compared with REPAY_MIN_LIMIT. repay lazily creates the inner HkdRepayClient,
 * whose text reply is passed back to the view, and releaseData removes that client from
 * QueueManagement.
 */
package com.evtanix.android.weituo.hkustrade.presenter;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.hkustrade.HKUSTradeUtils;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.math.BigDecimal;

/**
 * 解析港币现金值，为数字时显示还款布局，并标记是否低于阈值 -38
 */
public class HkdRepayPresenter {

    private static final String TAG = "HkdRepay";
    public static final String REPAY_MIN_LIMIT = "-38";
    private HkdRepayView mView;
    private HkdRepayClient mClient;
    /**
     * 还款请求的页面id
     */
    public static final int HKD_CASH_PROTOCOL_ID = 22039;
    /**
     * 港币现金字段id
     */
    public static final int HKD_CASH_KEY = 3908;

    /**
     * Built from REPAY_MIN_LIMIT when the first numeric value arrives and reused afterwards.
     */
    private BigDecimal mRepayMinLimit;

    public HkdRepayPresenter(HkdRepayView view) {
        mView = view;
    }

    public void initViewWithData(StuffTableStruct tableStruct) {
        String hkdCashValue = parseHkdCashValue(tableStruct);
        if (HexinUtils.isNumerical(hkdCashValue)) {
            mView.showRepayLayout();
            if (mRepayMinLimit == null) {
                mRepayMinLimit = new BigDecimal(REPAY_MIN_LIMIT);
            }
            BigDecimal cashValue = new BigDecimal(hkdCashValue);
            // showLimit is true only when the cash is strictly below the limit: "-40.5" compares
            // as -1 and gives true, while "-38" compares as 0 and gives false.
            mView.setHkdCashData(hkdCashValue, cashValue.compareTo(mRepayMinLimit) == -1);
        } else {
            mView.hideRepayLayout();
            Log.d("HkdRepay", "received hkdCash is not number hkdcash" + hkdCashValue);
        }
    }

    private String parseHkdCashValue(StuffTableStruct tableStruct) {
        // A missing or empty column yields an empty string, which then goes through the same
        // numeric check as any other value.
        String[] rowArray = tableStruct.getData(HKD_CASH_KEY);
        if (rowArray != null && rowArray.length > 0) {
            return rowArray[0];
        }
        return "";
    }

    public void repay() {
        if (mClient == null) {
            // The client is created once and reused, so every repay after the first sends from the
            // same instance that releaseData later removes.
            mClient = new HkdRepayClient();
        }
        mClient.request();
    }

    public void releaseData() {
        QueueManagement.remove(mClient);
    }

    class HkdRepayClient implements NetWorkClinet {
        @Override
        public void receive(StuffBaseStruct struct) {
            // Only text replies reach the view; any other struct type is dropped.
            if (struct instanceof StuffTextStruct) {
                StuffTextStruct textStruct = (StuffTextStruct) struct;
                mView.showRepayResult(textStruct.getContent());
            }
        }

        @Override
        public void request() {
            MiddlewareProxy.request(3301, HKD_CASH_PROTOCOL_ID, HKUSTradeUtils.getInstanceId(this), "");
        }
    }

    public interface HkdRepayView {
        void showRepayLayout();

        void hideRepayLayout();

        void setHkdCashData(String cashValue, boolean showLimit);

        void showRepayResult(String result);

    }
}
