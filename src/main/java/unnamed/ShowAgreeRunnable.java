/*
 * Runnable that swaps the YhlcRg screen from its query layout to the web view. In agreement mode
 * it also sets the confirm text and the agreement title.
 */
package unnamed;

import com.evtanix.android.weituo.component.yhlc.YhlcRg;

public class ShowAgreeRunnable implements Runnable {
    final YhlcRg host;

   public ShowAgreeRunnable(final YhlcRg host) {
       this.host = host;
   }

  public void run() {
      // 8 and 0 are the Android View.GONE and View.VISIBLE constants.
      host.queryLayout.setVisibility(8);
      host.webView.setVisibility(0);
      if (YhlcRg.isAgreementMode(host)) {
          YhlcRg.setConfirmText(host, "同意");
          YhlcRg.getTitleView(host).setText(YhlcRg.getAgreementTitle(host));
      }
  }
}
