/*
 * Login callback set up with a type and a stock code and name. On a successful login it stores a
 * trade type and that stock in the runtime data, then opens the page whose id
 * WeituoNewUtil.getPageNaviId returns. Failure and completion are ignored.
 */
package unnamed;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.android.WeituoNewUtil;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.android.view.chicang.ZCChiCangList;
import com.evtanix.middleware.MiddlewareProxy;

public class ZCLoginCallback implements WeituoLoginManager.LoginCallback {
    final ZCChiCangList chiCangList;
    final int type;
    final String code;
    final String name;

    public ZCLoginCallback(ZCChiCangList chiCangList, int type, String code, String name) {
        this.chiCangList = chiCangList;
        this.type = type;
        this.code= code;
        this.name = name;
    }

    @Override
    public void onLoginSuccess(String category, String title, TransLoginInfo request) {
        RuntimeDataManager runtime = MiddlewareProxy.getmRuntimeDataManager();
        if (runtime != null) {
            // Type 2682 maps to trade type 0, and any other type maps to 1.
            runtime.setTradeType(type == 2682 ? 0 : 1);
            runtime.setTransStock(new EQBasicStockInfo(code, name));
        }
        // Runs even when there is no runtime data manager, in which case the page opens with no
        // trade type or stock set.
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, WeituoNewUtil.getPageNaviId()));
    }

    @Override
    public void onLoginFailure(String category, String title, TransLoginInfo request) {
    }

    @Override
    public void onLoginComplete(StuffBaseStruct message, TransLoginInfo request) {
    }
}
