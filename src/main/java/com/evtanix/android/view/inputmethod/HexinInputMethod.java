package com.evtanix.android.view.inputmethod;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * In-app input method: the life cycle of an input method service (create, start input, start
 * input view, finish input) run inside the app's own window. The keyboard frame is a candidates
 * strip above a row of left view, keyboard view and right view, shown in a SoftInputWindow docked
 * at the bottom of the screen. The target field is set with setEdit and edited through a
 * HexinEditInputConnection.
 */
public class HexinInputMethod {

	protected Context context;

	/**
	 * Keyboard type, chosen by the subclass.
	 */
	protected int type;

	/**
	 * The field the keyboard types into.
	 */
	protected View edit;

	protected View mInputRightView;

	protected ViewGroup mInputFrameRight;

	protected ViewGroup mInputFrameLeft;

	protected View mLeftViewContainer;

	protected int mKeyboardHeight;

	private LinearLayout mRootView;

	private FrameLayout mCandidatesFrame;

	private FrameLayout mInputFrame;

	private View mInputView;

	private SoftInputWindow mWindow;

	private Context mWindowContext;

	private boolean mInputViewShown;

	private EditorInfo mEditorInfo;

	private InputConnection mInputConnection;

	private SoftKeyboard.OnKeyboardListener mOnKeyboardListener;

	public HexinInputMethod(Context context, int type) {
		this.context = context;
		this.type = type;
	}

	public void onCreate() {
	}

	public void onInitializeInterface() {
	}

	public View onCreateInputView() {
		return null;
	}

	public View onCreateCandidatesView() {
		return null;
	}

	public View onCreateInputRightView() {
		return null;
	}

	public View onCreateInputLeftView(int type) {
		return null;
	}

	protected void initRightViewTheme(ViewGroup view) {
	}

	public void onStartInput(EditorInfo attribute, boolean restarting) {
		mEditorInfo = attribute;
	}

	public void onStartInputView(EditorInfo attribute, boolean restarting) {
	}

	public void onFinishInput() {
	}

