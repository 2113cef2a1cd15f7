/*
 * Runnable that writes the risk-test page's file content as UTF-8 to a private app file named by
 * the page, then sends message 1 to the page's UI handler.
 */
package unnamed;

import android.content.Context;

import com.evtanix.android.weituo.kfsjj.KFSJJRiskTest;
import com.evtanix.util.FileIOUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class ConfigFileWriter implements Runnable {
    
    final KFSJJRiskTest riskTest;
    FileOutputStream fileStream;
    OutputStreamWriter writer;
    
    public ConfigFileWriter(KFSJJRiskTest test) {
        this.riskTest = test;
    }
    
    @Override
    public void run() {
        try {
            // MODE_PRIVATE replaces any earlier content of the file instead of appending to it.
            fileStream = riskTest.getContext().openFileOutput(
                    KFSJJRiskTest.getFileName(riskTest), Context.MODE_PRIVATE);
            writer = new OutputStreamWriter(fileStream, "UTF-8");
            writer.write(KFSJJRiskTest.getFileContent(riskTest));
            writer.flush();
            writer.close();
            // The message is sent only after a successful write and close; an IOException skips it
            // and only prints the trace.
            KFSJJRiskTest.getUiHandler(riskTest).sendEmptyMessage(1);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // This covers the exception path, where the explicit close above was never reached.
            FileIOUtil.closeQuietly(writer);
        }
    }
}
