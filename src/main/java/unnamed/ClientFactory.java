/*
 * Builds the WearableClient registered with the Api, for its builder interface.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import com.google.android.gms.common.api.Api;

final class ClientFactory implements Api.AbstractClientBuilder {
  @Override
  public Api.Client buildClient(Context context, Looper looper,
      ApiClient.ConnectionCallbacks callbacks, ApiClient.ConnectionFailedListener listener) {
    // buildClient delegates to createClient, so both return the same new WearableClient built from
    // the context, looper, callbacks and failure listener.
    return createClient(context, looper, callbacks, listener);
  }

  public WearableClient createClient(Context context, Looper looper,
      ApiClient.ConnectionCallbacks callbacks, ApiClient.ConnectionFailedListener listener) {
    return new WearableClient(context, looper, callbacks, listener);
  }

}
