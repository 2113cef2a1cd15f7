/*
 * Sends the customer-data request 2605/20281 under this task's instanceId with empty text.
 */
package unnamed;

import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 请求客户资料
 */

class UserInfoRequest extends NetWorkClientTask {
    @Override
    public void request() {
        MiddlewareProxy.request(2605, 20281, instanceId, "");
    }
}
