/*
 * Runnable that shows a name in the page's broker view. The name comes from control 36838 of the
 * reply when that value is non-empty, and otherwise from the "qs" entry of the quote config.
 */
package unnamed;

import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.android.weituo.component.WeituoFirstPage;

public class ShowDefaultAccountTask implements Runnable {
    final StuffCtrlStruct reply;
    final WeituoFirstPage page;

    public ShowDefaultAccountTask(WeituoFirstPage page, StuffCtrlStruct ctrlDataReply) {
        this.page = page;
        this.reply = ctrlDataReply;
    }

    @Override
    public void run() {
        String account = this.reply.getCtrlContent(36838);
        // A reply value is trimmed before display. The config fallback is shown untrimmed, and
        // only when both the page's current account and the config value are non-null; otherwise
        // the view keeps its text.
        if (account == null || account.equals("")) {
            account = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity()).getConfig("qs");
            if (!(WeituoFirstPage.getCurrentAccount(this.page) == null || account == null)) {
                WeituoFirstPage.accessBrokerView(this.page).setText(account);
            }
        } else {
            WeituoFirstPage.accessBrokerView(this.page).setText(account.trim());
        }
    }
}
