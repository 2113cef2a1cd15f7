/*
 * Click handler that has the redemption page issue its request, calls
 * MiddlewareProxy.requestFlush(true), and then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.lof.LOFjjsh;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * LOF基金赎回页面：重新请求并刷新
 */
public class LofjjshRequestClickListener implements View.OnClickListener {

    final LOFjjsh page;

    final Dialog dialog;

    public LofjjshRequestClickListener(LOFjjsh page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        // The page's own request goes first, before the flush call.
        page.request();
        MiddlewareProxy.requestFlush(true);
        dialog.dismiss();
    }
}
