package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeituoFirstPageForSpecial;

public class SpecialDismissListener implements DialogInterface.OnDismissListener {
    final WeituoFirstPageForSpecial this$0;

    public SpecialDismissListener(WeituoFirstPageForSpecial this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Resets the page's input manager on every dismissal, whatever closed the dialog.
        WeituoFirstPageForSpecial.accessInputManager(this.this$0).hideSoftKeyboard();
    }
}
