/*
 * Routes messages posted to its thread onto one ADViewPapers view. A what of 105 passes msg.obj,
 * cast to ArrayList, to setImage, and a what of 106 handles the other outcome.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.qs.xinan.ADViewPapers;

import java.util.ArrayList;

public class ADViewPapersHandler extends Handler {

    final ADViewPapers papers;

    public ADViewPapersHandler(ADViewPapers papers) {
        
        this.papers = papers;
    }

    @Override
    public void handleMessage(Message msg) {
        
        switch (msg.what) {
            case 105:
                ArrayList items = (ArrayList) msg.obj;
                papers.setImage(items);
                break;
            case 106:
                if (ADViewPapers.getDefaultResId(papers) != 0) {
                    papers.setDeafaultImage();
                }
                // Runs whether or not a default image exists, so every 106 message zeroes the last
                // request time.
                ADViewPapers.setLastRequestTime(papers, 0L);
                break;
        }
        super.handleMessage(msg);
    }
}
