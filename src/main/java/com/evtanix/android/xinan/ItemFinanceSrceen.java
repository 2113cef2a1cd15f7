/*
 * A compound input row: once inflated from a layout, it wires an edit text, a delete image button
 * and a screen button to one OnFinanceSrceenClickListener. Text edits pass through
 * afterTextChanged. It forwards at most one change to the listener per TIME_INTERVAL and posts
 * mForwardLastChange to deliver the latest text when a change comes too soon. Emptying the field,
 * by typing or with the delete button, cancels any pending forward, resets the throttle clock and
 * calls afterEditTextClear instead. The delete button's visibility follows focus and content.
 */
package com.evtanix.android.xinan;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

/**
 * 理财界面首个item
 * 
 */
public class ItemFinanceSrceen extends RelativeLayout implements View.OnClickListener, TextView.OnEditorActionListener,
		View.OnFocusChangeListener, TextWatcher {
	private Button mBtnSrceen;
	private ImageButton mBtnDelete;
	private EditText mEdittext;
	private OnFinanceSrceenClickListener mOnFinanceSrceenClickListener;
	/**
	 * Minimum gap in milliseconds between two changes forwarded to afterEditTextChanged; a change
	 * arriving inside the gap is forwarded when the gap ends, with the text as it is then.
	 */
	private static final int TIME_INTERVAL = 500;
	/**
	 * Time in milliseconds of the last forwarded change; it is 0 after the field empties, so the
	 * next non-empty change is forwarded at once.
	 */
	private long lastRequestOPLogoTime;
	/**
	 * Forwards the text as it is when the gap after the last forwarded change ends.
	 */
	private final Runnable mForwardLastChange = new Runnable() {
		@Override
		public void run() {
			// Restarting the gap here makes a delayed forward count just like an immediate one.
			lastRequestOPLogoTime = System.currentTimeMillis();
			if (mOnFinanceSrceenClickListener != null) {
				mOnFinanceSrceenClickListener.afterEditTextChanged(mEdittext.getText());
			}
		}
	};

	public ItemFinanceSrceen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ItemFinanceSrceen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ItemFinanceSrceen(Context context) {
		super(context);
	}

	/**
	 * init
	 */
	private void init() {
		// The inflated layout must contain these three ids; findViewById returns null otherwise,
		// and the listener wiring below would throw.
		mBtnSrceen = (Button) findViewById(R.id.btnScreen);
		mBtnDelete = (ImageButton) findViewById(R.id.imagebutton_right);
		mEdittext = (EditText) findViewById(R.id.editview);
		mEdittext.setOnEditorActionListener(this);
		mEdittext.setOnFocusChangeListener(this);
		mEdittext.addTextChangedListener(this);
		mBtnDelete.setOnClickListener(this);
		mBtnSrceen.setOnClickListener(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	/**
	 * @return mOnFinanceSrceenClickListener
	 */
	public OnFinanceSrceenClickListener getOnFinanceSrceenClickListener() {
		return mOnFinanceSrceenClickListener;
	}

	/**
	 * 
	 * 设置点击事件
	 * @param mOnFinanceSrceenClickListener
	 */
	public void setOnFinanceSrceenClickListener(OnFinanceSrceenClickListener mOnFinanceSrceenClickListener) {
		this.mOnFinanceSrceenClickListener = mOnFinanceSrceenClickListener;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// With no listener set, neither button does anything, not even clearing the text.
		if (mOnFinanceSrceenClickListener == null) {
			return;
		}
		if (v == mBtnSrceen) {
			mOnFinanceSrceenClickListener.onScreenButtonClick();
		} else if (v == mBtnDelete) {
			// Setting empty text runs afterTextChanged first, which calls afterEditTextClear, so
			// the listener sees that call before onDeleteButtonClick.
			mEdittext.setText("");
			mOnFinanceSrceenClickListener.onDeleteButtonClick();
			setDeleteButtonVisibility(false);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.TextView.OnEditorActionListener#onEditorAction(android.widget.TextView, int, android.view.KeyEvent)
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// IME_NULL also covers the Enter key; returning false lets the editor's default handling
		// still run.
		if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
			AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(uiManager.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View, boolean)
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The delete button shows while the field has focus, even when it is empty.
		setDeleteButtonVisibility(hasFocus);
	}

	/**
	 * @param isVisibility
	 */
	private void setDeleteButtonVisibility(boolean isVisibility) {
		if (isVisibility) {
			mBtnDelete.setVisibility(View.VISIBLE);
		} else {
			mBtnDelete.setVisibility(View.INVISIBLE);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/*
	 * (non-Javadoc)
	 * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/*
	 * (non-Javadoc)
	 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
	 */
	@Override
	public void afterTextChanged(Editable s) {
		long currentRequestTime = System.currentTimeMillis();
		// Any pending delayed forward is dropped; the branches below either forward now or post a
		// fresh one.
		removeCallbacks(mForwardLastChange);
		if (s.toString().length() == 0) {
			lastRequestOPLogoTime = 0;
			clearEditext();
			setDeleteButtonVisibility(false);
			return;
		}
		// Example: last forward at 1000 ms; a change at 1300 is 300 ms in, so it posts a forward
		// 200 ms later, at 1500; a change at 1400 replaces that with one 100 ms later, still at
		// 1500; a change at 1600 is 600 ms in and forwards at once.
		if ((currentRequestTime - lastRequestOPLogoTime) > TIME_INTERVAL) {
			lastRequestOPLogoTime = currentRequestTime;
			if (this.mOnFinanceSrceenClickListener != null) {
				mOnFinanceSrceenClickListener.afterEditTextChanged(s);
			}
		} else {
			postDelayed(mForwardLastChange, TIME_INTERVAL - (currentRequestTime - lastRequestOPLogoTime));
		}
		setDeleteButtonVisibility(true);
	}

	/**
	 * @return mEdittext.getText().toString();
	 */
	public String getEditText() {
		return mEdittext.getText().toString();
	}

	/**
	 * 
	 * 清空edittext恢复最开始数据
	 */
	private void clearEditext() {
		// When the delete button is showing, focus is dropped and requested again, which passes
		// through onFocusChange twice; once this returns, afterTextChanged hides the button.
		if (mBtnDelete.getVisibility() == View.VISIBLE) {
			mEdittext.clearFocus();
			mEdittext.requestFocus();
		}
		if (mOnFinanceSrceenClickListener != null) {
			mOnFinanceSrceenClickListener.afterEditTextClear();
		}
	}

	/**
	 * item click interface
	 * 
	 */
	public interface OnFinanceSrceenClickListener {

		/**
		 * 删除按钮点击事件
		 */
		void onDeleteButtonClick();

		/**
		 * 筛选按钮点击事件
		 */
		void onScreenButtonClick();

		/**
		 * 编辑框editttext监听事件
		 * 
		 * @param s
		 */
		void afterEditTextChanged(Editable s);

		/**
		 * 监听编辑框内容，用于回复初始化数据
		 */
		void afterEditTextClear();
	}

}
