/*
 * Runs a form where the user picks a stock code, enters an amount, chooses a return mode and, in
 * numbered mode, one of the water numbers taken from table rows with that code, then submits. Code
 * choices from the search log, the suggestion list, the table or a runtime parameter all pass
 * through MessageHandler: what 1 fills the code field, queries and rebuilds the water numbers,
 * what 2 only queries, and what 3 clears the form. Server replies come back through
 * handleAlertMessage, which fills the name and info views, and through handleTipsMessage, which
 * shows dialogs. buildSubmitRequest reads the shared state: the static waterNumbers plus
 * modeIndex, numberIndex and selectState.
 */
package com.evtanix.android.weituo.rzrq;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.component.StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener;
import unnamed.SearchLogAdapter;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.StockListAdapter;
import com.evtanix.util.EQUtils;
import unnamed.TitleBarViewFactory;
import unnamed.StockCodeTextWatcher;
import unnamed.TradeRequestClickListener;
import unnamed.RzrqZjhqMsgDismissClickListener;
import unnamed.AnimationEndListener;
import unnamed.RzrqZjhqTipDialogTask;
import unnamed.RzrqZjhqSelectAllDialogTask;
import unnamed.ShowTwoButtonDialogTask;
import unnamed.InputEventListener;
import unnamed.ShowSingleChoiceTask;
import unnamed.ShowSecondSingleChoiceTask;

/**
 * Margin trading: direct return of borrowed securities.
 */
