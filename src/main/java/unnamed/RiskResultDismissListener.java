/*
 * Dismiss listener with an empty body; attaching it has no effect, and the stored result page is
 * never read.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.otc.OTCRiskTestResult;

/**
 * 对话框消失监听器，不做任何处理
 */
public class RiskResultDismissListener implements android.content.DialogInterface.OnDismissListener {

    final OTCRiskTestResult result;

    public RiskResultDismissListener(OTCRiskTestResult result) {
        this.result = result;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
