/*
 * Writes the test's HTML content as UTF-8 to a private app file named by GGTHtmlTest.getFileName,
 * then sends message 1 to the test's handler. The message is sent after a success and after an
 * IOException alike, so the handler learns the write attempt finished either way.
 */
package unnamed;

import android.content.Context;

import com.evtanix.android.weituo.hkstock.GGTHtmlTest;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class HtmlFileWriteTask
    implements Runnable
{
    FileOutputStream stream;
    OutputStreamWriter writer;
    final GGTHtmlTest test;

    public HtmlFileWriteTask(GGTHtmlTest ggthtmltest)
    {
        test = ggthtmltest;
    }

    @Override
    public void run()
    {
        try
        {
            // MODE_PRIVATE replaces any existing file with the same name.
            stream = test.getContext().openFileOutput(GGTHtmlTest.getFileName(test), Context.MODE_PRIVATE);
            writer = new OutputStreamWriter(stream, "UTF-8");
            writer.write(GGTHtmlTest.getHtmlContent(test));
            writer.flush();
            writer.close();
            GGTHtmlTest.getHandler(test).sendEmptyMessage(1);
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
            GGTHtmlTest.getHandler(test).sendEmptyMessage(1);
        }
        finally
        {
            // Closing again in finally releases the file when write or flush threw before the
            // first close. For a writer that is already closed, the second close does nothing.
            try
            {
                if (writer != null)
                {
                    writer.close();
                }
                if (stream != null)
                {
                    stream.close();
                }
            }
            catch (IOException ioexception1)
            {
                ioexception1.printStackTrace();
            }
        }
    }
}
