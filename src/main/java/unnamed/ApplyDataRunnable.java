/*
 * Carries a reply text from ApplyDataReceiver and, when run, passes it with the receiver's screen
 * to WeituoStockApply.showMessage.
 */
package unnamed;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;

class ApplyDataRunnable implements Runnable {
    final ApplyDataReceiver receiver;
    final String text;

    ApplyDataRunnable(ApplyDataReceiver applyDataReceiver, String replace) {
        receiver=applyDataReceiver;
        text=replace;
    }

    @Override
    public void run() {
        WeituoStockApply.showMessage(receiver.apply, text);
    }
}
