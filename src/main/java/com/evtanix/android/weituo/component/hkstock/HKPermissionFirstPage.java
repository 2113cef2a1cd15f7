/*
 * Shows two permission rows, each with a status text and a tappable open-permission text, plus a
 * signing notice on the sgt row, and fills them from a server reply. request() sends a query
 * tagged with this view's queue id, and the middleware answers through receive(). receive() posts
 * the work to the UI thread, then either updates the rows from a StuffCtrlStruct or pops a
 * one-button dialog for a StuffTextStruct. Tapping an open-permission text jumps to another frame
 * through MiddlewareProxy. The data and theme code need the view fields that onFinishInflate
 * binds.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

public class HKPermissionFirstPage extends LinearLayout implements
		Component, NetWorkClinet, View.OnClickListener {

	/**
	 * 港股通权限状态Tv
	 */
	private TextView hgtStatusTv;
	
	/**
	 * 港股通开通权限Tv
	 */
	private TextView hgtKtTv;
	
	/**
	 * 深股通权限状态Tv
	 */
	private TextView sgtStatusTv;
	
	/**
	 * 深股通开通权限Tv
	 */
	private TextView sgtKtTv;
	
	/**
	 * 深股通加强签署
	 */
	private TextView sgtJqqdTv;
	
	public HKPermissionFirstPage(Context context) {
		super(context);
	}

	public HKPermissionFirstPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// init() must run before initTheme(), because initTheme colours the status and
		// open-permission fields that init() looks up; in the other order those fields would still
		// be null.
		init();
		initTheme();
	}

	/**
	 * 初始化
	 */
	private void init() {
		hgtStatusTv = (TextView) findViewById(R.id.hgt_status_tv);
		hgtKtTv = (TextView) findViewById(R.id.hgt_kt_tv);
		hgtKtTv.setOnClickListener(this);
		
		sgtStatusTv = (TextView) findViewById(R.id.sgt_status_tv);
		sgtKtTv = (TextView) findViewById(R.id.sgt_kt_tv);
		sgtKtTv.setOnClickListener(this);
		
		sgtJqqdTv = (TextView) findViewById(R.id.sgt_jqqd_tv);
	}
	
	/**
	 * 初始化主题动态资源
	 */
	private void initTheme() {
		this.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		
		int btnBgRes = ThemeManager.getDrawableRes(getContext(), R.drawable.item_ggt_permission_bg);
		int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
		int statusTvColor = ThemeManager.getColor(getContext(), R.color.new_red);
		int btnTvColor = ThemeManager.getColor(getContext(), R.color.new_blue);
		
		((RelativeLayout) findViewById(R.id.hgt_layout)).setBackgroundResource(btnBgRes);
		((RelativeLayout) findViewById(R.id.sgt_layout)).setBackgroundResource(btnBgRes);
		
		((TextView) findViewById(R.id.hgt_tips_tv)).setTextColor(textColor);
		((TextView) findViewById(R.id.sgt_tips_tv)).setTextColor(textColor);
		
		hgtStatusTv.setTextColor(statusTvColor);
		sgtStatusTv.setTextColor(statusTvColor);
		
		hgtKtTv.setTextColor(btnTvColor);
		sgtKtTv.setTextColor(btnTvColor);
		
		int hexinBlodColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
		sgtJqqdTv.setTextColor(hexinBlodColor);
	}

	@Override
	public void onClick(View v) {
		
		EQGotoFrameAction gotoAction = null;
		// Only the two open-permission views get this listener, and each maps to its own target
		// frame; any other id leaves gotoAction null, so nothing is dispatched.
		if(v.getId() == R.id.hgt_kt_tv) {
			gotoAction = new EQGotoFrameAction(1, 3320);
		} else if(v.getId() == R.id.sgt_kt_tv) {
			gotoAction = new EQGotoFrameAction(1, 3334);
		}
		
		if(gotoAction != null) {
			MiddlewareProxy.executorAction(gotoAction);
		}
	}
	
	private int getInstanceid() {
		// Falls back to -1 when QueueManagement throws QueueFullException, so request() still goes
		// out, with -1 as the id.
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}
	
	/**
	 * 设置港股通权限状态
	 * 
	 * @param data
	 *            权限成功失败数据
	 */
	private void handleCtrlData(StuffCtrlStruct data) {
		
		// A null reply leaves every text and visibility as it was.
		if (data == null) {
			return;
		}
		
		// 沪港通
		String hgt = data.getCtrlContent(36762);
		// Only the exact string "0" shows the open-permission text and the ggt_permission_wkt
		// status; null, empty or any other value, such as "1", hides the open text and shows
		// ggt_permission_ykt. INVISIBLE keeps the space, so the row does not shift.
		if (!TextUtils.isEmpty(hgt) && hgt.equals("0")) {
			hgtKtTv.setVisibility(View.VISIBLE);
			hgtStatusTv.setText(getResources().getString(R.string.ggt_permission_wkt));
		} else {
			hgtKtTv.setVisibility(View.INVISIBLE);
			hgtStatusTv.setText(getResources().getString(R.string.ggt_permission_ykt));
		}
		
		// 深港通
		String sgt = data.getCtrlContent(36763);
		// Same rule for the sgt row, read from its own control id.
		if (!TextUtils.isEmpty(sgt) && sgt.equals("0")) {
			sgtKtTv.setVisibility(View.VISIBLE);
			sgtStatusTv.setText(getResources().getString(R.string.ggt_permission_wkt));
		} else {
			sgtKtTv.setVisibility(View.INVISIBLE);
			sgtStatusTv.setText(getResources().getString(R.string.ggt_permission_ykt));
		}
		
		// 加强签署
		String jqqd = data.getCtrlContent(36764);
		// Runs after the sgt block and overrides it: with "0" the signing notice replaces both the
		// sgt status and its open text. Otherwise the status is shown again, and the open text
		// keeps the visibility the sgt block chose.
		if(!TextUtils.isEmpty(jqqd) && jqqd.equals("0")) {
			sgtJqqdTv.setVisibility(View.VISIBLE);
			sgtStatusTv.setVisibility(View.INVISIBLE);
			sgtKtTv.setVisibility(View.INVISIBLE);
		} else {
			sgtJqqdTv.setVisibility(View.INVISIBLE);
			sgtStatusTv.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 弹框
	 * 
	 * @param data
	 *            后台返回
	 */
	private void showAlertDialog(StuffTextStruct data) {
		
		final String title = data.getCaption();
		final String content = data.getContent();
		
		// The dialog from DialogFactory must contain R.id.ok_btn; the listener set here makes that
		// button dismiss the dialog.
		final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title, content, getContext().getResources().getString(R.string.label_ok_key));
		Button btnOK = (Button) dialog.findViewById(R.id.ok_btn);
		btnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		
		dialog.show();
	}
	
	@Override
	public void receive(final StuffBaseStruct data) {
		
		if(data instanceof StuffCtrlStruct) {
			// post() runs the handler on the view's UI thread, whichever thread delivered the
			// reply; struct types other than these two are ignored.
			post(new Runnable() {
				@Override
				public void run() {
					handleCtrlData((StuffCtrlStruct) data);
				}
			});
		} else if(data instanceof StuffTextStruct) {
			post(new Runnable() {
				@Override
				public void run() {
					showAlertDialog((StuffTextStruct) data);
				}
			});
		}
	}

	@Override
	public void request() {
		MiddlewareProxy.request(3333, 21630, getInstanceid(), "");
	}

	@Override
	public int OnNotifyProcess(String text) {
		return 0;
	}
	
	/**
	 * The remaining Component callbacks do nothing for this page.
	 */
	@Override
	public void onForeground() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}
}
