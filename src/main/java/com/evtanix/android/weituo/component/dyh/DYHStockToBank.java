/*
 * Form that sends a securities-to-bank transfer. request asks for the fund-category control data,
 * and receive fills the spinner from control 36714 and hides either password field when the reply
 * flags it. The transfer button checks each visible field, sends the selected category index with
 * both passwords and the amount, then clears the inputs. Picking a different category resets the
 * fields and sends a new control query. Text replies travel through MyHandler into dialogs, and
 * one id gets a confirm dialog that sends a follow-up request.
 */
package com.evtanix.android.weituo.component.dyh;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

/**
 * 证券转银行
 */
public class DYHStockToBank extends LinearLayout implements Component, NetWorkClinet, View.OnClickListener,AdapterView.OnItemSelectedListener, ComponentContainer {
	/** 请求的数据ID **/
	private static final int[] defaultDataIds = { 36714, 36715, 36716};
	/** 按钮  返回， 转账 **/
	private Button btnBack, btnTransfer;
	/**
	 * Its selected position is sent as the value of control 36717, both for transfers and for
	 * category changes.
	 */
	private Spinner bankSpinner; 
	/**
	 * Field texts go into the transfer request exactly as typed; a field hidden by a control reply
	 * is not checked and is sent empty.
	 */
	private EditText bankPassword, dealPassword, transferMoney;
	/** 申请流水id **/
	private int instanceid = -1;
	/**资金类别**/
	private int zjlbIndex = -1;
	/**
	 * Previous category position, -1 until the first selection, so the first selection event only
	 * records the index and sends nothing.
	 */
	private int lastIndex = -1;
	/**
	 * Created in onFinishInflate and set to null in onRemove.
	 */
	private MyHandler handler;
	/**文本框返回**/
	private final static int HANDLER_SHOW_ALERTDIALOG = 1;
	

	public DYHStockToBank(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DYHStockToBank(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// 返回
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		btnTransfer = (Button) findViewById(R.id.button_transfer);
		btnTransfer.setOnClickListener(this);
		bankSpinner = (Spinner) findViewById(R.id.bank_row);
		bankSpinner.setOnItemSelectedListener(this);
		bankPassword = (EditText) findViewById(R.id.bank_password);
		dealPassword = (EditText) findViewById(R.id.deal_password);
		transferMoney = (EditText) findViewById(R.id.transfer_money);
		
		handler = new MyHandler();
		
	}

	
	@Override
	public void onClick(View v) {
		// Back executes an EQBackAction with argument 1.
		if (v == btnBack) {			
			MiddlewareProxy.executorAction(new EQBackAction(1));
		} else if (v == btnTransfer) {
			String bankPasswordString = bankPassword.getText().toString();
			// Only visible fields are checked, in the order bank password, trading password,
			// amount, and the first empty one shows its own alert and stops the transfer.
			if (bankPassword.getVisibility() == View.VISIBLE) {
				
				if (bankPasswordString == null
						|| "".equals(bankPasswordString)) {
					showAlert(getResources().getString(R.string.wt_bank_password));
					return;
				} 
				
			} 
			String dealPasswordString = dealPassword.getText().toString();
			if (dealPassword.getVisibility() == View.VISIBLE) {
				
				if (dealPasswordString == null
						|| "".equals(dealPasswordString)) {
					showAlert(getResources().getString(R.string.wt_zijin_password));
					return;
				} 
				
			} 
			String transferMoneyString = transferMoney.getText().toString();
			if (transferMoney.getVisibility() == View.VISIBLE) {
				
				if (transferMoneyString == null
						|| "".equals(transferMoneyString)) {
					showAlert(getResources().getString(R.string.wt_transfer_money));
					return;
				} 
				
			} 
			
			// The request text is built from the fields before clearAllData empties them, so these
			// two calls must stay in this order. If no category is selected, the spinner position
			// is -1 and that value is sent.
			transferRequest(bankSpinner.getSelectedItemPosition());
			// false clears the texts but keeps any hidden field hidden.
			clearAllData(false);
			
		}

	}

	@Override
	public void receive(StuffBaseStruct arg0) {
		if (arg0 instanceof StuffCtrlStruct) {
			StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) arg0;
			int count = defaultDataIds.length;
			for (int i = 0; i < count; i++) {
				// 控件是否隐藏
				final boolean isVisiable = (ctrlStruct
						.getCtrlType(defaultDataIds[i]) & 0x8000000) == 0x8000000;

				if (isVisiable) {
					switch (defaultDataIds[i]) {
					case 36715: // 银行密码
						setViewVisiavle(bankPassword, View.GONE);
						break;
					case 36716: // 交易密码
						setViewVisiavle(dealPassword, View.GONE);
						break;
						default:
							break;
					}
				} else {

					// Otherwise the control content has one leading newline removed and is split
					// on newlines, so "\nA\nB" becomes {"A","B"}. It is used only when the first
					// entry is neither empty nor the literal "null", and only for 36714, whose
					// entries become the spinner items on the UI thread.
					String lineString = ctrlStruct
							.getCtrlContent(defaultDataIds[i]);
					// 去掉首行换行

					if (lineString != null && lineString.startsWith("\n")) {
						lineString = lineString.substring(1);
					}
					if (lineString != null) {
						final String[] tmp = lineString.split(
								"\n");
						if (tmp.length > 0 && tmp[0] != null 
								&& !"".equals(tmp[0])
								&& !"null".equals(tmp[0])) {
							switch (defaultDataIds[i]) {
							case 36714: // 资金類別
								this.post(new Runnable() {
									@Override
									public void run() {
										updateSpinner(tmp, bankSpinner);
									}
								});

								break;
								default:
									break;
							}
						}
					}
				}
			}
		} else if (arg0 instanceof StuffTextStruct) {
			// Text replies are passed to MyHandler so the dialog is built on the handler's thread.
			StuffTextStruct stuffTextStruct = (StuffTextStruct) arg0;
			int id = stuffTextStruct.getId();
			Message message = new Message();
            message.what = HANDLER_SHOW_ALERTDIALOG;
            message.obj = stuffTextStruct;
            handler.sendMessage(message);
		}

	}

