/*
 * Handles a tap on the right button. It passes config.actionNo to handleAction when a config
 * exists, then dismisses the dialog whether or not an action ran.
 */
package unnamed;

import android.view.View;

class ActionNoClickListener implements View.OnClickListener {
    final InteractManager interactmanager;

    ActionNoClickListener(InteractManager interactmanager) {
        this.interactmanager = interactmanager;
    }

    @Override
    public void onClick(View view) {
        if (this.interactmanager.config != null) {
            this.interactmanager.handleAction(this.interactmanager.config.actionNo);
        }
        this.interactmanager.dialog.dismiss();
    }
}
