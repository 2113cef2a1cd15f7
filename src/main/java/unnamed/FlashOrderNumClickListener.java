package unnamed;

import android.view.View;

class FlashOrderNumClickListener implements View.OnClickListener {

    final FlashOrderManager manager;

    FlashOrderNumClickListener(FlashOrderManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        // Any click closes manager.tipDialog. The order dialog is not touched here.
        manager.dismissDialog(manager.tipDialog);
    }
}
