/*
 * Writes the owner page's file content as UTF-8 to a private app file, replacing any earlier
 * content, then sends message 1 to the page's handler.
 */
package unnamed;

import android.content.Context;

import com.evtanix.android.weituo.otc.OTCRiskTest;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * 将内容写入本地文件，完成后通知Handler
 */
public class RiskFileSaveTask implements Runnable {

    /**
     * Held as fields so the finally block can close whichever streams were opened.
     */
    FileOutputStream outputStream;

    OutputStreamWriter writer;

    final OTCRiskTest owner;

    public RiskFileSaveTask(OTCRiskTest owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            outputStream = owner.getContext().openFileOutput(OTCRiskTest.getFileName(owner), Context.MODE_PRIVATE);
            writer = new OutputStreamWriter(outputStream, "UTF-8");
            writer.write(OTCRiskTest.getFileContent(owner));
            writer.flush();
            writer.close();
            // Message 1 is sent only after a successful write and close; on an IO error it is
            // skipped and the stack trace printed.
            OTCRiskTest.getHandler(owner).sendEmptyMessage(1);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // 资源清理
            try {
                // The writer may already be closed by this point; closing these streams a second
                // time is allowed.
                if (writer != null) {
                    writer.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