	public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
			int candidatesStart, int candidatesEnd) {
	}

	public void onDisplayCompletions(CompletionInfo[] completions) {
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Builds the keyboard frame once: the subclass is created and initialised, then its input view
	 * and candidates view are put in their frames. The left and right frames stay hidden until a
	 * keyboard type asks for them.
	 */
	private void ensureCreated() {
		if (mRootView != null) {
			return;
		}
		onCreate();
		onInitializeInterface();
		mRootView = new LinearLayout(context);
		mRootView.setOrientation(LinearLayout.VERTICAL);
		mCandidatesFrame = new FrameLayout(context);
		mCandidatesFrame.setVisibility(View.GONE);
		mRootView.addView(mCandidatesFrame, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		mInputFrameLeft = new FrameLayout(context);
		mInputFrameLeft.setVisibility(View.GONE);
		row.addView(mInputFrameLeft, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mInputFrame = new FrameLayout(context);
		row.addView(mInputFrame, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		mInputFrameRight = new FrameLayout(context);
		mInputFrameRight.setVisibility(View.GONE);
		row.addView(mInputFrameRight, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mRootView.addView(row, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mInputView = onCreateInputView();
		if (mInputView != null) {
			mInputFrame.addView(mInputView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		View candidatesView = onCreateCandidatesView();
		if (candidatesView != null) {
			mCandidatesFrame.addView(candidatesView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Applies the current theme to the frame around the keys, building the frame first if needed.
	 */
	public void initInputHeadLineTheme() {
		ensureCreated();
		mRootView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.key_deviderline_color));
	}

	/**
	 * The left view depends on the keyboard type, so it is made again for each type; the right
	 * view is kept and only re-themed.
	 */
	public void updateLeftAndRightView(int keyboardType) {
		ensureCreated();
		mInputFrameLeft.removeAllViews();
		mLeftViewContainer = null;
		View left = onCreateInputLeftView(keyboardType);
		if (left != null) {
			mLeftViewContainer = left;
			mInputFrameLeft.addView(left, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		if (mInputRightView instanceof ViewGroup) {
			initRightViewTheme((ViewGroup) mInputRightView);
		}
	}

	public void setInputRightView(View view) {
		ensureCreated();
		mInputRightView = view;
		if (view != null && view.getParent() == mInputFrameRight) {
			return;
		}
		mInputFrameRight.removeAllViews();
		if (view != null) {
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			mInputFrameRight.addView(view, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * Shows or hides the right view (delete and action keys), creating it the first time it is
	 * shown.
	 */
	public void handleInputRightViewShown(boolean shown) {
		ensureCreated();
		if (shown && mInputRightView == null) {
			View view = onCreateInputRightView();
			if (view instanceof ViewGroup) {
				initRightViewTheme((ViewGroup) view);
			}
			setInputRightView(view);
		}
		mInputFrameRight.setVisibility(shown && mInputRightView != null ? View.VISIBLE : View.GONE);
	}

	public void handleInputLeftViewShown(boolean shown) {
		ensureCreated();
		mInputFrameLeft.setVisibility(shown && mLeftViewContainer != null ? View.VISIBLE : View.GONE);
	}

	public void setCandidatesViewShown(boolean shown) {
		if (mCandidatesFrame != null) {
			mCandidatesFrame.setVisibility(shown ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Makes the given view the input target. While the keyboard is shown the input is restarted on
	 * the new field.
	 */
	public void setEdit(View view) {
		boolean restart = isInputViewShown() && edit != view;
		if (restart) {
			onFinishInput();
		}
		edit = view;
		mInputConnection = view instanceof TextView ? new HexinEditInputConnection((TextView) view) : null;
		// The target's editor info is current from here on: a keyboard switched in before showWindow reads it.
		mEditorInfo = createEditorInfo();
		if (restart) {
			EditorInfo info = createEditorInfo();
			onStartInput(info, true);
			onStartInputView(info, true);
		}
	}

	private EditorInfo createEditorInfo() {
		EditorInfo info = new EditorInfo();
		if (edit instanceof TextView) {
			TextView textView = (TextView) edit;
			info.inputType = textView.getInputType();
			info.imeOptions = textView.getImeOptions();
			info.actionId = textView.getImeActionId();
			info.actionLabel = textView.getImeActionLabel();
			info.initialSelStart = textView.getSelectionStart();
			info.initialSelEnd = textView.getSelectionEnd();
		}
		if (edit != null) {
			info.fieldId = edit.getId();
		}
		info.packageName = context.getPackageName();
		return info;
	}

	public void showWindow(boolean showInput, Context ctx) {
		showWindow(showInput, ctx, mOnKeyboardListener);
	}

	/**
	 * Starts input on the current field and shows the keyboard window over the given context's
	 * window. The listener is told of the show with the keyboard type and the field.
	 */
	public void showWindow(boolean showInput, Context ctx, SoftKeyboard.OnKeyboardListener listener) {
		mOnKeyboardListener = listener;
		ensureCreated();
		if (ctx == null) {
			ctx = context;
		}
		if (mWindow == null || mWindowContext != ctx) {
			if (mWindow != null && mWindow.isShowing()) {
				mWindow.dismiss();
			}
			if (mRootView.getParent() instanceof ViewGroup) {
				((ViewGroup) mRootView.getParent()).removeView(mRootView);
			}
			mWindow = new SoftInputWindow(ctx, android.R.style.Theme_Panel);
			mWindow.setContentView(mRootView);
			mWindow.setSize(WindowManager.LayoutParams.WRAP_CONTENT);
			mWindow.setGravity(Gravity.BOTTOM);
			mWindowContext = ctx;
		}
		EditorInfo info = createEditorInfo();
		onStartInput(info, false);
		if (showInput) {
			onStartInputView(info, false);
		}
		if (!mWindow.isShowing()) {
			mWindow.show();
		}
		mInputViewShown = showInput;
		if (mOnKeyboardListener != null) {
			mOnKeyboardListener.onKeyBoardShow(type, edit);
		}
	}

	/**
	 * Finishes input and hides the keyboard window; the listener is told of the dismiss.
	 */
	public void hideWindow() {
		boolean shown = mWindow != null && mWindow.isShowing();
		if (mInputViewShown) {
			onFinishInput();
		}
		mInputViewShown = false;
		if (shown) {
			mWindow.dismiss();
			if (mOnKeyboardListener != null) {
				mOnKeyboardListener.onKeyBoardDismiss(type, edit);
			}
		}
	}

	public void requestHideSelf(int flags) {
		hideWindow();
	}

	public boolean isInputViewShown() {
		return mInputViewShown && mWindow != null && mWindow.isShowing();
	}

	/**
	 * Hands the field to the system input method in place of this keyboard.
	 */
	public void switchSystemSoftInput() {
		View target = edit;
		hideWindow();
		if (target != null) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				target.requestFocus();
				imm.showSoftInput(target, 0);
			}
		}
	}

	public View getCurrentInputEditView() {
		return edit;
	}

	public int getCurrentKeyboardType() {
		return type;
	}

	public InputConnection getCurrentInputConnection() {
		return mInputConnection;
	}

	public EditorInfo getCurrentInputEditorInfo() {
		return mEditorInfo;
	}

	/**
	 * The keyboard never takes the whole screen, so there is no extract view.
	 */
	public boolean isFullscreenMode() {
		return false;
	}

	public boolean isExtractViewShown() {
		return false;
	}

	public int getMaxWidth() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public LayoutInflater getLayoutInflater() {
		return LayoutInflater.from(context);
	}

	public Context getContext() {
		return context;
	}

	public void onDestroy() {
		hideWindow();
		mWindow = null;
		mWindowContext = null;
		mOnKeyboardListener = null;
		mInputConnection = null;
		edit = null;
	}
}
