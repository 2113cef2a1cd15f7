/*
 * Turns messages of type 2000 into callback calls. A nonzero arg2 is passed straight on as an int.
 * Otherwise arg1 picks a key, and the string for that key is fetched from the info provider and
 * handed to the matching callback method, with empty results mostly turned into null. clear drops
 * only the provider and leaves the callback in place.
 */
package unnamed;

import android.os.Message;

import com.baidu.platform.comapi.b.b;
import com.baidu.platform.comapi.b.d;

public class MessageDispatcher {
  private static final String simpleName = MessageDispatcher.class
      .getSimpleName();

  private b callback = null;
  private d infoProvider = null;

  public void clear() {
    this.infoProvider = null;
  }

  public void dispatchMessage(Message message) {
    // Messages of any other type, and every message before setCallback, are dropped.
    if ((message.what != 2000) || (this.callback == null)) {
      return;
    }
    String str;
    // A nonzero arg2 skips the lookup entirely, e.g. arg2 5 calls a(5) whatever arg1 is.
    if (message.arg2 != 0)
      this.callback.a(message.arg2);
    else
      switch (message.arg1)
        {
        case 14:
          if (message.arg2 == 0) {
            str = this.infoProvider.b(message.arg1);
            // The trimmed check turns whitespace-only text such as "  " into null, unlike the keys
            // tested with equals("").
            if ((str == null) || (str.trim().length() <= 0)) {
              this.callback.h(null);
              break;
            }
            this.callback.h(str);
          }
          break;
        case 21:
          if (message.arg2 == 0) {
            // Reads key 11, not 21, so this case delivers the same value to a(String) as case 11.
            str = this.infoProvider.b(11);
            if ((str == null) || (str.equals(""))) {
              this.callback.a(null);
              break;
            }
            this.callback.a(str);
          }
          break;
        case 7:
          if (message.arg2 == 0) {
            str = this.infoProvider.b(7);
            if ((str == null) || (str.equals("")))
              this.callback.b(null);
            else
              this.callback.b(str);
          }
          break;
        case 11:
          if (message.arg2 == 0) {
            str = this.infoProvider.b(11);
            if ((str == null) || (str.equals(""))) {
              this.callback.a(null);
              break;
            }
            this.callback.a(str);
          }
          break;
        case 35:
          if (message.arg2 == 0) {
            str = this.infoProvider.b(35);
            if ((str == null) || (str.equals("")))
              this.callback.i(null);
            else
              this.callback.i(str);
          }
          break;
        case 45:
          if (message.arg2 == 0) {
            // No null or empty check here, so an empty string reaches a unchanged.
            str = this.infoProvider.b(45);
            this.callback.a(str);
          }
          break;
        case 46:
          if (message.arg2 == 0)
            this.callback.d(this.infoProvider.b(message.arg1));
          break;
        case 44:
          if (message.arg2 == 0) {
            str = this.infoProvider.b(44);
            // Routes to the same callback i as key 35.
            if ((str == null) || (str.equals("")))
              this.callback.i(null);
            else
              this.callback.i(str);
          }
          break;
        case 18:
          if (message.arg2 == 0) {
            str = this.infoProvider.b(18);
            if ((str == null) || (str.equals("")))
              this.callback.j(null);
            else
              this.callback.j(str);
          }
          break;
        case 23:
          if (message.arg2 == 0) {
            str = this.infoProvider.b(23);
            if ((str == null) || (str.equals("")))
              this.callback.c(null);
            else
              this.callback.c(str);
          }
          break;
        case 20:
          if (message.arg2 == 0) {
            str = this.infoProvider.b(message.arg1);
            if ((str == null) || (str.equals("")))
              this.callback.f(null);
            else
              this.callback.f(str);
          }
          break;
        case 31:
          if (message.arg2 == 0) {
            str = this.infoProvider.b(message.arg1);
            if ((str == null) || (str.equals("")))
              this.callback.g(null);
            else
              this.callback.g(str);
          }
          break;
        case 500:
          if (message.arg2 == 0) {
            str = this.infoProvider.b(message.arg1);
            // Uses the same trimmed test as key 14.
            if ((str == null) || (str.trim().length() <= 0)) {
              this.callback.e(null);
            }
            else {
              this.callback.e(str);
            }
          }
          break;
        case 506:
          if (message.arg2 == 0) {
            str = this.infoProvider.b(506);
            if ((str == null) || (str.equals("")))
              this.callback.k(null);
            else
              this.callback.k(str);
          }
          break;
        // Keys without a case are ignored.
        default:
          break;
        }
  }

  public void setCallback(b callback) {
    this.callback = callback;
  }

  /**
   * Must be set before any message with arg2 0 and a handled arg1 arrives, since those cases read
   * from it.
   */
  public void setInfoProvider(d infoProvider) {
    this.infoProvider = infoProvider;
  }
}
