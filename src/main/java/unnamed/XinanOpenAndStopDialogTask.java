package unnamed;

import com.evtanix.android.component.xinan.SxzlXinanOpenAndStop;

/**
 * Task that shows a dialog of the given type with the given text.
 */
public class XinanOpenAndStopDialogTask implements Runnable {
    // Outer reference.
    private final SxzlXinanOpenAndStop outer;
    // Dialog type code.
    private final int dialogType;
    // Text message to display in the dialog.
    private final String text;

    public XinanOpenAndStopDialogTask(SxzlXinanOpenAndStop o, int type, String message) {
        outer = o;
        dialogType = type;
        text = message;
    }

    @Override
    public void run() {
        // Type 3059 ignores the text and calls showGotoFxcpDialog instead. Every other type passes
        // the text and type to showDialog.
        if (dialogType != 3059) {
            outer.showDialog(text, dialogType);
        } else {
            outer.showGotoFxcpDialog();
        }
    }
}
