package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.evtanix.android.component.Browser;

public class JsAlertConfirmListener implements DialogInterface.OnClickListener {
    final Browser.BrowserChromeClient owner;
    final JsResult result;

    public JsAlertConfirmListener(Browser.BrowserChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    /**
     * Confirms the page's JavaScript alert; the dialog closes itself on the button press.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
