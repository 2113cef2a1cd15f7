/*
 * Passes a click on the submit control to the password-change page's static performSubmit, along
 * with the clicked view, so the submit logic stays in the page.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoRevisePassword;

public class RevisePasswordSubmitClickListener implements View.OnClickListener{
    final WeiTuoRevisePassword owner;

    public RevisePasswordSubmitClickListener(WeiTuoRevisePassword owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        WeiTuoRevisePassword.performSubmit(owner, v);
    }
}
