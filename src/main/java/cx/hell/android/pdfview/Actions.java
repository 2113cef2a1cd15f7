package cx.hell.android.pdfview;

import android.view.KeyEvent;

/**
 * What the keys do in the page view: the volume keys and the page keys move a screen down or up.
 */
public class Actions {
	public static final int ACTION_NONE = 0;
	public static final int ACTION_SCREEN_DOWN = 1;
	public static final int ACTION_SCREEN_UP = 2;

	public int getAction(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_PAGE_DOWN:
		case KeyEvent.KEYCODE_SPACE:
			return ACTION_SCREEN_DOWN;
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_PAGE_UP:
			return ACTION_SCREEN_UP;
		default:
			return ACTION_NONE;
		}
	}
}
