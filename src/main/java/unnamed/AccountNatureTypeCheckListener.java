/*
 * When its button becomes checked, hides the page's soft keyboard if there is one, reads the
 * account nature type from the page's current yyb Rzrq selection and refreshes the yyb info with
 * that type.
 */
package unnamed;

import android.widget.CompoundButton;

import com.evtanix.android.weituo.component.WeituoAddAccountPage;

public class AccountNatureTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final WeituoAddAccountPage page;

    public AccountNatureTypeCheckListener(WeituoAddAccountPage page) {
        this.page = page;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (this.page.hexinKeyboard != null) {
                this.page.hexinKeyboard.hideSoftKeyboard();
            }
            // The type is stored on the page first, and the refresh then passes that stored value.
            this.page.mAccountNatureType = WeituoAddAccountPage.getCurrentSelectYybRzrqType(this.page);
            WeituoAddAccountPage.updateYybInfo(this.page, this.page.mAccountNatureType);
        }
    }
}
