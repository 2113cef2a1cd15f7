package com.evtanix.android.view.inputmethod;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.InputType;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义软键盘，根据键盘类型加载不同的键盘布局
 */
public class SoftKeyboard extends HexinInputMethod implements KeyboardView.OnKeyboardActionListener {
	
	public interface OnHexinKeyListener {

		boolean onHexinKey(int code, String text, String extra);
	}

	public interface OnKeyboardListener {

		/**
		 * kind=软键盘显示，输入法显示
		 * 
		 * */
		public void onKeyBoardShow(int kind, View view);

		/**
		 * kind=软键盘隐藏，输入法隐藏
		 * 
		 * */
		public void onKeyBoardDismiss(int kind, View view);

	}

	
	public interface OnHexinKeyboardChangeListener{
		
		/**
		 * when keyboard change
		 * */
		 void onHexinKeyboardChange(int originType,int afterType,View editView);
	}
	
	
	public interface OnHexinSpecialKeyListener{
		/**
		 * when user press the keyboard special key
		 * 
		 * @param primaryCode the code
		 * @param editView the current input view ,EditText or TextView canbe the call back view
		 * @param keyCodes
		 * 
		 * */
		 void onHexinSpecialKeyClicked(int primaryCode, View editView,
				int[] keyCodes);
		
	}
	
	public interface OnHexinDelKeyListener{
		
		/**
		 * when user press the delete key like del key or backspace key
		 * 
		 * @param code the code of the del key
		 * @param editView the current input view ,EditText or TextView canbe the call back view
		 * @param keyboardType the current keyboard type,
		 *            represents the del key is dispatched by which keyboard
		 * 
		 * */
		void OnHexinDelKeyClick(int code, View editView, int keyboardType);
	}
	
	
	public interface OnImeActionListener{

		
		/**
		 * the call back method when the ime action key (code -101) is clicked
		 * 
		 * @param editView current view which holds focus to input text
		 * */
		void onImeAction(int code, View editView);
	}

	
	static final boolean PROCESS_HARD_KEYS=true;
	
	public static final String TAG="SoftKeyboard";
	

	/**
	 * Current keyboard
	 * <p>
	 * {@link #onStartInput}
	 * {@link #onStartInputView}
	 * one of the keyboards:
	 * {@link #mNumberStockKeyboard};
	 * {@link #mABCtoNumber}
	 * {@link #mStockPriceKeyboard}
	 * {@link #mOldBuyOrSaleKeyboard}
	 * {@link #mBuyOrSaleKeyboard}
	 * {@link #mLoginCharactorKeyboard}
	 * {@link #mLoginLetterKeyboard}
	 * {@link #mLoginNumberKeyboard}
	 * {@link #mHkusTradeeyboard}
	 * {@link #mNumberPasswordKeyboard}
	 * {@link #mFlashOrderKeyboard}
	 * {@link #mFlashOrderPriceKeyboard}
	 * </p>
	 * */
	private LatinKeyboard mCurKeyboard;
	
	/** 
	 * number type keyboard for stock code
	 * */
	private LatinKeyboard mNumberStockKeyboard; 
	
	/**
	 * letter type keyboard switch to number type keyboard 
	 * */
	private LatinKeyboard mABCtoNumber;
	
	/**
	 * price keyboard
	 * */
	private LatinKeyboard mStockPriceKeyboard;
	
	/**
	 * transaction volume keyboard
	 * */
	private LatinKeyboard mOldBuyOrSaleKeyboard;
	
	/**
	 * buy or sale keyboard
	 * */
	private LatinKeyboard mBuyOrSaleKeyboard;
	
	/**
	 * login character keyboard
	 * */
	private LatinKeyboard mLoginCharactorKeyboard;
	
	/**
	 * abc
	 * */
	private LatinKeyboard mLoginLetterKeyboard;
	
	/**
	 * 123
	 * */
	private LatinKeyboard mLoginNumberKeyboard;
	
	/**
	 * HK Usa Trade type keyboard
	 * */
	private LatinKeyboard mHkusTradeeyboard;
	
	/**
	 * transaction password input login view keyboard
	 * */
	private LatinKeyboard mNumberPasswordKeyboard;
	
	/**
	 * flash order volume keybaord
	 * */
	private LatinKeyboard mFlashOrderKeyboard;
	
	/**
	 * flash order price keybaord
	 * */
	private LatinKeyboard mFlashOrderPriceKeyboard;
	

	private long mMetaState;
	
	private String mWordSeparators;

	/**
	 * whether the completions supplied by the editor are shown
	 * */
	private boolean mCompletionOn;
	
	/**
	 * whether start the predict view
	 * <p>
	 * {@link #onStartInput(EditorInfo, boolean) } assign value
	 * </p>
	 * */
	private boolean mPredictionOn;
	
	private CompletionInfo[] mCompletions;

	/**
	 * whether show in capital case in left shift key
	 * */
	private boolean mCapsLock;

	private StringBuilder mComposing = new StringBuilder();

	/**
	 * {@link #getKeyBoardLayout()}
	 * */
	private KeyboardView mInputView;

	/**
	 * 推荐候选词视图
	 * */
	private CandidateView mCandidateView;
	
	/**
	 * delete key of the right view
	 * */
	private ImageButton mDelBtn;
	/**
	 * to execute IME_ACTION
	 * */
	private Button mImeActionBtn;
	
	/**
	 * whether can be long clickable
	 * */
	private boolean mIsLongClickAviliable=true;

	/**
	 * record last width of display,used to detect width changes
	 * */
	private int mLastDisplayWidth;

	private OnHexinSpecialKeyListener onHexinSpecialKeyListener;

	private OnHexinDelKeyListener onHexinDelKeyListener;

	private OnImeActionListener onImeActionListener;

	private OnHexinKeyboardChangeListener onHexinKeyboardChangeListener;


	private boolean mInitViewSuccess=true;

	private HexinCommonSoftKeyboard.HexinSoftKeyboardThemeCallBack softKeyboardThemeCallBack;
	

