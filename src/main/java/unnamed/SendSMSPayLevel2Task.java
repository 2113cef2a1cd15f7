package unnamed;

import com.evtanix.android.component.SendSMSPayLevel2;

/**
 * Posted by SendSMSPayLevel2.parseRuntimeParam: shows the purchase item's title (the key read from
 * the row data) in the page's title view on the UI thread.
 */
public class SendSMSPayLevel2Task implements Runnable {
    final SendSMSPayLevel2 page;

    public SendSMSPayLevel2Task(SendSMSPayLevel2 page) {
        this.page = page;
    }

    @Override
    public void run() {
        SendSMSPayLevel2.getTitleView(this.page).setText(SendSMSPayLevel2.getKey(this.page));
    }
}
