/*
 * Stand-in for the account SDK of the XiNan first page (see SdkInterface), written from its caller
 * (FirstPageXiNan): no SDK is present, so signing in and registering do nothing and reach no network.
 */
package unnamed;

import android.content.Context;

public class EmptyComponent implements SdkInterface {

    public EmptyComponent(Context context) {
    }

    @Override
    public void login() {
    }

    @Override
    public void register() {
    }
}