public class RzrqZxZjhq extends WeiTuoColumnDragableTable implements
		View.OnClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener, OnHideSoftKeyboardListener {
	/**
	 * Frame id for both the query and the submit requests; it is static and not final, and
	 * getFrameId exposes it.
	 */
	private static int frameId = 20753;
	/**
	 * Parallel to returnModeValues: modeIndex indexes both, and only the value 1 lets the number
	 * picker open.
	 */
	private static final String[] returnModeNames = { "按顺序还券", "按编号还券" };
	private static final int[] returnModeValues = { 0, 1 };
	/**
	 * Static, so every instance of this page shares it. setWaterNumbers fills it, what 3 sets it
	 * back to null, and null means there is no numbered choice.
	 */
	private static String[] waterNumbers = null;
	private HexinCommonSoftKeyboard keyboardManager;
	private AutoCompleteTextView codeInput;
	private StockListAdapter suggestionAdapter;
	private Animation slideAnimation;
	private LinearLayout resultLayout;
	private LinearLayout searchLayout;
	private RzrqZxZjhq.MessageHandler handler;
	private TextView nameView;
	private TextView infoView;
	private EditText amountInput;
	private Button submitButton;
	private SearchLogAdapter searchLogAdapter;
	private ListView searchLogList;
	private String contractCode;
	/**
	 * Sent as ctrlvalue_1 on submit. Unchecking the box sets it to 0; apart from that, only
	 * setSelectState writes it.
	 */
	private int selectState = 0;
	private String pendingText;
	private boolean suppressSearch = false;
	private int modeIndex = 0;
	private Button modeButton;
	private RzrqZxZjhq.ModeChoiceListener modeListener;
	private int numberIndex = 0;
	private Button numberButton;
	private RzrqZxZjhq.ModeChoiceListener numberListener;
	/**
	 * When true, a what 2 message blanks the name view before the query runs.
	 */
	private boolean clearOnSubmit = false;
	private TextView toggleView;
	private CheckBox checkBox;
	private String tipTitle;
	private String tipMessage;

	public RzrqZxZjhq(Context context) {
		super(context);
	}

	public RzrqZxZjhq(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflate() {
		// The views are bound here, before the superclass handles the inflate.
		this.initViews();
		super.onFinishInflate();
	}

	public void initViews() {
		this.resultLayout = (LinearLayout) this.findViewById(2131562759);
		this.searchLayout = (LinearLayout) this.findViewById(2131562779);
		this.submitButton = (Button) this.findViewById(2131562852);
		this.submitButton.setOnClickListener(this);
		this.toggleView = (TextView) this.findViewById(2131562950);
		this.toggleView.setOnClickListener(this);
		this.checkBox = (CheckBox) this.findViewById(2131562951);
		this.checkBox.setOnCheckedChangeListener(this);
		this.modeButton = (Button) this.findViewById(2131562899);
		this.modeButton.setOnClickListener(this);
		this.numberButton = (Button) this.findViewById(2131562902);
		this.numberButton.setOnClickListener(this);
		// Kind 1 updates the return mode and kind 2 updates the water number; both start at
		// selection 0.
		this.modeListener = new RzrqZxZjhq.ModeChoiceListener(0, 1);
		this.numberListener = new RzrqZxZjhq.ModeChoiceListener(0, 2);
		TextView hintView = (TextView) this.findViewById(2131562903);
		FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
		// The hint changes only when a function manager exists and this setting equals 10000;
		// otherwise the layout hint stays.
		if (functionManager != null && functionManager.getValue("rzrq_zx_mqhq_bhmc", 0) == 10000) {
			hintView.setHint("合约编号");
		}

		this.infoView = (TextView) this.findViewById(2131562775);
		this.nameView = (TextView) this.findViewById(2131559119);
		this.amountInput = (EditText) this.findViewById(2131562846);
		this.amountInput.setOnClickListener(this);
		this.codeInput = (AutoCompleteTextView) this.findViewById(2131562838);
		this.codeInput.setOnTouchListener(this);
		// Picks from the suggestion dropdown arrive in the last branch of onItemClick.
		this.codeInput.setOnItemClickListener(this);
		this.codeInput.setOnClickListener(this);
		this.codeInput.addTextChangedListener(new StockCodeTextWatcher(this));
		this.suggestionAdapter = new StockListAdapter(this.getContext(), (Cursor) null, true);
		this.suggestionAdapter.setShowPrices(false);
		this.suggestionAdapter.setChangeListener(this);
		this.codeInput.setAdapter(this.suggestionAdapter);
		this.searchLogList = (ListView) this.findViewById(2131561146);
		Cursor searchLogCursor = this.getSearchLogCursor();
		this.searchLogAdapter = new SearchLogAdapter(this.getContext(), searchLogCursor);
		// The adapter copies the rows, so the cursor is closed at once.
		if (searchLogCursor != null) {
			searchLogCursor.close();
		}
		this.searchLogList.setAdapter(this.searchLogAdapter);
		this.searchLogList.setOnItemClickListener(this);
		this.searchLogList.setOnTouchListener(this);
		// This animation is played by animateSearchView on the search layout.
		this.slideAnimation = AnimationUtils.loadAnimation(this.getContext(), 2130968601);
		this.handler = new RzrqZxZjhq.MessageHandler();
		// registerKeyboard attaches codeInput and amountInput, so it must run after both are
		// bound.
		this.registerKeyboard();
	}

	@Override
	public void applyTheme() {
		super.applyTheme();
		int textColor = ThemeManager.getColor(this.getContext(), 2131493832);
		int hintColor = ThemeManager.getColor(this.getContext(), 2131493841);
		int buttonBackground = ThemeManager.getDrawableRes(this.getContext(), 2130838569);
		int inputBackground = ThemeManager.getDrawableRes(this.getContext(), 2130838532);
		this.nameView.setTextColor(textColor);
		this.infoView.setTextColor(textColor);
		this.toggleView.setTextColor(textColor);
		this.codeInput.setTextColor(textColor);
		this.codeInput.setHintTextColor(hintColor);
		this.codeInput.setBackgroundResource(inputBackground);
		this.amountInput.setTextColor(textColor);
		this.amountInput.setHintTextColor(hintColor);
		this.modeButton.setBackgroundResource(buttonBackground);
		this.modeButton.setTextColor(textColor);
		this.numberButton.setBackgroundResource(buttonBackground);
		this.numberButton.setTextColor(textColor);
		this.numberButton.setHintTextColor(hintColor);
		this.submitButton
				.setBackgroundResource(ThemeManager.getDrawableRes(this.getContext(), 2130838486));
		this.checkBox.setTextColor(ThemeManager.getColor(this.getContext(), 2131493663));
		TextView labelView = (TextView) this.findViewById(2131558968);
		labelView.setTextColor(textColor);
		labelView.setBackgroundResource(
				ThemeManager.getDrawableRes(this.getContext(), 2130838530));
		((TextView) this.findViewById(2131562948)).setHintTextColor(hintColor);
		((TextView) this.findViewById(2131562903)).setHintTextColor(hintColor);
		((TextView) this.findViewById(2131562949)).setTextColor(textColor);
	}

	@Override
	public void request() {
		// When logged in, a buffered refresh for page 20754 is sent; otherwise the superclass
		// requestData runs.
		if (AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			this.sendRefreshRequest();
		} else {
			this.requestData();
		}

	}

	public void sendRefreshRequest() {
		MiddlewareProxy.addRequestToBuffer(3142, 20754, this.getInstanceId(), "");
	}

	private void requestSubmit() {
		String request = this.buildSubmitRequest("2027");
		if (request != null) {
			MiddlewareProxy.request(3142, frameId, this.getInstanceId(), request);
		}

	}

	/**
	 * The text is used only for the null check; requestQuery reads the code from codeInput itself.
	 */
	private void onSearchText(String text) {
		if (this.codeInput != null && text != null) {
			this.requestQuery();
		}

	}

	private void requestQuery() {
		String request = this.buildSearchRequest("2026");
		if (request != null) {
			MiddlewareProxy.request(3142, frameId, this.getInstanceId(), request);
		}

	}

	/**
	 * For a code of "600000" the result is
	 * "reqtype=262144\nctrlcount=1\nctrlid_0=2102\nctrlvalue_0=600000\nreqctrl=2026".
	 */
	private String buildSearchRequest(String reqCtrl) {
		String code = this.codeInput.getText().toString();
		StringBuilder builder = new StringBuilder();
		builder.append("reqtype=262144\nctrlcount=1\nctrlid_0=2102\nctrlvalue_0=").append(code)
				.append("\nreqctrl=").append(reqCtrl);
		return builder.toString();
	}

	/**
	 * Builds five controls: code, selectState, amount, mode value and water number. The water
	 * number falls back to "0" when waterNumbers is null or numberIndex is past its end. Example:
	 * with waterNumbers {"12","15"}, numberIndex 1 and modeIndex 1, ctrlvalue_3 is 1 and
	 * ctrlvalue_4 is 15.
	 */
	private String buildSubmitRequest(String reqCtrl) {
		StringBuilder builder = new StringBuilder();
		String waterNumber = waterNumbers != null && waterNumbers.length > this.numberIndex
				? waterNumbers[this.numberIndex]
				: "0";
		builder.append("ctrlcount=5\nctrlid_0=2102\nctrlvalue_0=")
				.append(this.codeInput.getText().toString()).append("\nctrlid_1=36767\nctrlvalue_1=")
				.append(this.selectState).append("\nctrlid_2=36615\nctrlvalue_2=")
				.append(this.amountInput.getText().toString()).append("\nctrlid_3=36766\nctrlvalue_3=")
				.append(returnModeValues[this.modeIndex]).append("\nctrlid_4=2135\nctrlvalue_4=")
				.append(waterNumber).append("\nreqctrl=").append(reqCtrl);
		return builder.toString();
	}

	@Override
	public void onBackground() {
		super.onBackground();
		this.keyboardManager.onBackground();
	}

	@Override
	public void onForeground() {
		super.onForeground();
		this.registerKeyboard();
	}

	@Override
	public void onRemove() {
		super.onRemove();
		this.keyboardManager.onRemove();
		// Nulling it makes registerKeyboard build a fresh manager if onForeground runs again.
		this.keyboardManager = null;
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		// Value type 0 carries a code string. It goes through handler what 1, like a list pick, so
		// the field is filled, queried and its water numbers are set.
		if (param != null && param.getValueType() == 0) {
			String code = (String) param.getValue();
			Message message = new Message();
			message.what = 1;
			message.obj = code;
			this.handler.sendMessage(message);
		}

	}

	@Override
	public void onClick(View view) {
		// This stays 0 unless one of the presence checks fails.
		int messageId = 0;
		int viewId = view.getId();
		if (viewId == 2131562846) {
			this.hideSoftKeyboard();
		} else if (viewId == 2131562852) {
			String code = this.codeInput.getText().toString();
			String amount = this.amountInput.getText().toString();
			boolean hasError;
			// The checks run in this order: empty code, empty amount, then a code shorter than 6
			// characters. Only the first failure is reported. Example: code "6000" with amount
			// "100" gives messageId 2131168162.
			if (code != null && !"".equals(code)) {
				if (amount != null && !"".equals(amount)) {
					if (code.length() < 6) {
						messageId = 2131168162;
						hasError = true;
					} else {
						hasError = false;
					}
				} else {
					messageId = 2131168211;
					hasError = true;
				}
			} else {
				messageId = 2131168209;
				hasError = true;
			}

			if (hasError) {
				this.showMsgDialog(0, this.getContext().getResources().getString(messageId));
			} else if (this.isValidAmount(amount)) {
				this.requestSubmit();
				this.handler.sendEmptyMessage(3);
			}
		} else if (viewId == 2131562899) {
			this.hideSoftKeyboard();
			this.showSingleChoiceDialog(view.getId());
		} else if (viewId == 2131562902) {
			// The picker opens only in numbered mode (value 1) and only when at least one water
			// number exists.
			if (1 == returnModeValues[this.modeIndex] && waterNumbers != null && waterNumbers.length > 0) {
				this.hideSoftKeyboard();
				this.showSingleChoiceDialog(view.getId());
			}
		} else if (viewId == 2131562950) {
			// Tapping the label flips the checkbox, and onCheckedChanged then handles the new
			// state.
			if (this.selectState == 0) {
				this.checkBox.setChecked(true);
			} else if (this.selectState == 1) {
				this.checkBox.setChecked(false);
			}
		}

	}

	public void showMsgDialog(int type, String message) {
		(new AlertDialog.Builder(this.getContext())).setTitle(this.getResources().getString(2131165241))
				.setMessage(message)
				.setPositiveButton("确定", new RzrqZjhqMsgDismissClickListener(this)).create()
				.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		String code;
		// Codes come from three sources: the search log, the superclass table and the suggestion
		// dropdown. Log and suggestion picks are written back to the search log, but table picks
		// are not. All three end in sendToHandler with what 1.
		if (parent == this.searchLogList) {
			if (this.searchLogAdapter == null) {
				return;
			}

			// In this branch the code is taken from getNameAt.
			code = this.searchLogAdapter.getNameAt(position);
			this.recordSearch((EQBasicStockInfo) this.searchLogAdapter.getItem(position));
		} else if (parent == this.listview) {
			code = this.model.getValueById(position, 2102);
		} else {
			if (this.suggestionAdapter == null) {
				return;
			}

			code = this.suggestionAdapter.getCodeAt(position);
			int market = this.suggestionAdapter.getMarketAt(position);
			// The recorded entry has an empty name and the market as a decimal string.
			this.recordSearch(new EQBasicStockInfo("", code, "" + market));
		}

		this.sendToHandler(code, 1);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Checking posts a dialog task through onSelectAllChecked; unchecking resets selectState
		// to 0 directly.
		if (isChecked) {
			this.onSelectAllChecked();
		} else {
			this.selectState = 0;
		}

	}

	@Override
	public boolean hideSoftKeyboard() {
		// Returns false when no keyboard manager exists, for example after onRemove.
		return this.keyboardManager != null ? this.keyboardManager.hideSoftKeyboard() : false;
	}

	public Cursor getSearchLogCursor() {
		return MiddlewareProxy.querySearchLog(10);
	}

	private void sendToHandler(String text, int what) {
		// The keyboard is hidden even when text is null, but a message is sent only for non-null
		// text.
		this.hideSoftKeyboard();
		if (text != null) {
			Message message = new Message();
			message.what = what;
			message.obj = text;
			this.handler.sendMessage(message);
		}

	}

	/**
	 * Returns true only when the result layout was GONE and is now being shown.
	 */
	private boolean switchToSearchView(boolean animate) {
		boolean switched = false;
		// If the result layout is already visible, nothing changes and false is returned.
		if (this.resultLayout.getVisibility() == View.GONE) {
			this.animateSearchView(animate);
			switched = true;
		}

		return switched;
	}

	private void animateSearchView(boolean animate) {
		// The name view is shown together with the result layout; handleOnFocusChangeEvent hides
		// both.
		this.resultLayout.setVisibility(View.VISIBLE);
		this.nameView.setVisibility(View.VISIBLE);
		// This is the same view id that searchLayout was bound to.
		LinearLayout layout = (LinearLayout) this.findViewById(2131562779);
		// The slide runs only while the search layout is VISIBLE. The end listener receives
		// the animate flag.
		if (layout.getVisibility() == View.VISIBLE) {
			this.slideAnimation.setAnimationListener(new AnimationEndListener(this, layout, animate));
			layout.startAnimation(this.slideAnimation);
		}

	}

	private void recordSearch(EQBasicStockInfo stockInfo) {
		if (stockInfo != null) {
			// After recording, the log is queried again so the list shows the new entry. The new
			// cursor is then closed, as in initViews.
			MiddlewareProxy.recordSearchLog(stockInfo);
			Cursor searchLogCursor = this.getSearchLogCursor();
			this.searchLogAdapter.changeCursor(searchLogCursor);
			if (searchLogCursor != null) {
				searchLogCursor.close();
			}
		}

	}

	@Override
	public String getNoDataTipStr() {
		return this.getResources().getString(2131167550);
	}

	@Override
	public void handleAlertMessage(StuffCtrlStruct reply) {
		// Each control's content is split on newlines and the second part is used; the literal
		// string "null" is skipped. Example: "x\nABC" becomes "ABC". The contract code is stored
		// in contractCode.
		if (reply != null) {
			this.contractCode = reply.getCtrlContent(2102);
			if (this.contractCode != null) {
				String[] codeParts = this.contractCode.split("\n");
				if (codeParts.length > 1) {
					this.contractCode = codeParts[1];
					if (this.contractCode != null && !"null".equals(this.contractCode)) {
					}
				}
			}

			// Unlike the info control, a name with no newline is used whole.
			String name = reply.getCtrlContent(2103);
			if (name != null) {
				String[] nameParts = name.split("\n");
				if (nameParts.length > 1) {
					name = nameParts[1];
				}

				if (name != null && !"null".equals(name) && this.nameView != null) {
					this.nameView.setText(name);
				}
			}

			String info = reply.getCtrlContent(3016);
			if (info != null) {
				String[] infoParts = info.split("\n");
				if (infoParts.length > 1) {
					String infoText = infoParts[1];
					if (infoText != null && !"null".equals(infoText)) {
						this.infoView.setText(infoText);
					}
				}
			}
		}

	}

	@Override
	public void handleTipsMessage(StuffTextStruct response) {
		// Id 3072 gets the two-button dialog. Any other id clears the form with what 3 and keeps
		// the caption and content for the tip dialog.
		switch (response.getId()) {
			case 3072:
				this.showDialog(response);
				break;
			default:
				this.handler.sendEmptyMessage(3);
				this.tipTitle = response.getCaption();
				this.tipMessage = response.getContent();
				this.onTipUpdate(this.tipTitle, this.tipMessage);
		}

	}

	private void onTipUpdate(String title, String message) {
		// The posted task receives only this page. The tip text is stored in tipTitle and
		// tipMessage, which getTipTitle and getTipMessage expose.
		this.post(new RzrqZjhqTipDialogTask(this));
	}

	private void onSelectAllChecked() {
		this.post(new RzrqZjhqSelectAllDialogTask(this));
	}

	public void showDialog(StuffTextStruct response) {
		this.hideSoftKeyboard();
		String title = response.getCaption();
		String content = response.getContent();
		// No dialog is posted when both the caption and the content are null.
		if (title != null || content != null) {
			this.post(new ShowTwoButtonDialogTask(this, title, content));
		}

	}

	// Rejects an empty amount, a leading decimal point or more than one decimal point.
	private boolean isValidAmount(String amount) {
		if (amount != null && !"".equals(amount)) {
			StringBuffer errorMsg = new StringBuffer();
			int pointCount = 0;
			boolean hasError = false;

			// pointCount is checked after every character. Example: "1.2.3" fails at the second
			// point with message 2131168944, and ".5" fails at position 0. Other characters are
			// not checked, so "abc" passes.
			for (int pos = 0; pos < amount.length(); ++pos) {
				char ch = amount.charAt(pos);
				if (ch == '.') {
					if (pos == 0) {
						errorMsg.append(this.getResources().getString(2131168943));
						hasError = true;
						break;
					}

					++pointCount;
				}

				if (pointCount > 1) {
					errorMsg.append(this.getResources().getString(2131168944));
					hasError = true;
					break;
				}
			}

			if (hasError) {
				this.showMsgDialog(0, errorMsg.toString());
				return false;
			}

			return true;
		} else {
			this.showMsgDialog(0, this.getResources().getString(2131168161));
			return false;
		}
	}

	private void registerKeyboard() {
		// A new manager is built when none exists or its listeners are gone; otherwise the current
		// one is reused.
		if (this.keyboardManager == null || !this.keyboardManager.isListenersExist()) {
			this.keyboardManager = new HexinCommonSoftKeyboard(this.getContext());
			HexinCommonSoftKeyboard.HexinEditTextHolder codeField = new HexinCommonSoftKeyboard.HexinEditTextHolder(this.codeInput, 0);
			this.keyboardManager.registeEditToKeyboard(codeField);
			HexinCommonSoftKeyboard.HexinEditTextHolder amountField = new HexinCommonSoftKeyboard.HexinEditTextHolder(this.amountInput, 3);
			this.keyboardManager.registeEditToKeyboard(amountField);
			InputEventListener inputListener = new InputEventListener(this);
			this.keyboardManager.registeHexinEditAndSoftKeyboardListener(inputListener);
			// The manager is bound to the current page.
			MiddlewareProxy.registeHexinKeyboardToCurrentPage(this.keyboardManager);
		}

	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction();
		if (view == this.codeInput) {
			// Focusing the code field triggers handleOnFocusChangeEvent. Returning false lets the
			// normal touch handling go on.
			this.codeInput.requestFocus();
		}

		// Scrolling the search log hides the keyboard.
		if (view == this.searchLogList && MotionEvent.ACTION_MOVE == action) {
			this.hideSoftKeyboard();
		}

		return false;
	}

	public void handleOnFocusChangeEvent(View view, boolean hasFocus) {
		if (hasFocus) {
			// Focus on the code field hides the result and name views and shows the search layout.
			// A code of 6 or more characters is selected so that typing replaces it.
			if (view == this.codeInput) {
				this.resultLayout.setVisibility(View.GONE);
				this.nameView.setVisibility(View.GONE);
				this.searchLayout.setVisibility(View.VISIBLE);
				if (this.codeInput.getText().toString().length() >= 6) {
					this.codeInput.selectAll();
				}
			}
		}

	}

	public boolean handleOnKeyEvent(View view, int keyCode, KeyEvent event) {
		boolean handled = false;
		// The result from super is
		// overwritten by the keyboard hide, and then by the view switch when the code field was
		// active.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Only ACTION_DOWN is handled; any other action returns false. On back with the code
			// field active, the result is true only when the result layout was GONE.
			handled = super.onKeyDown(keyCode, event);
			if (keyCode == KeyEvent.KEYCODE_BACK && this.keyboardManager != null) {
				handled = this.keyboardManager.hideSoftKeyboard();
				if (this.keyboardManager.getCurrentEditText() == this.codeInput) {
					handled = this.switchToSearchView(false);
				}
			}
		}

		return handled;
	}

	public void handleOnImeActionEvent(int actionId, View view) {
		// This tests codeInput's own IME action id, not the actionId argument. A code that
		// EQUtils.checkStockCode accepts is queried through what 2.
		if (this.codeInput != null && this.codeInput.getImeActionId() == 7) {
			String code = this.codeInput.getText().toString();
			if (EQUtils.checkStockCode(code)) {
				Message message = new Message();
				message.what = 2;
				message.obj = code;
				this.handler.sendMessage(message);
			}
		}

	}

	private void setWaterNumbers(String code) {
		int index = 0;
		// Makes two passes: the first counts rows whose column 2102 equals the code, and the
		// second copies column 2135 of those rows into an array of exactly that size. Example:
		// rows with codes A, B, A and numbers x, y, z give {x, z} for code A. No match sets
		// waterNumbers to null. A null model, no rows or a null code leave it unchanged.
		if (this.model != null && this.model.rows > 0 && code != null) {
			int matchCount = 0;

			int row;
			for (row = 0; row < this.model.rows; ++row) {
				if (code.equals(this.model.getValueById(row, 2102))) {
					++matchCount;
				}
			}

			if (matchCount > 0) {
				waterNumbers = new String[matchCount];
				this.numberIndex = 0;

				for (row = 0; row < this.model.rows; ++row) {
					if (code.equals(this.model.getValueById(row, 2102))) {
						waterNumbers[index] = this.model.getValueById(row, 2135);
						++index;
					}
				}

				// numberIndex is reset to 0 above, so the button shows the first number.
				this.numberButton.setText(waterNumbers[this.numberIndex]);
			} else {
				waterNumbers = null;
			}
		}

	}

	public void showSingleChoiceDialog(int viewId) {
		// The mode button always posts the first choice task. The number button posts the second
		// task only while water numbers exist.
		if (viewId == 2131562899) {
			this.post(new ShowSingleChoiceTask(this));
		} else if (viewId == 2131562902 && waterNumbers != null) {
			this.post(new ShowSecondSingleChoiceTask(this));
		}

	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct config = new TitleBarStruct();
		// A title-bar button on the right; its clicks go to TradeRequestClickListener.
		View titleButton = TitleBarViewFactory.createButton(this.getContext(), "专项持仓");
		titleButton.setOnClickListener(new TradeRequestClickListener(this));
		config.setRightView(titleButton);
		return config;
	}

	public class MessageHandler extends Handler {
		MessageHandler() {
		}

		@Override
		public void handleMessage(Message message) {
			// Message kinds: 1 sets the code, queries and rebuilds water numbers; 2 only queries;
			// 3 clears the form.
			switch (message.what) {
				case 1:
					RzrqZxZjhq.this.switchToSearchView(true);
					if (RzrqZxZjhq.this.codeInput != null) {
						RzrqZxZjhq.this.codeInput.setText((String) message.obj);
					}

					RzrqZxZjhq.this.onSearchText((String) message.obj);
					RzrqZxZjhq.this.setWaterNumbers((String) message.obj);
					break;
				case 2:
					// Unlike what 1, this does not change the code text or the water numbers.
					if (RzrqZxZjhq.this.clearOnSubmit) {
						RzrqZxZjhq.this.nameView.setText("");
					}

					RzrqZxZjhq.this.hideSoftKeyboard();
					RzrqZxZjhq.this.switchToSearchView(true);
					RzrqZxZjhq.this.onSearchText((String) message.obj);
					break;
				case 3:
					// Clears the inputs, the labels and the shared water numbers. modeIndex and
					// numberIndex are kept, so a later submit falls back to "0".
					RzrqZxZjhq.this.codeInput.setText("");
					RzrqZxZjhq.this.amountInput.setText("");
					RzrqZxZjhq.this.nameView.setText("证券名称");
					RzrqZxZjhq.this.infoView.setText("");
					RzrqZxZjhq.this.numberButton.setText("");
					RzrqZxZjhq.waterNumbers = null;
			}

		}
	}

	public class ModeChoiceListener implements DialogInterface.OnClickListener {
		private int selected = 0;
		private int kind = 0;

		public ModeChoiceListener(int selected, int kind) {
			this.selected = selected;
			this.kind = kind;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Dialog button constants are negative, so only item choices count, and only an item
			// choice dismisses the dialog.
			if (which >= 0) {
				this.selected = which;
				switch (this.kind) {
					case 1:
						RzrqZxZjhq.this.modeIndex = this.selected;
						RzrqZxZjhq.this.modeButton.setText(returnModeNames[RzrqZxZjhq.this.modeIndex]);
						break;
					case 2:
						RzrqZxZjhq.this.numberIndex = this.selected;
						// waterNumbers is indexed directly, so the list shown must match the
						// array.
						RzrqZxZjhq.this.numberButton.setText(waterNumbers[RzrqZxZjhq.this.numberIndex]);
				}

				dialog.dismiss();
			}

		}
	}

	// Accessors for the page's listener and task classes, which live outside this class.
	public static int getFrameId() { return frameId; }
	public static String[] getReturnModeNames() { return returnModeNames; }
	public static String[] getWaterNumbers() { return waterNumbers; }
	/**
	 * Lets outside tasks rebuild the water numbers for a code.
	 */
	public static void applyWaterNumbers(RzrqZxZjhq z, String code) { z.setWaterNumbers(code); }
	public static void sendToHandler(RzrqZxZjhq z, String text, int what) { z.sendToHandler(text, what); }
	public static RzrqZxZjhq.MessageHandler getHandler(RzrqZxZjhq z) { return z.handler; }
	public static AutoCompleteTextView getCodeInput(RzrqZxZjhq z) { return z.codeInput; }
	public static EditText getAmountInput(RzrqZxZjhq z) { return z.amountInput; }
	public static CheckBox getCheckBox(RzrqZxZjhq z) { return z.checkBox; }
	public static TextView getNameView(RzrqZxZjhq z) { return z.nameView; }
	public static LinearLayout getResultLayout(RzrqZxZjhq z) { return z.resultLayout; }
	public static LinearLayout getSearchLayout(RzrqZxZjhq z) { return z.searchLayout; }
	public static int getModeIndex(RzrqZxZjhq z) { return z.modeIndex; }
	public static RzrqZxZjhq.ModeChoiceListener getModeListener(RzrqZxZjhq z) { return z.modeListener; }
	public static int getNumberIndex(RzrqZxZjhq z) { return z.numberIndex; }
	public static RzrqZxZjhq.ModeChoiceListener getNumberListener(RzrqZxZjhq z) { return z.numberListener; }
	public static int getSelectState(RzrqZxZjhq z) { return z.selectState; }
	/**
	 * Apart from unchecking, which forces 0, this is the only writer of selectState.
	 */
	public static void setSelectState(RzrqZxZjhq z, int state) { z.selectState = state; }
	public static String getTipTitle(RzrqZxZjhq z) { return z.tipTitle; }
	public static String getTipMessage(RzrqZxZjhq z) { return z.tipMessage; }
	public static void setPendingText(RzrqZxZjhq z, String text) { z.pendingText = text; }
	public static boolean isSuppressSearch(RzrqZxZjhq z) { return z.suppressSearch; }
	public static void setSuppressSearch(RzrqZxZjhq z, boolean suppress) { z.suppressSearch = suppress; }
	public static void setClearOnSubmit(RzrqZxZjhq z, boolean clear) { z.clearOnSubmit = clear; }
}
