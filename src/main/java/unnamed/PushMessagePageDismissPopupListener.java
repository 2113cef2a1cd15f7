/*
 * Click listener that dismisses the page's popup window; it checks for null first, so a click made
 * before any popup exists does nothing.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.push.PushMessagePage;

public class PushMessagePageDismissPopupListener implements View.OnClickListener {

    final PushMessagePage page;

    public PushMessagePageDismissPopupListener(PushMessagePage page) {
        
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        
        if (PushMessagePage.getPopupWindow(page) != null) {
            PushMessagePage.getPopupWindow(page).dismiss();
        }
    }
}
