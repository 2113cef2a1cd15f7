/*
 * Sends one middleware request and races its reply against a three-second timer. On a reply,
 * receive releases the instance id, cancels the timer task, caches the message under the last
 * login account, marks runtime data ready and calls onSuccess. If the timer fires first,
 * TimeoutTask releases the id and calls onTimeout.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RequestTimeoutHelper implements NetWorkClinet {
    private TimeoutCallback listener;
    private Timer timer = new Timer();
    private TimerTask timeoutTask;

    public void setListener(TimeoutCallback timeoutCallback) {
        this.listener = timeoutCallback;
    }

    @Override
    public void receive(StuffBaseStruct message) {
        InstanceIdManager.releaseInstanceId(this);
        this.cancelTimeout();
        BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
        if(account != null) {
            // With no logged-in account, nothing is cached or marked ready, but the listener is
            // still told of success.
            StuffTableCache.getInstance().put(account, 1, message);
            RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
            if(runtimeDataManager != null) {
                runtimeDataManager.setAccountReady(true);
            }
        }

        if(listener != null) {
            listener.onSuccess();
        }

    }

    @Override
    public void request() {
        MiddlewareProxy.request(2605, 2010, HexinUtils.getInstanceid(this), "", true, true);
        this.scheduleTimeout();
    }

    // Reports a timeout to the current callback if no reply arrives within three seconds
    private void scheduleTimeout() {
        // The listener is captured now, so a later setListener does not change who receives this
        // request's timeout; any earlier pending task is cancelled first.
        TimeoutCallback callback = this.listener;
        if(this.timeoutTask != null) {
            this.timeoutTask.cancel();
        }

        this.timeoutTask = new TimeoutTask(this, callback);
        this.timer.schedule(this.timeoutTask, 3000L);
    }

    private void cancelTimeout() {
        if(this.timeoutTask != null) {
            this.timeoutTask.cancel();
        }

    }

    public interface TimeoutCallback {
        void onSuccess();

        void onTimeout();
    }
}
