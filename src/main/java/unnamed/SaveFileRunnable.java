/*
 * Runnable that writes the MicroLoanVerification page's HTML content as UTF-8 to a private app
 * file named by the page name, then sends message 1 to the page's handler. Message 1 goes out only
 * after the write, flush and close succeed; an IOException prints its trace and sends nothing.
 */
package unnamed;

import android.content.Context;

import com.evtanix.android.weituo.microloan.MicroLoanVerification;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class SaveFileRunnable implements Runnable {
    /**
     * Kept as fields so the finally block can close whatever was opened.
     */
    FileOutputStream outputStream;
    OutputStreamWriter writer;
    final MicroLoanVerification verification;

    public SaveFileRunnable(MicroLoanVerification microloanverification)
    {
        verification = microloanverification;
    }

    @Override
    public void run()
    {
        try {
            // An existing file is replaced.
            outputStream = verification.getContext().openFileOutput(MicroLoanVerification.getPageName(verification), Context.MODE_PRIVATE);
            // The writer wraps the stream, so closing the writer also closes the stream
            // underneath.
            writer = new OutputStreamWriter(outputStream, "UTF-8");
            writer.write(MicroLoanVerification.getHtmlContent(verification));
            writer.flush();
            writer.close();
            // Sent last, so the handler is told only once the file is fully written.
            MicroLoanVerification.getHandler(verification).sendEmptyMessage(1);
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        } finally {
            try {
                // The null checks cover a failure in openFileOutput before either object exists.
                if (writer != null) {
                    writer.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ioexception1) {
                ioexception1.printStackTrace();
            }
        }
    }
}
