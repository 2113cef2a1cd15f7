/*
 * Delivers a prepared JSON object to a GetDeviceInfo's onActionCallBack when run, so the callback
 * executes on whichever thread runs this runnable.
 */
package unnamed;

import com.evtanix.android.component.webjs.GetDeviceInfo;

import org.json.JSONObject;

public class DeviceCallbackRunnable implements Runnable {
    final GetDeviceInfo device;
    final JSONObject json;

    public DeviceCallbackRunnable(GetDeviceInfo info, JSONObject object) {
        this.device = info;
        this.json = object;
    }

    @Override
    public void run() {
        device.onActionCallBack(json);
    }
}
