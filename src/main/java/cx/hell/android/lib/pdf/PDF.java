package cx.hell.android.lib.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfPasswordException;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.IOException;

/**
 * An open PDF document, rendered through pdfium. setApplicationContext must be called before a
 * document is opened.
 */
public class PDF {
	private static Context sContext;

	private PdfiumCore mCore;
	private PdfDocument mDocument;
	private ParcelFileDescriptor mFd;
	private boolean mInvalidPassword;
	private int mPageCount;

	public static void setApplicationContext(Context context) {
		sContext = context.getApplicationContext();
	}

	/**
	 * Opens the file. box names the page box to show; pdfium shows the crop box, which is the
	 * media box where a page has no crop box.
	 */
	public PDF(File file, int box) {
		try {
			mCore = new PdfiumCore(sContext);
			mFd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
			mDocument = mCore.newDocument(mFd);
			mPageCount = mCore.getPageCount(mDocument);
		} catch (PdfPasswordException e) {
			mInvalidPassword = true;
			close();
		} catch (IOException e) {
			Log.e("PDF", "open " + file + ": " + e.getMessage());
			close();
		} catch (RuntimeException e) {
			Log.e("PDF", "open " + file + ": " + e.getMessage());
			close();
		} catch (UnsatisfiedLinkError e) {
			Log.e("PDF", "no pdfium library: " + e.getMessage());
			close();
		}
	}

	public boolean isValid() {
		return mDocument != null && mPageCount > 0;
	}

	public boolean isInvalidPassword() {
		return mInvalidPassword;
	}

	public int getPageCount() {
		return mPageCount;
	}

	/** The page's size in points: {width, height}. */
	public synchronized int[] getPageSize(int page) {
		if (mDocument == null) {
			return new int[] { 1, 1 };
		}
		mCore.openPage(mDocument, page);
		return new int[] { Math.max(1, mCore.getPageWidthPoint(mDocument, page)), Math.max(1, mCore.getPageHeightPoint(mDocument, page)) };
	}

	/** Draws the page into the whole bitmap. */
	public synchronized void renderPage(int page, Bitmap bitmap) {
		if (mDocument == null) {
			return;
		}
		mCore.openPage(mDocument, page);
		mCore.renderPageBitmap(mDocument, bitmap, page, 0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	public synchronized void freeMemory() {
		close();
	}

	private void close() {
		if (mDocument != null && mCore != null) {
			mCore.closeDocument(mDocument);
		}
		mDocument = null;
		mPageCount = 0;
		if (mFd != null) {
			try {
				mFd.close();
			} catch (IOException e) {
			}
			mFd = null;
		}
	}
}