	/**
	 * Construction method
	 * 
	 * <p> in api of 14, we use DeviceDefault type
	 * */
	public SoftKeyboard(Context context,int softKeyboardType) {
			super(context,softKeyboardType);
			// API 14 and later use the device default theme. Older versions use the app's own
			// theme.
			if(Build.VERSION.SDK_INT>=14){
				context.setTheme(R.style.Theme_DeviceDefault);
			}else{
				context.setTheme(R.style.hexinTheme);
			}
			
	}
	
	/**
	 * Main initialization of the input method component.  Be sure to call
	 * to super class.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		mWordSeparators = context.getResources().getString(R.string.word_separators);
	}

	/**
	 * This is the main point where we do our initialization of the input method
	 * to begin operating on an application.  At this point we have been
	 * bound to the client, and are now receiving all of the detailed information
	 * about the target of our edits.
	 */
	@Override public void onInitializeInterface() {
        if (mCurKeyboard != null) {
            // Configuration changes can happen after the keyboard gets recreated,
            // so we need to be able to re-build the keyboards if the available
            // space has changed.
            int displayWidth = getMaxWidth();
            // The first call always builds a keyboard. Later calls rebuild only when the width has
            // changed, so a rebuild replaces the cached keyboard for the current type.
            if (displayWidth == mLastDisplayWidth) return;
            mLastDisplayWidth = displayWidth;
        }

        // Main keys
        if(type==0){
        	  mCurKeyboard = new LatinKeyboard(context, R.xml.numbertoabckeyboard);
        	  mNumberStockKeyboard=mCurKeyboard;

        } else if(type==1){
        	 mCurKeyboard = new LatinKeyboard(context, R.xml.abctonumberkeyboard);
        	 mABCtoNumber=mCurKeyboard;
        }else if(type==2){
        	mCurKeyboard = new LatinKeyboard(context, R.xml.hexin_transaction_price);
        	mStockPriceKeyboard=mCurKeyboard;
        }else if(type==3){
        	mCurKeyboard=new LatinKeyboard(context, R.xml.hexin_transaction_volume);
        	mOldBuyOrSaleKeyboard=mCurKeyboard;
        }else if(type==4){
        	 mCurKeyboard = new LatinKeyboard(context, R.xml.buy_or_sale_keyboard);
        	 mBuyOrSaleKeyboard=mCurKeyboard;
        }else if(type==5){
        	 mCurKeyboard = new LatinKeyboard(context, R.xml.weituologin_charactor_keyboard);
        	 mLoginCharactorKeyboard=mCurKeyboard;
        }else if(type==6){
        	 mCurKeyboard = new LatinKeyboard(context, R.xml.weituologin_abc_keyboard);
        	 mLoginLetterKeyboard=mCurKeyboard;
        }else if(type==7){
       	      mCurKeyboard = new LatinKeyboard(context, R.xml.weituologin_number_keyboard);
       	      mLoginNumberKeyboard=mCurKeyboard;
        }else if(type==8){
       	      mCurKeyboard = new LatinKeyboard(context, R.xml.hkustrade_transaction_keyboard);
       	      mHkusTradeeyboard=mCurKeyboard;
        }else if(type==9){
       	      mCurKeyboard = new LatinKeyboard(context, R.xml.hexin_transaction_password);
       	      mNumberPasswordKeyboard=mCurKeyboard;	
        }else if(type==10){
        	mCurKeyboard=new LatinKeyboard(context, R.xml.hexin_flash_order_keyboard);
        	mFlashOrderKeyboard=mCurKeyboard;	
        }else if(type==11){
        	mCurKeyboard=new LatinKeyboard(context, R.xml.hexin_flash_order_price_keyboard);
        	mFlashOrderPriceKeyboard=mCurKeyboard;	
        }else if(type==12){
        	// Type 12 is stored in the same field as type 10, and type 13 below in the same field
        	// as type 11, so switchToThisKeyboard treats each pair as one cached keyboard.
        	mCurKeyboard=new LatinKeyboard(context, R.xml.hexin_weituo_transaction_keyboard);
        	mFlashOrderKeyboard=mCurKeyboard;
        }else if(type==13){
        	mCurKeyboard=new LatinKeyboard(context, R.xml.hexin_weituo_transaction_price_keyboard);
        	mFlashOrderPriceKeyboard=mCurKeyboard;	
        }

    }

	
	/**
	 * This is the point where you can do all of your UI initialization.  It
	 * is called after creation and any configuration change.
	 * 
	 * KeyboardView object（1个继承了view的自定义控件KeyboardView）
	 */
	@Override 
	public View onCreateInputView() {
		try{
			int currentLayout=getKeyBoardLayout();
			mInputView = (KeyboardView) getLayoutInflater().inflate(currentLayout, null);
	        mInputView.setOnKeyboardActionListener(this);
	        mInputView.setKeyboard(mCurKeyboard);
	        mInitViewSuccess=true;
			if(mInputView instanceof HexinKeyboardView){
				HexinKeyboardView hexinInputView=(HexinKeyboardView)mInputView;
				hexinInputView.setOnHexinKeyLongClickListener(new HexinKeyboardView.HexinKeyLongClickListener(){
					@Override
					public boolean onHexinKeyLongClick(Keyboard.Key key) {
						// Long press on any key clears the whole field, but only while long click
						// is enabled.
						if(isKeyboardLongclickAvilialbe()){
							deleteEditTextContent();
							return true;
						}else{
							return false;
						}
					}
				});
				mKeyboardHeight = hexinInputView.getKeyboardHeight();
			}
		}catch (Exception e) {
			mInitViewSuccess=false;
		}
		return mInputView;

    }

	
	private int getKeyBoardLayout(){
		int layouId=R.layout.input;
		if(ThemeManager.getCurrentTheme()==ThemeManager.THEME_DAY){
			return R.layout.input;
		}else{
			layouId=R.layout.input_night;
		}
		return layouId;
	}
	
