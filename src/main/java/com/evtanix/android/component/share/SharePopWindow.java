/*
 * Shows a share dialog whose layout depends on mFromType: 1 gives a bottom sheet built around a
 * WeixinDialog view, and 2 gives a web-share dialog built around a WeixinDialog2 view. Each
 * inflated view gets this window, so its buttons can call back into onClick. onClick closes the
 * dialog, and types 1 and 2 go to handlers that check the share data and set the static
 * lastShareType. The cancel button closes the dialog and clears the context and data through
 * onDestory, so later share calls on the same instance return false.
 */
package com.evtanix.android.component.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

public class SharePopWindow {

	private static final String TAG = "SharePopWindow";

	private static final String WEIXIN_SHOW_TITLE = "通过微信分享";

	private ShareHXDataModel mShareHXData;

	private Context mContext;

	private int mFromType;

	private Dialog mDialog;

	/**
	 * Static, so all instances share it. It is set to 1 by a successful onShareWeiXinFriend and to
	 * 2 by onShareWeiXinFriends, and it starts at 1.
	 */
	public static int lastShareType = 1;

	public SharePopWindow(ShareHXDataModel data, int fromType,
			Context context) {
		this.mShareHXData = data;
		this.mFromType = fromType;
		this.mContext = context;
	}

	/**
	 * Returns true in every case, even when mFromType is neither 1 nor 2 and nothing is shown, and
	 * when a guard in the chosen method returns early.
	 */
	public boolean show() {
		Log.i("AM_SHARE", TAG + " show() mFromType=" + mFromType);
		switch (mFromType) {
		case 1:
			showClientPopWindow();
			break;
		case 2:
			showWebPopWindow();
			break;
		default:
			break;
		}
		return true;
	}

	private void showClientPopWindow() {
		Log.i("AM_SHARE", TAG + " showClientPopWindow()");
		if (mContext == null || mShareHXData == null) {
			return;
		}
		// The root of view_weixin_dialog_view must be a WeixinDialog; any other view type makes
		// this cast throw ClassCastException.
		WeixinDialog dialog = (WeixinDialog) LayoutInflater.from(mContext)
				.inflate(R.layout.view_weixin_dialog_view, null);
		dialog.setWeiXinShowPopWindow(this);

		mDialog = DialogFactory.getOneBtnDialogByView(mContext,
				WEIXIN_SHOW_TITLE,
				dialog, "取消");
		if (mDialog == null) {
			return;
		}

		// Places the window at the bottom edge with full width and content height.
		// onWindowAttributesChanged then applies the edited params.
		Window win = mDialog.getWindow();
		win.setGravity(Gravity.BOTTOM);
		win.setWindowAnimations(R.style.BottomDialogAnimation);
		WindowManager.LayoutParams wl = win.getAttributes();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mDialog.onWindowAttributesChanged(wl);
		View cancel = mDialog.findViewById(R.id.cancel_btn);
		// The dialog is closed before onDestory clears mShareHXData and mContext. After that, the
		// share handlers on this instance fail their null check.
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				onDestory();
				
			}
		});
		mDialog.show();
	}

	private void showWebPopWindow() {
		Log.i("AM_SHARE", TAG + " showWebPopWindow()");
		if (mContext == null || mShareHXData == null) {
			return;
		}

		WeixinDialog2 dialog = (WeixinDialog2) LayoutInflater.from(mContext)
				.inflate(R.layout.view_weixin_dialog_view2, null);
		dialog.setWeiXinShowPopWindow(this);
		mDialog = DialogFactory.getWebShareDialog(mContext, dialog, "取消", null, null);
		if (mDialog == null) {
			return;
		}

		View cancel = mDialog.findViewById(R.id.cancel_btn);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cancel event is logged with the action key before onDestory runs, because
				// onDestory sets mShareHXData to null.
				MiddlewareProxy.saveBehaviorStr(String.format(ShareConstants.CBAS_SHARE_CANCEL, mShareHXData
						.getActionKey()));
				mDialog.dismiss();
				onDestory();
			}
		});

		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		lp.horizontalMargin = 1;
		lp.verticalMargin = 1;
		// Sets the width to the value from HexinUtils.getWindowWidth() rather than MATCH_PARENT as
		// in the client layout.
		lp.width = HexinUtils.getWindowWidth();
		mDialog.onWindowAttributesChanged(lp);
		mDialog.show();
	}

	private void onDestory() {
		if (mShareHXData != null) {
			mShareHXData = null;
		}
		if (mContext != null) {
			mContext = null;
		}
	}

	public boolean onShareWeiXinFriend() {

		Log.i("AM_SHARE", TAG + " onShareWeiXinFriend()");
		// The share is refused when the data was cleared by cancel or has no action key. In that
		// case lastShareType keeps its old value.
		if (mShareHXData == null || mShareHXData.getActionKey() == null) {
			Log.i("AM_SHARE", TAG
					+ " onShareWeiXinFriend data illegal");
			return false;
		}
		lastShareType = 1;
		return true;
	}

	public boolean onShareWeiXinFriends() {
		Log.i("AM_SHARE", TAG + " onShareWeiXinFriends()");
		if (mShareHXData == null || mShareHXData.getActionKey() == null) {
			Log.i("AM_SHARE", TAG
					+ " onShareWeiXinFriends data illegal");
			return false;
		}
		
		lastShareType = 2;
		return true;
	}

	public boolean onShareSinaWeiBo() {
		return false;
	}

	/**
	 * Closes the dialog first, then routes type 1 or 2 to the handlers above and type 3 to
	 * onShareSinaWeiBo. Any other value only closes the dialog, and the handlers' boolean results
	 * are ignored.
	 */
	public void onClick(int type) {
		if (mDialog != null) {
			mDialog.dismiss();
		}
		if (type == 1) {
			onShareWeiXinFriend();
		} else if (type == 2) {
			onShareWeiXinFriends();
		} else if (type == 3) {
			onShareSinaWeiBo();
		}
	}

}
