package unnamed;

/**
 * Connection settings a request of HttpRequestFactory can be given with setRequestConfig. DEFAULT
 * is the one used for downloads of pictures and small documents.
 */
public class ImageRequestConfig {

    public static final ImageRequestConfig DEFAULT = new ImageRequestConfig(10 * 1000, 20 * 1000);

    /** Milliseconds. */
    public final int connectTimeout;
    public final int readTimeout;

    public ImageRequestConfig(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }
}
