/*
 * Screen for editing the user's personal details. After inflating, it requests the page's control
 * data, fills seven text fields from the reply and, on submit, sends the edited values back as a
 * block of control ids and values. Control data reaches the fields through MyHandler, while a text
 * reply is posted to this view and shown as a dialog. Dismissing that dialog requests the page
 * again, which reloads the fields.
 */
package com.evtanix.android.weituo.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

/**
 * 更改用户信息
 * 
 */
public class ChangeUserinfo extends LinearLayout implements Component,
		NetWorkClinet, View.OnClickListener {

	/**
	 * Created in init() with the default constructor, so its messages run on the looper of the
	 * thread that inflated this view. That is how control data from receive() reaches the
	 * EditTexts.
	 */
	private MyHandler handler;
	/**
	 * Body and caption of the last text reply. receive() overwrites both on each text reply, and
	 * only the body decides in showDialog whether a dialog appears.
	 */
	private String content;
	private String title;
	private EditText name;
	private EditText sfz;
	private EditText sfzType;
	private EditText mobileNumber;
	private EditText telephone;
	private EditText email;
	private EditText address;
	private Button submit;

	/**
	 * Page requested to read the current values. UPDATE_PAGE_ID is the page the edited values are
	 * sent to, both under FRAME_ID.
	 */
	private static final int PAGE_ID = 20281;

	private static final int UPDATE_PAGE_ID = 20283;

	private static final int FRAME_ID = 2678;

	/**
	 * 更新控件数据消息
	 */
	public static final int UPDATE_CTRL_DATA = 4;

	public ChangeUserinfo(Context context) {
		super(context);
	}

	public ChangeUserinfo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void request() {
		MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), null);

	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public int OnNotifyProcess(String instruct) {
		return 0;
	}

	/**
	 * init() runs before the request so that the handler and fields exist before any reply to it
	 * reaches receive(), which dereferences the handler.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
		MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), null);
	}

	@Override
	public void parseRuntimeParam(EQParam param) {

	}

	private void init() {
		handler = new MyHandler();
		name = (EditText) this.findViewById(R.id.name);
		sfz = (EditText) this.findViewById(R.id.sfz);
		sfzType = (EditText) this.findViewById(R.id.sfz_type);
		telephone = (EditText) this.findViewById(R.id.telephone);
		mobileNumber = (EditText) this.findViewById(R.id.mobile_number);
		email = (EditText) this.findViewById(R.id.email);
		address = (EditText) this.findViewById(R.id.address);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}

	@Override
	public void onRemove() {

	}

	/**
	 * Id under which QueueManagement tracks this component for a request. It stays -1 when getId
	 * throws QueueFullException.
	 */
	private int getInstanceId() {
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
			// 重新请求
			MiddlewareProxy.request(FRAME_ID, PAGE_ID, instanceId, null);
		}
		return instanceId;
	}

	/**
	 * Acts only on UPDATE_CTRL_DATA messages whose payload is a StuffCtrlStruct; any other what
	 * value or payload is ignored.
	 */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_CTRL_DATA:
				if (msg.obj instanceof StuffCtrlStruct) {
					handleCtrlData((StuffCtrlStruct) msg.obj);
				}
				break;
			}
		}
	}

	/**
	 * Entry point for replies: a StuffCtrlStruct goes through the handler, a StuffTextStruct
	 * becomes a dialog posted to this view, and any other struct type is dropped.
	 */
	@Override
	public void receive(StuffBaseStruct stuff) {
		// 接收控件数据
		if (stuff instanceof StuffCtrlStruct) {
			final StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) stuff;
			Message msg = new Message();
			msg.what = UPDATE_CTRL_DATA;
			msg.obj = ctrlStruct;
			handler.sendMessage(msg);
		}
		// 接收dialogdata
		else if (stuff instanceof StuffTextStruct) {
			final StuffTextStruct textStruct = (StuffTextStruct) stuff;
			content = textStruct.getContent();
			title = textStruct.getCaption();
			// A reply carrying only a caption still posts, but showDialog then returns without a
			// dialog because it needs the body text.
			if (content != null || title != null) {
				post(new Runnable() {
					@Override
					public void run() {
						showDialog(textStruct);
					}
				});
			}
		}
	}

	private void showDialog(StuffTextStruct textStruct) {
		if (textStruct == null)
			return;
		final String filterContext = textStruct.getContent();
		if (filterContext == null) {
			return;
		}
		String ok_str = getResources().getString(R.string.label_ok_key);
		String cancel_str = getResources().getString(R.string.button_cancel);
		// Two-button dialog with a fixed title and the reply body. The cancel and ok labels come
		// from string resources, passed in that order.
		final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(),
				"更改信息提示", filterContext, cancel_str, ok_str);
		Button okbtn = (Button) dialog.findViewById(R.id.ok_btn);
		// The ok button only dismisses. The reload happens in the dismiss listener below, so
		// closing the dialog by any route that dismisses it requests the page again.
		okbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				// 重新请求
				MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(),
						null);
			}

		});

		dialog.show();
	}

	/**
	 * 处理ctrl结构
	 * 
	 * @param ctrlStruct
	 */
	private void handleCtrlData(StuffCtrlStruct ctrlStruct) {
		if (ctrlStruct == null) {
			return;
		}
		// Each field is set only when its control returns non-empty text, so a missing control
		// leaves whatever the field held. Trimming comes after the empty check: a value of three
		// spaces passes the check and sets the field to an empty string.
		String extrCtrl1 = ctrlStruct.getCtrlContent(36838);
		if (null != extrCtrl1 && !extrCtrl1.equals("")) {
			extrCtrl1 = extrCtrl1.trim();
			name.setText(extrCtrl1);
		}

		String extrCtrl2 = ctrlStruct.getCtrlContent(36772);
		if (null != extrCtrl2 && !extrCtrl2.equals("")) {
			extrCtrl2 = extrCtrl2.trim();
			sfz.setText(extrCtrl2);
		}

		String extrCtrl3 = ctrlStruct.getCtrlContent(36818);
		if (null != extrCtrl3 && !extrCtrl3.equals("")) {
			extrCtrl3 = extrCtrl3.trim();
			sfzType.setText(extrCtrl3);
		}

		String extrCtrl4 = ctrlStruct.getCtrlContent(36834);
		if (null != extrCtrl4 && !extrCtrl4.equals("")) {
			extrCtrl4 = extrCtrl4.trim();
			mobileNumber.setText(extrCtrl4);
		}

		String extrCtrl5 = ctrlStruct.getCtrlContent(36841);
		if (null != extrCtrl5 && !extrCtrl5.equals("")) {
			extrCtrl5 = extrCtrl5.trim();
			telephone.setText(extrCtrl5);
		}

		String extrCtrl6 = ctrlStruct.getCtrlContent(36840);
		if (null != extrCtrl6 && !extrCtrl6.equals("")) {
			extrCtrl6 = extrCtrl6.trim();
			email.setText(extrCtrl6);
		}

		String extrCtrl7 = ctrlStruct.getCtrlContent(36835);
		if (null != extrCtrl7 && !extrCtrl7.equals("")) {
			extrCtrl7 = extrCtrl7.trim();
			address.setText(extrCtrl7);
		}
	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onPageFinishInflate() {

	}

	/**
	 * Builds newline-separated key=value lines, starting with ctrlcount=7, ctrlid_0=36838 and
	 * ctrlvalue_0 followed by the name text, then an id and value pair for each of the other six
	 * fields in order. The last value has no trailing newline. Values are sent as typed, without
	 * trimming, so a newline inside a field adds an extra line to the block.
	 */
	@Override
	public void onClick(View v) {
		StringBuilder sb = new StringBuilder();
		sb.append("ctrlcount=").append(7).append('\n');
		sb.append("ctrlid_0=36838").append('\n');
		sb.append("ctrlvalue_0=").append(name.getText().toString()).append(
				'\n');
		sb.append("ctrlid_1=36836").append('\n');
		sb.append("ctrlvalue_1=").append(sfz.getText().toString())
				.append('\n');
		sb.append("ctrlid_2=36839").append('\n');
		sb.append("ctrlvalue_2=").append(sfzType.getText().toString()).append('\n');
		sb.append("ctrlid_3=36834").append('\n');
		sb.append("ctrlvalue_3=").append(mobileNumber.getText().toString()).append('\n');
		sb.append("ctrlid_4=36841").append('\n');
		sb.append("ctrlvalue_4=").append(telephone.getText().toString()).append('\n');
		sb.append("ctrlid_5=36840").append('\n');
		sb.append("ctrlvalue_5=").append(email.getText().toString()).append('\n');
		sb.append("ctrlid_6=36835").append('\n');
		sb.append("ctrlvalue_6=").append(address.getText().toString());
		String ctrlcontent = sb.toString();
		MiddlewareProxy.request(FRAME_ID, UPDATE_PAGE_ID,
				getInstanceId(), ctrlcontent);
	}
}
