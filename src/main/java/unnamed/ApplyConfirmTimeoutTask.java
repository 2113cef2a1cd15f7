/*
 * When the one-key apply confirmation times out, logs it, reports the timeout to the process
 * callback, then calls next so processing continues.
 */
package unnamed;

import java.util.TimerTask;

// 确认申购超时任务
class ApplyConfirmTimeoutTask extends TimerTask {
    final OneKeyApplyManager.ProcessRequest callback;

    ApplyConfirmTimeoutTask(OneKeyApplyManager.ProcessRequest callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        LogUtils.logDebug("WeituoStockApply", "one key apply confirm timeout");

        // call next when timeout;
        callback.onTimeout();
        callback.next();
    }
}
