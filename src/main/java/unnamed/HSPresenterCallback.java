/*
 * Forwards CommonStockBuyOrSaleClient events to the HS presenter's current view: tip messages,
 * received data and buy or sell confirm prompts.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import com.evtanix.android.weituo.component.CommonStockBuyOrSaleClient;

/**
 * 沪深A股视图和数据响应回调
 */
class HSPresenterCallback implements CommonStockBuyOrSaleClient.TransactionDataListener {

    final HSFlashOrderPresenter present;

    HSPresenterCallback(HSFlashOrderPresenter presenter) {
        this.present = presenter;
    }


    @Override
    public void notifyTipMessage(String msg, int msgType) {
        present.view.showAlertDialog(msg, msgType);
    }

    @Override
    public void notifyDataReceive(Map<String, String> outputData) {
        // The map is cast, not copied, so the model must pass a HashMap, and the view shares that
        // same map.
        present.view.setViewData((HashMap<String, String>) outputData);
    }

    @Override
    public void notifyBuyOrSaleConfirmMessage(String title, String msg, String buttonText, String danger, int type) {
        // The type is passed on unchanged, whereas the HK presenter always sends 8.
        present.view.showConfirmDialog(title, msg, buttonText, danger, type);
    }
}
