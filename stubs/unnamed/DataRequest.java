/*
 * Stand-in for the wearable SDK's client classes under the names this project's package unnamed gives them,
 * written from this project's callers (WearConnectionHelper and its callbacks): it finds no wearable service,
 * never connects and answers no request.
 */
package unnamed;

public class DataRequest {

    private final String path;
    private byte[] data;

    private DataRequest(String path) {
        this.path = path;
    }

    public static DataRequest create(String path) {
        return new DataRequest(path);
    }

    public String getPath() {
        return path;
    }

    public DataRequest setData(byte[] data) {
        this.data = data;
        return this;
    }

    public byte[] getData() {
        return data;
    }
}
