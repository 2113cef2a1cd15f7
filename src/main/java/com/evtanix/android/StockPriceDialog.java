/*
 * Shows a price page layout in a modal dialog and wires the price table inside it to that dialog's
 * life. createPriceTableDialog closes any earlier dialog, inflates the layout and finds the first
 * GGDetailPriceTable in it depth-first. It hands the table the stock and starts its request after
 * the dialog is shown. The dismiss listener calls onRemove on the table, so the table is released
 * however the dialog ends. mDialog holds the one current dialog that dismissDialog closes.
 */
package com.evtanix.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.evtanix.android.component.GGDetailPriceTable;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.plat.android.R;

/**
 * 个股价格详情对话框: shows a price page layout (page_gz_price, page_gg_hangqing_price ...) in a
 * dialog; the price table in it gets the stock and requests its data, and is released when the
 * dialog closes. One dialog at a time.
 */
public class StockPriceDialog {

	private Dialog mDialog;
	/** Gravity of the dialog window, 0 for the system default. */
	private int mGravity = 0;

	/**
	 * Only dialogs created after this call use the new gravity.
	 */
	public void setGrivity(int gravity) {
		mGravity = gravity;
	}

	public void createPriceTableDialog(Context context, int layoutId, EQBasicStockInfo stockInfo) {
		if (context == null) {
			return;
		}
		// Closes the earlier dialog first. Its dismiss listener then releases that dialog's price
		// table before a new one starts.
		dismissDialog();
		// Inflated without a parent, because AlertDialog places the view itself.
		View content = LayoutInflater.from(context).inflate(layoutId, null);
		final GGDetailPriceTable priceTable = findPriceTable(content);

		Dialog dialog = new AlertDialog.Builder(context)
				.setView(content)
				.setTitle(R.string.price_dialog_title)
				.setCancelable(true)
				.setNegativeButton(R.string.price_dialog_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create();
		// Runs for every way the dialog ends: the cancel button, the back key or dismissDialog.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (priceTable != null) {
					priceTable.onRemove();
				}
			}
		});
		mDialog = dialog;
		dialog.show();
		// The window is adjusted after show(). A gravity of 0 keeps the system placement.
		Window window = dialog.getWindow();
		if (window != null && mGravity != 0) {
			window.setGravity(mGravity);
		}

		if (priceTable != null) {
			// The stock has to reach the table before request(), since the request is built for
			// the table's current stock.
			priceTable.parseRuntimeParam(new EQParam(1, stockInfo));
			priceTable.request();
		}
	}

	public void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		// Cleared even when the dialog was already closed, so a later call does nothing.
		mDialog = null;
	}

	/**
	 * Depth-first search that returns the first table found, starting with the view itself. It
	 * returns null when the layout has none, and the dialog then shows without a request.
	 */
	private static GGDetailPriceTable findPriceTable(View view) {
		if (view instanceof GGDetailPriceTable) {
			return (GGDetailPriceTable) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				GGDetailPriceTable table = findPriceTable(group.getChildAt(i));
				if (table != null) {
					return table;
				}
			}
		}
		return null;
	}
}
