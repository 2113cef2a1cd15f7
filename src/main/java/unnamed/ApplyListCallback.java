/*
 * Requests the list of stocks open for application and forwards the reply to the presenter's
 * handler: a table as message 2, a text reply as message 3.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import android.os.Message;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

// 获取可申购列表
class ApplyListCallback extends NullDataReceiver {
    final ApplyStockPresenter owner;

    ApplyListCallback(ApplyStockPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void request() {
        // Skipped once the list has loaded; the counter rise lets the presenter's request decide
        // whether to show the loading dialog.
        if (!owner.listLoaded) {
            MiddlewareProxy.addRequestToBuffer(2633, 22513, register(), "");
            owner.pendingRequests++;
        }
    }

    @Override
    public void receive(StuffBaseStruct message) {
        // decrease requests.
        owner.pendingRequests--;
        // Runs before dispatch so that, once the last pending reply arrives, the queued timeout
        // message is removed and the dialog hidden.
        owner.checkRequestsDone();

        if (message instanceof StuffTableStruct && owner.handler != null) {
            StuffTableStruct data = (StuffTableStruct) message;

            Message msg = new Message();
            msg.what = 2;
            msg.obj = data;
            owner.handler.sendMessage(msg);
        } else if (message instanceof StuffTextStruct && owner.handler != null) {
            StuffTextStruct response = (StuffTextStruct) message;

            Message msg = new Message();
            msg.what = 3;
            msg.obj = response;
            owner.handler.sendMessage(msg);
        }
    }

}
