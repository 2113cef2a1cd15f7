/*
 * Deletes the stored file when run, but only if it exists and is a regular file, so directories
 * and missing paths are left alone.
 */
package unnamed;

import com.evtanix.android.weituo.xtlc.XtlcRiskTest;

import java.io.File;

public class DeleteFileRunnable implements Runnable {
	final XtlcRiskTest test;
	final File file;
	
	public DeleteFileRunnable(final XtlcRiskTest test,final File file) {
		this.test=test;
		this.file=file;
	}
	
	@Override
	public void run() {
		if (this.file.exists() && this.file.isFile()) {
			this.file.delete();
		}
	}
}
