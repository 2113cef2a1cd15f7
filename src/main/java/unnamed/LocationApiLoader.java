/*
 * Picks a location implementation for the API group reported by MobvoiApiManager, and registers
 * with that manager so it can reselect later.
 */
package unnamed;

import com.mobvoi.android.common.MobvoiApiManager;
import com.mobvoi.logging.Logger;

public class LocationApiLoader implements LocationApiProvider, LocationProvider {

    private LocationProvider delegate;

    public LocationApiLoader() {
        MobvoiApiManager.getInstance().register(this);
        selectDelegate();
    }

    @Override
    public void selectDelegate() {
        // With MMS or GMS a new delegate replaces the old one; for any other group the delegate is
        // left as it was, which is null on the first call.
        if (MobvoiApiManager.getInstance().getGroup() == MobvoiApiManager.ApiGroup.MMS) {
            delegate = new MmsLocationApi();
        } else if (MobvoiApiManager.getInstance().getGroup() == MobvoiApiManager.ApiGroup.GMS) {
            delegate = new GmsLocationApi();
        }
        Logger.log("MobvoiApiManager", "load location api success.");
    }
}
