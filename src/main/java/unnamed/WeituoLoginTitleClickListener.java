package unnamed;

import android.view.View;

import com.evtanix.android.WeituoNewUtil;
import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Right title button of the weituo login page ("choose another weituo"), shown while an account
 * is logged in: it leaves this page for the trade host page, where the accounts are chosen.
 */
public class WeituoLoginTitleClickListener implements View.OnClickListener {
    private final WeituoLogin login;

    public WeituoLoginTitleClickListener(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        if (this.login.hexinKeyboard != null) {
            this.login.hexinKeyboard.hideSoftKeyboard();
        }
        MiddlewareProxy.executorAction(WeituoNewUtil.getWtHostAction(null));
    }
}
