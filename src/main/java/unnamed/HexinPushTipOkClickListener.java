/*
 * Every click first cancels the tip dialog and lets a pending dialog show, whatever the type. The
 * type then chooses the action.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;

/**
 * Click listener for push dialog OK button.
 * Dispatches on dialog type: starts Weixin login, opens the notice page,
 * opens the stock price page or reports the push message click.
 */
public class HexinPushTipOkClickListener implements View.OnClickListener {

    final Hexin hexin;
    final int type;
    final Bundle extras;
    final int messageId;

    public HexinPushTipOkClickListener(Hexin hexin, int type, Bundle extras, int messageId) {
        this.hexin = hexin;
        this.type = type;
        this.extras = extras;
        this.messageId = messageId;
    }

    @Override
    public void onClick(View view) {
        Hexin.getTipDialog(hexin).cancel();
        hexin.tryShowPendingDialog();
        switch (type) {
            case 10:
                // For type 10 only a Weixin-flagged push leads anywhere; otherwise the click just
                // closes the dialog.
                if (extras.getBoolean("FROM_WEIXIN")) {
                    MiddlewareProxy.gotoLoginActivityWithParam("directStartWeixin");
                    return;
                }
                return;
            case 25:
            case 35:
                // Types 25 and 35 both save the push setting as off and clear the page manager's
                // slot 0 flag and state before they branch.
                Hexin.invokeSavePushSetting(hexin, false);
                Hexin.pageManager.setFlag(0, false);
                Hexin.pageManager.setState(0, false);
                if (type == 35) {
                    hexin.gotoNewStockPurchase();
                    return;
                } else if (type == 25) {
                    // A GJYJ push opens the stock price for its dialog body and sends no click
                    // report.
                    if ("GJYJ".equals(extras.getString("pushType"))) {
                        MiddlewareProxy.gotoStockPrice(extras.getString("pushDialogBody"));
                        return;
                    }
                    PushService.getInstance().onMessageClicked(messageId);
                    // The formatted key is "dialog_push.ok", sent with the message id.
                    Hexin.invokeSendPush(hexin, String.format("dialog_push.%s", "ok"), messageId);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }
}
