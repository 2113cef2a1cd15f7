/*
 * Stand-in for the wearable SDK's client classes under the names this project's package unnamed gives them,
 * written from this project's callers (WearConnectionHelper and its callbacks): it finds no wearable service,
 * never connects and answers no request.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public class ApiClient {

    public interface ConnectionCallbacks {

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface ConnectionFailedListener {

        void onConnectionFailed(ApiConnectionResult result);
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        public ApiClient build() {
            return new ApiClient();
        }
    }

    ApiClient() {
    }

    public void registerConnectionCallbacks(ConnectionCallbacks callbacks) {
    }

    public void registerConnectionFailedListener(ConnectionFailedListener listener) {
    }

    /** No wearable service: the client stays unconnected and reports nothing. */
    public void connect() {
    }

    public void reconnect() {
    }

    public void disconnect() {
    }

    public boolean isConnected() {
        return false;
    }
}
