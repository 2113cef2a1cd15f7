/*
 * Runnable that sends a new message with what = 8 to the page's message handler, which then
 * processes it on the handler's own thread.
 */
package unnamed;

import android.os.Message;

import com.evtanix.android.weituo.component.WeituoFirstPage;

public class SendHandlerMessageTask implements Runnable {
    final WeituoFirstPage.MessageHandler handler;

    public SendHandlerMessageTask(WeituoFirstPage.MessageHandler messageHandler) {
        this.handler = messageHandler;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 8;
        this.handler.sendMessage(msg);
    }
}
