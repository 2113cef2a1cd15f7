/*
 * Static helpers for a collect feature. They cover a guard that checks the inputs and login state
 * before a collect click goes ahead, and one shared toast whose cancel is scheduled on a
 * main-looper Handler. They also show a success dialog that can lead to login or the user centre,
 * and set a collect button's icon, label and layout. The toast and its cancel Runnable are static,
 * so every call and every context shares them.
 */
package com.evtanix.android.component.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

public class WebCollectShareUtil {
    /**
     * 5 * 1000 = 5000 milliseconds. It is the delay given to postDelayed, so the toast is
     * cancelled five seconds after the latest show.
     */
    private final static long DELAYED_SECONDS = 5 * 1000;
	private static Handler mHandler = new Handler(Looper.getMainLooper());
	private static Toast mToast;
	/**
	 * Cancels the shared toast and sets it to null, so the next showCollectToast builds a fresh
	 * one.
	 */
	private static Runnable mRecycleRunnable = new Runnable() {
		@Override
		public void run() {
			if (mToast != null) {
				mToast.cancel();
				mToast = null;
			}
		}
	};

	/**
	 * Returns true only when all three strings are non-empty and the user is not temporary. A
	 * temporary user is sent to login and gets false.
	 */
	public static boolean handleCollectionClickEvent(String key, String id,
			String title) {
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(id)
				|| TextUtils.isEmpty(title)) {
			return false;
		}
		
		if (MiddlewareProxy.isUserInfoTemp()) {
			MiddlewareProxy.gotoLoginActivity();
			return false;
		}
			
		return true;
	}
	
	public static void showCollectToast(final Context context,String message) {
				if(context == null || message == null)
					return;
				
				// Removing the pending cancel first restarts the five-second timer on each call.
				// Without it, a second message shown soon after the first would be cut short by
				// the first call's timer.
				mHandler.removeCallbacks(mRecycleRunnable);
				
				LayoutInflater inflater = LayoutInflater.from(context);
				View view = inflater.inflate(R.layout.component_collection_toast, null);
				TextView textView = (TextView)view.findViewById(R.id.collection_toast);
				textView.setText(message);
				// The first toast keeps the Context and centre gravity it was built with. Later
				// calls only swap in the new view until the recycle Runnable clears the toast.
				if (mToast == null) {
					mToast = new Toast(context);
					mToast.setGravity(Gravity.CENTER, 0, 0);
					mToast.setView(view);
				} else {
					mToast.setView(view);
				}
				mToast.show();
				mHandler.postDelayed(mRecycleRunnable, DELAYED_SECONDS);
	}
	
	public static void showCollectDialog(final Context context, String arrText) {
		final Dialog dialog = DialogFactory.getTwoBtnDialog(context, context
				.getResources().getString(R.string.collect_success_dialog_title),
				context.getResources().getString(
						R.string.collect_success_dialog_content)
						,context.getResources()
						.getString(R.string.collect_success_left_string),
				context.getResources().getString(
						R.string.collect_success_right_string));
		// Touching outside the dialog does not close it. Only the two buttons or a key event do.
		dialog.setCanceledOnTouchOutside(false);
		View cancel = dialog.findViewById(R.id.cancel_btn);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		View ok = dialog.findViewById(R.id.ok_btn);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The flag is set before navigation starts. It is skipped without error when no
				// RuntimeDataManager is available.
				setGoWebActivityFlag();
				gotoZone(context);
			}
		});

		// Any key event, Back included, closes the dialog. Returning false passes the event on to
		// default handling as well.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode,
					KeyEvent event) {
				if (dialogInterface != null) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					event.getKeyCode();
				}
				return false;
			}
		});
		dialog.show();
	}

	private static void setGoWebActivityFlag() {
		RuntimeDataManager rm = MiddlewareProxy.getmRuntimeDataManager();
		if (rm != null) {
			rm.setGotoWebActivity(true);
		}
	}

	public static void gotoZone(Context context) {
		EQGotoActivityAction eqaction = null;
		// A temporary user is sent to login, any other user to the user centre.
		if (MiddlewareProxy.isUserInfoTemp()) {
			// Both branches use 1 and false. Only the non-temporary branch passes 1 as the second
			// argument and adds the user-centre URL.
			eqaction = new EQGotoActivityAction(1, 0,
					false);
		} else {
			eqaction = new EQGotoActivityAction(1, 1, false,
					MiddlewareProxy.getUserCenterUrl(context));
		}
		MiddlewareProxy.executorAction(eqaction);
	}

	public static void setCollectionAttribute(TextView collectBtn,
			boolean isCollected) {
		if (collectBtn == null) {
			return;
		}
		Context context = collectBtn.getContext();
		Resources res = context.getResources();
		Drawable drawable = null;
		String actionName = null;
		// The icon ids are resolved through ThemeManager, so the current theme's drawable is used.
		// The drawable is placed on the left at its intrinsic size.
		if (isCollected) {
			drawable = res.getDrawable(ThemeManager.getDrawableRes(context,
					R.drawable.collection_active_icon));
			actionName = res.getString(R.string.cancel_collect);
		} else {
			drawable = res.getDrawable(ThemeManager.getDrawableRes(context,
					R.drawable.collection_normal_icon));
			actionName = res.getString(R.string.collect);
		}
		collectBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		collectBtn.setText(actionName);
	}
	
	/**
	 * Flag 0 puts imgText on the left and txtAction on the right, both visible. Flag 1 centres
	 * imgText alone, 2 centres txtAction alone, and 3 hides the whole root. Other values change
	 * nothing, and INVISIBLE keeps the hidden view's space in the layout.
	 */
	public static void showComponentsByFlag(int flag,ViewGroup root,TextView imgText,TextView txtAction) {
		if(root == null || imgText == null || txtAction == null)
			return;
		switch (flag) {
		case 0:
			imgText.setLayoutParams(createLayoutParamWithRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.CENTER_VERTICAL));
			txtAction.setLayoutParams(createLayoutParamWithRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL));
			imgText.setVisibility(View.VISIBLE);
			txtAction.setVisibility(View.VISIBLE);
			root.setVisibility(View.VISIBLE);
			break;
		case 1:
			imgText.setLayoutParams(createLayoutParamWithRule(RelativeLayout.CENTER_IN_PARENT));
			imgText.setVisibility(View.VISIBLE);
			txtAction.setVisibility(View.INVISIBLE);
			root.setVisibility(View.VISIBLE);
			break;
		case 2:
			txtAction.setLayoutParams(createLayoutParamWithRule(RelativeLayout.CENTER_IN_PARENT));
			txtAction.setVisibility(View.VISIBLE);
			imgText.setVisibility(View.INVISIBLE);
			root.setVisibility(View.VISIBLE);
			break;
		case 3:
			root.setVisibility(View.GONE);
			break;
		}
	}
	
	
	
	/**
	 * Builds new wrap-content params and adds each rule with no anchor view. With no rules it
	 * returns plain wrap-content params. Because the view gets these new params, margins it had
	 * before are lost.
	 */
	private static RelativeLayout.LayoutParams createLayoutParamWithRule(int... rules) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		if(rules != null) {
			for(int rule : rules) {
				layoutParams.addRule(rule);
			}
		}
		return layoutParams;
	}
}
