/*
 * Dismiss handler for an ETF page dialog. It clears the page's input field, then reruns the page's
 * query unless the page id is 3668 or 3677.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.etf.ETFXjrgAndSg;

public class EtfDismissListener implements DialogInterface.OnDismissListener{

    final ETFXjrgAndSg etf;

    public EtfDismissListener(ETFXjrgAndSg etf) {
        this.etf = etf;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ETFXjrgAndSg.getInputView(etf).setText("");
        // Only these two page ids skip the new query; every other id, including any not yet set,
        // requests fresh data.
        if (ETFXjrgAndSg.getPageId(etf) != 3668 && ETFXjrgAndSg.getPageId(etf) != 3677){
            ETFXjrgAndSg.getQueryHandler(etf).request();
        }
    }
}
