/*
 * Dialog button listener whose click does nothing, so choosing that button takes no action on the
 * video activity it holds.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalravel.zxsckh.android.app.TztAnyChatVideoActivity;

public class AnyChatExitCancelListener implements DialogInterface.OnClickListener {
    final TztAnyChatVideoActivity activity;

    public AnyChatExitCancelListener(TztAnyChatVideoActivity outer) {
        this.activity = outer;
    }

    /**
     * Neither the dialog nor the button index is read here.
     */
    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
