/*
 * Click handler for a flash-order dialog's cancel control. A press dismisses the dialog it was
 * given and does nothing else.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.flashorder.FlashOrderBaseView;

public class FlashOrderCancelClickListener implements View.OnClickListener {
    final FlashOrderBaseView view;

    final SafeDialog dialog;

    public FlashOrderCancelClickListener(FlashOrderBaseView view, SafeDialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View paramView) {
        // 关闭dialog
        dialog.dismiss();
    }
}
