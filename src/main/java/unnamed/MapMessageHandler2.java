/*
 * Forwards each message to the object returned by h.e() and then runs the base Handler handling.
 * When e() returns null, the message is dropped and the base handling is skipped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public class MapMessageHandler2 extends Handler{
      
      final com.baidu.platform.comapi.map.a.h messageSink;
      public MapMessageHandler2(com.baidu.platform.comapi.map.a.h sink) {
          messageSink = sink;
      }

      @Override
      public void handleMessage(Message message) {
          if (com.baidu.platform.comapi.map.a.h.e() != null) {
              com.baidu.platform.comapi.map.a.h.e().a(message);
              super.handleMessage(message);
          }
      }
  }
