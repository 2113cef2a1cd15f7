package unnamed;

import android.content.Context;

import com.evtanix.android.weituo.base.RiskTest;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class FileWriteTask implements Runnable {
    final RiskTest test;
    final String content;
    FileOutputStream fileOutput;
    OutputStreamWriter writer;

    public FileWriteTask(RiskTest riskTest, String content) {
        this.test = riskTest;
        this.content = content;
    }

    @Override
    public void run() {

        try {
            // MODE_PRIVATE replaces any existing file of that name.
            fileOutput = test.getContext().openFileOutput(
                    RiskTest.getHtmlFileName(test), Context.MODE_PRIVATE);
            writer = new OutputStreamWriter(fileOutput,
                    RiskTest.getCharset(test));
            writer.write(content);

            writer.flush();
            writer.close();
            // Set only after the writer is flushed and closed, so the posted URL points at a
            // complete file.
            RiskTest.setHtmlData(test, "file://"
                    + test.getContext().getFilesDir() + "/"
                    + RiskTest.getHtmlFileName(test));
            RiskTest.postMessage(test, RiskTest.getHtmlData(test), 1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                writer.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
