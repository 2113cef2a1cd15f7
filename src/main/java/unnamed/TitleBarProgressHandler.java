/*
 * Shows or hides the title bar spinner according to the message code: what 1 makes it VISIBLE, 2
 * makes it INVISIBLE, and any other value is ignored. The no-argument Handler constructor binds to
 * the looper of the thread that creates it, and messages are handled there.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zalravel.tzt.android.widget.title.TztTitleBarLayoutView;

public class TitleBarProgressHandler extends Handler {
    final TztTitleBarLayoutView titleBar;
    public TitleBarProgressHandler(TztTitleBarLayoutView titleBar) { this.titleBar = titleBar; }
    @Override
    public void handleMessage(Message msg) { 
        final int nAction = msg.what;
        // While the spinner is null, every message is ignored.
        if(titleBar.m_vProgressBar != null)
            switch(nAction) {
                case 1:
                    titleBar.m_vProgressBar.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    titleBar.m_vProgressBar.setVisibility(View.INVISIBLE);
                    break;
            }
    }
}
