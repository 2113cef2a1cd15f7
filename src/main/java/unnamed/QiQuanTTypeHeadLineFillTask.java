/*
 * Runnable that passes the stored text and value arrays to QiQuanTTypeHeadLine.fillHeadLine for
 * the given head line. The arrays are kept by reference, so the caller's later changes are what
 * gets filled.
 */
package unnamed;

import com.evtanix.android.component.hangqing.qiquan.QiQuanTTypeHeadLine;

public class QiQuanTTypeHeadLineFillTask implements Runnable {
	private final QiQuanTTypeHeadLine line;
	private final String[][] texts;
	private final int[][] values;
	
	public QiQuanTTypeHeadLineFillTask(final QiQuanTTypeHeadLine line, final String[][] texts, final int[][] values) {
		this.line = line;
		this.texts = texts;
		this.values = values;
	}

	@Override
	public void run() {
		QiQuanTTypeHeadLine.fillHeadLine(line, texts, values);
	}

}
