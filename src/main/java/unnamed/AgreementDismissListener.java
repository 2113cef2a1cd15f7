/*
 * A click listener that dismisses the SafeDialog it was built with when the bound view is clicked,
 * and does nothing else.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.ykfx.View.AccountProtocolSignListPage;

public class AgreementDismissListener implements View.OnClickListener {
    final AccountProtocolSignListPage page;
    final SafeDialog dialog;

    public AgreementDismissListener(AccountProtocolSignListPage accountProtocolSignListPage, SafeDialog safeDialog) {
        page = accountProtocolSignListPage;
        dialog = safeDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
