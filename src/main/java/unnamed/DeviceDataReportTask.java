/*
 * Sends a DeviceDataReportRequest through reportStaticData on the object obtained from
 * b_2.a(reporter), and passes the returned result to b_2.a.
 */
package unnamed;

import com.alipay.security.mobile.module.a.b_2;
import com.alipay.security.mobile.module.commonutils.d;
import com.alipay.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

public final class DeviceDataReportTask implements Runnable
{
    final b_2 reporter;
    final DeviceDataReportRequest request;

    public DeviceDataReportTask(b_2 reporter, DeviceDataReportRequest request)
    {
        this.reporter = reporter;
        this.request = request;
    }
    
    @Override
    public final void run() {
        // Any Throwable is caught, so run never ends abnormally. In that case a new
        // DeviceDataReportResult is passed to b_2.a, and the object from b_2.a() gets success
        // false and a resultCode naming the upload error.
        try {
            b_2.a(b_2.a(reporter).reportStaticData(request));
        } catch (Throwable e) {
            b_2.a(new DeviceDataReportResult());
            b_2.a().success = false;
            b_2.a().resultCode = ("static data rpc upload error, " + d.b(e));
            d.b(e);
        }
    }
}
