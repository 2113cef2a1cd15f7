/*
 * Writes the page's file content as UTF-8 to the private app file named by page.fileName,
 * replacing any earlier contents, because MODE_PRIVATE without MODE_APPEND does not append.
 * Message 1 goes to the page handler only after a successful write; on an IOException the trace is
 * printed and no message is sent.
 */
package unnamed;

import android.content.Context;

import com.evtanix.android.weituo.component.xtlc.XtlcRg;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class SaveFileRunnable2 implements Runnable {
	FileOutputStream fos;
	OutputStreamWriter osw;
	final XtlcRg page;
	
	public SaveFileRunnable2(final XtlcRg page) {
		this.page=page;
	}
	@Override
	public void run() {
		try {
			this.fos = this.page.getContext().openFileOutput(this.page.fileName, Context.MODE_PRIVATE);
			this.osw = new OutputStreamWriter(this.fos, "UTF-8");
			this.osw.write(XtlcRg.getFileContent(this.page));
			this.osw.flush();
			this.osw.close();
			XtlcRg.getHandler(this.page).sendEmptyMessage(1);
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
