package unnamed;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

    final AutoApplyStockManager manager;

    DialogDismissClickListener(AutoApplyStockManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        // Dismisses whichever dialog the manager field holds at click time.
        manager.dialog.dismiss();
    }
}
