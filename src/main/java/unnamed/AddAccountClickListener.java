/*
 * On click, calls removePassText on the page, but only when the page holds at least one fund
 * account; a null or empty array does nothing.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoAddAccountPage;

public class AddAccountClickListener implements View.OnClickListener {
    final WeituoAddAccountPage page;

    public AddAccountClickListener(WeituoAddAccountPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (this.page.fundAccounts != null && this.page.fundAccounts.length > 0) {
            this.page.removePassText();
        }
    }
}
