/*
 * A process-wide singleton that keeps a duplicate-free list of rids, plus static helpers that
 * decide whether the floating-window entry may appear and whether the app may draw overlay
 * windows. checkoutOp queries the platform app-ops service by reflection. showNoPerMessage shows a
 * picture dialog whose button dismisses it and opens a help page.
 */
package com.evtanix.android.component.pip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.evtanix.android.service.UnifyUrlManager;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.business.ClientHtmlJump;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class PIPMananger {

	private static PIPMananger mInstance;

	//禁止某些市场显示入口
	private static final String[] GANGGU_MARKETID_ARRAY = {"179", "177", "178", "73", "180", "181", "182", "176"};

	private ArrayList<Integer> instances;
	private static final String METHOD_CHECKOUTOP = "checkOp";
	private static final int OP_SYSTEM_ALERT_WINDOW = 24;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized PIPMananger getInstance() {
		if (mInstance == null) {
			mInstance = new PIPMananger();
		}
		return mInstance;
	}

	private PIPMananger() {
	}


	
	public void addInstance(int rid) {
		if (instances == null) {
			instances = new ArrayList<Integer>();
		}
		// contains keeps each rid at most once, so removeInstance can stop at its first match.
		if (!instances.contains(rid)) {
			instances.add(rid);
		}
	}
	
	public void removeInstance(int rid) {
		if (instances == null) {
			return;
		}
		for (int i = 0; i < instances.size(); i++) {
			// The Integer element is unboxed, so this compares values rather than references.
			if (instances.get(i) == rid) {
				instances.remove(i);
				break;
			}
		}
	}

	/**
	 * 获取所有rid
	 */
	public int[] getAllIntances() {
		// Null means nothing was ever added; after clearAllInstance an empty array is returned
		// instead.
		if (instances == null) {
			return null;
		}

		int[] returnArrays = new int[instances.size()];
		for (int i = 0; i < instances.size(); i++) {
			returnArrays[i] = instances.get(i);
		}

		return returnArrays;
	}

	public void clearAllInstance() {
		if (instances != null && instances.size() > 0) {
			instances.clear();
		}
	}

	//run the check method
	public static boolean checkoutOp(Context context) {

		// Only API level 20 and above are checked; older levels return false.
		if (Build.VERSION.SDK_INT > 19) {
			final Object object = context.getSystemService(Context.APP_OPS_SERVICE);
			if (object == null) {
				return false;
			}
			final Class appOpsClass = object.getClass();
			Class[] paramTypes = new Class[3];
			paramTypes[0] = Integer.TYPE;
			paramTypes[1] = Integer.TYPE;
			paramTypes[2] = String.class;
			try {
				// checkOp(int, int, String) is looked up by reflection, and any failure during
				// lookup or the call lands in the catch and yields false.
				Method method = appOpsClass.getMethod(METHOD_CHECKOUTOP, paramTypes);
				if (method == null) {
					return false;
				}
				Object[] args = new Object[3];
				args[0] = Integer.valueOf(OP_SYSTEM_ALERT_WINDOW);
				// Outside an incoming binder call this is the app's own uid.
				args[1] = Integer.valueOf(Binder.getCallingUid());
				args[2] = context.getPackageName();
				Object result = method.invoke(object, args);
				if (method != null && result instanceof Integer) {
					// AppOpsManager reports MODE_ALLOWED as 0, so only an allowed result returns
					// true.
					return ((Integer) result).intValue() == 0;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return false;
	}

	public static boolean isShowEntry() {
		// Returns false on every API level.
		if (Build.VERSION.SDK_INT > 19) {
		}
		return false;
	}

	public static boolean isShowEntryByMarketId(String marketId) {
		// Null or empty ids and the listed market ids get no entry; every other id gets one.
		if (TextUtils.isEmpty(marketId)) {
			return false;
		}
		for (String temp : GANGGU_MARKETID_ARRAY) {
			if (temp.equals(marketId)) {
				return false;
			}
		}
		return true;
	}

	public static void showNoPerMessage(final Activity activity) {
		if (activity == null) {
			return;
		}
		final Dialog dialog = DialogFactory.getPictureDialog(activity,
				R.drawable.pip_dialog_topimage,
				activity.getString(R.string.pip_no_per_title),
				activity.getString(R.string.pip_no_per_content),
				activity.getString(R.string.pip_no_per_btn)
				);
		View tv_content_button = dialog.findViewById(R.id.content_button);
		tv_content_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				String url = UnifyUrlManager.getInstance().getUrlByResourceId(R.string.pip_no_per_help_url);
				String title = HexinApplication.getHxApplication().getString(R.string.feebback_help);
				ClientHtmlJump.jumpToUrl(url, title, 2741);
			}
		});
		dialog.show();
	}

	/**
	 * 请求是否为浮窗
	 * @param rid
	 * @return boolean
	 */
	public static boolean isPIPRequest(int rid) {
		// Only rids 37, 38 and 39 count as floating-window requests.
		return rid == 38 || rid == 37 || rid == 39;
	}
}
