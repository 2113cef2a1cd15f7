/*
 * Xiaomi push service. startRegister registers with MiPushClient using the MIUI key stored in
 * prefs, and the SDK's current regId serves as the token for stop. A successful register
 * subscribes to the "alluser" topic and then posts the registration intent through the base class.
 */
package unnamed;

import com.evtanix.service.push.entity.PushKey;
import com.xiaomi.mipush.sdk.MiPushClient;

public class MiPushService extends BasePushService {

    public MiPushService() {
        romType = "rom_miui";
        brand = "mi";
    }

    @Override
    protected String getToken(String romType) {
        return MiPushClient.getRegId(context);
    }

    @Override
    public void startRegister(String appKey) {
        try {
            PushKey pushKey = getPushKey(PushKey.VENDOR.MIUI);
            PushLog.verbose("appKey : " + (pushKey != null ? "loaded" : "missing"));
            // With no stored key, pushKey is null and this line throws; the catch only prints the
            // exception, so no registration starts.
            MiPushClient.registerPush(context, pushKey.appId, pushKey.appKey);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void register(final String packageName, final String token, final String regID) {

        // Ignores calls made before a context exists or without a regID.
        if (context == null || regID == null) return;
        // Subscribes on every registration, before the base class posts the intent.
        MiPushClient.subscribe(context, "alluser", null);
        PushLog.verbose("subscribe : alluser");
        super.register(packageName, token, regID);
    }

    @Override
    public void unregister(String regID) {
        PushLog.verbose("mi push stop");
        super.unregister(regID);
    }

    @Override
    public boolean handleError(PlatformResult result) {
        // Returning false hands errors and messages to the composite's MessageHandler.
        return false;
    }

    @Override
    public boolean handleMessage(PushMessageInfo message) {
        return false;
    }

    @Override
    public void notifyError(PlatformResult error) {
    }

}
