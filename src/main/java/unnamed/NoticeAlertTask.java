/*
 * Runnable that sends a middleware request with ids 2601 and 21501, the scheduled request's
 * sendRequest() value, and a one-control CRLF payload whose value is alert.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoChicangPageOld;
import com.evtanix.middleware.MiddlewareProxy;

public class NoticeAlertTask implements Runnable {
    final WeiTuoChicangPageOld.ScheduledRequest request;

    public NoticeAlertTask(WeiTuoChicangPageOld.ScheduledRequest request) {
        this.request = request;
    }

    public void run() {
        MiddlewareProxy.request(2601, 21501, this.request.sendRequest(), "ctrlcount=1\r\nctrlid_0=36760\r\nctrlvalue_0=alert");
    }
}
