/*
 * Runnable that returns the YhlcRgxd screen to its query state: query layout shown, web view and
 * confirm layout hidden, product code cleared, agreement flag off and the fixed title restored.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.yhlc.YhlcRgxd;

public class ResetViewsAltRunnable implements Runnable {

    final YhlcRgxd view;

    public ResetViewsAltRunnable(final YhlcRgxd view) {
        this.view = view;
    }

    @Override
    public void run() {
        YhlcRgxd.getQueryLayout(view).setVisibility(View.VISIBLE);
        YhlcRgxd.getWebView(view).setVisibility(View.GONE);
        YhlcRgxd.getConfirmLayout(view).setVisibility(View.GONE);

        YhlcRgxd.setProductCode(view, "");
        YhlcRgxd.setAgreementShown(view, false);

        YhlcRgxd.getTitleView(view).setText("银行理财认购");
    }
}
