package cx.hell.android.lib.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;

/**
 * An open PDF document, rendered through PdfBox-Android onto android.graphics. setApplicationContext
 * must be called before a document is opened: the library reads its fonts and glyph lists from the
 * app's assets.
 */
public class PDF {
	private PDDocument mDocument;
	private PDFRenderer mRenderer;
	private boolean mInvalidPassword;
	private int mPageCount;

	public static void setApplicationContext(Context context) {
		PDFBoxResourceLoader.init(context);
	}

	/**
	 * Opens the file. box names the page box to show; PdfBox shows the crop box, which is the
	 * media box where a page has no crop box.
	 */
	public PDF(File file, int box) {
		try {
			mDocument = PDDocument.load(file);
			mRenderer = new PDFRenderer(mDocument);
			mPageCount = mDocument.getNumberOfPages();
		} catch (InvalidPasswordException e) {
			mInvalidPassword = true;
			close();
		} catch (IOException e) {
			Log.e("PDF", "open " + file + ": " + e.getMessage());
			close();
		} catch (RuntimeException e) {
			Log.e("PDF", "open " + file + ": " + e.getMessage());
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

	/** The page's size in points as shown, turned by its rotation: {width, height}. */
	public synchronized int[] getPageSize(int page) {
		if (mDocument == null) {
			return new int[] { 1, 1 };
		}
		PDPage pdPage = mDocument.getPage(page);
		PDRectangle crop = pdPage.getCropBox();
		int width = Math.max(1, Math.round(crop.getWidth()));
		int height = Math.max(1, Math.round(crop.getHeight()));
		return pdPage.getRotation() % 180 == 0 ? new int[] { width, height } : new int[] { height, width };
	}

	/** Draws the page into the whole bitmap. */
	public synchronized void renderPage(int page, Bitmap bitmap) {
		if (mDocument == null) {
			return;
		}
		int[] size = getPageSize(page);
		// the renderer fills the page with this paint before it draws the page's content
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		try {
			mRenderer.renderPageToGraphics(page, paint, new Canvas(bitmap), (float) bitmap.getWidth() / size[0],
					(float) bitmap.getHeight() / size[1]);
		} catch (IOException e) {
			Log.e("PDF", "page " + page + ": " + e.getMessage());
		}
	}

	public synchronized void freeMemory() {
		close();
	}

	private void close() {
		if (mDocument != null) {
			try {
				mDocument.close();
			} catch (IOException e) {
			}
		}
		mDocument = null;
		mRenderer = null;
		mPageCount = 0;
	}
}
