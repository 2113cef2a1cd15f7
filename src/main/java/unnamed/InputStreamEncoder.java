/*
 * Copies an InputStream onto an OutputStream in chunks, using a buffer borrowed from
 * ByteArrayPool. It returns true at end of stream and false after a logged IOException, and it
 * always gives the buffer back to the pool.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class InputStreamEncoder implements Encoder<InputStream> {
    @Override
    public boolean encode(InputStream data, OutputStream os) {
        boolean encoded = false;
        byte[] buffer = ByteArrayPool.get().getBytes();
        try {
            while (true) {
                int read = data.read(buffer);
                if (read == -1) {
                    return true;
                }
                os.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // Level 3 is Log.DEBUG, so the failure is logged only when debug logging is enabled
            // for the tag.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
            return encoded;
        } finally {
            // This runs after either return, so the pooled buffer is released exactly once per
            // call, including on the success path inside the loop.
            ByteArrayPool.get().releaseBytes(buffer);
        }
    }

    @Override
    public String getId() {
        return "";
    }
}
