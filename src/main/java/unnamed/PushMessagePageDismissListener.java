/*
 * Popup dismiss listener that forwards each dismissal of its popup window to the page's own
 * onDismiss method.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.component.push.PushMessagePage;

public class PushMessagePageDismissListener implements PopupWindow.OnDismissListener {

    final PushMessagePage page;

    public PushMessagePageDismissListener(PushMessagePage page) {
        
        this.page = page;
    }

    @Override
    public void onDismiss() {
        
        page.onDismiss();
    }
}
