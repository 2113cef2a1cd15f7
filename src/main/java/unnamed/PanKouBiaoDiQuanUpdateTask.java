/*
 * Holds one batch of name rows and value rows and, when run, passes them with the component to
 * PanKouBiaoDiQuanInfoComment.updateData.
 */
package unnamed;

import com.evtanix.android.component.fenshitab.component.PanKouBiaoDiQuanInfoComment;

public class PanKouBiaoDiQuanUpdateTask implements Runnable {
	
	final PanKouBiaoDiQuanInfoComment comment;
	final String[][] names;
	final int[][] values;
	
	public PanKouBiaoDiQuanUpdateTask(PanKouBiaoDiQuanInfoComment comment, String[][] names, int[][] values) {
		this.comment = comment;
		this.names = names;
		this.values = values;
	}

	@Override
	public void run() {
		PanKouBiaoDiQuanInfoComment.updateData(comment, names, values);
	}
	
}
