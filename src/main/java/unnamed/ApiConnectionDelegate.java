/*
 * Adapts an ApiClient to the ApiConnection delegate interface by reading its connection state and
 * auto-connecting flag.
 */
package unnamed;

import android.os.Bundle;

class ApiConnectionDelegate implements ApiConnection.ConnectionDelegate {

    final ApiClient client;

    ApiConnectionDelegate(ApiClient client) {
        this.client = client;
    }

    @Override
    public boolean isConnected() {
        return client.isConnected();
    }

    @Override
    public Bundle getExtras() {
        // No extras are ever supplied; callers always receive null.
        return null;
    }

    @Override
    public boolean isAutoConnecting() {
        return client.autoConnecting;
    }
}
