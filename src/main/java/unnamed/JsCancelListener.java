package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.evtanix.android.component.StockPoolWebClinet;

/**
 * Click listener for a JavaScript dialog's button that reports cancel to the stored JsResult; it
 * does not dismiss the dialog itself.
 */
public class JsCancelListener implements DialogInterface.OnClickListener {
    final JsResult jsResult;
    final StockPoolWebClinet.ChromeClient dialogHost;

    public JsCancelListener(StockPoolWebClinet.ChromeClient chromeClient,JsResult result){
        dialogHost = chromeClient;
        jsResult = result;
    }

    public void onClick(DialogInterface dialogInterface,int i){
        jsResult.cancel();
    }
}
