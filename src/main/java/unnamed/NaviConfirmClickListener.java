/*
 * Click listener for a confirm button. It clears all user messages through the middleware,
 * dismisses the dialog, and then sends a message with what set to 1 to the nav bar's message
 * handler.
 */
package unnamed;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

import com.evtanix.android.component.FirstPageNaviBarQs;
import com.evtanix.middleware.MiddlewareProxy;

public class NaviConfirmClickListener implements View.OnClickListener {
    final FirstPageNaviBarQs returnValue;
    final Dialog dialog;

    public NaviConfirmClickListener(FirstPageNaviBarQs navBar, Dialog dialog) {
        this.returnValue = navBar;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        MiddlewareProxy.clearUserAllMsg();
        dialog.dismiss();
        Message msg1 = new Message();
        msg1.what = 1;
        // The target must be set before sendToTarget, which delivers the message to that handler.
        msg1.setTarget(FirstPageNaviBarQs.getMessageHandler(returnValue));
        msg1.sendToTarget();
    }
}
