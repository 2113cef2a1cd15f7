/*
 * On click, calls loginQsApp on the page with the QsAppInfo the page holds at that moment, which
 * the handler's message 1 sets.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoAddThirdAccountPage;

public class LoginQsAppListener implements View.OnClickListener {
    final WeituoAddThirdAccountPage page;

    public LoginQsAppListener(WeituoAddThirdAccountPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        this.page.loginQsApp(WeituoAddThirdAccountPage.getQsAppInfo(this.page));
    }
}
