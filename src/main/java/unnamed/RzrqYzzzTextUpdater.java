/*
 * Replaces the text of the transform screen's message view with the string captured at
 * construction, so the update can be posted to the UI thread.
 */
package unnamed;

import com.evtanix.android.weituo.component.rzrq.RzrqYzzzTransform;

public class RzrqYzzzTextUpdater implements Runnable {

    final RzrqYzzzTransform transform;
    final String text;

    public RzrqYzzzTextUpdater(RzrqYzzzTransform transform, String s) {
        this.transform = transform;
        text = s;
    }

    public void run()
    {
        RzrqYzzzTransform.getMessageView(transform).setText(text);
    }
}
