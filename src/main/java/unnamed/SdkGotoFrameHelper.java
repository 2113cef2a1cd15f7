package unnamed;

import android.content.Intent;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * An intent that opens the main activity on a given page: it carries the page id under
 * EXTRA_FRAME_ID. The main activity checks each intent it gets and goes to that page.
 */
public class SdkGotoFrameHelper {

    public static final String EXTRA_FRAME_ID = "sdk_goto_frame_id";

    public static boolean isGotoFrameIntent(Intent intent) {
        return intent != null && intent.getIntExtra(EXTRA_FRAME_ID, -1) > 0;
    }

    /**
     * Goes to the page the intent names, once. The id is taken out of the intent so that the
     * same intent, delivered again, does not repeat the jump.
     */
    public static void gotoFrame(Intent intent) {
        if (!isGotoFrameIntent(intent)) {
            return;
        }
        int frameId = intent.getIntExtra(EXTRA_FRAME_ID, -1);
        intent.removeExtra(EXTRA_FRAME_ID);
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, frameId));
    }
}
