/*
 * Holds the static entry points: an Api built from ClientFactory and a client key, plus location
 * and fused-location instances.
 */
package unnamed;

import com.google.android.gms.common.api.Api;

public class Wearable {

    public static final Api.ClientKey<WearableClient> CLIENT_KEY =
            new Api.ClientKey<>();

    /**
     * The client key and this builder together define the Api below.
     */
    private static final Api.AbstractClientBuilder<WearableClient> CLIENT_BUILDER = new ClientFactory();

    public static final Api API =
        new Api(CLIENT_BUILDER, CLIENT_KEY);

    public static final LocationProvider LOCATION_API = new LocationApiLoader();

    public static final FusedLocation FUSED_LOCATION = new FusedLocationImpl();

}
