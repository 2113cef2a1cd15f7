package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.weituo.flashorder.FlashTradeHSStockView;

/**
 * 闪电下单二次确认对话框的【确定】事件处理
 */

public class HSConfirmClickListener implements View.OnClickListener {

    final FlashTradeHSStockView view;

    final int flag;

    public HSConfirmClickListener(FlashTradeHSStockView view, int flag) {
        this.view = view;
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        if (view.dialog != null) {
            view.dialog.dismiss();
        }
        // The confirm click is logged for every flag, before any action.
        HexinCBASUtil.logEvent(1, view.getCbasPrefix() + "ok", FlashTradeHSStockView.getStockInfo(view), false);
        // Flag 10 (the order's confirmation) calls setMode with the current mode and flag 11 (the
        // delisting warning) calls stop, the tags the model asks with. Any other flag only closes
        // the dialog.
        if (flag == 10) {
            FlashTradeHSStockView.getPresenter(view).setMode(view.flashOrderType);
        } else if (flag == 11) {
            FlashTradeHSStockView.getPresenter(view).stop();
        }
    }
}
