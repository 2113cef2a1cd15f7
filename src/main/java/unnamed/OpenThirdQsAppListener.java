/*
 * On click, if the disclaimer page has a QsAppInfo, marks it as agreed, saves it through the page,
 * and starts ThirdQsAppTransitionActivity from the page's context with the info under the QSINFO
 * extra. With no info the click does nothing.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoAddThirdAccountDisclaimerPage;
import com.evtanix.plat.android.ThirdQsAppTransitionActivity;

public class OpenThirdQsAppListener implements View.OnClickListener {
    final WeituoAddThirdAccountDisclaimerPage disclaimerPage;

    public OpenThirdQsAppListener(WeituoAddThirdAccountDisclaimerPage disclaimerPage) {
        this.disclaimerPage = disclaimerPage;
    }

    @Override
    public void onClick(View v) {
        if (WeituoAddThirdAccountDisclaimerPage.getQsAppInfo(this.disclaimerPage) != null) {
            // The flag is set to the string form of 1 before the save and before the info goes
            // into the bundle, so both calls see it.
            WeituoAddThirdAccountDisclaimerPage.getQsAppInfo(this.disclaimerPage).isUserAgreeProtocal = String.valueOf(1);
            WeituoAddThirdAccountDisclaimerPage.saveQsAppInfo(this.disclaimerPage, WeituoAddThirdAccountDisclaimerPage.getQsAppInfo(this.disclaimerPage));
            Bundle bundle = new Bundle();
            bundle.putSerializable("QSINFO", WeituoAddThirdAccountDisclaimerPage.getQsAppInfo(this.disclaimerPage));
            Intent intent = new Intent(this.disclaimerPage.getContext(), ThirdQsAppTransitionActivity.class);
            intent.putExtras(bundle);
            this.disclaimerPage.getContext().startActivity(intent);
        }
    }
}
