/*
 * Login callback bound to one UsTradeChicangPage: a successful login posts an
 * AccountChangeRunnable onto that page, while failure and completion take no action.
 */
package unnamed;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.hkustrade.UsTradeChicangPage;

public class ChicangPageDataListener implements WeituoLoginManager.LoginCallback {
  final UsTradeChicangPage page;

  public ChicangPageDataListener(final UsTradeChicangPage page) {
    this.page = page;
  }

  @Override
  public void onLoginSuccess(final String s, final String s1, final TransLoginInfo dataRequestInfo) {
    // The refresh is posted rather than run inline, and the runnable gets this listener so it can
    // read the page field.
    page.post(new AccountChangeRunnable(this));
  }

  @Override
  public void onLoginFailure(final String s, final String s1, final TransLoginInfo dataRequestInfo) {
  }

  @Override
  public void onLoginComplete(final StuffBaseStruct dataMessage, final TransLoginInfo dataRequestInfo) {
  }
}
