/*
 * Stand-in for the HMS push client classes under the names this project's package unnamed gives them, written
 * from this project's callers (HuaweiPushService, TokenFetchThread): it registers nowhere, never connects and
 * hands out no token.
 */
package unnamed;

import android.content.Context;

public class HuaweiApiClient {

    public interface ConnectionCallbacks {

        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {

        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient();
        }
    }

    HuaweiApiClient() {
    }

    /** No push service: the client stays unconnected and reports nothing. */
    public void connect() {
    }

    public void disconnect() {
    }

    public boolean isConnected() {
        return false;
    }
}
