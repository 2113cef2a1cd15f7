/*
 * Opens the GangGuPage item for tabIndex when clicked, but only if the listener was built with
 * isHeader true. Otherwise the click does nothing.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.hangqing.GangGuPage;

public class GangGuClickListener implements View.OnClickListener {
    final GangGuPage page;
    final boolean isHeader;
    final int tabIndex;

    public GangGuClickListener(GangGuPage page, boolean isHeader, int tabIndex) {
        this.page = page;
        this.isHeader = isHeader;
        this.tabIndex = tabIndex;
    }

    public void onClick(View v) {
        if (isHeader) {
            page.openItem(tabIndex);
        }
    }
}
