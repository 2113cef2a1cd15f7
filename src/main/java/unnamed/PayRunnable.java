package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.evtanix.middleware.MiddlewareProxy;

class PayRunnable
    implements Runnable
{
    final String orderInfo;
    final MobileSecurePayer payer;
    final MobileSecurePayer.ResultHandler handler;
    final int messageType;

    PayRunnable(MobileSecurePayer mobilesecurepayer, String s, MobileSecurePayer.ResultHandler resulthandler, int i)
    {
        payer = mobilesecurepayer;
        orderInfo = s;
        handler = resulthandler;
        messageType = i;
    }

    @Override
    public void run()
    {
        PayTask paytask = null;
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getActivity() != null)
        {
            paytask = new PayTask(MiddlewareProxy.getUiManager().getActivity());
        }
        if (paytask != null)
        {
            String result = paytask.pay(orderInfo);
            Message message = handler.obtainMessage();
            message.what = messageType;
            message.obj = result;
            handler.sendMessage(message);
            HexinCBASUtil.saveValue("from_frameid", "exit");
            HexinCBASUtil.removeValue("from_resourcesid");
        }
    }
}
