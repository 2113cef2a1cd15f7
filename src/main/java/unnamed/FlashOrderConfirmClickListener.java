/*
 * Confirm handler on a flash-order dialog. It opens the trade page at the view's cancel-order
 * frame, closes the dialog, and then logs a click event.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.weituo.flashorder.FlashOrderBaseView;

public class FlashOrderConfirmClickListener implements View.OnClickListener{
    final FlashOrderBaseView view;

    final SafeDialog dialog;

    public FlashOrderConfirmClickListener(FlashOrderBaseView view, SafeDialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View paramView) {
        // 跳转撤单
        QsJumpController.getInstance().jumpToWeiTuo(
                view.getContext(),
                9,
                "",
                "",
                FlashOrderBaseView.cheDanFrameIdOf(view));
        dialog.dismiss();
        // The event name is the view's CBAS prefix followed by "ok.chedan", so each view logs
        // under its own prefix.
        HexinCBASUtil.logEvent(
                1,
                view.getCbasPrefix() + "ok.chedan",
                null,
                false);
    }
}
