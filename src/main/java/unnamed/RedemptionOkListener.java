/*
 * OK-button listener that acts only when its constructor code is 3004. It then sends request 20208
 * with an empty body under the redemption frame id, marks a preset index as present, and copies
 * the current selected index into it. Any other code does nothing, the clicked button index is
 * ignored, and the dialog is never dismissed here.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcProductRedemption;
import com.evtanix.middleware.MiddlewareProxy;

public class RedemptionOkListener implements DialogInterface.OnClickListener {
    final int i;
    final JhlcProductRedemption redemption;

    public RedemptionOkListener(JhlcProductRedemption jhlcProductRedemption, int i) {
        this.redemption = jhlcProductRedemption;
        this.i = i;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        if (this.i == 3004) {
            MiddlewareProxy.request(
                    JhlcProductRedemption.getFrameId(redemption),
                    20208,
                    redemption.getInstanceId(),
                    "");
            // The flag is set before the index check, so it becomes true even when no index is
            // copied.
            JhlcProductRedemption.setHasPresetIndex(redemption, true);
            // A negative selected index is not copied, so the preset index keeps its previous
            // value.
            if (JhlcProductRedemption.getSelectedIndex(redemption) >= 0) {
                JhlcProductRedemption.setPresetIndex(
                        redemption, JhlcProductRedemption.getSelectedIndex(redemption));
            }
        }
    }
}
