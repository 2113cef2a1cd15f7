package unnamed;

/**
 * http请求的连接和读取超时(毫秒).
 */
public final class ImageRequestConfig {

    public static final ImageRequestConfig DEFAULT = new ImageRequestConfig(10000, 10000);

    public final int connectTimeout;
    public final int readTimeout;

    public ImageRequestConfig(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }
}
