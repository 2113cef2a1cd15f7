/*
 * When the edit text loses focus, clears the content's input-showing flag. The check skips the
 * setter when the flag is already false.
 */
package unnamed;

import com.evtanix.android.lgt.LgtAlertContent;
import com.evtanix.android.lgt.LgtEditText;

public class LgtAlertFocusListener implements LgtEditText.OnFocusLostListener {
    final LgtAlertContent content;

    public LgtAlertFocusListener(LgtAlertContent content) {
        this.content = content;
    }

    @Override
    public void onFocusLost() {
        if (LgtAlertContent.isInputShowing(content)) {
            LgtAlertContent.setInputShowing(content, false);
        }
    }
}
