/*
 * Shows a single-choice list built from RzrqZxZjhq.getWaterNumbers(), with the owner's current
 * number index pre-checked and the owner's number listener handling each pick.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.rzrq.RzrqZxZjhq;

/**
 * Task for showing the single-choice dialog of water numbers
 */
public class ShowSecondSingleChoiceTask implements Runnable {

    final RzrqZxZjhq owner;

    public ShowSecondSingleChoiceTask(RzrqZxZjhq owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());

        builder.setSingleChoiceItems(
                RzrqZxZjhq.getWaterNumbers(),
                RzrqZxZjhq.getNumberIndex(owner),
                RzrqZxZjhq.getNumberListener(owner)
        );
        // show() both creates and displays the dialog, so every run builds a new one.
        builder.show();
    }
}
