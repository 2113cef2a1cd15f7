/*
 * Shows one of two risk dialogs when run, chosen by the requester field. Built with an OTCDZHT
 * owner, it shows that owner's risk confirm with riskMismatchMessage. Built with a
 * DefaultPromptRequester, it shows a dialog on the requester's page with the given content.
 */
package unnamed;

import com.evtanix.android.weituo.otc.OTCDZHT;
import com.evtanix.android.weituo.rzrq.RzrqFirstPage;

public class RiskTipRunnable implements Runnable {
    final OTCDZHT owner;

    public RiskTipRunnable(OTCDZHT owner) {
        this.requester = null;
        this.content = null;
        this.owner = owner;
    }

    @Override
    public void run() {
        // A non-null requester means the second constructor was used, and in that case owner is
        // null.
        if (requester != null) {
            runForDefaultPromptRequester();
            return;
        }
        OTCDZHT.showRiskConfirm(owner, "风险提示", owner.riskMismatchMessage);
    }

    final DefaultPromptRequester requester;

    final String content;

    RiskTipRunnable(DefaultPromptRequester requester, String content) {
        this.owner = null;
        this.requester = requester;
        this.content = content;
    }

    private void runForDefaultPromptRequester() {
        RzrqFirstPage.showDialog(requester.page, "融资融券风险提示", content);
    }
}
