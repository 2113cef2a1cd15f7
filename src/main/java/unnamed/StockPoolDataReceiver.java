/*
 * Runnable that delivers raw bytes to the stock pool page by calling its JavaScript receive
 * function.
 */
package unnamed;

import com.evtanix.android.component.StockPoolWebClinet;

import java.net.URLEncoder;

public class StockPoolDataReceiver implements Runnable
{
    final StockPoolWebClinet.DataCallback owner;
    final byte[] data;

    public StockPoolDataReceiver(StockPoolWebClinet.DataCallback callback, byte[] bytes)
    {
        owner = callback;
        data = bytes;
    }

    public void run()
    {
        try
        {
            String strSource;
            // First decoded with the platform default charset.
            strSource = new String(data);
            // payloads mentioning GB are decoded as GBK
            if (strSource.contains("GB"))
            {
                strSource = new String(data, "GBK");
            }
            // URL encoding turns quotes and newlines into %XX escapes, so the text cannot break
            // the single-quoted JavaScript literal below.
            strSource = URLEncoder.encode(strSource, "utf-8");
            if (strSource != null)
            {
                StockPoolWebClinet.getWebView(this.owner.webClient).loadUrl("javascript:receive" + "('" + strSource + "')");
            }
        }
        catch (Exception ex)
        {
            // Decoding or encoding failures are printed and dropped, so nothing is delivered.
            ex.printStackTrace();
        }
    }
}
