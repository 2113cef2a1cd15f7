package unnamed;

import cx.hell.android.pdfview.HexinStockOpenPDFFileActivity;

/**
 * Fades the PDF page's number out (posted after each update of the number).
 */
public class PageNumberHider implements Runnable {
	final HexinStockOpenPDFFileActivity activity;

	public PageNumberHider(HexinStockOpenPDFFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.fadePage();
	}
}
