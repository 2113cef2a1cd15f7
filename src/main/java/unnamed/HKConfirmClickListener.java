/*
 * Handles the OK button on the HK confirm dialog. It closes view.dialog if one exists. For flag 8
 * it also passes the view's current order type to the presenter's setMode.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.flashorder.FlashTradeHKStockView;

/**
 * 香港闪电委托在二次确认对话框上，点击【确定】按钮的点击事件
 */
public class HKConfirmClickListener implements View.OnClickListener {

    final FlashTradeHKStockView view;

    final int flag;

    public HKConfirmClickListener(FlashTradeHKStockView view, int flag) {
        this.view = view;
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        if (view.dialog != null) {
            view.dialog.dismiss();
        }
        // 8 is the tag that HKFlashOrderPresenter.showConfirmDialog always passes; any other flag
        // only closes the dialog.
        if (flag == 8) {
            FlashTradeHKStockView.getPresenter(view).setMode(view.flashOrderType);
        }
    }
}
