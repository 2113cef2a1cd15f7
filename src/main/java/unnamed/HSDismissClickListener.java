/*
 * Closes the HS confirm dialog on a click, if one is set. Unlike the OK listener, it logs no event
 * and sends no request.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.flashorder.FlashTradeHSStockView;

/**
 * 闪电下单的二次确认的对话框的【取消】按钮点击事件处理
 */

public class HSDismissClickListener implements View.OnClickListener {

    final FlashTradeHSStockView view;

    public HSDismissClickListener(FlashTradeHSStockView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.dialog != null) {
            view.dialog.dismiss();
        }
    }
}
