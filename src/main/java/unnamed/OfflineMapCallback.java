/*
 * Forwards offline-map events to the listener passed in, handing the event's a and c fields to
 * onGetOfflineMapState.
 */
package unnamed;

import com.baidu.mapapi.map.MKEvent;
import com.baidu.mapapi.map.MKOfflineMapListener;
import com.baidu.platform.comapi.a_2;

public class OfflineMapCallback {
	
	private MKOfflineMapListener listener;
	
	public OfflineMapCallback(MKOfflineMapListener listener) {
		this.listener = listener;
	}
	
	public void dispatchEvent(MKEvent event) {
		// Nothing is dispatched when no listener was given or the static flag is false.
		if (listener == null || !a_2.a_4)
			return;
		
		// Only event codes 0, 4 and 6 reach the listener; every other code is dropped.
		switch (event.a) {
		case 0:
			listener.onGetOfflineMapState(event.a, event.c);
			break;
		case 4:
			listener.onGetOfflineMapState(event.a, event.c);
			break;
		case 6:
			listener.onGetOfflineMapState(event.a, event.c);
			break;
		default:
			break;
		}
	}
}
