/*
 * Routes each JavaScript alert, confirm and prompt of a page to a box built here. The buttons, key
 * handling and cancel handling go to listener objects that get this client and the JsResult. Each
 * handler returns true, so the web view waits for that answer instead of showing its own box.
 */
package com.zalravel.tzt.android.widget.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.zalravel.tzt.android.base.TztResourceInitData;
import com.zalravel.tzt.android.widget.MyDialog;

import unnamed.ChromeKeyBlocker;
import unnamed.ConfirmCancelListener;
import unnamed.ConfirmNoListener;
import unnamed.ConfirmOkListener;
import unnamed.TztJsConfirmYesListener;
import unnamed.TztJsDialogCancelListener;
import unnamed.PromptCancelListener;
import unnamed.PromptNoListener;
import unnamed.PromptOkListener;
import unnamed.PromptYesListener;

/**
 * Shows the alert, confirm and prompt boxes of the pages of a TztWebView: the app's own MyDialog
 * when TztResourceInitData.SELF_DIALOG is set, else a system AlertDialog. Each box answers its
 * JsResult exactly once, and the back key does not close it unanswered.
 */
public class TztWebViewChromeListener extends WebChromeClient {
	private final Activity m_pActivity;
	private final WebView m_pWebView;

	public TztWebViewChromeListener(Activity activity, WebView webView) {
		m_pActivity = activity;
		m_pWebView = webView;
	}

	/**
	 * An activity context comes first because showing a dialog from a non-activity context fails
	 * on Android. The calling view comes next, and the web view given at construction is used only
	 * when both are null.
	 */
	private Context getContext(WebView view) {
		if (m_pActivity != null) {
			return m_pActivity;
		}
		return view != null ? view.getContext() : m_pWebView.getContext();
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		Context context = getContext(view);
		// The alert passes MyDialog.ActionDlg_No where confirm passes ActionDlg_Yes, but both give
		// the same yes and no listeners the JsResult.
		if (TztResourceInitData.SELF_DIALOG) {
			new MyDialog(context, 0, "", message, MyDialog.ActionDlg_No,
					new TztJsConfirmYesListener(this, result), new ConfirmNoListener(this, result));
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示").setMessage(message)
					.setPositiveButton("确定", new ConfirmOkListener(this, result));
			builder.setOnKeyListener(new ChromeKeyBlocker(this));
			builder.setOnCancelListener(new TztJsDialogCancelListener(this));
			// Not cancelable, so touching outside the box does not close it.
			builder.setCancelable(false);
			builder.create().show();
		}
		// True tells the WebView this client owns the dialog, so the page's script stays blocked
		// until a listener answers the result.
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		Context context = getContext(view);
		if (TztResourceInitData.SELF_DIALOG) {
			new MyDialog(context, 0, "", message, MyDialog.ActionDlg_Yes,
					new TztJsConfirmYesListener(this, result), new ConfirmNoListener(this, result));
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示").setMessage(message)
					.setPositiveButton("确定", new ConfirmOkListener(this, result))
					.setNegativeButton("取消", new ConfirmCancelListener(this, result));
			builder.setOnKeyListener(new ChromeKeyBlocker(this));
			builder.setOnCancelListener(new TztJsDialogCancelListener(this));
			builder.setCancelable(false);
			builder.create().show();
		}
		return true;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
			JsPromptResult result) {
		Context context = getContext(view);
		if (TztResourceInitData.SELF_DIALOG) {
			new MyDialog(context, 0, "", message, MyDialog.ActionDlg_Yes,
					new PromptYesListener(this, result), new PromptNoListener(this, result));
		} else {
			// The field starts with the page's default value and is handed to the OK listener
			// together with the result.
			EditText input = new EditText(context);
			input.setSingleLine();
			input.setText(defaultValue);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// Unlike the other two boxes, the page's message is the title here and the field is
			// the body.
			builder.setTitle(message).setView(input)
					.setPositiveButton("确定", new PromptOkListener(this, result, input))
					.setNegativeButton("取消", new PromptCancelListener(this, result));
			builder.setOnKeyListener(new ChromeKeyBlocker(this));
			builder.setOnCancelListener(new TztJsDialogCancelListener(this));
			builder.setCancelable(false);
			builder.create().show();
		}
		return true;
	}
}
