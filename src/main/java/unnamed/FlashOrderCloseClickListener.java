/*
 * Click handler for a flash-order dialog's close control. A press only dismisses the held dialog;
 * the view reference plays no part in the click.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.flashorder.FlashOrderBaseView;

public class FlashOrderCloseClickListener implements View.OnClickListener {
    final FlashOrderBaseView view;

    final SafeDialog dialog;

    public FlashOrderCloseClickListener(FlashOrderBaseView view, SafeDialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View paramView) {
        // 关闭dialog
        dialog.dismiss();
    }
}
