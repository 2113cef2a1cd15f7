/*
 * Runnable that resets the YhlcRgxd screen for a new query. Unlike ResetViewsAltRunnable, it
 * leaves the confirm layout alone and relabels the action button.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.yhlc.YhlcRgxd;

public class ResetViewsRunnable implements Runnable {

    final YhlcRgxd view;

    public ResetViewsRunnable(final YhlcRgxd view) {
        this.view = view;
    }

    @Override
    public void run() {
        YhlcRgxd.getQueryLayout(view).setVisibility(View.VISIBLE);
        YhlcRgxd.getWebView(view).setVisibility(View.GONE);
        // Undoes the button label that ShowAgreeUiRunnable sets when it shows the agreement.
        YhlcRgxd.getActionButton(view).setText("查询");

        YhlcRgxd.setProductCode(view, "");
        YhlcRgxd.setAgreementShown(view, false);

        YhlcRgxd.getTitleView(view).setText("银行理财认购");
    }
}
