package unnamed;

import android.view.View;

class FlashOrderNumClickListener implements View.OnClickListener {

    final TradeDialogManager manager;

    FlashOrderNumClickListener(TradeDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        // Any click closes manager.sideDialog. The order dialog is not touched here.
        manager.dismissDialog(manager.sideDialog);
    }
}
