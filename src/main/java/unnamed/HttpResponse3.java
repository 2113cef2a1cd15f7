package unnamed;

/**
 * 一次http请求的应答：应答码、内容，失败时的异常.
 */
public class HttpResponse3<T> {

    private final int responseCode;
    private final T result;
    private final Exception exception;

    public HttpResponse3(int responseCode, T result, Exception exception) {
        this.responseCode = responseCode;
        this.result = result;
        this.exception = exception;
    }

    /** 应答码为2xx时成功 */
    public boolean isSucceed() {
        return exception == null && responseCode >= 200 && responseCode < 300;
    }

    public T get() {
        return result;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public Exception getException() {
        return exception;
    }
}
