package unnamed;

import java.util.HashMap;

/**
 * 沪深A股视图和数据响应回调
 */
class HSPresenterCallback implements OrderRequestModel.OrderCallback {

    /**
     * Forwards model replies unchanged to the presenter's current view. This includes the confirm
     * dialog's type, which HSConfirmClickListener acts on.
     */
    final HSFlashOrderPresenter present;

    HSPresenterCallback(HSFlashOrderPresenter presenter) {
        this.present = presenter;
    }


    @Override
    public void showMessage(String msg, int msgType) {
        present.view.showAlertDialog(msg, msgType);
    }

    @Override
    public void updateDisplay(HashMap<String, String> outputData) {
        present.view.setViewData(outputData);
    }

    @Override
    public void showConfirmDialog(String title, String msg, String buttonText, String danger, int type) {
        present.view.showConfirmDialog(title, msg, buttonText, danger, type);
    }
}