	/**
	 * 扩展视图右边部分：删除键和IME_ACTION键
	 * */
	@Override
	public View onCreateInputRightView() {
		LinearLayout rightLayout=(LinearLayout) getLayoutInflater().inflate(R.layout.view_keyboard_right_frame, mInputFrameRight, false);
		
		//=======================事件handle
		 View.OnClickListener clickListener=new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				if(view==mDelBtn){
					handleBackspace();
				}else if(view==mImeActionBtn&&mCurKeyboard!=null){
					// -101: ime action code
					handleImeAction(-101, edit);
				}
			}
		 };
		 
		 View.OnLongClickListener longClickListener=new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View view) {
				if(view==mDelBtn&&isKeyboardLongclickAvilialbe()){
					deleteEditTextContent();
					return true;
				}else{
					return false;
				}
			}
		 };

		mDelBtn=(ImageButton)rightLayout.findViewById(R.id.keyboard_key_del);
		int bg_day_color=ThemeManager.getColor(getContext(), R.color.key_color_bg);
		rightLayout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.key_deviderline_color));
		mDelBtn.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.image_key_delete));
		mDelBtn.setBackgroundColor(bg_day_color);
		mDelBtn.setOnClickListener(clickListener);
		mDelBtn.setOnLongClickListener(longClickListener);
		
		mImeActionBtn=(Button)rightLayout.findViewById(R.id.keyboard_key_imeaction);
		mImeActionBtn.setBackgroundColor(bg_day_color);
		mImeActionBtn.setOnClickListener(clickListener);
		refreshImeActionLabelAndCancelIcon();
		return rightLayout;
	}
	
	
	@Override
	public View onCreateInputLeftView(int type) {
		// only the volume keyboards (10 and 12) have a left area
		if(type==10||type==12){
			KeyboardLeftAreaComponentContainer containerView=new KeyboardLeftAreaComponentContainer(getContext());
			containerView.setSoftKeyboard(this);
			containerView.setKeyboardType(type);
			boolean success=containerView.onFinishInit();
			if(success){
				containerView.onInitTheme();
				mLeftViewContainer=containerView;
				return containerView;
			}
		}
		return super.onCreateInputLeftView(type);
	}
	

	@Override
	protected void initRightViewTheme(ViewGroup view){
		if(view==null){
			return;
		}
		int dividerColor=ThemeManager.getColor(getContext(), R.color.key_deviderline_color);
		view.setBackgroundColor(dividerColor);
		ImageButton delBtn=(ImageButton)view.findViewById(R.id.keyboard_key_del);
		Button imeBtn=(Button)view.findViewById(R.id.keyboard_key_imeaction);
		int keyLabelTextColor=ThemeManager.getColor(getContext(), R.color.key_label_textcolor);
		int keyBgDrawableId=ThemeManager.getDrawableRes(getContext(), R.drawable.key_image_bg);
		if(delBtn!=null){
			delBtn.setBackgroundResource(keyBgDrawableId);
			delBtn.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.image_key_delete));
		}
		if(imeBtn!=null){
			imeBtn.setTextColor(keyLabelTextColor);
			imeBtn.setBackgroundResource(keyBgDrawableId);
			if(softKeyboardThemeCallBack!=null){
				// 100001: id of the ime action key view
				int drawableRes=softKeyboardThemeCallBack.getViewBackgoundDrawableRes(100001);
				// -1 means the callback gives no drawable, so the default key background stays.
				// The text color is always taken from the callback when one is set.
				if(drawableRes!=-1){
					imeBtn.setBackgroundResource(drawableRes);
				}
				imeBtn.setTextColor(softKeyboardThemeCallBack.getViewTextColor(100001));
			}
		}
	}
	
	@Override 
	public View onCreateCandidatesView() {
        mCandidateView = new CandidateView(context);
        mCandidateView.setService(this);
        return mCandidateView;
    }

	@Override
	public void onStartInput(EditorInfo attribute, boolean restarting) {
		super.onStartInput(attribute, restarting);

		// Reset our state.  We want to do this even if restarting, because
		// the underlying state of the text editor could have changed in any way.
		mComposing.setLength(0);
		updateCandidates();

		// On a restart the meta (shift/alt) state carries over. Only a fresh input session clears
		// it.
		if (!restarting) {
			// Clear shift states.
			mMetaState = 0;
		}

		mPredictionOn = false;
		mCompletionOn = false;
		mCompletions = null;

		// We are now going to initialize our state based on the type of
		// text being edited.
		switch (attribute.inputType&InputType.TYPE_MASK_CLASS) {
		// Number, date and phone fields all get the type 3 volume keyboard, whatever type this
		// instance was created with.
		case InputType.TYPE_CLASS_NUMBER:
		case InputType.TYPE_CLASS_DATETIME:
		case InputType.TYPE_CLASS_PHONE:
			if (mOldBuyOrSaleKeyboard == null) {
				mOldBuyOrSaleKeyboard = new LatinKeyboard(getContext(), R.xml.hexin_transaction_volume);
			}
			mCurKeyboard = mOldBuyOrSaleKeyboard;
			break;
		case InputType.TYPE_CLASS_TEXT:
			// Text input: predict while typing unless a variation below says otherwise.
			mPredictionOn = true;
			
			// We now look for a few special variations of text that will
			// modify our behavior.
			int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
			
			if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
					|| variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
				// Do not display predictions / what the user is typing
				// when they are entering a password
				mPredictionOn = false;
			}

			if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
					|| variation == InputType.TYPE_TEXT_VARIATION_URI
					|| variation == InputType.TYPE_TEXT_VARIATION_FILTER) {
				mPredictionOn = false;
			}
			
			// For auto complete views the editor supplies the completions,
			// they are shown only in fullscreen mode
			if (((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0)) {
				mPredictionOn = false;
				mCompletionOn = isFullscreenMode();
			}
			updateShiftKeyState(attribute);
			break;
		default:
			// For all unknown input types, only update the shift state.
			updateShiftKeyState(attribute);
		}
		// Other classes keep whatever keyboard is current.
		mCurKeyboard.setImeOptions(context.getResources(), attribute);
	}
	

	@Override
	public void onFinishInput() {
		super.onFinishInput();

		// Clear current composing text and candidates.
		mComposing.setLength(0);
		updateCandidates();

		// We only hide the candidates window when finishing input on
		// a particular editor, to avoid popping the underlying application
		// up and down if the user is entering text into the bottom of
		// its window.
		setCandidatesViewShown(false);
		
		if (mInputView != null) {
			mInputView.closing();
		}
	}
	
	private void refreshImeActionLabelAndCancelIcon(){
		//右侧视图可见时，IME_ACTION_DONE显示输入框的actionLabel(缺省为确定)，否则显示去往下个输入框
		if(getCurrentInputEditorInfo()!=null&&mImeActionBtn!=null&&mInputFrameRight.getVisibility()==View.VISIBLE){
			if(getCurrentInputEditorInfo().actionId==EditorInfo.IME_ACTION_DONE){
				CharSequence label=getCurrentInputEditorInfo().actionLabel;
				if(label==null||"".equals(label)){
					label=context.getResources().getString(R.string.label_ok_key);
				}
				mImeActionBtn.setText(label);
			}else{
				mImeActionBtn.setText(context.getResources().getString(R.string.keyboard_key_next));
			}
		}else{
			//右侧视图不可见时，由当前键盘根据EditorInfo设置IME_ACTION
			if(mCurKeyboard!=null){
				mCurKeyboard.setImeOptions(context.getResources(), getCurrentInputEditorInfo());
			}
		}
		if(mCurKeyboard!=null){
			mCurKeyboard.initCancelKeyTheme(getContext());
		}
	}
	
	
	/**
	 * 事件800时创建并刷新右侧视图
	 * */
	public void notifySoftKeyEvent(int eventKind){
		// Event 800 builds the right view once, then re-applies its theme and label on every such
		// event.
		if(eventKind ==800){
			if(mInputRightView==null){
				mInputRightView=onCreateInputRightView();
			}
			if(mInputRightView!=null){
				initRightViewTheme((ViewGroup) mInputRightView);
				
				setInputRightView(mInputRightView);
				refreshImeActionLabelAndCancelIcon();
			}
		}
	}


	@Override
	public void onStartInputView(EditorInfo attribute, boolean restarting) {
		super.onStartInputView(attribute, restarting);
		
		// The label is refreshed before the keyboard is re-applied. closing() dismisses any open
		// key popups.
		refreshImeActionLabelAndCancelIcon();
		// Apply the selected keyboard to the input view.
		if (mInputView != null) {
			mInputView.setKeyboard(mCurKeyboard);
			mInputView.closing();
		}
	}

	/**
	 * Deal with the editor reporting movement of its cursor
	 * 
	 * 输入框光标改变的时候引起的时间，可以结合mComposing在推荐词视图展示输入框内容
	 */
	@Override public void onUpdateSelection(int oldSelStart, int oldSelEnd,
			int newSelStart, int newSelEnd,
			int candidatesStart, int candidatesEnd) {
		super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);

		// If the current selection in the text view changes, we should
		// clear whatever candidate text we have.
		if (mComposing.length() > 0 && (newSelStart != candidatesEnd
				|| newSelEnd != candidatesEnd)) {
			mComposing.setLength(0);
			updateCandidates();
			InputConnection ic = getCurrentInputConnection();
			if (ic != null) {
				ic.finishComposingText();
			}
		}
	}

	/**
	 * This tells us about completions that the editor has determined based
	 * on the current text in it.  We want to use this in fullscreen mode
	 * to show the completions ourself, since the editor can't be seen
	 * in that situation.
	 */
	@Override public void onDisplayCompletions(CompletionInfo[] completions) {
		if (mCompletionOn) {
			// Null completions clear the suggestions. Null entries inside the array are skipped.
			mCompletions = completions;
			if (completions == null) {
				setSuggestions(null, false, false);
				return;
			}
			
			List<String> stringList = new ArrayList<String>();
			for (int i=0; i<(completions != null ? completions.length : 0); i++) {
				CompletionInfo ci = completions[i];
				if (ci != null) stringList.add(ci.getText().toString());
			}
			setSuggestions(stringList, true, true);
		}
	}

	/**
	 * Use this to monitor key events being delivered to the application.
	 * We get first crack at them, and can either resume them or let them
	 * continue to the app.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is handled by the keyboard view only on the first press, not on auto-repeat.
			if (event.getRepeatCount()==0&&mInputView!=null) {
				if (mInputView.handleBack()) {
					return true;
				}
			}
			break;
		case KeyEvent.KEYCODE_DEL:
			// Hard delete is consumed only while there is composing text. Otherwise the editor
			// deletes on its own.
			if (mComposing.length() > 0) {
				onKey(Keyboard.KEYCODE_DELETE, null);
				return true;
			}
			break;
			
			
		// Returning false hands Enter straight to the application.
		case KeyEvent.KEYCODE_ENTER:
			// Let the underlying text editor always handle these.
			return false;
			
		default:
			if(PROCESS_HARD_KEYS){
				if (keyCode == KeyEvent.KEYCODE_SPACE
						&& (event.getMetaState()&KeyEvent.META_ALT_ON) != 0) {
					// ALT-SPACE: type the word "android" into the editor
					InputConnection ic = getCurrentInputConnection();
					if (ic != null) {
						ic.clearMetaKeyStates(KeyEvent.META_ALT_ON);
						keyDownUp(KeyEvent.KEYCODE_A);
						keyDownUp(KeyEvent.KEYCODE_N);
						keyDownUp(KeyEvent.KEYCODE_D);
						keyDownUp(KeyEvent.KEYCODE_R);
						keyDownUp(KeyEvent.KEYCODE_O);
						keyDownUp(KeyEvent.KEYCODE_I);
						keyDownUp(KeyEvent.KEYCODE_D);
						return true;
					}
					}
				if(mPredictionOn){
					if (translateKeyDown(keyCode, event)) {
						return true;
					}
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Use this to monitor key events being delivered to the application.
	 * We get first crack at them, and can either resume them or let them
	 * continue to the app.
	 */
	@Override public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Meta state is tracked only while prediction is on, matching the only case where
		// translateKeyDown runs.
		if(mPredictionOn){
			mMetaState = MetaKeyKeyListener.handleKeyUp(mMetaState,keyCode, event);
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Helper function to commit any text being composed in to the editor.
	 */
	private void commitTyped(InputConnection inputConnection) {
		if(inputConnection==null){
			return;
		}
		if (mComposing.length() > 0) {
			inputConnection.commitText(mComposing, mComposing.length());
			mComposing.setLength(0);
			updateCandidates();
		}
	}

	/** 
	 * Helper to update the shift state of our keyboard based on the initial 
	 * editor state. 
	 */
	private void updateShiftKeyState(EditorInfo attr) {
		// Shift follows the cursor caps mode of the field. Caps lock forces it on. Nothing happens
		// unless the shown keyboard is mCurKeyboard.
		if (attr != null && mInputView != null && mCurKeyboard == mInputView.getKeyboard()) {
			int caps = 0;
			EditorInfo ei = getCurrentInputEditorInfo();
			if (ei != null && ei.inputType != InputType.TYPE_NULL) {
				InputConnection ic = getCurrentInputConnection();	
				if(ic!=null){
					caps = getCurrentInputConnection().getCursorCapsMode(attr.inputType);
				}
			}
			mInputView.setShifted(mCapsLock || caps != 0);
		}
	}

	/**
	 * Helper to determine if a given character code is alphabetic.
	 */
	private boolean isAlphabet(int code) {
		if (Character.isLetter(code)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Helper to send a key down / key up pair to the current editor.
	 */
	private void keyDownUp(int keyEventCode) {
		InputConnection inputConnection=getCurrentInputConnection();
		if(inputConnection!=null){
			inputConnection.
					sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
			inputConnection.sendKeyEvent(
					new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
		}
	}


	/**
	 * 删除输入框的内容的统一操作
	 * */
	public void deleteEditTextContent(){
		// Only an EditText is cleared. Other views are left untouched.
		if(edit instanceof EditText){
			((EditText)edit).setText("");
			InputConnection inputConnection=getCurrentInputConnection();
			if(inputConnection!=null){
				inputConnection.commitText("",1);
			}
		}
	}
	
	public int getKeyboardHeight(){
		// Returns 0 until the input view exists.
		if(mInputView!=null){
			int height=mInputView.getHeight();
			return height;
		}else{
			return 0;
		}
	}
	
	/**
	 * Translate a hard key event into a character, combining dead keys
	 * with the last composing character, and handle it as a soft key.
	 */
	private boolean translateKeyDown(int keyCode, KeyEvent event) {
		// The meta state is advanced before reading the char and adjusted afterwards, so one-shot
		// shift/alt apply to this key only.
		mMetaState = MetaKeyKeyListener.handleKeyDown(mMetaState, keyCode, event);
		int c = event.getUnicodeChar(MetaKeyKeyListener.getMetaState(mMetaState));
		mMetaState = MetaKeyKeyListener.adjustMetaAfterKeypress(mMetaState);
		
		InputConnection ic = getCurrentInputConnection();
		if (c == 0||ic==null) {
			return false;
		}
		
		// A combining accent is reduced to its base accent char so it can be paired with the
		// composing text.
		if ((c&KeyCharacterMap.COMBINING_ACCENT) != 0) {
			c = c&KeyCharacterMap.COMBINING_ACCENT_MASK;
		}
		
		// If the last composing char and c form a dead-key pair, that char is removed and the
		// composed char is sent in its place.
		if (mComposing.length() > 0) {
			char accent = mComposing.charAt(mComposing.length() -1 );
			int composed = KeyEvent.getDeadChar(accent, c);
			
			if (composed != 0) {
				c = composed;
				mComposing.setLength(mComposing.length()-1);
			}
		}
		
		onKey(c, null);
		
		return true;
	}

	// Implementation of KeyboardViewListener
	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		// A separator first commits any composing word, then is sent itself, so the word and the
		// separator reach the editor in that order.
		if(isWordSeparator(primaryCode)){
			if (mComposing.length() > 0) {
				commitTyped(getCurrentInputConnection());
			}
			handleCharacter(primaryCode, keyCodes);
			// Set punctuation right away.
			updateShiftKeyState(getCurrentInputEditorInfo());
		}else{
			// behavior statistics key of the pressed special key
			String behavior=null;
			switch (primaryCode) {
			// These codes commit fixed digit strings ("300", "600", "000", "00") instead of a
			// single character, and each is recorded under its own statistics key.
			case -30000:
				handleCustomerAction(primaryCode, "300", keyCodes);
				behavior="jianpan300";
				break;
			case -10000:
				handleCustomerAction(primaryCode, "600", keyCodes);
				behavior="jianpan600";
				break;
			case Keyboard.KEYCODE_DELETE:
				handleBackspace();
				break;
			case Keyboard.KEYCODE_CANCEL:
				handleClose();
				break;
			case Keyboard.KEYCODE_MODE_CHANGE:
				// Mode change toggles only between types 0 and 1. On any other keyboard it
				// switches nothing, but the statistics key is still recorded.
				if(type==1){
					switchToThisKeyboard(0);
				}else if(type==0){
					switchToThisKeyboard(1);
				}
				behavior="jianpanabc";
				break;
			case Keyboard.KEYCODE_SHIFT:
				handleShift();
				break;
			case -60004:
			case -60003:
			case -60002:
			case -60001:
			case -60000:
				// The special keys do nothing without a listener. After the listener runs, the
				// cursor of an EditText is moved to the end of its text, because the listener may
				// have changed that text.
				if(onHexinSpecialKeyListener!=null){
					onHexinSpecialKeyListener.onHexinSpecialKeyClicked(primaryCode, getCurrentInputEditView(), keyCodes);
					if(edit instanceof EditText){
						EditText editText=(EditText)edit;
						String text=editText.getText().toString();
						editText.setSelection(text!=null?text.length():0);
					}
				}
				break;
			case -50001:
				handleCustomerAction(primaryCode, "000", keyCodes);
				behavior="jianpan000";
				break;
			case -50000:
				handleCustomerAction(primaryCode, "00", keyCodes);
				behavior="jianpan00";
				break;
			// These codes jump straight to the login number (7), character (5) and letter (6)
			// keyboards.
			case -104:
				this.switchToThisKeyboard(7);
				break;
			case -103:
				this.switchToThisKeyboard(5);
				break;
			case -102:
				this.switchToThisKeyboard(6);
				break;
			case -101:
				if(mCurKeyboard!=null){
					handleImeAction(-101, edit);
				}
				break;
			case -100:
				switchSystemSoftInput();
				break;
			default:
				handleCharacter(primaryCode, keyCodes);
				break;
			}
			if(behavior!=null){
				MiddlewareProxy.saveBehaviorStr(behavior);
			}
			
		}
	}

	
	/**
	 * switch to the keyboard of the given type
	 * 
	 */
	public void switchToThisKeyboard(int keyboardType){
		// The head line and the left and right views are refreshed before the same-type check, so
		// calling this with the current type still re-applies them.
		initInputHeadLineTheme();//初始化顶部栏
		//修改左右View
		updateLeftAndRightView(keyboardType);
		
		if(type==keyboardType){
			return;
		}
		int originKeyboardType=type;
		switch (keyboardType) {
		case 0:
			 if(mNumberStockKeyboard==null){
				 mNumberStockKeyboard=new LatinKeyboard(context, R.xml.numbertoabckeyboard);
			 }
			 type=0;
			 if(mInputView!=null){
				 mInputView.setKeyboard(mNumberStockKeyboard);
			 }
			 mCurKeyboard=mNumberStockKeyboard;
			 handleInputRightViewShown(false);
			 handleInputLeftViewShown(false);
			 refreshImeActionLabelAndCancelIcon();
			 break;
		case 1:
			 if(mABCtoNumber==null){
				 mABCtoNumber=new LatinKeyboard(context, R.xml.abctonumberkeyboard);
			 }
			 type=1;
			 if(mInputView!=null){
				 mInputView.setKeyboard(mABCtoNumber);
			 }
			 mCurKeyboard=mABCtoNumber;
			 handleInputRightViewShown(false);
			 handleInputLeftViewShown(false);
			 refreshImeActionLabelAndCancelIcon();
			 break;
		case 2:
			 if(mStockPriceKeyboard==null){
				 mStockPriceKeyboard=new LatinKeyboard(getContext(), R.xml.hexin_transaction_price);
			 }
			 type=2;
			 if(mInputView!=null){
				 mInputView.setKeyboard(mStockPriceKeyboard);
			 }
			 mCurKeyboard=mStockPriceKeyboard;
			 handleInputRightViewShown(false);
			 handleInputLeftViewShown(false);
			 refreshImeActionLabelAndCancelIcon();
			break;
		case 3:
			 if(mOldBuyOrSaleKeyboard==null){
				 mOldBuyOrSaleKeyboard=new LatinKeyboard(getContext(), R.xml.hexin_transaction_volume);
			 }
			 type=3;
			 if(mInputView!=null){
				 mInputView.setKeyboard(mOldBuyOrSaleKeyboard);
			 }
			 mCurKeyboard=mOldBuyOrSaleKeyboard;
			 handleInputRightViewShown(false);
			 handleInputLeftViewShown(false);
			 refreshImeActionLabelAndCancelIcon();
			 break;
		case 4:
			 if(mBuyOrSaleKeyboard==null){
				 mBuyOrSaleKeyboard=new LatinKeyboard(getContext(), R.xml.buy_or_sale_keyboard);
			 }
			 type=4;
			 if(mInputView!=null){
				 mInputView.setKeyboard(mBuyOrSaleKeyboard);
			 }
			 mCurKeyboard=mBuyOrSaleKeyboard;
			 handleInputRightViewShown(false);
			 handleInputLeftViewShown(false);
			 refreshImeActionLabelAndCancelIcon();
			 break;
		case 5:
			 if(mLoginCharactorKeyboard==null){
				 mLoginCharactorKeyboard=new LatinKeyboard(context, R.xml.weituologin_charactor_keyboard);
			 }
			 type=5;
			 if(mInputView!=null){
				 mInputView.setKeyboard(mLoginCharactorKeyboard);
			 }
			 mCurKeyboard=mLoginCharactorKeyboard;
			 handleInputRightViewShown(false);
			 handleInputLeftViewShown(false);
			 refreshImeActionLabelAndCancelIcon();
			 break;
		case 6:
			 if(mLoginLetterKeyboard==null){
				 mLoginLetterKeyboard=new LatinKeyboard(context, R.xml.weituologin_abc_keyboard);
			 }
			 type=6;
			 if(mInputView!=null){
				 mInputView.setKeyboard(mLoginLetterKeyboard);
			 }
			 mCurKeyboard=mLoginLetterKeyboard;
			 handleInputRightViewShown(false);
			 handleInputLeftViewShown(false);
			 refreshImeActionLabelAndCancelIcon();
			 break;
		case 7:
			 if(mLoginNumberKeyboard==null){
				 mLoginNumberKeyboard=new LatinKeyboard(context, R.xml.weituologin_number_keyboard);
			 }
			 type=7;
			 if(mInputView!=null){
				 mInputView.setKeyboard(mLoginNumberKeyboard);
			 }
			 mCurKeyboard=mLoginNumberKeyboard;
			 // Only types 7, 8 and 10–13 show the right view, and only 10 and 12 show the left
			 // view, matching onCreateInputLeftView.
			 handleInputRightViewShown(true);
			 handleInputLeftViewShown(false);
			 refreshImeActionLabelAndCancelIcon();
			 break;
		case 8:
			 if(mHkusTradeeyboard==null){
				 mHkusTradeeyboard=new LatinKeyboard(getContext(), R.xml.hkustrade_transaction_keyboard);
			 }
			 type=8;
			 if(mInputView!=null){
				 mInputView.setKeyboard(mHkusTradeeyboard);
			 }
			 mCurKeyboard=mHkusTradeeyboard;
			 handleInputRightViewShown(true);
			 handleInputLeftViewShown(false);
			 refreshImeActionLabelAndCancelIcon();
			 break;
		case 9:
			 if(mNumberPasswordKeyboard==null){
				 mNumberPasswordKeyboard=new LatinKeyboard(context, R.xml.hexin_transaction_password);
			 }
			 type=9;
			 if(mInputView!=null){
				 mInputView.setKeyboard(mNumberPasswordKeyboard);
			 }
			 mCurKeyboard=mNumberPasswordKeyboard;
			 handleInputRightViewShown(false);
			 handleInputLeftViewShown(false);
			 refreshImeActionLabelAndCancelIcon();
			 break;
		case 10:
		// Types 10 and 12 share the one field mFlashOrderKeyboard, so it is built only once, from
		// the layout of whichever of the two is asked for first. Later switches between 10 and 12
		// reuse that keyboard and only change type.
		case 12:
			 if(mFlashOrderKeyboard==null){
				 if(keyboardType==10){
					 mFlashOrderKeyboard=new LatinKeyboard(context, R.xml.hexin_flash_order_keyboard);
				 }else if(keyboardType==12){
					 mFlashOrderKeyboard=new LatinKeyboard(context, R.xml.hexin_weituo_transaction_keyboard);
				 }
			 }
			 type=keyboardType;
			 if(mInputView!=null){
				 mInputView.setKeyboard(mFlashOrderKeyboard);
			 }
			 mCurKeyboard=mFlashOrderKeyboard;
			 handleInputRightViewShown(true);
			 handleInputLeftViewShown(true);
			 refreshImeActionLabelAndCancelIcon();
			 break;
		case 11:
		// Types 11 and 13 share mFlashOrderPriceKeyboard in the same way: the first type requested
		// decides which layout is built, and later switches reuse it.
		case 13:
			 if(mFlashOrderPriceKeyboard==null){
				 if(keyboardType==11){
					 mFlashOrderPriceKeyboard=new LatinKeyboard(context, R.xml.hexin_flash_order_price_keyboard);
				 }else if(keyboardType==13){
					 mFlashOrderPriceKeyboard=new LatinKeyboard(context, R.xml.hexin_weituo_transaction_price_keyboard);
				 }
			 }
			 type=keyboardType;
			 if(mInputView!=null){
				 mInputView.setKeyboard(mFlashOrderPriceKeyboard);
			 }
			 mCurKeyboard=mFlashOrderPriceKeyboard;
			 handleInputRightViewShown(true);
			 handleInputLeftViewShown(false);
			 refreshImeActionLabelAndCancelIcon();
			 break;
		// For an unknown type, type and mCurKeyboard stay as they were, but the height is still
		// re-read and the change listener still fires with the requested type.
		default:
			break;
		}
        // Needs mCurKeyboard to be non-null. On the default path it may still be null if
        // onInitializeInterface built nothing.
        mKeyboardHeight=mCurKeyboard.getHeight();
        if(onHexinKeyboardChangeListener!=null){
			onHexinKeyboardChangeListener.onHexinKeyboardChange(originKeyboardType, keyboardType, edit);
		}
	}
	
	
	/**
	 * 提交按键输出的文本
	 * */
	@Override
	public void onText(CharSequence text) {
		InputConnection ic = getCurrentInputConnection();
		if(ic==null){
			return;
		}
		// The batch edit lets the editor apply the committed composing word and the new text as
		// one change.
		ic.beginBatchEdit();
		if (mComposing.length() > 0) {
			commitTyped(ic);
		}
		ic.commitText(text, 1);
		ic.endBatchEdit();
		updateShiftKeyState(getCurrentInputEditorInfo());
	}

	/**
	 * Update the list of available candidates from the current composing
	 * text.  This will need to be filled in by however you are determining
	 * candidates.
	 */
	private void updateCandidates() {
		// With no editor completions, the candidate strip shows the composing text itself as the
		// only suggestion, or is cleared when nothing is composed.
		if (!mCompletionOn) {
			if (mComposing.length() > 0) {
				ArrayList<String> list = new ArrayList<String>();
				list.add(mComposing.toString());
				setSuggestions(list, true, true);
			} else {
				setSuggestions(null, false, false);
			}
		}
	}
	
	/**
	 * The suggestions may be null if some suggestions need to be cleared(for example,when the mComposing length is 0), 
	 * then all the suggestions will be cleared
	 * 
	 */
	public void setSuggestions(
			List<String> suggestions, boolean completions,
	        boolean typedWordValid) {
		// This only ever shows the candidates view. Hiding it is left to onFinishInput.
		if (suggestions != null&&suggestions.size()>0) {
			setCandidatesViewShown(true);
		} else if (isExtractViewShown()) {
			setCandidatesViewShown(true);
		}
		if (mCandidateView != null) {
			mCandidateView.setSuggestions(suggestions, completions, typedWordValid);
		}
	}
	
	private void handleBackspace() {
		int length = mComposing.length();
		InputConnection inputConnection=getCurrentInputConnection();
		if(inputConnection==null){
			return;
		}
		// Composing "abc" becomes "ab" and stays composing. A single composing char is dropped by
		// committing empty text. With nothing composing, one character before the cursor is
		// deleted.
		if (length > 1) {
			mComposing.delete(length - 1, length);
			inputConnection.setComposingText(mComposing, 1);
			updateCandidates();
		} else if (length > 0) {
			mComposing.setLength(0);
			inputConnection.commitText("", 0);
			updateCandidates();
		} else {
			inputConnection.deleteSurroundingText(1, 0);
		}
		updateShiftKeyState(getCurrentInputEditorInfo());
		// The listener is told after every backspace, including ones from the right-hand delete
		// button, together with the keyboard type that sent it.
		if(onHexinDelKeyListener!=null){
			onHexinDelKeyListener.OnHexinDelKeyClick(Keyboard.KEYCODE_DELETE, edit, type);
		}
	}

	private void handleShift() {
		if (mInputView == null) {
			return;
		}
		Keyboard currentKeyboard = mInputView.getKeyboard();
		// Shift only acts while the view still shows mCurKeyboard. Otherwise the press is ignored
		// and labels are left as they are.
		if (mCurKeyboard == currentKeyboard) {
			// Alphabet keyboard
			checkToggleCapsLock();
			// Each press flips caps lock and then sets shifted = capsLock || !shifted. Starting
			// unshifted with caps lock off, the first press gives capsLock true and shifted true.
			// The next press gives capsLock false and shifted false.
			mInputView.setShifted(mCapsLock || !mInputView.isShifted());
			handleKeyLabel();
		}
	}
	
	/**
	 * 键盘的大小写
	 * */
	public void setKeyboardCapital(boolean isCapital){
		if(mInputView!=null){
			mCapsLock=isCapital;
			mInputView.setShifted(mCapsLock);
			handleKeyLabel();
		}
	}
	
	
	/**
	 * 根据shift按键状态来显示大写小写
	 * */
	private void  handleKeyLabel(){
		if (mInputView == null) {
			Log.i(TAG, "currentKeyboard is null when handleKeyLabel");
			return;
		}
		Keyboard keyboard = mInputView.getKeyboard();
		if(keyboard==null){
			Log.i(TAG, "currentKeyboard is null when handleKeyLabel");
			return;
		}
		List<Keyboard.Key> allKeysList = keyboard.getKeys();
		for (Keyboard.Key key : allKeysList) {
			// Only the first code of each key is checked. The shift key's lit state follows the
			// view, and letter keys are relabelled upper or lower case to match.
			int primaryCode=key.codes[0];
			if(primaryCode==Keyboard.KEYCODE_SHIFT){
				key.on=mInputView.isShifted();
			}
			if (isAlphabet(primaryCode)) {
				primaryCode = mInputView.isShifted() ? Character.toUpperCase(primaryCode)
						: Character.toLowerCase(primaryCode);
				key.label=String.valueOf((char)primaryCode);
			}
		}
	}

	private void handleCharacter(int primaryCode, int[] keyCodes) {
		// Upper-casing applies only while the input view is shown and shifted.
		if (isInputViewShown()) {
			if (mInputView.isShifted()) {
				primaryCode = Character.toUpperCase(primaryCode);
			}
		}
		InputConnection inputConnection=getCurrentInputConnection();
		if(inputConnection==null){
			return;
		}
		// Letters are held as composing text only while prediction is on. Everything else,
		// including letters with prediction off, is committed at once as a single char.
		if (isAlphabet(primaryCode) && mPredictionOn) {
			mComposing.append((char) primaryCode);
			inputConnection.setComposingText(mComposing, 1);
			updateShiftKeyState(getCurrentInputEditorInfo());
			updateCandidates();
		} else {
			inputConnection.commitText(String.valueOf((char) primaryCode), 1);
		}
	}

	private void handleCustomerAction(int primaryCode,String actionText,int[] keyCodes){
		//handle the customer setting
		InputConnection inputConnection=getCurrentInputConnection();
		if(inputConnection!=null){
			inputConnection.commitText(String.valueOf(actionText), 1);
		}
	}
	
	
	private void handleClose() {
		// Composing text is committed before hiding so it is not lost. Expects mInputView to
		// exist.
		commitTyped(getCurrentInputConnection());
		requestHideSelf(InputMethodManager.HIDE_NOT_ALWAYS);
		mInputView.closing();
	}
	
	private void handleImeAction(int code,View view){
		if(onImeActionListener!=null){
			onImeActionListener.onImeAction(code, view);
		}
	}
	
	private void checkToggleCapsLock() {
		mCapsLock = !mCapsLock;
	}
	
	public boolean isInitViewSuccess() {
		return mInitViewSuccess;
	}
	
	private String getWordSeparators() {
		return mWordSeparators;
	}
	
	public boolean isWordSeparator(int code) {
		String separators = getWordSeparators();
		// The code is cast to a 16-bit char before the lookup, so negative special codes are
		// compared as high chars. Needs onCreate to have set mWordSeparators.
		return separators.contains(String.valueOf((char)code));
	}
	
	public void pickDefaultCandidate() {
		pickSuggestionManually(0);
	}

	public void pickSuggestionManually(int index) {
		// An index outside the completions, or completion mode being off, falls back to committing
		// the composing text.
		if (mCompletionOn && mCompletions != null && index >= 0
				&& index < mCompletions.length) {
			CompletionInfo ci = mCompletions[index];
			InputConnection ic = getCurrentInputConnection();
			if(ic!=null){
				ic.commitCompletion(ci);
			}
			if (mCandidateView != null) {
				mCandidateView.clear();
			}
			updateShiftKeyState(getCurrentInputEditorInfo());
		} else if (mComposing.length() > 0) {
			// No own suggestions are generated, so the current
			// composing text is committed.
			commitTyped(getCurrentInputConnection());
		}
	}

	@Override
	public void swipeRight() {
		if (mCompletionOn) {
			pickDefaultCandidate();
		}
	}
	
	@Override
	public void swipeLeft() {
	}
	
	@Override
	public void swipeDown() {
		handleClose();
	}
	
	@Override
	public void swipeUp() {
	}
	
	@Override
	public void onPress(int primaryCode) {
	}
	
	@Override
	public void onRelease(int primaryCode) {
	}
	

	/**
	 * 设置是否允许长按删除输入框内容
	 * */
	public void setKeyboardLongClickable(boolean isEnable){
		mIsLongClickAviliable=isEnable;
	}
	
	/**
	 * checked when a key or the delete key is long clicked
	 * */
	public boolean isKeyboardLongclickAvilialbe() {
		return mIsLongClickAviliable;
	}
	
	

	public void setOnImeActionListener(OnImeActionListener onImeActionListener) {
		this.onImeActionListener = onImeActionListener;
	}

	protected OnImeActionListener getOnImeActionListener() {
		return onImeActionListener;
	}

	public OnHexinSpecialKeyListener getOnHexinSpecialKeyListener() {
		return onHexinSpecialKeyListener;
	}

	public void setOnHexinSpecialKeyListener(OnHexinSpecialKeyListener onHexinSpecialKeyListener) {
		this.onHexinSpecialKeyListener = onHexinSpecialKeyListener;
	}

	public void setOnHexinKeyboardChangeListenr(
			OnHexinKeyboardChangeListener onHexinKeyboardChangeListenr) {
		this.onHexinKeyboardChangeListener = onHexinKeyboardChangeListenr;
	}

	public void setOnHexinDelKeyListener(
			OnHexinDelKeyListener onHexinDelKeyListener) {
		this.onHexinDelKeyListener = onHexinDelKeyListener;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	

	public void setSoftKeyboardThemeCallBack(HexinCommonSoftKeyboard.HexinSoftKeyboardThemeCallBack softKeyboardThemeCallBack){
		this.softKeyboardThemeCallBack=softKeyboardThemeCallBack;
	}
	
}