	/**
	 * Sends an empty body to fetch the category controls; calling getInstanceid here also stores
	 * the id that later requests reuse.
	 */
	@Override
	public void request() {
		//请求资金类别
		MiddlewareProxy.addRequestToBuffer(2903, 20004, getInstanceid(), "");

	}
	
	/**
	 * 转账请求
	 */
	
	private void transferRequest(int index) {
		// Uses the stored instanceid rather than calling getInstanceid, so it carries the id from
		// the last request call, or -1 if none was obtained.
		MiddlewareProxy.request(2903, 20005, instanceid, getRequestText(index));
	}
	
	/**
	 * 把请求数据封装成协议
	 */
	private String getRequestText(int index) {
		// Four controls in \r\n-separated lines: category index, bank password, trading password
		// and amount under 2624. For index 1 and amount 100, the body contains "ctrlvalue_0=1" and
		// ends with "ctrlvalue_3=100".
		return "ctrlcount=4\r\n" + 
                "ctrlid_0=36717\r\n" +
                "ctrlvalue_0=" + index + "\r\n" + 
                "ctrlid_1=36718\r\n" +
                "ctrlvalue_1=" + bankPassword.getText().toString() + "\r\n" +
                "ctrlid_2=36719\r\n" +
                "ctrlvalue_2=" + dealPassword.getText().toString() + "\r\n" +
                "ctrlid_3=2624\r\n" +
                "ctrlvalue_3=" + transferMoney.getText().toString();
	}
	
	/**
	 * 是否显示控件
	 * 
	 * @param view
	 * @param visityStatus
	 */
	private void setViewVisiavle(final View view, final int visityStatus) {
		// Posted to this view's queue so the visibility change runs on the UI thread whichever
		// thread calls receive.
		this.post(new Runnable() {
			@Override
			public void run() {
				view.setVisibility(visityStatus);
			}
		});

	}
	

