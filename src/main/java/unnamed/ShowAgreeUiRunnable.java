/*
 * Runnable that switches the YhlcRgxd screen to the agreement display: query layout hidden, web
 * view shown, action button relabelled and title set to the agreement title. ResetViewsRunnable
 * reverses these steps.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.yhlc.YhlcRgxd;

public class ShowAgreeUiRunnable implements Runnable {
    final YhlcRgxd view;

    public ShowAgreeUiRunnable(final YhlcRgxd view) {
        this.view = view;
    }

    @Override
    public void run() {
        YhlcRgxd.getQueryLayout(view).setVisibility(View.GONE);
        YhlcRgxd.getWebView(view).setVisibility(View.VISIBLE);
        YhlcRgxd.getActionButton(view).setText("同意");
        YhlcRgxd.getTitleView(view).setText(YhlcRgxd.getAgreementTitle(view));
    }
}
