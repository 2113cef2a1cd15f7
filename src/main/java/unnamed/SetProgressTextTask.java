/*
 * Runnable that writes its fixed text into the DownloadProgress's progress text view; that view is
 * not null-checked, so it must exist when the task runs.
 */
package unnamed;

import com.evtanix.android.component.DownloadProgress;

// ------- 进度文本设置回调 -------
public class SetProgressTextTask implements Runnable
{
    final DownloadProgress progress;
    final String text;

    public SetProgressTextTask(DownloadProgress progress, String text)
    {
        this.progress = progress;
        this.text = text;
    }

    @Override
    public void run()
    {
        DownloadProgress.getProgressText(this.progress).setText(this.text);
    }
}
