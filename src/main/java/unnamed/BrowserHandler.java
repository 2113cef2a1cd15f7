package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.Browser;

/**
 * The handler of a Browser: the 20 s load watchdog (1000), hiding the progress bar once the page
 * has progressed (1010), and the history records posted by countUrl(String, int).
 */
public class BrowserHandler extends Handler {
    private static final int TIME_OUT_WHAT = 1000;
    private static final int HANDLER_DISMISS_PROGRESS_BAR = 1010;
    private static final int LOAD_PAGE_PROGRESS_LIMIT = 10;

    final Browser owner;

    public BrowserHandler(Browser owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case TIME_OUT_WHAT:
                // A page still at progress 10 or less after 20 s is reported as a connect timeout.
                if (owner.getProgress() <= LOAD_PAGE_PROGRESS_LIMIT) {
                    owner.dismissProgressBar();
                    owner.webViewClient.onReceivedError(owner, -8, "connect timeout", String.valueOf(msg.obj));
                }
                break;
            case HANDLER_DISMISS_PROGRESS_BAR:
                owner.dismissProgressBar();
                break;
            case Browser.REDIRECT_WHAT:
                // page started
                owner.countUrl(0, (String) msg.obj);
                break;
            case Browser.REDIRECT_COUNT_WHAT:
                // page finished, 500 ms without a redirect
                owner.countUrl(1, (String) msg.obj);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
