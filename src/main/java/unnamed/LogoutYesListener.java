/*
 * Handles logout confirmation. It sends a request to the middleware and clears the stored account
 * data. It turns off the saved auto-login preference and resets AppStateManager, then navigates to
 * frame 2602. If the runtime data showed a logged-in state, the navigation carries parameter 2021.
 */
package unnamed;

import com.evtanix.app.EQAppFrame;
import com.evtanix.util.config.SPConfig;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.RuntimeDataManager;
import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqFirstPage;
import com.evtanix.middleware.MiddlewareProxy;

public class LogoutYesListener implements DialogInterface.OnClickListener {
    final RzrqFirstPage page;

    public LogoutYesListener(RzrqFirstPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The action is built first but run last, so its parameter can depend on the login state
        // read below.
        EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
        MiddlewareProxy.request(2602, 20307, 10000, 1310720, "");

        EQAppFrame bfm = AppEntryHolder.getEQAppFrame();
        boolean isRestoreLogin = false;
        // Each level may be missing. In that case isRestoreLogin stays false and nothing is
        // cleared.
        if (bfm != null) {
            RuntimeDataManager rdm = bfm.getRuntimeDataManager();
            if (rdm != null) {
                // The login state is read before anything is reset, so it reflects the session
                // being left.
                isRestoreLogin = rdm.isLoginState();
                if (rdm.getGdzhDatas().size() != 0) {
                    rdm.getGdzhDatas().clear();
                }
            }
        }
        SPConfig.saveBooleanSPValue(page.getContext(), "is_restore_gj_zx_login", "_key_guojin_zx_autologin", false);
        AppStateManager.getInstance().reset();
        // Without a prior login the action goes out with no parameter.
        if (isRestoreLogin) {
            action.setParam(new EQGotoParam(0, Integer.valueOf(2021)));
        }

        MiddlewareProxy.executorAction(action);
        dialog.dismiss();
    }
}
