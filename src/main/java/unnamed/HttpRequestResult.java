package unnamed;

/**
 * The answer to one request of HttpRequestFactory: the HTTP status, the body turned into the type
 * the callback asked for, the raw body bytes, and the exception when the request failed.
 */
public class HttpRequestResult<T> {

    /** Status used when no HTTP answer was had (no network, timeout, bad address). */
    public static final int NO_RESPONSE = -1;

    private final int code;
    private final T data;
    private final byte[] bytes;
    private final Exception exception;

    public HttpRequestResult(int code, T data, byte[] bytes, Exception exception) {
        this.code = code;
        this.data = data;
        this.bytes = bytes;
        this.exception = exception;
    }

    public int getCode() {
        return code;
    }

    /** The server answered, whatever the status. */
    public boolean hasResponse() {
        return code != NO_RESPONSE;
    }

    /** The server answered with a 2xx status and the body could be read as the asked type. */
    public boolean isSuccess() {
        return code >= 200 && code < 300 && exception == null;
    }

    public T getData() {
        return data;
    }

    public T getBody() {
        return data;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public Exception getException() {
        return exception;
    }
}
