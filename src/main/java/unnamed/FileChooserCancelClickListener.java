/*
 * Answers the page's pending file request with no file when the chooser dialog's button is
 * pressed. It then has the browser reset its chooser state, so a later request can open the
 * chooser again.
 */
package unnamed;

import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.evtanix.android.component.Browser;

public class FileChooserCancelClickListener implements DialogInterface.OnClickListener {
    final Browser owner;
    final ValueCallback<Uri> uploadFile;
    final ValueCallback<Uri[]> uploadFiles;

    public FileChooserCancelClickListener(Browser owner, ValueCallback<Uri> uploadFile, ValueCallback<Uri[]> uploadFiles) {
        this.owner = owner;
        this.uploadFile = uploadFile;
        this.uploadFiles = uploadFiles;
    }

    /**
     * The cancel button: the page gets no file, and the browser's file chooser starts over.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Either callback may be null; each one given receives null, which tells the web page that
        // the choice was cancelled.
        if (uploadFile != null) {
            uploadFile.onReceiveValue(null);
        }
        if (uploadFiles != null) {
            uploadFiles.onReceiveValue(null);
        }
        owner.clearFileChooser();
    }
}
