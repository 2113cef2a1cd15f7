/*
 * Confirm-button listener that sends a redemption request with an empty body. The request uses the
 * view's frame id and the request id for the confirm type. After the request call returns, it
 * clears the redeem-amount field and then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcProductRedemption;
import com.evtanix.middleware.MiddlewareProxy;

public class RedemptionConfirmListener implements DialogInterface.OnClickListener {
    final JhlcProductRedemption redemption;

    public RedemptionConfirmListener(JhlcProductRedemption jhlcProductRedemption) {
        this.redemption = jhlcProductRedemption;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        MiddlewareProxy.request(
                JhlcProductRedemption.getFrameId(redemption),
                JhlcProductRedemption.getRequestId(
                        redemption, JhlcProductRedemption.getConfirmType()),
                redemption.getInstanceId(),
                "");
        JhlcProductRedemption.getRedeemAmountEdit(redemption).setText("");
        dialogInterface.dismiss();
    }
}
