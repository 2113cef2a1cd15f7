/*
 * Handler bound to the looper of the thread that builds it, driving the page's loading dialog and
 * refresh by message code. Code 0 shows the dialog and creates it on first use. Code 1 cancels
 * pending work, hides and drops the dialog, and refreshes the page when the page state is 1. Code
 * 2 resets the state to 0 and hides the dialog without refreshing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.MyTradeFundCapticalPage;

public class FundCapticalPageHandler extends Handler {
    final MyTradeFundCapticalPage page;

    public FundCapticalPageHandler(MyTradeFundCapticalPage page) {
        super();
        this.page = page;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
            case 0:
                // A dialog is created only when the field is empty and reused otherwise, so
                // repeated code-0 messages show a single dialog.
                if(MyTradeFundCapticalPage.getLoadingDialog(this.page) == null) {
                    MyTradeFundCapticalPage.setLoadingDialog(this.page, new LoadingDialog(this.page.getContext(), 2131296262));
                    MyTradeFundCapticalPage.getLoadingDialog(this.page).show();
                }
                else if(MyTradeFundCapticalPage.getLoadingDialog(this.page) != null && !MyTradeFundCapticalPage.getLoadingDialog(this.page).isShowing()) {
                    MyTradeFundCapticalPage.getLoadingDialog(this.page).show();
                }
                break;
            case 1:
                MyTradeFundCapticalPage.cancelPending(this.page);
                // Dismiss errors are swallowed so that the state check below still runs.
                try {
                    if(MyTradeFundCapticalPage.getLoadingDialog(this.page) != null && MyTradeFundCapticalPage.getLoadingDialog(this.page).isShowing()) {
                        MyTradeFundCapticalPage.getLoadingDialog(this.page).dismiss();
                        // Clearing the field makes the next code-0 message build a fresh dialog.
                        MyTradeFundCapticalPage.setLoadingDialog(this.page, null);
                    }
                }
                catch(Exception e) {
                }
                
                // Only state 1 triggers a refresh. Code 2 sets state 0, so a later code 1 skips
                // the refresh.
                if(MyTradeFundCapticalPage.getState(this.page) == 1) {
                    MyTradeFundCapticalPage.refreshPage(this.page);
                }
                break;
            case 2:
                MyTradeFundCapticalPage.setState(this.page, 0);
                try {
                    // Same hide-and-drop step as in code 1, but no refresh follows.
                    if(MyTradeFundCapticalPage.getLoadingDialog(this.page) != null && MyTradeFundCapticalPage.getLoadingDialog(this.page).isShowing()) {
                        MyTradeFundCapticalPage.getLoadingDialog(this.page).dismiss();
                        MyTradeFundCapticalPage.setLoadingDialog(this.page, null);
                    }
                }
                catch(Exception e) {
                }
                break;
        }
    }
}
