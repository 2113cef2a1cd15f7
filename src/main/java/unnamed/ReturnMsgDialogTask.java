/*
 * Runnable that has the component show its return-message dialog with a text reply's content and
 * id, deferring that until the task runs.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.weituo.component.NonTradableShareChicang;

public class ReturnMsgDialogTask implements Runnable {
    final NonTradableShareChicang component;
    final StuffTextStruct message;

    public ReturnMsgDialogTask(NonTradableShareChicang component, StuffTextStruct message) {
        this.component = component;
        this.message = message;
    }

    @Override
    public void run() {
        this.component.showRetMsgDialog(this.message.getContent(), this.message.getId());
    }
}
