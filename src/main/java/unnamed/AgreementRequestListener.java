/*
 * On click, sends a middleware request with ids 2602 and 22422 and the instance id that
 * WeituoYzzzAgreement.getInstanceIdOf returns for the held agreement; the last argument is null.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoYzzzAgreement;
import com.evtanix.middleware.MiddlewareProxy;

public class AgreementRequestListener implements View.OnClickListener {

    final WeituoYzzzAgreement agreement;

    public AgreementRequestListener(WeituoYzzzAgreement agreement) {
        this.agreement = agreement;
    }

    @Override
    public void onClick(View v) {
        MiddlewareProxy
                .request(2602, 22422, WeituoYzzzAgreement.getInstanceIdOf(agreement), null);
    }
}
