package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.evtanix.android.component.StockPoolWebClinet;

/**
 * Click listener for a JavaScript dialog's button that confirms the stored JsResult and then
 * dismisses the dialog.
 */
public class JsConfirmDismissListener implements DialogInterface.OnClickListener {
    final JsResult jsResult;
    final StockPoolWebClinet.ChromeClient dialogHost;

    public JsConfirmDismissListener(StockPoolWebClinet.ChromeClient chromeClient,JsResult result){
        dialogHost = chromeClient;
        jsResult = result;
    }

    public void onClick(DialogInterface dialogInterface,int i){
        jsResult.confirm();
        dialogInterface.dismiss();
    }
}
