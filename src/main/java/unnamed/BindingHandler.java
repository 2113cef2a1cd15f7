package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.component.WeiTuoBindingPage;

/**
 * Carries the binding session's result to the binding page on the looper given: 11 is a
 * successful binding, 12 a failed one.
 */
public class BindingHandler extends Handler {

    final WeiTuoBindingPage page;

    public BindingHandler(WeiTuoBindingPage page, Looper looper) {
        super(looper);
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 11:
                WeiTuoBindingPage.callHidePasswordRow(page);
                break;
            case 12:
                WeiTuoBindingPage.callShowSmsRow(page);
                break;
            default:
                break;
        }
    }
}
