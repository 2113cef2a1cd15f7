/*
 * Static helpers that show an AlertDialog with a title, a message and a single OK button. Each
 * helper does nothing, or returns null, when a required argument is null. closeDialog cancels any
 * non-null dialog, including one returned by showAndGetDialog.
 */
package com.evtanix.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.evtanix.plat.android.R;

public class DialogUtil {
	
	/**
	 * 无按钮应答的弹框
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 * @param message
	 */
	public static void showDialog(Context context, String title, String message) {
		if (context == null || title == null || message == null) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);

		// A null listener means tapping OK only dismisses the dialog.
		builder.setPositiveButton(R.string.button_ok, null);
		builder.show();
	}
	
	/**
	 * 弹出框，可以通过返回值进行控制
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 * @param message
	 */
	public static Dialog showAndGetDialog(Context context, String title, String message) {
		if (context == null || title == null || message == null) {
			return null;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);

		builder.setPositiveButton(R.string.button_ok, null);
		// Returns the dialog that builder.show() created and displayed, so the caller can later
		// pass it to closeDialog.
		return builder.show();
	}


	/**
	 * 无按钮应答的弹框
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 * @param message
	 */
	public static void showDialog(Context context, Drawable drawableIcon, String title,
			String message) {
		// This variant also requires the icon; a null icon shows nothing.
		if (context == null || title == null || message == null || drawableIcon == null) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(drawableIcon);
		builder.setTitle(title);
		builder.setMessage(message);

		builder.setPositiveButton(R.string.button_ok, null);
		builder.show();
	}
	
	public static void closeDialog(Dialog dialog) {
		if (dialog != null) {
			// cancel() also fires any cancel listener set on the dialog before it is dismissed.
			dialog.cancel();
		}
	}
}
