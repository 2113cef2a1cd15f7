/*
 * Receives connection callbacks for an ApiClient and applies them to the client's state while
 * holding the client's lock.
 */
package unnamed;

import android.os.Bundle;

import com.mobvoi.logging.Logger;

class ConnectionListener implements ApiClient.ConnectionCallbacks {

    final ApiClient client;

    ConnectionListener(ApiClient client) {
        this.client = client;
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Taking the client's lock serialises this callback with other users of that lock; the
        // finally block releases it even if suspension handling throws.
        ApiClient.getLock(client).lock();
        try {
            Logger.log("MobvoiApiClientImpl", "on connection suspended start, api count = " + client.apiCount);
            client.onConnectionSuspended(cause);
        } finally {
            ApiClient.getLock(client).unlock();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        ApiClient.getLock(client).lock();
        try {
            Logger.log("MobvoiApiClientImpl", "on connected start, api count = " + client.apiCount);
            // Acts only when the client's connect state equals 1; in any other state the callback
            // is ignored and no connected notification is sent.
            if (ApiClient.getConnectState(client) == 1) {
                if (connectionHint != null) {
                    // The hint is merged into the client's hint bundle before notifying, so the
                    // merged values are already present when notifyConnected runs.
                    ApiClient.getConnectionHint(client).putAll(connectionHint);
                }
                ApiClient.notifyConnected(client);
            }
        } finally {
            ApiClient.getLock(client).unlock();
        }
    }
}
