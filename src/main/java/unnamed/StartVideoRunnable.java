package unnamed;

import com.zalravel.zxsckh.android.app.TztSingleSelfVideoActivity;

/**
 * Starts the video connection on the UI thread.
 */
public class StartVideoRunnable implements Runnable {
	final TztSingleSelfVideoActivity activity;

	public StartVideoRunnable(TztSingleSelfVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.StartVideo();
	}
}
