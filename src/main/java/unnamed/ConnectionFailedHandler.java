/*
 * Relays connection failures to the listener stored on the ApiClient, logging the client's API
 * count first.
 */
package unnamed;

import com.mobvoi.logging.Logger;

class ConnectionFailedHandler implements ApiClient.ConnectionFailedListener {

    final ApiClient client;

    ConnectionFailedHandler(ApiClient client) {
        this.client = client;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.log("MobvoiApiClientImpl", "on connection failed start, api count = " + client.apiCount);
        // The failure result is passed on unchanged.
        client.connectionFailedListener.onConnectionFailed(connectionResult);
    }
}
