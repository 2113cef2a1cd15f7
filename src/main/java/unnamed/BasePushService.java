/*
 * Shared base for the vendor push services. Subclasses set romType and brand and supply token
 * lookup and registration. This class turns register and unregister into an intent for
 * IPushMessageHandleService that carries the registration ID, the brand and an action flag: "1" to
 * register, "2" to unregister. start2 calls startRegister(null), and stop unregisters with the
 * token the subclass reads for its romType. Each construction refreshes the static context from
 * PushModuleManager.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.evtanix.service.push.IPushMessageHandleService;
import com.evtanix.service.push.entity.PushKey;

public abstract class BasePushService implements PushStackService {
    /**
     * Static, so every service instance shares the context taken most recently from PushModuleManager.
     */
    protected static Context context;
    protected String romType = "";
    protected String brand = "";


    protected abstract String getToken(String romType);
    public abstract void startRegister(String try2GetToken);


    public BasePushService() {
        // Subclass constructors run after this one and overwrite both fields, for example with
        // "rom_miui" and "mi".
        this.romType = "";
        this.brand = "";
        this.context = PushModuleManager.getInstance().getContext();
    }

    @Override
    public void start2() {
        startRegister(null);
    }

    @Override
    public void stop() {
        PushLog.verbose("push stop");
        // The token comes from the subclass, so the intent carries whatever that subclass stored
        // or the SDK reports for romType.
        this.unregister(getToken(romType));
    }

    @Override
    public void register(String packageName, String token, String regID) {
        // packageName and token are ignored; only regID and this instance's brand reach the
        // intent.
        postWithBrand(regID, "1");
    }

    public void unregister(String regID) {
        postWithBrand(regID, "2");
    }

    @Override
    public boolean handleMessage(PushMessageInfo message) {
        // Returning false means "not handled", so CompositePushService passes the message on to
        // its MessageHandler.
        return false;
    }

    @Override
    public boolean handleClick(PushMessageInfo message) {
        return false;
    }

    public PushKey getPushKey(final PushKey.VENDOR vendor){
        // Reads the object stored under the enum constant's name, such as "MIUI" for VENDOR.MIUI,
        // and casts it to PushKey.
        return (PushKey) PushModuleManager.getInstance().getPrefs().getObject(vendor.name());
    }

    public void postRegister(String regID, String brand, String action) {
        sendRegisterIntent(regID,brand,action);
    }

    public void postWithBrand(String regID, String action) {
        postRegister(regID, brand, action);
    }

    private void sendRegisterIntent(String regID, String brand, String action) {
        Intent intent = new Intent();
        intent.putExtra("com.evtanix.push.action", "com.evtanix.action.post.register");
        intent.putExtra("com.evtanix.action.post.token", regID);
        intent.putExtra("com.evtanix.action.post.device", brand);
        intent.putExtra("com.evtanix.action.post.flag", action);
        // Delivery is asynchronous; the handler service receives the three extras under the
        // "post.register" action.
        IPushMessageHandleService.startHandleService(context, intent);
    }
}
