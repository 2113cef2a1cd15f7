/*
 * Login callback used for HS and RZRQ step account relogins. Success refreshes the manager's
 * current order view. A completion message carrying text is shown as an alert on that view, but
 * only while the manager still holds one.
 */
package unnamed;

import com.evtanix.android.weituo.flashorder.FlashOrderBaseView;
import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;

class FlashOrderStatusCallback implements WeituoLoginManager.LoginCallback {
    final FlashOrderManager manager;

    FlashOrderStatusCallback(FlashOrderManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLoginSuccess(String userName, String userId, TransLoginInfo requestInfo) {
        if (manager.flashOrderView != null) {
            manager.flashOrderView.refreshFlashOrderView();
        }
    }

    @Override
    public void onLoginFailure(String userName, String userId, TransLoginInfo requestInfo) {

    }

    @Override
    public void onLoginComplete(StuffBaseStruct message, TransLoginInfo requestInfo) {
        // Error responses are shown in the order view's alert; a login failure itself does nothing.
        if (message instanceof StuffTextStruct && manager.flashOrderView != null) {
            // The view and message are copied into final locals before posting, so the alert
            // reaches this view even if the manager's field is cleared before the runnable runs.
            final FlashOrderBaseView view = manager.flashOrderView;
            final StuffTextStruct text = (StuffTextStruct) message;
            // post queues the alert on the view's message queue, so the dialog is shown on the UI
            // thread.
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.showAlertDialog(text.getContent(), text.getId());
                }
            });
        }
    }
}
