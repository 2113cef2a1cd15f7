/*
 * Runs when a RequestTimeoutHelper reply is late. It releases the helper's instance id and then
 * tells the callback captured at scheduling, if any, that the request timed out.
 */
package unnamed;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {
    final RequestTimeoutHelper owner;
    final RequestTimeoutHelper.TimeoutCallback listener;

    TimeoutTask(RequestTimeoutHelper owner, RequestTimeoutHelper.TimeoutCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        InstanceIdManager.releaseInstanceId(this.owner);
        if(listener != null) {
            listener.onTimeout();
        }

    }
}
