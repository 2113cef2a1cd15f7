/*
 * Writes the risk test's file content as UTF-8 to a private app file whose name comes from
 * XtlcRiskTest.getFileName; MODE_PRIVATE without MODE_APPEND replaces earlier contents. After a
 * successful write it posts message 1 to the test's handler, and an IOException prints a trace and
 * sends nothing.
 */
package unnamed;

import android.content.Context;

import com.evtanix.android.weituo.xtlc.XtlcRiskTest;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class SaveRiskTestRunnable implements Runnable {
	FileOutputStream fos;
	OutputStreamWriter osw;
	final XtlcRiskTest test;
	
	public SaveRiskTestRunnable(final XtlcRiskTest test) {
		this.test=test;
	}
	@Override
	public void run() {
		try {
			this.fos = this.test.getContext().openFileOutput(XtlcRiskTest.getFileName(this.test), Context.MODE_PRIVATE);
			this.osw = new OutputStreamWriter(this.fos, "UTF-8");
			this.osw.write(XtlcRiskTest.getFileContent(this.test));
			this.osw.flush();
			this.osw.close();
			XtlcRiskTest.getHandler(this.test).sendEmptyMessage(1);
		} catch (final IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (this.osw != null) {
					this.osw.close();
				}
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
	}
}
