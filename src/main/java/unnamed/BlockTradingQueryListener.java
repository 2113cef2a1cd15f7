/*
 * Dialog button that closes the dialog and then posts one message to the page's handler. When the
 * stock code is under six characters it posts an error result with code 0 and a short-code text;
 * otherwise it posts a what-3 message carrying the code.
 */
package unnamed;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

import com.evtanix.android.weituo.dzjy.BlockTrading;

public class BlockTradingQueryListener implements View.OnClickListener {
    final BlockTrading trading;
    final Dialog dialog;

    public BlockTradingQueryListener(BlockTrading trading, Dialog dialog) {
        this.trading = trading;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Both objects are built up front; the short-code branch leaves what at 0, so the handler
        // tells the two cases apart by what.
        BlockTrading.ResultMessage resultMessage = trading.new ResultMessage();
        Message message = Message.obtain();

        if (dialog != null) {
            dialog.dismiss();
        }

        // Only the lower bound is checked, so seven or more characters also take the else branch.
        if (BlockTrading.getStockCodeInput(trading).getText().toString().length() < 6) {
            // Stock code too short
            resultMessage.setCode(0);
            resultMessage.setMessage(trading.getResources().getString(2131168421));
            message.obj = resultMessage;
            BlockTrading.getHandler(trading).sendMessage(message);
        } else {
            // Full-length code: pass it on to the handler
            message.what = 3;
            message.obj = BlockTrading.getStockCodeInput(trading).getText().toString();
            BlockTrading.getHandler(trading).sendMessage(message);
        }
    }
}
