/*
 * Reports a binding timeout as a failure, but only while this task is still the client's current
 * timer task, checked under the client's lock.
 */
package unnamed;

import java.util.TimerTask;

// 超时回调
class BindingTimeoutTask extends TimerTask {
    final WeiTuoBindingClient outer;

    BindingTimeoutTask(WeiTuoBindingClient outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        synchronized (this.outer) {
            if (this.outer.timerTask == this) {
                this.outer.notifyFailure(null);
            }
        }
    }
}
