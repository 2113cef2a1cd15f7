package unnamed;

import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.android.weituo.component.WeituoFirstPage;

public class ShowDefaultAccountTask implements Runnable {
    final StuffCtrlStruct val$request;
    final WeituoFirstPage this$0;

    public ShowDefaultAccountTask(WeituoFirstPage this$0, StuffCtrlStruct ctrlDataReply) {
        this.this$0 = this$0;
        this.val$request = ctrlDataReply;
    }

    @Override
    public void run() {
        String account = this.val$request.getCtrlContent(36838);
        // Null or empty control content falls back to the stored value under "qs". That fallback
        // is shown only when a current account exists and the value is non-null.
        if (account == null || account.equals("")) {
            account = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity()).getConfig("qs");
            if (!(WeituoFirstPage.getCurrentAccount(this.this$0) == null || account == null)) {
                WeituoFirstPage.accessBrokerView(this.this$0).setText(account);
            }
        } else {
            // Server-supplied text is trimmed before display.
            WeituoFirstPage.accessBrokerView(this.this$0).setText(account.trim());
        }
    }
}
