/*
 * Implements an input method that swaps among XML-defined LatinKeyboard layouts chosen by the
 * integer keyboardType, and turns key presses into text on the current InputConnection. When
 * composing is enabled, letters are held in composingText and shown as composing text and as a
 * single suggestion until a key char, onText, hideKeyboard or commitCandidate commits them.
 * updateKeyboard, onStartInput and switchKeyboard keep currentKeyboard, keyboardType and the
 * lazily built per-layout fields in step, and switchKeyboard also pushes the layout into
 * keyboardView. A separate panel carries delete and action buttons whose taps come back through
 * handleDelete, clearInput and dispatchImeAction, while registered listeners receive IME actions,
 * special key codes, deletes and layout switches.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinInputMethod;
import com.evtanix.android.view.inputmethod.LatinKeyboard;
import com.evtanix.plat.android.R;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.inputmethod.CandidateView;
import com.evtanix.android.view.inputmethod.HexinKeyboardView;
import com.evtanix.android.view.inputmethod.KeyboardLeftAreaComponentContainer;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;
import java.util.List;

public class SoftKeyboard extends HexinInputMethod implements
		KeyboardView.OnKeyboardActionListener {
	/**
	 * Letters typed while composingEnabled is true; they are shown as composing text but are not
	 * yet committed to the editor.
	 */
	private StringBuilder composingText;
	/**
	 * Checked by both long-press listeners; when false, a long press does not clear the input.
	 */
	private boolean editingEnabled;
	/**
	 * Set false when createKeyboardView throws while inflating; reported by isKeyboardReady.
	 */
	private boolean keyboardReady;
	private KeyboardView keyboardView;

	/**
	 * Receives key codes -60000 to -60004 from onKey, together with the focused view.
	 */
	public interface KeyEventListener {
		public void onKeyEvent(int keyCode, View view, int[] keyCodes);
	}

	public interface ImeActionListener {
		public void onImeAction(int keyCode, View view);
	}

	public interface KeyPressListener {
		public void onKeyUp(int keyCode, View view);

		public void onKeyDown(int keyCode, View view);
	}

	public interface HexinKeyListener {
		public boolean onHexinKey(int keyCode, String label, String value);
	}

	/**
	 * True only for text fields that are not password, visible password, email, filter, URI or
	 * auto-complete; it decides whether letters pass through composingText.
	 */
	private boolean composingEnabled;
	private boolean completionMode;
	private ImeActionListener imeActionListener;
	private KeyboardSwitchListener keyboardSwitchListener;
	/**
	 * Assigned in createActionView, together with deleteButton; the button listeners compare the
	 * clicked view against both by identity.
	 */
	Button actionButton;
	ImageButton deleteButton;
	/**
	 * Last currentLayoutKey() value that updateKeyboard built a layout for, so the layout is not
	 * rebuilt when that key is unchanged.
	 */
	private int lastLayoutState;
	private long lastEditTime;

    public static abstract interface KeyboardSwitchListener
    {
        public abstract void onKeyboardSwitched(int oldType, int newType, View view);
    }

    public static abstract interface KeyActionCallback
    {
        public abstract void onKeyAction(int keyCode, View view, int keyboardType);
    }
	
	
	private CandidateView candidateView;
	private HexinCommonSoftKeyboard.HexinSoftKeyboardThemeCallBack themeStyle;
	/**
	 * Notified after every delete that has an input connection, with the current keyboardType.
	 */
	private KeyActionCallback keyActionCallback;
	private CompletionInfo[] completions;
	/**
	 * Characters whose codes onKey commits directly; loaded in onInit, so isKeyChar needs onInit
	 * to have run first.
	 */
	private String keyChars ;
	/**
	 * Shift latch flipped by the shift key; while it is true, updateShiftState keeps the view
	 * shifted whatever the editor's caps mode says.
	 */
	private boolean shifted;
	private KeyEventListener keyEventListener;

	/**
	 * Layout in use now; the fields below cache each built layout, so switchKeyboard can reuse one
	 * instead of rebuilding it.
	 */
	LatinKeyboard currentKeyboard;
	private LatinKeyboard numberKeyboard;
	private LatinKeyboard phoneKeyboard;
	private LatinKeyboard urlKeyboard;
	private LatinKeyboard emailKeyboard;
	private LatinKeyboard digitKeyboard;
	private LatinKeyboard symbolKeyboard;
	private LatinKeyboard webKeyboard;
	private LatinKeyboard dateKeyboard;
	private LatinKeyboard chineseKeyboard;
	private LatinKeyboard chineseSymbolKeyboard;
	private LatinKeyboard handwritingKeyboard;
	private LatinKeyboard fullKeyboard;
	private LatinKeyboard uppercaseKeyboard;
	private LatinKeyboard lowercaseKeyboard;

	/**
	 * Sets the device-default theme on the passed context on API 14 and later, and a white
	 * no-title theme below that.
	 */
	public SoftKeyboard(Context context, int keyboardType) {
		super(context, keyboardType);
		composingText = new StringBuilder();
		keyboardReady = true;
		editingEnabled = true;
		if(Build.VERSION.SDK_INT>=14){
			context.setTheme(R.style.Theme_DeviceDefault);
		}else{
			context.setTheme(R.style.Theme_White_NoTitleBar1);
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onInit() {
		super.onInit();
		keyChars = context.getResources().getString(R.string.key_chars);
	}

	/**
	 * Builds a fresh LatinKeyboard for keyboardType and stores it both as currentKeyboard and in
	 * that type's cache; types 12 and 13 reuse the cache fields of 10 and 11, and a type outside
	 * 0–15 leaves currentKeyboard untouched. Once a keyboard exists, a rebuild happens only when
	 * currentLayoutKey() differs from lastLayoutState. On the first call, while currentKeyboard is
	 * null, lastLayoutState is not updated.
	 */
	@Override
	public void updateKeyboard() {
		if (currentKeyboard != null) {
			int layoutKey = currentLayoutKey();
			if(layoutKey == lastLayoutState)
			{
				return;
			}
			lastLayoutState = layoutKey;
		}
		// Each type maps to one XML; for example, type 4 builds numberpad_keyboard into
		// phoneKeyboard.
		if (keyboardType == 0) {
			currentKeyboard = new LatinKeyboard(context, R.xml.tykeyboard);
			lowercaseKeyboard = currentKeyboard;
		} else if (keyboardType == 1) {
			currentKeyboard = new LatinKeyboard(context, R.xml.tykeyboardcap_latin);
			uppercaseKeyboard = currentKeyboard;
		} else if (keyboardType == 2) {
			currentKeyboard = new LatinKeyboard(context, R.xml.tykeyboardsymbols);
			symbolKeyboard = currentKeyboard;
		} else if (keyboardType == 3) {
			currentKeyboard = new LatinKeyboard(context, R.xml.number);
			numberKeyboard = currentKeyboard;
		} else if (keyboardType == 4) {
			currentKeyboard = new LatinKeyboard(context, R.xml.numberpad_keyboard);
			phoneKeyboard = currentKeyboard;
		} else if (keyboardType == 5) {
			currentKeyboard = new LatinKeyboard(context, R.xml.numberpad_digit);
			digitKeyboard = currentKeyboard;
		} else if (keyboardType == 6) {
			currentKeyboard = new LatinKeyboard(context, R.xml.email_keyboard);
			emailKeyboard = currentKeyboard;
		} else if (keyboardType == 7) {
			currentKeyboard = new LatinKeyboard(context, R.xml.tykeyboard_url);
			urlKeyboard = currentKeyboard;
		} else if (keyboardType == 8) {
			currentKeyboard = new LatinKeyboard(context, R.xml.tykeyboardweb);
			webKeyboard = currentKeyboard;
		} else if (keyboardType == 9) {
			currentKeyboard = new LatinKeyboard(context, R.xml.tykeyboard_date);
			dateKeyboard = currentKeyboard;
		} else if (keyboardType == 10) {
			currentKeyboard = new LatinKeyboard(context, R.xml.tykeyboard_han);
			chineseKeyboard = currentKeyboard;
		} else if (keyboardType == 11) {
			currentKeyboard = new LatinKeyboard(context, R.xml.tykeyboard_symbol);
			chineseSymbolKeyboard = currentKeyboard;
		} else if (keyboardType == 12) {
			currentKeyboard = new LatinKeyboard(context, R.xml.tykeyboard_han_web);
			chineseKeyboard = currentKeyboard;
		} else if (keyboardType == 13) {
			currentKeyboard = new LatinKeyboard(context, R.xml.tykeyboard_symbol_web);
			chineseSymbolKeyboard = currentKeyboard;
		} else if (keyboardType == 14) {
			currentKeyboard = new LatinKeyboard(context, R.xml.tykeyboardHandwriting);
			handwritingKeyboard = currentKeyboard;
		} else if (keyboardType == 15) {
			currentKeyboard = new LatinKeyboard(context, R.xml.tykeyboard_full);
			fullKeyboard = currentKeyboard;
		}
	}

	/**
	 * Inflates the keyboard view, makes this service its action listener and shows
	 * currentKeyboard; a HexinKeyboardView also gets the key long-press listener and supplies
	 * keyboardHeight. Any exception marks the keyboard not ready and returns keyboardView
	 * unchanged, which is null if no earlier inflate succeeded.
	 */
	@Override
	public View createKeyboardView() {
		try {
			keyboardView = (KeyboardView) layoutInflater().inflate(R.layout.softkeyboard_layout, null);
			keyboardView.setOnKeyboardActionListener(this);
			keyboardView.setKeyboard(currentKeyboard);
			keyboardReady = true;
			if (keyboardView instanceof HexinKeyboardView) {
				HexinKeyboardView keyboardView = (HexinKeyboardView) this.keyboardView;
				keyboardView.setOnHexinKeyLongClickListener(new LongClickKeyListener(this));
				keyboardHeight = keyboardView.getKeyboardHeight();
			}
		} catch (Exception e) {
			keyboardReady = false;
		}
		return keyboardView;
	}

	/**
	 * Builds the panel with the delete and ok buttons. One click listener instance serves both
	 * buttons, and only delete gets the long-press listener. Both buttons take the red theme
	 * color, then updateActionButton sets the action button's label.
	 */
	@Override
	public View createActionView() {
		LinearLayout view = (LinearLayout) layoutInflater().inflate(R.layout.ty_key_numbers_panel, parentContainer, false);
		ButtonClickListener clickListener = new ButtonClickListener(this);
		ButtonLongClickListener longClickListener = new ButtonLongClickListener(this);
		deleteButton = ((ImageButton) view.findViewById(R.id.key_delete));
		int color = ThemeManager.getColor(themedContext(), R.color.red);
		view.setBackgroundColor(ThemeManager.getColor(themedContext(),R.color.panel_background));
		deleteButton.setImageResource(ThemeManager.getDrawableRes(themedContext(),R.drawable.key_backspace));
		deleteButton.setBackgroundColor(color);
		deleteButton.setOnClickListener(clickListener);
		deleteButton.setOnLongClickListener(longClickListener);
		actionButton = ((Button) view.findViewById(R.id.key_ok));
		actionButton.setBackgroundColor(color);
		actionButton.setOnClickListener(clickListener);
		updateActionButton();
		return view;
	}
	/**
	 * Re-themes an existing panel by looking its buttons up by id, so a panel missing either
	 * button is still handled. For the action button, themeStyle can override background and text
	 * under view id 100001: a returned drawable of -1 keeps the default background, while the text
	 * color is always replaced when themeStyle is set.
	 */
	@Override
	protected void applyTheme(ViewGroup container) {
		if(container == null) return;
		container.setBackgroundColor(ThemeManager.getColor(themedContext(),R.color.panel_background));
		ImageButton deleteButton = (ImageButton)container.findViewById(R.id.key_delete);
		Button actionButton = (Button)container.findViewById(R.id.key_ok);
		int textColor = ThemeManager.getColor(themedContext(),R.color.panel_normal_text);
		int resid = ThemeManager.getDrawableRes(themedContext(),R.drawable.bottom_panel_button_background);
		if(deleteButton != null)
		{
			deleteButton.setBackgroundResource(resid);
			deleteButton.setImageResource(ThemeManager.getDrawableRes(themedContext(),R.drawable.key_backspace));
		}
		if(actionButton != null)
		{
			actionButton.setTextColor(textColor);
			actionButton.setBackgroundResource(resid);
			if(themeStyle!= null)
			{
				int costomResid = themeStyle.getViewBackgoundDrawableRes(100001);
				if(costomResid != -1)
					actionButton.setBackgroundResource(costomResid);
				actionButton.setTextColor(themeStyle.getViewTextColor(100001));
			}
		}
	}
	/**
	 * setSuggestions updates the candidate list only after this has created candidateView.
	 */
	@Override
	public View createCandidateView() {
		candidateView = new CandidateView(context);
		candidateView.setService(this);
		return candidateView;
	}

	/**
	 * Resets composing state and suggestions for each new field, then picks behaviour from the
	 * input class. Number, datetime and phone fields force the number layout (type 3) directly
	 * rather than through switchKeyboard, so no switch listener fires here. currentKeyboard must
	 * already be non-null when the final applyEditorInfo runs.
	 */
	@Override
	public void onStartInput(EditorInfo info, boolean restarting) {
		super.onStartInput(info, restarting);
		composingText.setLength(0);
		updateSuggestions();
		if (!restarting) {
			lastEditTime = 0L;
		}
		composingEnabled = false;
		completionMode = false;
		completions = null;
		switch (info.inputType & InputType.TYPE_MASK_CLASS) {
		case InputType.TYPE_CLASS_TEXT:
			composingEnabled = true;
			// For TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD the variation is PASSWORD, so
			// composingEnabled ends up false.
			int variation = info.inputType & InputType.TYPE_MASK_VARIATION;
			if ((variation == InputType.TYPE_TEXT_VARIATION_PASSWORD)
					|| (variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
				composingEnabled = false;
			}
			if ((variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
					|| (variation == InputType.TYPE_TEXT_VARIATION_FILTER)
					|| (variation == InputType.TYPE_TEXT_VARIATION_URI)) {
				composingEnabled = false;
			}
			if ((info.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
				composingEnabled = false;
				// completionMode follows hasCompletions() only for auto-complete fields and is
				// false otherwise.
				completionMode = hasCompletions();
			}
			updateShiftState(info);
			break;
		case InputType.TYPE_CLASS_NUMBER:
		case InputType.TYPE_CLASS_DATETIME:
		case InputType.TYPE_CLASS_PHONE:
			if (numberKeyboard == null) {
				numberKeyboard = new LatinKeyboard(themedContext(), R.xml.number);
			}
			keyboardType = 3;
			currentKeyboard = numberKeyboard;
			break;
		default:
			updateShiftState(info);
		}
		currentKeyboard.applyEditorInfo(context.getResources(), info);
	}

	/**
	 * Empties the composing buffer without committing it, clears the suggestions, hides the
	 * candidate strip and calls closing() on any keyboard view.
	 */
	@Override
	public void onFinishInput() {
		super.onFinishInput();
		composingText.setLength(0);
		updateSuggestions();
		setCandidateVisible(false);
		if (keyboardView != null) {
			keyboardView.closing();
		}
	}

	/**
	 * With no editor info, no action button, or a hidden parent container, the method only
	 * reapplies the editor info to the keyboard. Otherwise a done action shows the field's action
	 * label, or the ok string when that label is null or empty, and any other action shows the
	 * close string. The keyboard theme is reapplied in every case.
	 */
	private void updateActionButton() {
		EditorInfo editorInfo = currentEditorInfo();
		if ((editorInfo == null) || (actionButton == null)
				|| (parentContainer.getVisibility() != View.VISIBLE)) {
			if (currentKeyboard != null) {
				currentKeyboard.applyEditorInfo(context.getResources(),
						currentEditorInfo());
			}
		} else {
			if (editorInfo.actionId == EditorInfo.IME_ACTION_DONE) {
				CharSequence label = editorInfo.actionLabel;
				if ((label == null) || ("".equals(label))) {
					label = context.getResources().getString(R.string.ok);
				}
				actionButton.setText(label);
			} else {
				actionButton.setText(context.getResources().getString(
						R.string.close));
			}
		}
		if (currentKeyboard != null) {
			currentKeyboard.applyTheme(themedContext());
		}
	}

	/**
	 * Only action 800 has an effect: the panel is created on first use, then themed, attached and
	 * relabelled on every call.
	 */
	public void handleExtraAction(int action) {
		if (action == 800) {
			if (actionPanel == null) {
				actionPanel = createActionView();
			}
			if (actionPanel != null) {
				applyTheme((ViewGroup) actionPanel);
				attachView(actionPanel);
				updateActionButton();
			}
		}
	}

	/**
	 * Pushes currentKeyboard into the view, since onStartInput or updateKeyboard may have replaced
	 * it, then calls closing() on the view.
	 */
	@Override
	public void onStartInputView(EditorInfo attribute, boolean restarting) {
		super.onStartInputView(attribute, restarting);

		updateActionButton();
		if (keyboardView != null) {
			keyboardView.setKeyboard(currentKeyboard);
			keyboardView.closing();
		}
	}

	/**
	 * With a null connection or an empty buffer nothing changes, so pending letters survive a
	 * missing connection.
	 */
	private void commitComposing(InputConnection ic) {
		if ((ic != null) && (composingText.length() > 0)) {
			ic.commitText(composingText, composingText.length());
			composingText.setLength(0);
			updateSuggestions();
		}
	}

	/**
	 * Acts only while the view shows currentKeyboard. caps starts from the editor's cursor caps
	 * mode and the latch forces it to 1, so the view is shifted when either one asks for it; for
	 * example, caps mode 0 with shifted true still shifts.
	 */
	private void updateShiftState(EditorInfo attr) {
		if ((attr != null) && (keyboardView != null)
				&& (currentKeyboard == keyboardView.getKeyboard())) {
			int caps = 0;
			EditorInfo info = currentEditorInfo();
			if ((info != null) && (info.inputType != 0)
					&& (currentInputConnection() != null)) {
				caps = currentInputConnection().getCursorCapsMode(
						attr.inputType);
			}
			if (shifted) {
				caps = 1;
			}
			keyboardView.setShifted(caps != 0);
		}
	}

	private boolean isLetter(int code) {
		return Character.isLetter(code);
	}

	/**
	 * Codes whose char is in keyChars bypass the switch: pending composing text is committed first
	 * so that text order is kept, then the key itself. In the switch, mode change toggles only
	 * between types 0 and 1, fixed-text keys commit literals (-30000 commits "300"), and -102 to
	 * -106 switch layouts. Unlisted codes go to commitKey. A behaviour string set by a case is
	 * recorded through MiddlewareProxy.saveBehaviorStr after the switch.
	 */
	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		String keyString = null;
		if (isKeyChar(primaryCode)) {
			if (composingText.length() > 0) {
				commitComposing(currentInputConnection());
			}
			commitKey(primaryCode, keyCodes);
			// Committing text can change the cursor caps mode, so the shift state is recomputed.
			updateShiftState(currentEditorInfo());
		} else {
			switch (primaryCode) {
			case Keyboard.KEYCODE_DELETE:
				handleDelete();
				break;
			case Keyboard.KEYCODE_SHIFT:
				handleShiftKey();
				break;
			case Keyboard.KEYCODE_DONE:
				hideKeyboard();
				break;
			case Keyboard.KEYCODE_MODE_CHANGE:
				// For any type other than 0 or 1, no switch happens, but the behaviour string is
				// still recorded.
				if(keyboardType == 1){
					switchKeyboard(0);
				}else if(keyboardType == 0){
					switchKeyboard(1);
				}
				keyString = "jianpanabc";
				break;
			case -10000:
				commitTextKey(primaryCode, "600", keyCodes);
				keyString = "jianpan600";
				break;
			case -30000:
				commitTextKey(primaryCode, "300", keyCodes);
				keyString = "jianpan300";
				break;
			case -50000:
				commitTextKey(primaryCode, "00", keyCodes);
				keyString = "jianpan00";
				break;
			case -50001:
				commitTextKey(primaryCode, "000", keyCodes);
				keyString = "jianpan000";
				break;
			// keys handled by the registered key event listener
			case -60004:
			case -60003:
			case -60002:
			case -60001:
			case -60000:
				if (keyEventListener != null) {
					keyEventListener.onKeyEvent(primaryCode,
							getFocusedView(), keyCodes);
					// The caret is moved to the end of the EditText after the listener runs,
					// whatever the listener did to its text.
					if (inputView instanceof EditText) {
						EditText editText = (EditText) inputView;
						final String text = editText.getText().toString();
						editText.setSelection(text != null ? text.length() : 0);
					}
				}
				break;
			case -103:
				switchKeyboard(5);
				break;
			case -102:
				switchKeyboard(6);
				break;
			case -104:
				switchKeyboard(7);
				break;
			case -105:
				switchKeyboard(15);
				break;
			case -106:
				switchKeyboard(14);
				break;
			case -101:
				if (currentKeyboard != null) 
				{
					dispatchImeAction(-101, inputView);
				}
				break;
			case -100:
				this.showOptions();
				break;
			default:
				commitKey(primaryCode, keyCodes);
			}
		}
		if(keyString != null){
			MiddlewareProxy.saveBehaviorStr(keyString);
		}
	}

	/**
	 * Only an EditText input view is cleared; committing an empty string also replaces any
	 * composing region on the connection.
	 */
	public void clearInput() {
		if (inputView instanceof EditText) {
			((EditText) inputView).setText("");
			InputConnection ic = currentInputConnection();
			if (ic != null) {
				ic.commitText("", 1);
			}
		}
	}

	/**
	 * resetInputState and onKeyboardChanged run even when mode equals the current type, which then
	 * returns without touching views or listeners. Each case builds its layout on first use,
	 * records the mode, shows the layout on any keyboard view, sets Chinese mode and space
	 * visibility, and relabels the action button. Only 10 and 12 show space; 7, 8 and 10 through
	 * 14 turn Chinese mode on.
	 */
	public void switchKeyboard(int mode) {
		resetInputState();
		onKeyboardChanged(mode);
		if (keyboardType == mode)
			return;
		int oldType = keyboardType;
		switch (mode) {
		case 4:
			if(phoneKeyboard == null)
			{
				phoneKeyboard = new LatinKeyboard(	themedContext(), R.xml.numberpad_keyboard);
			}
			keyboardType = mode;
			if (keyboardView != null) {
				keyboardView.setKeyboard(phoneKeyboard);
			}
			currentKeyboard = phoneKeyboard;
			setChineseMode(false);
			setSpaceVisible(false);
			updateActionButton();
			break;
		case 5:
			if(digitKeyboard == null)
			{
				digitKeyboard = new LatinKeyboard(context,	R.xml.numberpad_digit);
			}
			keyboardType = mode;
			if (keyboardView != null) {
				keyboardView.setKeyboard(digitKeyboard);
			}
			currentKeyboard =digitKeyboard;
			setChineseMode(false);
			setSpaceVisible(false);
			updateActionButton();
			break;
		case 2:
			if(symbolKeyboard == null)
			{
				symbolKeyboard = new LatinKeyboard( themedContext(), R.xml.tykeyboardsymbols);
			}
			keyboardType = mode;
			if (keyboardView != null) {
				keyboardView.setKeyboard(symbolKeyboard);
			}
			currentKeyboard =symbolKeyboard;
			setChineseMode(false);
			setSpaceVisible(false);
			updateActionButton();
			break;
		case 3:
			if(numberKeyboard == null)
			{
				numberKeyboard = new LatinKeyboard( themedContext(), R.xml.number);
			}
			keyboardType = mode;
			if (keyboardView != null) {
				keyboardView.setKeyboard(numberKeyboard);
			}
			currentKeyboard =numberKeyboard;
			setChineseMode(false);
			setSpaceVisible(false);
			updateActionButton();
			break;
		case 0:
			if(lowercaseKeyboard == null)
			{
				lowercaseKeyboard = new LatinKeyboard(	context, R.xml.tykeyboard);
			}
			keyboardType = mode;
			if (keyboardView != null) {
				keyboardView.setKeyboard(lowercaseKeyboard);
			}
			currentKeyboard = lowercaseKeyboard;
			setChineseMode(false);
			setSpaceVisible(false);
			updateActionButton();
			break;
		case 1:
			if(uppercaseKeyboard == null)
			{
				uppercaseKeyboard = new LatinKeyboard(	context, R.xml.tykeyboardcap_latin);
			}
			keyboardType = mode;
			if (keyboardView != null) {
				keyboardView.setKeyboard(uppercaseKeyboard);
			}
			currentKeyboard = uppercaseKeyboard;
			setChineseMode(false);
			setSpaceVisible(false);
			updateActionButton();
			break;
		case 14:
			if(handwritingKeyboard == null)
			{
				handwritingKeyboard = new LatinKeyboard(	context, R.xml.tykeyboardHandwriting);
			}
			keyboardType = mode;
			if (keyboardView != null) {
				keyboardView.setKeyboard(handwritingKeyboard);
			}
			currentKeyboard = handwritingKeyboard;
			setChineseMode(true);
			setSpaceVisible(false);
			updateActionButton();
			break;
		case 15:
			if(fullKeyboard == null)
			{
				fullKeyboard = new LatinKeyboard(context,	R.xml.tykeyboard_full);
			}
			keyboardType = mode;
			if (keyboardView != null) {
				keyboardView.setKeyboard(fullKeyboard);
			}
			currentKeyboard = fullKeyboard;
			setChineseMode(false);
			setSpaceVisible(false);
			updateActionButton();
			break;
		case 6:
			if(emailKeyboard == null)
			{
				emailKeyboard = new LatinKeyboard(context,	R.xml.email_keyboard);
			}
			keyboardType = mode;
			if (keyboardView != null) {
				keyboardView.setKeyboard(emailKeyboard);
			}
			currentKeyboard = emailKeyboard;
			setChineseMode(false);
			setSpaceVisible(false);
			updateActionButton();
			break;
		case 7:
			if(urlKeyboard == null)
			{
				urlKeyboard = new LatinKeyboard(context,R.xml.tykeyboard_url);
			}
			keyboardType = mode;
			if (keyboardView != null) {
				keyboardView.setKeyboard(urlKeyboard);
			}
			currentKeyboard = urlKeyboard;
			setChineseMode(true);
			setSpaceVisible(false);
			updateActionButton();
			break;
		case 8:
			if(webKeyboard == null)
			{
				webKeyboard = new LatinKeyboard(themedContext(),R.xml.tykeyboardweb);
			}
			keyboardType = mode;
			if (keyboardView != null) {
				keyboardView.setKeyboard(webKeyboard);
			}
			currentKeyboard = webKeyboard;
			setChineseMode(true);
			setSpaceVisible(false);
			updateActionButton();
			break;
		case 9:
			if(dateKeyboard == null)
			{
				dateKeyboard = new LatinKeyboard(context,R.xml.tykeyboard_date);
			}
			keyboardType = mode;
			if (keyboardView != null) {
				keyboardView.setKeyboard(dateKeyboard);
			}
			currentKeyboard = dateKeyboard;
			setChineseMode(false);
			setSpaceVisible(false);
			updateActionButton();
			break;
		case 10:
		case 12:
			if (chineseKeyboard == null) {
				if(10 == mode){
					chineseKeyboard = new LatinKeyboard(context,R.xml.tykeyboard_han);
				}else if(12 == mode){
					chineseKeyboard = new LatinKeyboard(context,R.xml.tykeyboard_han_web);
				}
			}
			keyboardType = mode;
			if (keyboardView != null) {
				keyboardView.setKeyboard(chineseKeyboard);
			}
			currentKeyboard = chineseKeyboard;
			setChineseMode(true);
			setSpaceVisible(true);
			updateActionButton();
			break;
		case 11:
		case 13:
			if (chineseSymbolKeyboard == null) {
				if(11 == mode){
					chineseSymbolKeyboard = new LatinKeyboard( context, R.xml.tykeyboard_symbol);
				}else if(13 == mode){
					chineseSymbolKeyboard = new LatinKeyboard(context, R.xml.tykeyboard_symbol_web);
				}
			}
			keyboardType = mode;
			if (keyboardView != null) {
				keyboardView.setKeyboard(chineseSymbolKeyboard);
			}
			currentKeyboard = chineseSymbolKeyboard;
			setChineseMode(true);
			setSpaceVisible(false);
			updateActionButton();
			break;
		// An unknown mode leaves keyboardType and the layout unchanged, yet the height is still
		// refreshed and the listener still reports that mode.
		default:
			break;
		}
		// The height comes from the layout rather than the view, and currentKeyboard must be
		// non-null here.
		keyboardHeight = currentKeyboard.getHeight();
		if (keyboardSwitchListener != null){
			keyboardSwitchListener.onKeyboardSwitched(oldType, mode,
					inputView);
		}
	}

	/**
	 * The batch edit groups the commit of pending composing text and the new text into one editor
	 * change.
	 */
	@Override
	public void onText(CharSequence text) {
		InputConnection ic = currentInputConnection();
		if (ic != null) {
			ic.beginBatchEdit();
			if (composingText.length() > 0) {
				commitComposing(ic);
			}
			ic.commitText(text, 1);
			ic.endBatchEdit();
			updateShiftState(currentEditorInfo());
		}
	}

	/**
	 * In completion mode the candidate list is left as it is. Otherwise the whole buffer becomes
	 * the single suggestion, so a buffer of "ab" shows one entry "ab", and an empty buffer clears
	 * the list.
	 */
	private void updateSuggestions() {
		if (completionMode)
			return;
		if (composingText.length() > 0) {
			List<String> list = new ArrayList<String>();
			list.add(composingText.toString());
			setSuggestions(list, true, true);
		} else {
			setSuggestions(null, false, false);
		}
	}

	/**
	 * Can show the candidate strip but never hides it; onFinishInput does the hiding. The
	 * candidate view is updated only once it exists.
	 */
	public void setSuggestions(List<String> suggestions,
			boolean completions, boolean typedWordValid) {
		if ((suggestions != null) && (suggestions.size() > 0)) {
			setCandidateVisible(true);
		} else if (shouldShowCandidates()) {
			setCandidateVisible(true);
		}
		if (candidateView != null) {
			candidateView.setSuggestions(suggestions, completions,
					typedWordValid);
		}
	}

	/**
	 * Deletes from the composing buffer first: "abc" becomes composing "ab", and a single buffered
	 * letter is dropped by committing an empty string. With nothing buffered, one character before
	 * the cursor is removed. Without an input connection nothing happens, including the callback.
	 */
	final void handleDelete() {
		int length = composingText.length();
		InputConnection ic = currentInputConnection();
		if (ic != null) {
			if (length > 1) {
				composingText.delete(length - 1, length);
				ic.setComposingText(composingText, 1);
				updateSuggestions();
			} else if (length > 0) {
				composingText.setLength(0);
				ic.commitText("", 0);
				updateSuggestions();
			} else {
				ic.deleteSurroundingText(1, 0);
			}
			updateShiftState(currentEditorInfo());
			if (keyActionCallback != null) {
				keyActionCallback.onKeyAction(Keyboard.KEYCODE_DELETE,inputView, keyboardType);
			}
		}
	}

	/**
	 * Acts only while the view shows currentKeyboard. After the latch flips, the view's shift is
	 * set to the latch OR not-currently-shifted. A latch going false to true shifts the view. A
	 * latch going true to false unshifts a shifted view but shifts an unshifted one. Labels are
	 * then redrawn.
	 */
	private void handleShiftKey() {
		if (keyboardView != null) {
			Keyboard currentKeyboard = keyboardView.getKeyboard();
			if (this.currentKeyboard == currentKeyboard) {
				toggleShift();
				keyboardView.setShifted((shifted) || (!keyboardView.isShifted()));
				updateKeyLabels();
			}
		}
	}

	/**
	 * Without a keyboard view the call is ignored entirely, including the latch.
	 */
	public void setShiftState(boolean isShift) {
		if (keyboardView != null) {
			shifted = isShift;
			keyboardView.setShifted(shifted);
			updateKeyLabels();
		}
	}

	/**
	 * Turns shift keys on or off to match the view, and relabels each letter key from its first
	 * code in the view's case, so code 'a' becomes label "A" when shifted.
	 */
	private void updateKeyLabels() {
		if (keyboardView == null) {
			LogUtils.logInfo("SoftKeyboard", "currentKeyboard is null when handleKeyLabel");
			return;
		}
		Keyboard currentKeyboard = keyboardView.getKeyboard();
		if (currentKeyboard == null) {
			LogUtils.logInfo("SoftKeyboard", "currentKeyboard is null when handleKeyLabel");
			return;
		}
		for (Keyboard.Key key : currentKeyboard.getKeys()) {
			int code = key.codes[0];
			if (code == Keyboard.KEYCODE_SHIFT) {
				key.on = keyboardView.isShifted();
			}
			if (isLetter(code))
				key.label = String
						.valueOf((char) (keyboardView.isShifted() ? Character.toUpperCase(code)
								: Character.toLowerCase(code)));
		}
	}

	/**
	 * Upper-cases the code when caps is enabled and the view is shifted. Non-letters, and every
	 * key while composing is off, are committed at once as one char. Letters while composing are
	 * appended to the buffer, shown as composing text, and the suggestion is refreshed.
	 */
	private void commitKey(int primaryCode, int[] keyCodes) {
		if (isCapsEnabled()) {
			boolean ok = keyboardView.isShifted();
			if (ok) {
				primaryCode = Character.toUpperCase(primaryCode);
			}
		}
		InputConnection ic = currentInputConnection();
		if (ic != null) {
			if ((!isLetter(primaryCode)) || (!composingEnabled)) {
				ic.commitText(String.valueOf((char) primaryCode), 1);
			} else {
				composingText.append((char) primaryCode);
				ic.setComposingText(composingText, 1);
				updateShiftState(currentEditorInfo());
				updateSuggestions();
			}
		}
	}

	/**
	 * Commits the literal text with the cursor after it, and does nothing without a connection.
	 */
	private void commitTextKey(int primaryCode, String text, int[] keyCodes) {
		InputConnection ic = currentInputConnection();
		if (ic != null) {
			ic.commitText(String.valueOf(text), 1);
		}
	}

	/**
	 * Pending composing text is committed before leaving so that typed letters are kept;
	 * keyboardView must be non-null.
	 */
	private void hideKeyboard() {
		commitComposing(currentInputConnection());
		switchToMode(0x02);
		keyboardView.closing();
	}

	void dispatchImeAction(int keyCode, View inputView) {
		if (imeActionListener != null) {
			imeActionListener.onImeAction(keyCode, inputView);
		}
	}

	@Override
	public void onPress(int primaryCode) {
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	private void toggleShift() {
		shifted = (!shifted);
	}

	public boolean isKeyboardReady() {
		return keyboardReady;
	}

	private String getKeyChars() {
		return keyChars;
	}

	/**
	 * Casts the code to a char and checks whether keyChars contains it.
	 */
	public boolean isKeyChar(int code) {
		String str = getKeyChars();
		return str.contains(String.valueOf((char) code));
	}

	public void commitFirstCandidate() {
		commitCandidate(0);
	}

	/**
	 * In completion mode with an index inside completions, commits that CompletionInfo and clears
	 * the candidate view. Otherwise, for example index 2 with two completions, it commits any
	 * pending composing text instead.
	 */
	public void commitCandidate(int index) {
		if ((completionMode) && (completions != null)
				&& (index >= 0) && (index < completions.length)) {
			CompletionInfo ci = completions[index];
			InputConnection ic = currentInputConnection();
			if (ic != null) {
				ic.commitCompletion(ci);
			}
			if (candidateView != null) {
				candidateView.clear();
			}
			updateShiftState(currentEditorInfo());
		} else if (composingText.length() > 0) {
			commitComposing(currentInputConnection());
		}
	}

	/**
	 * Returns the view's laid-out height, or 0 without a view; this differs from keyboardHeight,
	 * which is taken from the layout.
	 */
	public int getKeyboardHeight() {
		return (keyboardView != null) ? keyboardView.getHeight() : 0;
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
		if (completionMode)
			commitFirstCandidate();
	}

	@Override
	public void swipeDown() {
		hideKeyboard();
	}

	@Override
	public void swipeUp() {
	}

	public void setEditingEnabled(boolean enabled) {
		editingEnabled = enabled;
	}

	public boolean isEditingEnabled() {
		return editingEnabled;
	}

	public void setImeActionListener(ImeActionListener listener) {
		imeActionListener = listener;
	}

	public void setKeyEventListener(KeyEventListener listener) {
		keyEventListener = listener;
	}

	public void setKeyboardSwitchListener(KeyboardSwitchListener listener) {
		keyboardSwitchListener = listener;
	}
	public void setKeyActionCallback(KeyActionCallback listener) {
		keyActionCallback = listener;
	}
	public void setThemeStyle(HexinCommonSoftKeyboard.HexinSoftKeyboardThemeCallBack themeStyle) {
		this.themeStyle = themeStyle;
	}

	/**
	 * Types 10 and 12 get a left-area container bound to this service, used only if its
	 * onFinishInit returns true. Otherwise, and for every other type, the base class builds the
	 * view.
	 */
	@Override
	public View createView(int type) {
		if(type == 10 
				|| type == 12){
			KeyboardLeftAreaComponentContainer  layout = new KeyboardLeftAreaComponentContainer(themedContext());
			layout.setSoftKeyboard(this);
			layout.setKeyboardType(type);
			if(layout.onFinishInit()){
				layout.onInitTheme();
				leftAreaView = layout;
				return layout;
			}
		}
		return super.createView(type);
	}
}
