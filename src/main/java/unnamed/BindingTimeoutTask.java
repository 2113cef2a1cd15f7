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
        this.outer.notifyFailure(null);
    }
}
