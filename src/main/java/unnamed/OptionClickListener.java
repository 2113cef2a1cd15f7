/*
 * Dialog button handler whose action is chosen by the type fixed at construction.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.content.DialogInterface;

import com.evtanix.android.weituo.yhlc.YHLCcpsh;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 对话框按钮点击监听器，按类型跳转页面或重新请求。
 */
public class OptionClickListener implements DialogInterface.OnClickListener {
    final YHLCcpsh page;
    final int type;

    /**
     * 构造监听器。
     *
     * @param page 所属页面
     * @param type 类型（3093 时跳转页面，非 0 时重新请求）
     */
    public OptionClickListener(YHLCcpsh page, int type) {
        this.page = page;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Type 3093 closes the dialog first and then asks the middleware to go to frame 3008.
        if (type == 3093) {
            dialog.dismiss();
            MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3008));
        } else if (type != 0) {
            // Any other non-zero type reruns the page request and flushes it with
            // requestFlush(true) before dismissing. Type 0 does nothing at all, not even dismiss.
            page.request();
            MiddlewareProxy.requestFlush(true);
            dialog.dismiss();
        }
    }
}
