/*
 * Dialog click listener that ignores every button press. Its onClick body is empty and the stored
 * button is never read.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.GGButton;

public class GGButtonNoOpClickListener implements DialogInterface.OnClickListener {
    final GGButton returnValue;
    public GGButtonNoOpClickListener(GGButton button) {
        this.returnValue = button;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
