/*
 * Writes the RiskTest content to a private app file, using RiskTest's file name and charset, then
 * sends message 1 to the RiskTest handler. Any exception is printed, and then no message is sent.
 */
package unnamed;

import android.content.Context;

import com.evtanix.android.weituo.component.RiskTest;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class RiskTestFileWriter implements Runnable {

    final RiskTest riskTest;

    FileOutputStream fileOutputStream;
    OutputStreamWriter outputStreamWriter;

    public RiskTestFileWriter(RiskTest riskTest) {
        this.riskTest = riskTest;
    }

    @Override
    public void run() {
        try {
            fileOutputStream = riskTest.getContext().openFileOutput(RiskTest.getFileName(riskTest), Context.MODE_PRIVATE);

            outputStreamWriter = new OutputStreamWriter(fileOutputStream, RiskTest.getCharsetName(riskTest));

            outputStreamWriter.write(RiskTest.getRiskTestContent(riskTest));
            outputStreamWriter.flush();
            outputStreamWriter.close();

            // Sent only after the write, flush and close succeed, so message 1 means the file is
            // complete.
            RiskTest.getHandler(riskTest).sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the writer also closes the stream under it, so the stream is closed directly
            // only when the writer was never created.
            try {
                if (outputStreamWriter != null) {
                    outputStreamWriter.close();
                } else if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
