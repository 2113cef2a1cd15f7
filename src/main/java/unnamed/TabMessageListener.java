/*
 * Login callback that turns login results into UI handler messages. A success posts message 44
 * when showMessage is set, a completion posts message 43 carrying tabIndex and pageId, and a
 * failure does nothing. The three fields are fixed at construction, so one listener serves one tab
 * and page pair.
 */
package unnamed;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.data.StuffBaseStruct;
import android.os.Bundle;
import android.os.Message;

import com.evtanix.middleware.MiddlewareProxy;

public final class TabMessageListener implements WeituoLoginManager.LoginCallback {
    final boolean showMessage;
    final int tabIndex;
    final int pageId;

    public TabMessageListener(boolean showMessage, int tabIndex, int pageId){
        this.showMessage = showMessage;
        this.tabIndex = tabIndex;
        this.pageId = pageId;
    }

    @Override
    public void onLoginSuccess(String account, String message, TransLoginInfo requestInfo) {
        if (showMessage) {
            MiddlewareProxy.getUiManager().getHandler().sendEmptyMessage(44);
        }
    }

    @Override
    public void onLoginFailure(String account, String message, TransLoginInfo requestInfo) {
    }

    @Override
    public void onLoginComplete(StuffBaseStruct dataMessage, TransLoginInfo requestInfo) {
        // A negative tabIndex, such as -1, skips the completion message.
        if (tabIndex >= 0) {
            Message msg = new Message();
            msg.what = 43;
            Bundle bundle = new Bundle();
            bundle.putInt("tabIndex", tabIndex);
            bundle.putInt("pageId", pageId);
            // The Bundle is carried in msg.obj rather than through setData, so the handler must
            // read it from obj.
            msg.obj = bundle;
            MiddlewareProxy.getUiManager().getHandler().sendMessage(msg);
        }
    }
}
