package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.ykfx.YKDeclare;

/**
 * 处理协议签署结果
 */
 public class DeclareHandler extends Handler {
     final YKDeclare declare;
    public DeclareHandler(YKDeclare declare,Looper looper)
    {
        super(looper);
        this.declare = declare;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // On success, record the event, mark the declaration, then run the current step, in that
        // order.
        case 0x01:
            HexinCBASUtil.recordEvents(new Object[]{"yk.agreement.succ"});
            YKDeclare.callMarkDeclared(declare);
            YKDeclare.callExecuteCurrent(declare);
            break;
        case 0x02:
            HexinCBASUtil.recordEvents(new Object[]{"yk.agreement.fail"});
            Object obj = msg.obj;
            // A failure shows a dialog only when obj is a String. Any other payload is counted and
            // then dropped.
            if (obj instanceof String) {
                String errMsg = (String) obj;
                YKDeclare.callShowDialog(declare,errMsg);
            }
            break;
        default:
            break;
        }
    }

}
