/*
 * Requests the application quotas and forwards the reply to the presenter's handler: plain text as
 * message 1 for pattern parsing, a table as message 9 for per-market parsing.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import android.os.Message;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

// 获取申购限额
class ApplyQuotaCallback extends NullDataReceiver {
    final ApplyStockPresenter owner;

    ApplyQuotaCallback(ApplyStockPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void request() {
        // Not sent again once quotas have loaded; each request sent raises the pending count that
        // request() uses to decide on the loading dialog.
        if (!owner.quoteLoaded) {
            MiddlewareProxy.addRequestToBuffer(2633, 22512, register(), "");
            owner.pendingRequests++;
        }
    }

    @Override
    public void receive(StuffBaseStruct message) {
        // decrease requests.
        owner.pendingRequests--;
        // Counted down before dispatch so the last reply hides the dialog even when its type
        // matches neither branch.
        owner.checkRequestsDone();
        if (message instanceof StuffTextStruct && owner.handler != null) {
            String text = ((StuffTextStruct) message).getContent();
            Message msg = new Message();
            msg.what = 1;
            msg.obj = text;
            owner.handler.sendMessage(msg);
        } else if (message instanceof StuffTableStruct && owner.handler != null) {
            StuffTableStruct data = (StuffTableStruct) message;

            Message msg = new Message();
            msg.what = 9;
            msg.obj = data;
            owner.handler.sendMessage(msg);
        }
    }

}
