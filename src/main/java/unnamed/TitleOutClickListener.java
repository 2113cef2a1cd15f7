/*
 * Click handler for the title's logout control. It asks the page to show its logout confirmation
 * dialog.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqFirstPage;

public class TitleOutClickListener implements View.OnClickListener {
    final RzrqFirstPage page;

    public TitleOutClickListener(RzrqFirstPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.showLogoutDialog();
    }
}
