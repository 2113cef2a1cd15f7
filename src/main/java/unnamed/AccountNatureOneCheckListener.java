/*
 * When its button becomes checked, hides the page's soft keyboard if there is one, sets the page's
 * account nature type to 1 and refreshes the page's yyb info for type 1.
 */
package unnamed;

import android.widget.CompoundButton;

import com.evtanix.android.weituo.component.WeituoAddAccountPage;

public class AccountNatureOneCheckListener implements CompoundButton.OnCheckedChangeListener {
    final WeituoAddAccountPage page;

    public AccountNatureOneCheckListener(WeituoAddAccountPage page) {
        this.page = page;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the change to checked does anything; unchecking leaves the type and the info as
        // they were.
        if (isChecked) {
            if (this.page.hexinKeyboard != null) {
                this.page.hexinKeyboard.hideSoftKeyboard();
            }
            this.page.mAccountNatureType = 1;
            WeituoAddAccountPage.updateYybInfo(this.page, 1);
        }
    }
}
