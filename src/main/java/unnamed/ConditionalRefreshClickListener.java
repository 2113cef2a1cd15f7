/*
 * Click handler that dismisses the page's popup tip only when the page currently has a popup
 * window; with none, the click does nothing.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoFirstPage;

public class ConditionalRefreshClickListener implements View.OnClickListener {
    final WeituoFirstPage page;

    public ConditionalRefreshClickListener(WeituoFirstPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (WeituoFirstPage.getPopupWindow(this.page) != null) {
            WeituoFirstPage.runDismissPopupTip(this.page);
        }
    }
}
