/*
 * Process-wide holder for a single back-key listener. getInstance creates the one instance lazily,
 * setListener replaces any earlier listener, and reset clears both the listener and the stored
 * instance.
 */
package unnamed;

import android.view.KeyEvent;

public class KeyBackManager {
	
	private static KeyBackManager instance;
	private KeyBackListener listener;
	
	public interface KeyBackListener {
		public boolean onKeyDownBack(int keyCode,KeyEvent Event);
	}
	
	public static KeyBackManager getInstance(){
		if(instance==null){
			synchronized (KeyBackManager.class) {
				if(instance==null)
					instance = new KeyBackManager();
			}
		}
		return instance;
	}
	
	public KeyBackListener getListener() {
		return listener;
	}

	public void setListener(KeyBackListener listener) {
		this.listener = listener;
	}

	public void reset(){
		this.listener = null;
		// After this, the next getInstance builds a new object; references obtained earlier still
		// point to the old one.
		this.instance=null;
	}
}
