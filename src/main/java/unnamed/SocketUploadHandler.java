/*
 * Turns upload result messages into callbacks on the given looper: code 1001 is reported with
 * status 1 and code 1000 with status 0.
 */
package unnamed;

import com.evtanix.android.weituo.ykfx.YKAccountFactory;
import com.evtanix.android.weituo.ykfx.YKAccount;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.webjs.SocketCCDataUpload;
import com.evtanix.middleware.MiddlewareProxy;

public class SocketUploadHandler extends Handler {
    final SocketCCDataUpload upload;

    public SocketUploadHandler(SocketCCDataUpload upload, Looper looper) {
        super(looper);
        this.upload = upload;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other codes produce no callback.
        switch (msg.what) {
            case 1001:
                Bundle data = msg.getData();
                // The qsid and zjzh from the bundle, together with the current user id, locate the
                // cached YK account, which is then marked as loaded. A missing bundle or account
                // skips this step but still reports status 1.
                if (data != null) {
                    String qsid = data.getString("qsid");
                    String zjzh = data.getString("zjzh");
                    YKAccount job = YKAccountFactory.getInstance().getYkAccountFromCache(MiddlewareProxy.getUserId(), qsid, zjzh, "", 1);
                    if (job != null) {
                        job.dataLoadSucc();
                    }
                }
                this.upload.onActionCallBack(this.upload.getResponseJsonObj(null, 1));
                break;
            case 1000:
                this.upload.onActionCallBack(this.upload.getResponseJsonObj(null, 0));
                break;
        }
    }
}
