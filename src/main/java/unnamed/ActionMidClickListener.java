/*
 * Handles a tap on the dialog's centre button. It runs config.actionMid through handleAction when
 * a config exists, then dismisses the dialog in every case.
 */
package unnamed;

import android.view.View;

class ActionMidClickListener implements View.OnClickListener {
    final InteractManager interactmanager;

    ActionMidClickListener(InteractManager interactmanager) {
        this.interactmanager = interactmanager;
    }

    @Override
    public void onClick(View view) {
        if (this.interactmanager.config != null) {
            this.interactmanager.handleAction(this.interactmanager.config.actionMid);
        }
        this.interactmanager.dialog.dismiss();
    }
}
