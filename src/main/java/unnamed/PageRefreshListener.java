/*
 * Click listener that asks the page to show its exit dialog through a static method that takes the
 * page.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.ListParentPage;

public class PageRefreshListener implements View.OnClickListener {
    final ListParentPage page;

    public PageRefreshListener(ListParentPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        ListParentPage.showExitDialog(this.page);
    }
}