	/**
	 * Fetches the queue id on every call and stores it. If the queue is full, the exception is
	 * printed and the previous value, -1 at first, is returned.
	 */
	public int getInstanceid() {
		try {
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceid;
	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void onRemove() {
		//隐藏输入法窗口
		View currView = AppEntryHolder.getEQAppFrame().getUIManager().getActivity().getCurrentFocus();
		if(currView!=null){
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(currView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		if(instanceid != -1){
			QueueManagement.remove(instanceid);
		}
		handler = null;

	}

	@Override
	public void onForeground() {
		// Theme colours and backgrounds are read again each time the component comes to the
		// foreground.
		initTheme();
	}

	/**
	 * The remaining lifecycle, lock and container callbacks do nothing; menu items are not handled
	 * and the bottom bar is not shown.
	 */
	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void parseRuntimeParam(EQParam param) {

	}

	@Override
	public int OnNotifyProcess(String xmlData) {
		return 0;
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void onComponentContainerForeground() {

	}

	@Override
	public void onComponentContainerBackground() {

	}

	@Override
	public void onComponentContainerRemove() {

	}

	@Override
	public boolean onMenuItemSelected(MenuItem menuItem) {
		return false;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}
	
	private void initTheme() {
		int color = ThemeManager.getColor(getContext(), R.color.global_bg);
		int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color );
		this.setBackgroundColor(color);
		bankSpinner.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.jiaoyi_login_round_rectangle_bg));
		bankPassword.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.jiaoyi_login_round_rectangle_bg));
		bankPassword.setTextColor(textColor);
		dealPassword.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
				R.drawable.jiaoyi_login_round_rectangle_bg));
		dealPassword.setTextColor(textColor);
		transferMoney.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
				R.drawable.jiaoyi_login_round_rectangle_bg));
		transferMoney.setTextColor(textColor);
		btnTransfer.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
				R.drawable.jiaoyi_btn_buy_bg));
	}

	/**
	 *	组件标题
	 */
	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct mTitleBarStruct = new TitleBarStruct();
		mTitleBarStruct.setTitle(getContext().getResources().getString(R.string.dyhzj_zqzyh_text));
		return mTitleBarStruct;
	}
	
	/**
	 * 刷新spinner的item
	 * 
	 * @param tmp
	 * @param spinner
	 */
	private void updateSpinner(final String[] tmp, final Spinner spinner) {
		// A new adapter replaces the spinner items each time a category list arrives.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
				R.layout.simple_spinner_item, tmp);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	
	
	private void showAlert(String msg) {
		// Null or empty messages are ignored; the only button simply closes the dialog.
		if(msg == null || "".equals(msg)) {
			return;
		}
				
		new AlertDialog.Builder(getContext())
				.setTitle("提示：")
				.setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
	}

	/**
	 * 资金类别选择
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the position from the spinner itself. A request is sent only on a real change
		// after an earlier selection: from -1 picking 0 only records it, picking 1 next clears the
		// fields and asks for category 1, and picking 1 again does nothing.
		zjlbIndex = bankSpinner.getSelectedItemPosition();
		
		if (zjlbIndex != -1
				&& lastIndex != -1
				&& lastIndex != zjlbIndex) {
			clearAllData(true);
			
			String content = "\n" + "ctrlcount=1\n" + "ctrlid_0=36717\n"
					+ "ctrlvalue_0=" + zjlbIndex;
			MiddlewareProxy.request(2902, 20022, instanceid, content);

		}
		lastIndex = zjlbIndex;
		// Recolours the selected item's text with the theme's dark text colour.
		if (view instanceof TextView) {
			((TextView) view).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	/**
	 * true also makes both password fields visible again, which only a later control reply can
	 * undo; all three texts are always cleared.
	 */
	private void clearAllData(boolean isClearAll) {
		if (isClearAll) {
			bankPassword.setVisibility(View.VISIBLE);
			dealPassword.setVisibility(View.VISIBLE);
		}
		bankPassword.setText("");
		dealPassword.setText("");
		transferMoney.setText("");
	}
	
	/**
	 * 显示提示信息
	 * 
	 * @param stuffTextStruct
	 */
	private void showAlertDialog(StuffTextStruct stuffTextStruct) {
		// Nothing is shown for a null struct or null content, and a missing caption falls back to
		// a default title.
		if (stuffTextStruct == null) {
			return;
		}
		
		String title = stuffTextStruct.getCaption();
		String content = stuffTextStruct.getContent();
		if (content == null) {
			return;
		}
		if (title == null) {
			title = "提示：";
		}
		// Id 3046 gets a confirm dialog titled from resources, ignoring the caption. Its OK button
		// sends an empty request with the stored instanceid, while any other id gets a plain
		// dialog whose single button just closes it.
		if (stuffTextStruct.getId() == 3046) {
			// 弹出确认框
			AlertDialog.Builder builderConfirm = new AlertDialog.Builder(getContext())
					.setTitle(
							getResources().getString(R.string.revise_notice))
					.setMessage(content)
					.setPositiveButton(
							getResources().getString(
									R.string.button_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									MiddlewareProxy.request(2902, 20006, instanceid, "");
									dialog.dismiss();
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.button_cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
			builderConfirm.create().show();
		} else {
			new AlertDialog.Builder(getContext())
			.setTitle(title)
			.setMessage(content)
			.setNegativeButton(
					getResources().getString(R.string.label_ok_key),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create().show();
		}
	}
	
	
	/**
	 * Runs on the thread that ran onFinishInflate and only handles HANDLER_SHOW_ALERTDIALOG, whose
	 * object must be a StuffTextStruct.
	 */
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_SHOW_ALERTDIALOG:
				// 显示信息框
				StuffTextStruct stuffTextStruct = (StuffTextStruct)msg.obj;
				DYHStockToBank.this.showAlertDialog(stuffTextStruct);
				break;

			default:
				break;
			}
		}
	}

}
