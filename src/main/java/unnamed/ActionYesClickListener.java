/*
 * Handles a tap on the left (confirm) button. It runs config.actionYes through handleAction if a
 * config is present, then dismisses the dialog either way.
 */
package unnamed;

import android.view.View;

class ActionYesClickListener implements View.OnClickListener {
    final InteractManager interactmanager;

    ActionYesClickListener(InteractManager interactmanager) {
        this.interactmanager = interactmanager;
    }

    @Override
    public void onClick(View view) {
        if (this.interactmanager.config != null) {
            this.interactmanager.handleAction(this.interactmanager.config.actionYes);
        }
        this.interactmanager.dialog.dismiss();
    }
}
