/*
 * Stand-in for the wearable SDK's client classes under the names this project's package unnamed gives them,
 * written from this project's callers (WearConnectionHelper and its callbacks): it finds no wearable service,
 * never connects and answers no request.
 */
package unnamed;

import android.net.Uri;

public class WearApis {

    public static final Object API = new Object();

    public static final DataApi DATA_API = new DataApi();

    public static final NodeApi NODE_API = new NodeApi();

    public static final MessageApi MESSAGE_API = new MessageApi();

    public static class DataApi {

        public ApiPendingResult<DataApiResults.DataItemResult> putDataItem(ApiClient client, DataRequest request) {
            return new ApiPendingResult<DataApiResults.DataItemResult>();
        }

        public ApiPendingResult<Object> deleteDataItems(ApiClient client, Uri uri) {
            return new ApiPendingResult<Object>();
        }
    }

    public static class NodeApi {

        public ApiPendingResult<NodeApiResults.ConnectedNodesResult> getConnectedNodes(ApiClient client) {
            return new ApiPendingResult<NodeApiResults.ConnectedNodesResult>();
        }
    }

    public static class MessageApi {

        public ApiPendingResult<Object> sendMessage(ApiClient client, String nodeId, String path, byte[] data) {
            return new ApiPendingResult<Object>();
        }
    }
}
