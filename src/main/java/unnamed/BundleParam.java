package unnamed;

import android.os.Bundle;

import com.evtanix.app.event.param.EQGotoParam;

/**
 * A goto param whose value is a Bundle of named values for the page it opens.
 */
public class BundleParam extends EQGotoParam {

    public final Bundle bundle;

    public BundleParam(int valueType, Bundle bundle) {
        super(valueType, bundle);
        this.bundle = bundle;
    }
}
