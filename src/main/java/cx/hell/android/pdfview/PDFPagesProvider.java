package cx.hell.android.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import cx.hell.android.lib.pdf.PDF;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The pages of a PDF for AMPagesView: sizes, and bitmaps rendered on a background thread at the
 * width the view asks for. The last few are kept; the listener hears when one is ready.
 */
public class PDFPagesProvider {
	private static final int BASE_CACHE = 3;

	private final PDF mPdf;
	private final ExecutorService mRenderer = Executors.newSingleThreadExecutor();
	private final Map<Integer, Bitmap> mCache = new LinkedHashMap<Integer, Bitmap>(8, 0.75f, true);
	private final Set<Integer> mPending = new HashSet<Integer>();
	private final int[][] mPageSizes;
	private int mExtraCache = 0;
	private boolean mRenderAhead;
	private volatile boolean mStopped;
	private Runnable mOnPageRendered;

	public PDFPagesProvider(Context context, PDF pdf, boolean omitImages, boolean renderAhead) {
		mPdf = pdf;
		mRenderAhead = renderAhead;
		mPageSizes = new int[pdf.getPageCount()][];
	}

	public int getPageCount() {
		return mPdf.getPageCount();
	}

	/** The page's size in points: {width, height}. */
	public int[] getPageSize(int page) {
		synchronized (mPageSizes) {
			if (mPageSizes[page] == null) {
				mPageSizes[page] = mPdf.getPageSize(page);
			}
			return mPageSizes[page];
		}
	}

	public void setOnPageRendered(Runnable onPageRendered) {
		mOnPageRendered = onPageRendered;
	}

	/** How many pages to keep besides the few around the one shown. */
	public void setExtraCache(int extraCache) {
		mExtraCache = Math.max(0, extraCache);
	}

	/** The renderer always draws a page's images, so the pages come whole either way. */
	public void setOmitImages(boolean omitImages) {
	}

	/** Also render the page after the one asked for. */
	public void setRenderAhead(boolean renderAhead) {
		mRenderAhead = renderAhead;
	}

	/** Stops rendering for good and lets the bitmaps go. */
	public void setRenderPageStop(boolean stop) {
		mStopped = stop;
		if (stop) {
			mRenderer.shutdownNow();
			synchronized (mCache) {
				mCache.clear();
			}
		}
	}

	/** The page at the width, or null while it is being rendered. */
	public Bitmap getPageBitmap(int page, int width) {
		if (page < 0 || page >= getPageCount() || width <= 0) {
			return null;
		}
		Bitmap bitmap;
		synchronized (mCache) {
			bitmap = mCache.get(page);
		}
		if (bitmap == null || bitmap.getWidth() != width) {
			requestRender(page, width);
			if (mRenderAhead && page + 1 < getPageCount()) {
				requestRender(page + 1, width);
			}
		}
		return bitmap;
	}

	private void requestRender(final int page, final int width) {
		if (mStopped) {
			return;
		}
		synchronized (mPending) {
			if (!mPending.add(page)) {
				return;
			}
		}
		mRenderer.execute(new Runnable() {
			@Override
			public void run() {
				try {
					render(page, width);
				} finally {
					synchronized (mPending) {
						mPending.remove(page);
					}
				}
			}
		});
	}

	private void render(int page, int width) {
		if (mStopped) {
			return;
		}
		int[] size = getPageSize(page);
		int height = Math.max(1, (int) ((long) width * size[1] / size[0]));
		try {
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.WHITE);
			mPdf.renderPage(page, bitmap);
			synchronized (mCache) {
				mCache.put(page, bitmap);
				int limit = BASE_CACHE + mExtraCache;
				Iterator<Map.Entry<Integer, Bitmap>> it = mCache.entrySet().iterator();
				while (mCache.size() > limit && it.hasNext()) {
					it.next();
					it.remove();
				}
			}
		} catch (OutOfMemoryError e) {
			Log.e("PDFPagesProvider", "page " + page + ": out of memory");
			return;
		}
		Runnable listener = mOnPageRendered;
		if (listener != null && !mStopped) {
			listener.run();
		}
	}
}
