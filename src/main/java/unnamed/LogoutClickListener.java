/*
 * Logout confirmation handler: it sends a middleware request and clears the login extras and gdzh
 * data held by the RuntimeDataManager. It then saves the auto-login preference as false and resets
 * AppStateManager. Finally it jumps to frame 2602 and dismisses the dialog.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import com.evtanix.app.RuntimeDataManager;
import android.content.DialogInterface;

import com.evtanix.android.component.huafu.WeituoXYFirstPage;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.HashMap;

/** 注销按钮点击 */
public class LogoutClickListener  implements DialogInterface.OnClickListener
{
    final WeituoXYFirstPage page;

    public LogoutClickListener(final WeituoXYFirstPage page)
    {
        this.page = page;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Read from the runtime data before anything is cleared, so it reflects the state at
        // logout. It stays false if the app frame or its data manager is null.
        boolean aboutGuoJZXAutoLogin = false;
        EQGotoFrameAction request1 = new EQGotoFrameAction(0, 2602);
        MiddlewareProxy.request(2602, 20307, 10000, 0x140000, "");
        EQAppFrame runtimeManager = AppEntryHolder.getEQAppFrame();
        if (runtimeManager != null)
        {
            RuntimeDataManager rdm = runtimeManager.getRuntimeDataManager();
            if (rdm != null)
            {
                aboutGuoJZXAutoLogin = rdm.isAutoLoginEnabled();
                rdm.setLoginExtras((HashMap) null);
                if (rdm.getGdzhDatas().size() != 0)
                {
                    rdm.getGdzhDatas().clear();
                }
            }
        }
        SPConfig.saveBooleanSPValue(page.getContext(), "is_restore_gj_zx_login", "_key_guojin_zx_autologin", false);
        AppStateManager.getInstance().reset();
        // When auto-login was enabled, the frame 2602 action gets an EQGotoParam(0, 2021) attached
        // before it is executed.
        if (aboutGuoJZXAutoLogin)
        {
            request1.setParam(new EQGotoParam(0, 2021));
        }
        MiddlewareProxy.executorAction(request1);
        dialog.dismiss();
    }
}
