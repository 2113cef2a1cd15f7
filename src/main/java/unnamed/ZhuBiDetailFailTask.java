/*
 * Handles a failed page load. It removes pending handler messages of what 1 and rolls the current
 * page back to the last committed page number. It then stops the loading indicator and toasts the
 * error text.
 */
package unnamed;

import com.evtanix.android.component.Level2TradeZhuBiDetailComponent;

public class ZhuBiDetailFailTask implements Runnable {
    final Level2TradeZhuBiDetailComponent.ZhuBiDataReceiver receiver;
    final String message;

    public ZhuBiDetailFailTask(Level2TradeZhuBiDetailComponent.ZhuBiDataReceiver zhuBiDataReceiver, String error) {
        this.receiver = zhuBiDataReceiver;
        this.message = error;
    }

    @Override
    public void run() {
        this.receiver.component.handler.removeMessages(1);
        Level2TradeZhuBiDetailComponent.setCurrentPage(this.receiver.component, Level2TradeZhuBiDetailComponent.getPageNum(this.receiver.component));
        this.receiver.component.stopLoading();
        ToastWindow.makeToast(this.receiver.component.getContext(), this.message, 2000, 3).show();
    }
}
