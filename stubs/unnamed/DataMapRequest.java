/*
 * Stand-in for the wearable SDK's client classes under the names this project's package unnamed gives them,
 * written from this project's callers (WearConnectionHelper and its callbacks): it finds no wearable service,
 * never connects and answers no request.
 */
package unnamed;

import android.os.Bundle;

public class DataMapRequest {

    private final String path;
    private final Bundle dataMap = new Bundle();

    private DataMapRequest(String path) {
        this.path = path;
    }

    public static DataMapRequest create(String path) {
        return new DataMapRequest(path);
    }

    public Bundle getDataMap() {
        return dataMap;
    }

    public DataRequest asPutDataRequest() {
        return DataRequest.create(path);
    }
}
