/*
 * Checkbox listener that recomputes the confirm button's state only after countdown has reached
 * zero. While a countdown runs, the final CountdownRunnable tick does the recompute.
 */
package unnamed;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final InteractManager interactmanager;

    CheckedChangeListener(InteractManager interactmanager) {
        this.interactmanager = interactmanager;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (this.interactmanager.countdown == 0) {
            InteractManager.updateButtonState(this.interactmanager, z);
        }
    }
}
