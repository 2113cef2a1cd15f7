/*
 * Decodes a description payload and loads it into the description's WebView. The bytes are read as
 * GBK text, and the content part is extracted and Base64-decoded. The result is read as UTF-8
 * HTML, trimmed, and loaded.
 */
package unnamed;

import com.evtanix.util.Base64;
import com.evtanix.android.weituo.component.hkstock.HKStockDescriptionNew;

public class HKStockDescriptionLoadTask
    implements Runnable
{
    final byte bytes[];
    final HKStockDescriptionNew description;

    public HKStockDescriptionLoadTask(HKStockDescriptionNew hkstockdescriptionnew, byte data[])
    {
        description = hkstockdescriptionnew;
        bytes = data;
    }

    @Override
    public void run()
    {
        int end;
        try
        {
            String content = new String(bytes, "GBK");
            // extractContent must return the Base64 text alone; anything else makes Base64.decode
            // throw, which ends the task through the catch below.
            content = HKStockDescriptionNew.extractContent(description, content);
            HKStockDescriptionNew.setContentBytes(description, Base64.decode(content, 0));
            HKStockDescriptionNew.setHtml(description, new String(HKStockDescriptionNew.getContentBytes(description), "utf-8"));
            // Anything after the last </html> is dropped, and end + 7 keeps the tag itself. For
            // example, end 100 keeps characters 0 to 106. When the tag is absent, the HTML is used
            // whole.
            end = HKStockDescriptionNew.getHtml(description).lastIndexOf("</html>");
            if (end >= 0) {
                HKStockDescriptionNew.setHtml(description, HKStockDescriptionNew.getHtml(description).substring(0, end + 7));
            }
            HKStockDescriptionNew.getWebView(description).loadDataWithBaseURL(null, HKStockDescriptionNew.getHtml(description), "text/html", "utf-8", null);
        }
        catch (Exception exception)
        {
            // Any failure is only printed, and the WebView load after it is skipped.
            exception.printStackTrace();
        }
    }
}
