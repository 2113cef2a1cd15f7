/*
 * Sends a new Message whose what field is 2 to the page's message handler each time it runs,
 * leaving the handler to decide what that code means.
 */
package unnamed;

import android.os.Message;

import com.evtanix.android.weituo.hkustrade.HkUsTradeFirstPage;

public class FirstPageMessageRunnable implements Runnable {
    final HkUsTradeFirstPage.MessageHandler handler;

    public FirstPageMessageRunnable(HkUsTradeFirstPage.MessageHandler messageHandler) {
        this.handler = messageHandler;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 2;
        this.handler.sendMessage(message);
    }
}
