/*
 * Handler that forwards a Message to d.b(controller).a only when the message's Integer obj matches
 * a nonzero d.a(controller).
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.platform.comapi.b.d;

public class MapMessageHandler extends Handler {
	final d controller;

	public MapMessageHandler(d controller1) {
		controller = controller1;
	}

	public void handleMessage(Message message) {
		// When d.a(controller) is 0, the handler returns before the cast. Otherwise obj must be a
		// non-null Integer, or unboxing throws.
		if (d.a(controller) == 0 || d.a(controller) != ((Integer) message.obj).intValue() || d.b(controller) == null) {
			return;
		}
		d.b(controller).a(message);
	}
}
