/*
 * A loading view with a rotating icon, a message and a close button, plus a factory that wraps any
 * view in a transparent dialog that cannot be cancelled. showWaitingView starts the rotation after
 * 80 ms and stores the callback that the close button fires. hideDialogView stops the rotation and
 * drops the callback, so it should be called when the dialog goes away.
 */
package com.evtanix.android.weituo.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import unnamed.ProgressRotateTask;

public class HXProgressDialogWithCloseBtn extends RelativeLayout implements View.OnClickListener {
	private TextView messageView;

	private ImageView iconView;

	private View closeView;

	private Callback callback;

	/**
	 * Bound to the thread that creates this view; it runs the rotation steps.
	 */
	private Handler handler = new Handler();

	private Runnable showRunnable = new ProgressRotateTask(this);

	public HXProgressDialogWithCloseBtn(Context context) {
		super(context);
	}

	public HXProgressDialogWithCloseBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		messageView = (TextView) findViewById(R.id.txt_loading);
		iconView = (ImageView) findViewById(R.id.image_loading);
		closeView = findViewById(R.id.iv_close);
		closeView.setOnClickListener(this);
	}

	// 设置提示文字,不显示关闭按钮时同时隐藏图标
	public void setDialogContent(String content, boolean showCloseBtn) {
		messageView.setText(content);
		// Passing true does not make a hidden icon or close button visible again.
		if (!showCloseBtn) {
			iconView.setVisibility(GONE);
			closeView.setVisibility(GONE);
		}
	}

	public void showWaitingView(Callback callback) {
		// Rotation starts only if inflation found the icon.
		if (iconView != null) {
			handler.postDelayed(showRunnable, 80);
		}
		this.callback = callback;
	}

	public void hideDialogView() {
		if (iconView != null) {
			handler.removeCallbacks(showRunnable);
		}
		// From here on, close clicks do nothing until showWaitingView sets a new callback.
		callback = null;
	}

	// 点击关闭按钮
	@Override
	public void onClick(View view) {
		if (view == closeView) {
			if (callback != null) {
				callback.onCancel();
			}
		}
	}

	public static Dialog createDialog(View view) {
		Dialog loadingDialog = null;
		// Returns null when there is no Hexin activity to attach to, so callers must check the
		// result.
		if (MiddlewareProxy.getHexin() == null) {
			return loadingDialog;
		}
		loadingDialog = new Dialog(MiddlewareProxy.getHexin(), R.style.Theme_Transparent_Dialog_NoTitle_Boolean);
		loadingDialog.setContentView(view);
		loadingDialog.setCanceledOnTouchOutside(false);
		// Neither the back key nor a touch outside closes the dialog, so the caller must dismiss
		// it, for example from the Callback.
		loadingDialog.setCancelable(false);
		loadingDialog.getWindow().setBackgroundDrawableResource(R.drawable.capital_progress_bg);
		loadingDialog.getWindow().getAttributes().width = LayoutParams.WRAP_CONTENT;
		return loadingDialog;
	}

	public interface Callback {

		/**
		 * 点击关闭按钮
		 */
		public void onCancel();

	}

	// Static accessors for ProgressRotateTask, which turns the icon and re-posts the rotate runnable
	public static ImageView getImageView(HXProgressDialogWithCloseBtn dialog) {
		return dialog.iconView;
	}

	public static Handler getHandler(HXProgressDialogWithCloseBtn dialog) {
		return dialog.handler;
	}

	public static Runnable getRotateRunnable(HXProgressDialogWithCloseBtn dialog) {
		return dialog.showRunnable;
	}
}
