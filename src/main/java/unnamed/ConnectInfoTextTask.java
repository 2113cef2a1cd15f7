/*
 * Runnable that puts the text captured at construction into the ConnectInfo's info text view, and
 * does nothing when that view is null.
 */
package unnamed;

import com.evtanix.android.component.ConnectInfo;

// ------- 连接信息文本更新回调 -------
public class ConnectInfoTextTask implements Runnable
{
    final ConnectInfo info;
    final String text;

    public ConnectInfoTextTask(ConnectInfo info, String text)
    {
        this.info = info;
        this.text = text;
    }

    @Override
    public void run()
    {
        if (ConnectInfo.getInfoTextView(this.info) != null) {
            ConnectInfo.getInfoTextView(this.info).setText(this.text);
        }
    }
}
