/*
 * Turns a response byte array into a page for the web view. The bytes are read as GBK, passed
 * through parseErrorMessage, Base64-decoded and read as gb2312, then cut after the first closing
 * html tag. Any failure, such as bad Base64, is printed and nothing is loaded.
 */
package unnamed;

import com.evtanix.util.Base64;
import com.evtanix.android.weituo.kfsjjdt.KfsjjJJDTWeb;

public class HtmlLoadRunnable implements Runnable {
    final KfsjjJJDTWeb web;
    final byte[] bytes;

    public HtmlLoadRunnable(KfsjjJJDTWeb web, byte[] bArr) {
        this.web = web;
        bytes = bArr;
    }

    @Override
    public void run() {
        try {
            String gb = new String(bytes, "GBK");
            byte[] b = Base64.decode(KfsjjJJDTWeb.parseErrorMessage(web, gb), 0);
            String str2 = new String(b, "gb2312");
            int t = str2.indexOf("</html>");
            // Drop anything after the closing html tag
            if (str2.length() >= t + 7 && t != -1) {
                int endIndex = t + "</html>".length();
                str2 = str2.substring(0, endIndex);
            }
            KfsjjJJDTWeb.getWebView(web).loadDataWithBaseURL(null, str2, "text/html", "utf-8", null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
