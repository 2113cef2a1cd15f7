/*
 * Pushes one answer into the risk-test web view through its displayAnswer script. Then, when the
 * host hides its selector or has a risk parameter set, it sends a one-control request carrying the
 * host's next flag.
 */
package unnamed;

import com.evtanix.android.weituo.yhlc.YhlcRiskTest;
import com.evtanix.middleware.MiddlewareProxy;

public class YhlcDisplayScoreRunnable implements Runnable {
    final YhlcRiskTest host;
    final String answerId;
    final String answerText;


  public YhlcDisplayScoreRunnable(final YhlcRiskTest host, final String answerId,
                                final String answerText) {
      this.host = host;
      this.answerId = answerId;
      this.answerText = answerText;
  }

  @Override
  public void run() {
      // Both values are escaped by toJsString and wrapped in double quotes, so a null arrives in
      // the page as the text "null", not as JavaScript null.
      YhlcRiskTest.getWebView(host).loadUrl("javascript:displayAnswer(\"" + toJsString(answerId) + "\",\"" + toJsString(answerText) + "\");");

      if (YhlcRiskTest.isHideSelect(host) || YhlcRiskTest.isRiskParamSet(host)) {
          StringBuffer sendBf = new StringBuffer();
          // The body lists one control, id 36721, whose value is the next flag, with one key=value
          // per line.
          sendBf.append("ctrlcount=1").append("\n");
          sendBf.append("ctrlid_0=").append(36721).append("\n");
          sendBf.append("ctrlvalue_0=").append(YhlcRiskTest.getNextFlag(host));
          MiddlewareProxy.request(3091, 20356, YhlcRiskTest.getInstanceId(host), sendBf.toString());
      }
  }

  private static String toJsString(String value) {
      if (value == null) {
          return "null";
      }
      StringBuilder sb = new StringBuilder(value.length() + 16);
      for (int i = 0; i < value.length(); i++) {
          char c = value.charAt(i);
          if (c < 0x20 || c == '"' || c == '\'' || c == '\\' || c == '<' || c == '>'
                  || c == '&' || c == '%' || c == '\u2028' || c == '\u2029') {
              sb.append(String.format("\\u%04x", (int) c));
          } else {
              sb.append(c);
          }
      }
      return sb.toString();
  }
}
