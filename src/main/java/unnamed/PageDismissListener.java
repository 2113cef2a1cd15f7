package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeituoFirstPage;

public class PageDismissListener implements DialogInterface.OnDismissListener {
    final WeituoFirstPage this$0;

    public PageDismissListener(WeituoFirstPage this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Resets the page's input manager on every dismissal, whatever closed the dialog.
        WeituoFirstPage.accessInputManager(this.this$0).hideSoftKeyboard();
    }
}
