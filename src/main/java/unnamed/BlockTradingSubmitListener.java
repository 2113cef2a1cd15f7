/*
 * Submit button of a trading confirmation dialog. It re-enables the page's submit button and sends
 * a request with control value 2028 under the page's ids. It then clears the stock, resets the
 * form and drops the stock info before closing the dialog.
 */
package unnamed;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.dzjy.BlockTrading;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.param.ParamEnum;

public class BlockTradingSubmitListener implements View.OnClickListener {
    final BlockTrading trading;
    final Dialog dialog;

    public BlockTradingSubmitListener(BlockTrading trading, Dialog dialog) {
        this.trading = trading;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The button is made clickable before the request goes out, so it stays usable whatever
        // the request leads to.
        BlockTrading.getSubmitButton(trading).setClickable(true);
        RequestParam requestParam = RequestParamFactory.create(ParamEnum.Reqctrl, "2028");
        MiddlewareProxy.request(
                BlockTrading.getRequestId(trading),
                BlockTrading.getProtocolId(trading),
                BlockTrading.getInstanceIdOf(trading),
                requestParam.build()
        );

        BlockTrading.clearStock(trading);
        trading.clear(true);
        BlockTrading.setStockInfo(trading, (EQBasicStockInfo) null);

        // The dialog is dismissed last and only if one was passed; the request and the reset
        // happen either way.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
