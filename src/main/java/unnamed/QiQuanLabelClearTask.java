/*
 * Runnable that clears the two given TextViews by setting each one to an empty string when it
 * runs.
 */
package unnamed;

import android.widget.TextView;

import com.evtanix.android.component.hangqing.qiquan.QiQuanAnimationLabel;

public class QiQuanLabelClearTask implements Runnable {
	private final QiQuanAnimationLabel label;
	private final TextView firstView;
	private final TextView secondView;
	
	public QiQuanLabelClearTask(final QiQuanAnimationLabel label, final TextView firstView, final TextView secondView) {
		this.label = label;
		this.firstView = firstView;
		this.secondView = secondView;
	}

	@Override
	public void run() {
		// Both views must be non-null, because run calls setText on each of them without a check.
		firstView.setText("");
		secondView.setText("");
	}
}
