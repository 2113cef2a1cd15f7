/*
 * Shows a single-choice list of RzrqZxZjhq.getReturnModeNames(), pre-checking the owner's mode
 * index and passing each pick to the owner's mode listener.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.rzrq.RzrqZxZjhq;

/**
 * Task for showing the single-choice dialog of return modes
 */
public class ShowSingleChoiceTask implements Runnable {

    final RzrqZxZjhq owner;

    public ShowSingleChoiceTask(RzrqZxZjhq owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());

        // An index of -1 leaves no item checked; what a pick changes, and whether the dialog
        // closes, is left to the listener.
        builder.setSingleChoiceItems(
                RzrqZxZjhq.getReturnModeNames(),
                RzrqZxZjhq.getModeIndex(owner),
                RzrqZxZjhq.getModeListener(owner)
        );
        builder.show();
    }
}
