/*
 * Static helpers shared by the fund pages. getMenus turns parallel id and name arrays into
 * MenuItem objects, optionally resolving an icon. Two methods show one- or two-button dialogs.
 * getJJInfo sends a fund info query and hands the reply to a Handler as a Message.
 * showDatePickerDialog opens a date picker seeded from a yyyyMMdd string or from today.
 */
package com.evtanix.android.component.qs.wanlian.fjjj;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.Calendar;

public class FjjjHelper {

	private static final int DIALOG_STARTTIME = 1;

	private static final int DIALOG_ENDTIME = 2;

	/**
	 * 将从内容文件里得到的名称和图标解析为一个对象
	 * 
	 * @param ids
	 *            里面存储了菜单项的id
	 * @param names
	 *            对应于ids数组的名称，形如“名称`图标名”时同时解析图标
	 * @return 菜单项列表
	 */
	public static ArrayList<MenuItem> getMenus(int[] ids, String[] names) {
		// names must have at least as many entries as ids; the result has one item per id, in the
		// same order.
		ArrayList<MenuItem> result = new ArrayList<MenuItem>(ids.length);
		for (int i = 0; i < ids.length; i++) {
			MenuItem item = new MenuItem();
			item.id = ids[i];
			// Without a backtick the whole string is the name, and resId keeps its default.
			if (!names[i].contains("`")) {
				item.name = names[i];
			}
			else {
				// A value like "Buy`ic_buy" yields name "Buy" and the drawable id of ic_buy from
				// the app package. Only the first two parts are used, and getIdentifier returns 0
				// when no such drawable exists.
				String[] splits = names[i].split("`");
				item.name = splits[0];
				item.resId = HexinApplication.getHxApplication().getResources()
						.getIdentifier(splits[1], "drawable", HexinApplication.getHxApplication().getPackageName());
			}
			result.add(item);
		}
		return result;
	}

	/**
	 * 显示提示对话框
	 * 
	 * @param content
	 *            对话框显示内容
	 */
	public static void showAlertDialog(Context mContext, String content) {
		final Dialog dialog = DialogFactory.getOneBtnDialog(mContext, "提示", content, "确定");
		// The only button just dismisses the dialog.
		dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * @param context
	 *            上下文
	 * @param content
	 *            内容
	 * @param doc
	 *            确定点击事件
	 */
	public static void confirmDialog(Context context, String title, String content, final DialogOKClick doc) {
		final Dialog dialog = DialogFactory.getTwoBtnDialog(context, title, content, "取消", "确定");
		dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback is optional and runs before dismissal; with null, OK simply closes
				// the dialog.
				if (doc != null) {
					doc.onClick();
				}
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 获取基金信息
	 * 
	 * @param handler
	 *            接收结果的Handler
	 * @param msgType
	 *            结果消息的what
	 * @param jjCode
	 *            基金代码，可附带第二个查询值
	 */
	public static void getJJInfo(final Handler handler, final int msgType, final String... jjCode) {
		// The anonymous client sends its request immediately; the reply arrives later through
		// receive.
		new NetWorkClinet() {

			@Override
			public void request() {
				// At least one code is required. One code sends a single control; two or more send
				// the code plus the second value under another control id, and further values are
				// ignored.
				if (jjCode.length == 1) {
					MiddlewareProxy.request(2682, 22426, getInstanceId(), "ctrlcount=1\nctrlid_0=2102\nctrlvalue_0="
							+ jjCode[0]);
				}
				else {
					MiddlewareProxy.request(2682, 22426, getInstanceId(), "ctrlcount=2\nctrlid_0=2102\nctrlvalue_0="
							+ jjCode[0] + "\nctrlid_1=3619\nctrlvalue_1=" + jjCode[1]);
				}

			}

			// Registers this client with QueueManagement to get an id; if the queue is full the
			// exception is logged and -1 is returned, and the request is still sent with -1.
			protected int getInstanceId() {
				int instanceId = -1;
				try {
					instanceId = QueueManagement.getId(this);
				} catch (QueueFullException e) {
					e.printStackTrace();
				}
				return instanceId;
			}

			@Override
			public void receive(StuffBaseStruct stuff) {
				// The reply struct is wrapped unchanged, with msgType as what, and is processed on
				// the Handler's own thread.
				Message msg = Message.obtain();
				msg.what = msgType;
				msg.obj = stuff;
				handler.sendMessage(msg);
			}
		}.request();
	}

	/**
	 * 显示选择时间对话框
	 * 
	 * @param displayDate
	 *            初始日期，格式为yyyyMMdd；为null时取今天
	 * @param dateListener
	 *            日期选择回调
	 */
	public static void showDatePickerDialog(Context context, String displayDate,
			DatePickerDialog.OnDateSetListener dateListener) {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int monthOfYear = c.get(Calendar.MONTH);
		int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
		// displayDate must have at least 8 characters laid out as yyyyMMdd, or parseInt/substring
		// will throw.
		if (displayDate != null) {
			year = Integer.parseInt(displayDate.substring(0, 4));
			// Calendar and DatePickerDialog use zero-based months, so characters 4-5 of "03"
			// become month index 2.
			monthOfYear = Integer.parseInt(displayDate.substring(4, 6)) - 1;
			dayOfMonth = Integer.parseInt(displayDate.substring(6, 8));
		}

		new DatePickerDialog(context, dateListener, year, monthOfYear, dayOfMonth).show();
	}

	/**
	 * Callback run by confirmDialog when OK is pressed.
	 */
	interface DialogOKClick {
		public void onClick();
	}
}
