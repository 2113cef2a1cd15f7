/*
 * Presents a fund custody-transfer form with a list of holdings, a six-character fund code field,
 * a share amount field and a submit button. Views are bound in onFinishInflate. After that,
 * request fetches the list into listView using FRAME_ID, which initRequest must set first. Tapping
 * a list row copies its code into fundCodeEdit, whose text watcher drives a lookup; the control
 * reply to that lookup fills the fund name and limit labels. Submit validates the inputs and opens
 * a confirmation dialog whose positive button hands code and amount to LofConfirmClickListener. A
 * text reply with id 3004 is shown in a dialog that resets the form through its listeners.
 */
package com.evtanix.android.weituo.lof;

import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.android.view.base.WeiTuoListViewStyleCC;

import unnamed.DialogUtils;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.LofCodeQueryWatcher;
import unnamed.LofConfirmClickListener;
import unnamed.LofCnzcwMsgDismissClickListener;
import unnamed.OnDismissResetListener;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

public class LOFCNZCW extends MLinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

	private WeiTuoListViewStyleCC listView;
	private EditText fundCodeEdit;
	private TextView fundNameView;
	private EditText amountEdit;
	private TextView limitView;
	private Button submitButton;
    private HexinCommonSoftKeyboard inputHelper;

    /**
     * Static accessors give the watcher and listener classes, which receive this view, access to
     * the private widgets.
     */
    public static EditText getFundCodeEdit(LOFCNZCW view) {
        return view.fundCodeEdit;
    }

    public static TextView getFundNameView(LOFCNZCW view) {
        return view.fundNameView;
    }

    public static TextView getLimitView(LOFCNZCW view) {
        return view.limitView;
    }

    public static EditText getAmountEdit(LOFCNZCW view) {
        return view.amountEdit;
    }

    public static WeiTuoListViewStyleCC getWeiTuoListView(LOFCNZCW view) {
        return view.listView;
    }

    public LOFCNZCW(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	@Override
	public void initRequest() {
		// request() relies on FRAME_ID having been set here before it runs.
		FRAME_ID = 3628;
	}

	@Override
	public void request() {
		if (listView != null) {
			// The null check covers a request that arrives before onFinishInflate has bound
			// listView.
			listView.request0(FRAME_ID, 20616, "");
		}
	}

	private void initViews() {
		listView = (WeiTuoListViewStyleCC) findViewById(R.id.listview);
		listView.getListView().setOnItemClickListener(this);
		fundCodeEdit = (EditText) findViewById(R.id.fundcode);
		fundCodeEdit.addTextChangedListener(new LofCodeQueryWatcher(this));
		fundNameView = (TextView) findViewById(R.id.fundname);
		amountEdit = (EditText) findViewById(R.id.amount);
		limitView = (TextView) findViewById(R.id.timelimit);
		submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(this);
        inputHelper = new HexinCommonSoftKeyboard(getContext());
        // Both fields share one keyboard instance, registered with type 0 for the code and type 3
        // for the amount.
        HexinCommonSoftKeyboard.HexinEditTextHolder idField = new HexinCommonSoftKeyboard.HexinEditTextHolder(fundCodeEdit, 0);
		inputHelper.registeEditToKeyboard(idField);
        HexinCommonSoftKeyboard.HexinEditTextHolder amountField = new HexinCommonSoftKeyboard.HexinEditTextHolder(amountEdit, 3);
		inputHelper.registeEditToKeyboard(amountField);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.submit) {
			String fundId = fundCodeEdit.getText().toString();
			String amount = amountEdit.getText().toString();
			// The code must be exactly six characters: "12345" shows the length message, while an
			// empty field shows the empty-code message.
			if (fundId == null || fundId.length() != 6) {
				if (fundId != null && fundId.length() != 0) {
					DialogUtils.showMessage(getContext(), "基金代码必须为6位!");
				} else {
					DialogUtils.showMessage(getContext(), "基金代码不能为空!");
				}
			} else if (amount == null || amount.equals("") || amount.equals("0")) {
				DialogUtils.showMessage(getContext(), "转托管份额不合法!");
			} else {
				showConfirmDialog(fundNameView.getText().toString(), fundId, amount);
                inputHelper.hideSoftKeyboard();
			}
		} else if (id == R.id.fundcode || id == R.id.amount) {
            inputHelper.hideSoftKeyboard();
		}
	}

	private void showConfirmDialog(String name, String code, String amount) {
		StringBuffer sbf = new StringBuffer();
		sbf.append("\n1.基金名称：" + name);
		sbf.append("\n2.基金代码：" + code);
		sbf.append("\n3.转托管份额：" + amount);
		sbf.append("\n是否确认以上委托");
		// The confirm listener captures code and amount at this moment, so edits made while the
		// dialog is open do not change what is submitted.
		new DialogUtils.DialogBuilder(getContext()).setTitle("基金转托管确认").setMessage(sbf).setPositiveListener(new LofConfirmClickListener(this, code, amount)).setDefaultNegative().showDialog();
	}

	@Override
	public void onBackground() {
		clearFocus();
        inputHelper.hideSoftKeyboard();
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onRemove() {
		super.onRemove();
        inputHelper.onRemove();
		// inputHelper is released here and is not recreated, because initViews only runs from
		// onFinishInflate.
		inputHelper = null;
		if (listView != null) {
			listView.onRemove();
		}
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void parseRuntimeParam(EQParam arg0) {
	}
	
	@Override
	public void handleCtrlDataReply(StuffCtrlStruct listData) {
		if (listData != null) {
			// A missing or empty value leaves the previous name or limit on screen rather than
			// clearing it.
			String name = listData.getCtrlContent(2103);
			if (name != null && !"".equals(name)) {
				fundNameView.setText(name);
			}
			String limit = listData.getCtrlContent(0x8f0c);
			if (limit != null && !"".equals(limit)) {
				limitView.setText(limit);
			}
		}
	}
	
	@Override
	public boolean handleTextDataReply(final StuffTextStruct error) {
		boolean isBuinessError = true;
		// Returns true only for id 3004, which is handled by the dialog; any other id returns
		// false and is left unhandled by this method.
		switch (error.getId()) {
		case 3004:
			AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle("消息").setMessage(error.getContent())
			.setPositiveButton("确认", new LofCnzcwMsgDismissClickListener(this)).create();
			dialog.setOnDismissListener(new OnDismissResetListener(this));
			dialog.show();
			break;
		default:
			isBuinessError = false;
			break;
		}
		return isBuinessError;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MTableAdapter adapter = (MTableAdapter) parent.getAdapter();
		// Reads column 2102 of the clicked row, or "" when it is absent; setting the text fires
		// LofCodeQueryWatcher just as typing would.
		fundCodeEdit.setText(adapter.mTable.getData(position, 2102, ""));
	}
}
