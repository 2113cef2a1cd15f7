/*
 * Dialog button handler that asks the middleware to move to another frame with one goto parameter
 * attached, then closes the dialog.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.content.DialogInterface;

import com.evtanix.android.weituo.yhlc.YhlcFirstPage;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 对话框按钮监听器，点击后跳转页面并关闭对话框。
 */
public class FirstPageProductRequestListener implements DialogInterface.OnClickListener {
    final YhlcFirstPage page;

    /**
     * 构造监听器。
     *
     * @param page 所属首页
     */
    public FirstPageProductRequestListener(YhlcFirstPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The frame action and its parameter are built fresh on each click, so repeated clicks
        // send independent actions.
        EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, 3806);
        actionRequest.setParam(new EQGotoParam(5, Integer.valueOf(3102)));
        MiddlewareProxy.executorAction(actionRequest);
        // Dismissal runs only after executorAction returns.
        dialog.dismiss();
    }
}
