/*
 * Runs deferred reminder dialogs. Messages whose what is MSG_ID_DIALOG carry the ApplyStockInfo
 * posted by showWindowDialog and are passed back to it on the owner's looper, which
 * ApplyNoticeBase sets to the main looper. Other ids and null payloads are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.apply.mode.ApplyStockInfo;

class ApplyNoticeHandler extends Handler
{
    final ApplyNoticeBase owner;
    ApplyNoticeHandler(ApplyNoticeBase outer, Looper looper){
        super(looper);
        owner = outer;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case ApplyNoticeBase.MSG_ID_DIALOG:
                ApplyStockInfo info = (ApplyStockInfo) msg.obj;
                if (null != info)
                {
                    owner.showWindowDialog(info);
                }
                break;
            default:
                break;
        }
    }
}
