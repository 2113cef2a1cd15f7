/*
 * Long-click handler on the protocol text that returns true, consuming every long press and doing
 * nothing else.
 */
package unnamed;

import android.view.View;

class LongClickListener implements View.OnLongClickListener {
    final InteractManager interactmanager;

    LongClickListener(InteractManager interactmanager) {
        this.interactmanager = interactmanager;
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
