/*
 * Runnable that passes a successful login's message, title and request info on to the frame's
 * handleBack. WeiTuoMessageListener posts it to the main thread.
 */
package unnamed;

import com.evtanix.android.weituo.TransLoginInfo;

class PostMessageTask implements Runnable {
    final WeiTuoMessageListener outer;
    final String infoMessage;
    final String title;
    final TransLoginInfo dataRequestInfo;

    PostMessageTask(WeiTuoMessageListener ol, String msg, String t, TransLoginInfo dri) {
        this.outer = ol;
        this.infoMessage = msg;
        this.title = t;
        this.dataRequestInfo = dri;
    }

    @Override
    public void run() {
        outer.frame.handleBack(infoMessage, title, dataRequestInfo);
    }
}
