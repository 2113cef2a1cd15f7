/*
 * Holds the PDF viewer activity so that a click can end it.
 */
package unnamed;

import android.view.View;

import cx.hell.android.pdfview.HexinStockOpenPDFFileActivity;

/**
 * The PDF page's back button: closes the page.
 */
public class BackButtonListener implements View.OnClickListener {
	final HexinStockOpenPDFFileActivity activity;

	public BackButtonListener(HexinStockOpenPDFFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// finish returns to whatever screen lies beneath in the task's back stack.
		activity.finish();
	}
}
