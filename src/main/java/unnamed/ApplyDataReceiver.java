/*
 * Receives a middleware reply for a WeituoStockApply screen, Base64-decodes its text content and
 * posts it back to that screen for display through ApplyDataRunnable. request() sends the matching
 * middleware request under this handler's instance id.
 */
package unnamed;

import com.evtanix.util.Base64;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import android.text.TextUtils;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;
import com.evtanix.middleware.MiddlewareProxy;

public class ApplyDataReceiver extends RequestHandler {

    final WeituoStockApply apply;

    public ApplyDataReceiver(WeituoStockApply weituoStockApply) {
        this.apply = weituoStockApply;
    }


	/**
	 * 处理错误信息
	 */
    @Override
    public void receive(StuffBaseStruct msg) {
        if (msg instanceof StuffTextStruct) {
            String retval = ((StuffTextStruct) msg).getContent();
            if (!TextUtils.isEmpty(retval)) {
                try {
                    // 解码业务返回的文本
                    if (retval.endsWith("")) {
                        retval = retval.replace("", "=");
                    }
                    byte[] b = Base64.decode(retval, 0);
                    retval = new String(b, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached for every text reply, even when the content was empty or decoding failed, so
            // the screen always gets some text to show.
            final String showMsg = retval;
            apply.post(new ApplyDataRunnable(this, showMsg));
        }
    }

    @Override
    public void request() {
        MiddlewareProxy.request(3846, 20445, getInstanceId(), "");
    }
}
