package unnamed;

import android.view.View;

class FlashOrderClickListener implements View.OnClickListener {
    final FlashOrderManager manager;

    FlashOrderClickListener(FlashOrderManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        // Any click closes only the tip dialog it sits in.
        manager.dismissDialog(manager.tipDialog);
    }
}
