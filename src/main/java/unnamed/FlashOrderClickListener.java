package unnamed;

import android.view.View;

class FlashOrderClickListener implements View.OnClickListener {
    final TradeDialogManager manager;

    FlashOrderClickListener(TradeDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        // Any click closes only manager.orderDialog.
        manager.dismissDialog(manager.orderDialog);
    }
}
