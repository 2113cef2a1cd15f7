package unnamed;

import com.evtanix.android.component.xinan.SxzlXinanRedemption;

/**
 * Task that displays the redemption dialog with the given text.
 */
public class RedemptionDialogTask implements Runnable {
    // Outer reference.
    private final SxzlXinanRedemption owner;
    // Text to display.
    private final String instruction;

    public RedemptionDialogTask(SxzlXinanRedemption outer, String instruction) {
        this.owner = outer;
        this.instruction = instruction;
    }

    @Override
    public void run() {
        // The text captured at construction is passed through unchanged when the task runs.
        owner.showDialog(instruction);
    }
}
