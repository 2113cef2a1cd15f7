/*
 * Runnable that writes the YhlcRiskTest host's HTML content to a named file in the app-specific
 * external Downloads directory, using the host's encoding. It then sends message 1 to the host's
 * handler.
 */
package unnamed;

import android.os.Environment;
import android.os.Message;

import com.evtanix.android.weituo.yhlc.YhlcRiskTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class SaveExternalFileRunnable implements Runnable {
    final YhlcRiskTest host;

    public SaveExternalFileRunnable(final YhlcRiskTest host) {
        this.host = host;
    }

    @Override
    public void run() {
        File downloadFilePath = host.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when that storage is unavailable, and then nothing is
        // written and no message is sent.
        if (downloadFilePath != null) {
            File file = new File(downloadFilePath, YhlcRiskTest.getHtmlFileName(host));
            if (file != null) {
                try {
                    // The directory is created before the file, so createNewFile has a parent to
                    // create it in.
                    if (!downloadFilePath.exists()) {
                        downloadFilePath.mkdirs();
                    }
                    String fileName = file.getAbsolutePath();
                    file = new File(fileName);
                    if (!file.exists()) {
                        file.createNewFile();
                    }

                    // FileOutputStream truncates any earlier content, so each run replaces the
                    // file rather than appending.
                    FileOutputStream fos = new FileOutputStream(fileName);
                    try {
                        OutputStreamWriter out = new OutputStreamWriter(fos, YhlcRiskTest.getEncoding(host));
                        out.write(YhlcRiskTest.getHtmlContent(host));
                        out.flush();
                        out.close();
                    } finally {
                        fos.close();
                    }

                    // The handler message goes out only after a complete write. Any IOException is
                    // printed and no message is sent.
                    Message msg = new Message();
                    msg.what = 1;
                    YhlcRiskTest.getHandler(host).sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
