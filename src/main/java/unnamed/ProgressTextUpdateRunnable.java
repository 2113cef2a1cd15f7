/*
 * Shows a download progress value in the loading dialog's progress_text view, formatted by the
 * supplied NumberFormat.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.widget.TextView;

import com.evtanix.android.component.webjs.HXDownloadFile;

import java.text.NumberFormat;

public class ProgressTextUpdateRunnable implements Runnable {
    final HXDownloadFile file;
    final NumberFormat format;
    final double progress;

    public ProgressTextUpdateRunnable(HXDownloadFile file, NumberFormat format, double progress) {
        this.file = file;
        this.format = format;
        this.progress = progress;
    }

    @Override
    public void run() {
        // The dialog must already exist, and if the view is missing the update is skipped. With a
        // percent format, 0.42 would show as 42%.
        TextView progressText = (TextView) file.mLoadDialog.findViewById(R.id.progress_text);
        if (progressText != null) {
            progressText.setText(format.format(progress));
        }
    }
}
