package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.evtanix.android.component.StockPoolWebClinet;

/**
 * Cancel listener for a dialog that backs a WebView JavaScript dialog: on cancel it reports cancel
 * to the JsResult and dismisses the dialog.
 */
public class JsCancelDismissListener implements DialogInterface.OnCancelListener{
    final JsResult jsResult;
    final StockPoolWebClinet.ChromeClient dialogHost;

    public JsCancelDismissListener(StockPoolWebClinet.ChromeClient chromeClient,JsResult result){
        dialogHost = chromeClient;
        jsResult = result;
    }

    public void onCancel(DialogInterface dialogInterface){
        jsResult.cancel();
        dialogInterface.dismiss();
    }
}
