/*
 * Runnable that turns a raw response into web view content. The bytes are read as GBK and parsed
 * by the page. When the page's extended-data flag is true, the result is Base64-decoded into
 * GB2312 text. That text is cut at the closing html tag and loaded as HTML, or loaded as a URL
 * when no tag is found. Otherwise a "user agreement file not found" message is loaded.
 */
package unnamed;

import com.evtanix.util.Base64;
import com.evtanix.android.weituo.jhlc.JhlcContractSign;

/** Runnable that loads contract licence HTML into the web view. */
public class ContractSignLicenseLoadTask implements Runnable {
    final JhlcContractSign sign;
    final byte[] content;

    public ContractSignLicenseLoadTask(JhlcContractSign s, byte[] data) {
        this.sign = s;
        this.content = data;
    }

    @Override
    public void run() {
        try {
            String raw = new String(content, "GBK");
            String url = JhlcContractSign.callParseExtendReturn(sign, raw);
            // The parsed string is used only when the page's extended-data flag is true. Otherwise
            // it is discarded.
            if (JhlcContractSign.getHasExtendData(sign)) {
                JhlcContractSign.setResponseBytes(sign, Base64.decode(url, 0));
                JhlcContractSign.setPendingData(sign, new String(
                        JhlcContractSign.getResponseBytes(sign), "gb2312"));
                int end = JhlcContractSign.getPendingData(sign).indexOf("</html>");
                // end + 7 keeps the seven-character closing tag. For example, a tag at index 120
                // gives substring(0, 127). A tag at index 0 fails this test and takes the URL
                // branch.
                if (end > 0) {
                    JhlcContractSign.setPendingData(sign,
                            JhlcContractSign.getPendingData(sign).substring(0, end + 7));
                    JhlcContractSign.getWebView(sign).loadDataWithBaseURL(
                            null, JhlcContractSign.getPendingData(sign),
                            "text/html", "UTF-8", null);
                } else {
                    JhlcContractSign.getWebView(sign).loadUrl(JhlcContractSign.getPendingData(sign));
                }
            } else {
                JhlcContractSign.getWebView(sign).loadDataWithBaseURL(
                        null, "没有找到相应的用户协议文件(KH_Licence.txt)",
                        "text/html", "UTF-8", null);
            }
        } catch (Exception e) {
            // Any exception, including UnsupportedEncodingException from the charset names, is
            // only printed, and the flag is still reset below.
            e.printStackTrace();
        }
        // Reset after each pass, so the next response must set it again.
        JhlcContractSign.setHasExtendData(sign, false);
    }
}
