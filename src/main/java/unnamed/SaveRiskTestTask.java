package unnamed;

import android.content.Context;

import com.evtanix.android.component.zheshang.RiskTestForNormal;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Background runnable that writes the risk test content to internal storage
 * and then notifies the owner's handler.
 */
public class SaveRiskTestTask implements Runnable {
    private final RiskTestForNormal owner;
    /**
     * These are fields so the finally block can reach whichever streams were opened.
     */
    FileOutputStream outputStream;
    OutputStreamWriter writer;

    public SaveRiskTestTask(RiskTestForNormal outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        try {
            // Each run overwrites the file rather than appending to it.
            outputStream = owner.getContext().openFileOutput(RiskTestForNormal.getPageFile(owner), Context.MODE_PRIVATE);
            writer = new OutputStreamWriter(outputStream, "UTF-8");
            writer.write(RiskTestForNormal.getHtmlContent(owner));
            writer.flush();
            writer.close();
            // Message 1 is sent only after the content has been written, flushed and closed. On an
            // IOException no message is sent.
            RiskTestForNormal.getHandler(owner).sendEmptyMessage(1);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) writer.close();
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
