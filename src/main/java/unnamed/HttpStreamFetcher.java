/*
 * Opens the HTTP stream for a UrlModel: loadData connects with 2.5-second timeouts and no cache,
 * returns null when cancelled before the status is read, and throws on any non-2xx status. The
 * connection and stream stay in fields so cleanup can close both; getKey is the model's text.
 */
package unnamed;

import com.bumptech.glide.Priority;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Opens the http/https stream of a UrlModel; cleanup closes the stream and the connection.
 */
public class HttpStreamFetcher implements RawDataFetcher<InputStream> {
    private static final int TIMEOUT_MS = 2500;

    private final UrlModel model;
    private HttpURLConnection connection;
    private InputStream stream;
    /**
     * Set by cancel and read by loadData; volatile makes a write from another thread visible.
     */
    private volatile boolean cancelled;

    public HttpStreamFetcher(UrlModel model) {
        this.model = model;
    }

    @Override
    public InputStream loadData(Priority priority) throws IOException {
        connection = (HttpURLConnection) model.toURL().openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        if (cancelled) {
            return null;
        }
        int statusCode = connection.getResponseCode();
        // Integer division keeps the hundreds digit: 204 gives 2 and passes, 304 gives 3 and
        // throws.
        if (statusCode / 100 != 2) {
            throw new IOException("Request failed " + statusCode + ": " + connection.getResponseMessage());
        }
        stream = connection.getInputStream();
        return stream;
    }

    @Override
    public void cleanup() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // Nothing more to release.
            }
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    public String getKey() {
        return model.toString();
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
