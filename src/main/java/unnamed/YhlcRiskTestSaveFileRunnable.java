/*
 * Writes the host's HTML content to a private app file in the host's encoding. It then sends
 * message 1 to the host's handler to report that the file is written.
 */
package unnamed;

import android.content.Context;

import com.evtanix.android.weituo.yhlc.YhlcRiskTest;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class YhlcRiskTestSaveFileRunnable implements Runnable {
    final YhlcRiskTest host;
    FileOutputStream fos;
    OutputStreamWriter out;

    public YhlcRiskTestSaveFileRunnable(final YhlcRiskTest host) {
        this.host = host;
    }

    @Override
    public void run() {
        try {
            fos = host.getContext().openFileOutput(
                    YhlcRiskTest.getHtmlFileName(host), Context.MODE_PRIVATE);
            out = new OutputStreamWriter(fos,
                    YhlcRiskTest.getEncoding(host));
            out.write(YhlcRiskTest.getHtmlContent(host));
            out.flush();
            out.close();
            // Message 1 is sent only after a full write; an IOException skips it and is only
            // printed.
            YhlcRiskTest.getHandler(host).sendEmptyMessage(1);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the writer also closes the stream under it, so the stream is closed on its
            // own only when the writer was never made.
            try {
                if (out != null) {
                    out.close();
                } else if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
