/*
 * Runs one shared in-app SoftKeyboard for any number of EditText fields, each wrapped in a
 * HexinEditTextHolder that carries its keyboard type and per-field flags. registeEditToKeyboard
 * blocks the system input method on the field and attaches shared click, focus, key and touch
 * listeners. Those listeners lead into showKeyboardByView, which binds the keyboard to the field,
 * switches to the holder's type and opens the window. Keyboard callbacks (IME action, special key,
 * delete) and field events are forwarded to one page listener. mHolder marks the field that type
 * switches and the system/in-app toggles act on. onRemove ends the lifecycle: it hides the
 * keyboard, detaches listeners and nulls the keyboard and the field list.
 */
package com.evtanix.android.view.inputmethod;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evtanix.android.view.inputmethod.SoftKeyboard.OnHexinDelKeyListener;
import com.evtanix.android.view.inputmethod.SoftKeyboard.OnHexinKeyboardChangeListener;
import com.evtanix.android.view.inputmethod.SoftKeyboard.OnHexinSpecialKeyListener;
import com.evtanix.android.view.inputmethod.SoftKeyboard.OnImeActionListener;
import com.evtanix.android.view.inputmethod.SoftKeyboard.OnKeyboardListener;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HexinCommonSoftKeyboard {

	public static final int KEYBOARD_EVENT_TYPE_REFESH_RIGHT_VIEW= 800;
    /**
     * Held weakly so this helper does not keep the Context alive; every use goes through get(),
     * and onRemove clears the reference.
     */
    private WeakReference<Context> mContext;
    /**
     * The one keyboard shared by every registered field; onRemove sets it to null and
     * showKeyboardByView rebuilds it, with type 7, when it finds it null.
     */
    private SoftKeyboard mSoftKeyboard;
    private OnClickListener mOnclickListener;
    private OnFocusChangeListener mOnFocusChangeListener;
    /**
     * Page listener that receives the forwarded field and keyboard events; every forwarding site
     * checks it for null, so leaving it unset drops those events.
     */
    private HexinEditAndSoftKeyboardInterface mAbstractHexinListener;
    private OnTouchListener mOnTouchListener;
    private OnKeyListener mOnKeyListener;
    private OnImeActionListener mOnImeActionListener;
    private OnHexinSpecialKeyListener mOnHexinSpecialKeyListener;
    private OnKeyboardListener mOnKeyboardListener;
    private OnHexinDelKeyListener mOnDelKeyListener;
    private OnHexinKeyboardChangeListener mOnHexinKeyboardChangeListener;
    /**
     * Field that switchToThisKeyboard, getCurrentBoardType and the system/in-app toggles act on;
     * each registeEditToKeyboard call replaces it, so it is the last registered holder unless
     * setHolder changes it, not necessarily the focused field.
     */
    private HexinEditTextHolder mHolder;
    /**
     * Registered holders, searched in insertion order by getHexinEditTextHolderByEditText;
     * onRemove sets it to null.
     */
    private List<HexinEditTextHolder> mEditTextList;

    /**
     * Type saved by switchSystemSoftKeyBoard so switchHexinSoftKeyBoard can restore it; stays -1
     * if the system keyboard was never chosen.
     */
    private int mLastKeyBoardType = -1;

    public HexinCommonSoftKeyboard (Context ctx) {
    	mContext = new WeakReference<Context>(ctx);
    	mEditTextList = new ArrayList<HexinEditTextHolder>(10);
    	mSoftKeyboard = new SoftKeyboard(mContext.get(), 7);
    	// The keyboard is created first because initDefaultListener ends by handing its
    	// keyboard-side listeners to mSoftKeyboard.
    	initDefaultListener();
    }
    
    /**
     * Builds the shared listeners once: the four field listeners are attached to each field at
     * registration, while the keyboard-side listeners are given to mSoftKeyboard by
     * registerListenerToKeyboard at the end.
     */
    private void initDefaultListener(){
    	mOnclickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Views that are not EditText are ignored; the page listener hears of the click
				// before the keyboard is shown.
				if(v instanceof EditText){
					if(mAbstractHexinListener != null){
						mAbstractHexinListener.onHexinClick(v);
					}
					showKeyboardByView(v);
				}
			}
		};
		mOnFocusChangeListener = new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(v instanceof EditText){
					if(mAbstractHexinListener != null){
						mAbstractHexinListener.onHexinFocusChange(v, hasFocus);
					}
					// A field with no holder still reaches showKeyboardByView on focus, which then
					// does nothing for it.
					HexinEditTextHolder holder = getHexinEditTextHolderByEditText((EditText) v);
					// A field registered with setAutoShow(false) gets the keyboard on a click, not on focus.
					if(hasFocus && (holder == null || holder.isAutoShow())){
						showKeyboardByView(v);
					}
				}
			}
		};
		mOnKeyListener = new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isTrested = false;//是否要消费事件
				if (v instanceof EditText) {
					if (event != null) {
						// Only ACTION_DOWN of the back key can hide the keyboard, and the event is
						// consumed only when the keyboard was actually showing, so a back press
						// with the keyboard hidden still goes on to the page listener.
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							// 如果按下了返回键并且键盘在显示
							if(keyCode == KeyEvent.KEYCODE_BACK)
								isTrested = hideSoftKeyboard();
						}
                        // Events not yet consumed, including every ACTION_UP, go to the page
                        // listener, whose return value decides consumption.
                        if (!isTrested && mAbstractHexinListener != null) {
                            isTrested = mAbstractHexinListener.onHexinKey(v, keyCode, event);
                        }
					}
				}
				return isTrested;
			}
		};
		mOnTouchListener = new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v instanceof EditText) {
					// 设置光标 在最后
					EditText edit = (EditText) v;
					// Runs on every touch event (down, move and up), keeping the cursor at the end
					// of the text.
					edit.setSelection(edit.getText().length());
					// On API level 14 the reflective setter is not used, so the system input
					// method is hidden again after each touch-up instead.
					if (event.getAction() == MotionEvent.ACTION_UP
							&& Build.VERSION.SDK_INT == 14) {
						InputMethodManager imm = (InputMethodManager) mContext
								.get().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
					// Returning false, as the no-op adapter does, lets the EditText handle the
					// touch normally so the click listener still fires.
					if(mAbstractHexinListener != null){
						return mAbstractHexinListener.onHexinTouch(v, event);
					}
				}
				return false;
			}
		};
		mOnHexinSpecialKeyListener = new OnHexinSpecialKeyListener() {
			@Override
			public void onHexinSpecialKeyClicked(int keyType, View editTextView,int[] mLastSupportKeyBoardType) {
				if(mAbstractHexinListener != null){
					mAbstractHexinListener.onHexinSpecialKey(keyType, editTextView, mLastSupportKeyBoardType);
				}
			}
		};
		mOnImeActionListener = new OnImeActionListener() {
			@Override
			public void onImeAction(int keyAction, View editTextView) {
				if(mAbstractHexinListener != null){
					mAbstractHexinListener.onHexinImeAction(keyAction, editTextView);
				}
			}
		};
		mOnDelKeyListener = new OnHexinDelKeyListener() {
			@Override
			public void OnHexinDelKeyClick(int keyType, View editView,
					int contentLength) {
				if(mAbstractHexinListener != null){
					mAbstractHexinListener.onHexinDelKey(keyType, editView, contentLength);
				}
				
			}
		};
		mOnHexinKeyboardChangeListener = new OnHexinKeyboardChangeListener() {
			@Override
			public void onHexinKeyboardChange(int beforeKeyboardType,
					int afterKeyboardType, View editTextView) {
				// Only a switch into keyboard type 6 for a registered field reapplies that
				// holder's capital flag; other types leave capitalisation as the keyboard has it.
				if(editTextView!= null && afterKeyboardType == 6 && mSoftKeyboard != null){
					HexinEditTextHolder view = getHexinEditTextHolderByEditText(editTextView);
					if(view != null){
						mSoftKeyboard.setKeyboardCapital(view.ismIsCapital());
					}
				}
			}
		};
		registerListenerToKeyboard();
    }
    
    /**
     * 切到后台时隐藏键盘
     */
    public void onBackground(){
		hideSoftKeyboard();
    }
    
    
    
    /**
     * 获取当前键盘的基类型
     * @return
     */
    public int getCurrentBoardType(){
        // Reads mHolder, so the result is the type of the last registered or set holder; -1 when
        // there is none.
        if(mHolder != null){
            return mHolder.getmKeyboardType();
        }
        return -1;
    }
    
    /**
     * 为Edittext准备键盘的监听
     * @param viewHolder
     */
    public void registeEditToKeyboard(HexinEditTextHolder viewHolder){
        if(viewHolder == null){
            return;
        }
        // contains uses equals, which HexinEditTextHolder does not override, so only the same
        // holder object is rejected; a second holder for the same EditText is added, but lookups
        // return the first. After onRemove the list is null and every call returns here.
        if(mEditTextList == null || mEditTextList.contains(viewHolder)){
            return;
        }
        mEditTextList.add(viewHolder);
        // The newest holder becomes the target for type switches and the system/in-app toggles.
        this.mHolder = viewHolder;
        EditText mEditText = viewHolder.getmEditText();
        // Called before the null check; a null EditText fails the instanceof test inside and is
        // skipped.
        hideWindowSoftkeyboardByView(mEditText);
        if(mEditText != null){
            if(mOnclickListener != null){
                mEditText.setOnClickListener(mOnclickListener);
            }
            if(mOnFocusChangeListener != null){
                mEditText.setOnFocusChangeListener(mOnFocusChangeListener);
            }
            if(mOnKeyListener != null){
                mEditText.setOnKeyListener(mOnKeyListener);
            }
            if(mOnTouchListener != null){
                mEditText.setOnTouchListener(mOnTouchListener);
            }
        }
    }
    

    /**
     * 清除view的事件监听
     * @param mEditText
     */
    private void cancelHexinSoftkeyboardByView(View mEditText){
        // Views that are not EditText are left untouched.
        if(mEditText instanceof EditText){
            mEditText.setOnClickListener(null);
            mEditText.setOnFocusChangeListener(null);
            mEditText.setOnKeyListener(null);
            mEditText.setOnTouchListener(null);
            // true lets the system input method appear on focus again.
            handleWindowSoftkeyboardByView(mEditText,true);
        }
    }
    
    /***
     * 设置获取焦点时是否弹出android默认软键盘
     * @param mEditText
     */
    public void handleWindowSoftkeyboardByView(View mEditText,boolean isCancel){
        // The setter is looked up by reflection under two names: setSoftInputShownOnFocus on API
        // level 15, setShowSoftInputOnFocus above it. It receives isCancel, so true allows and
        // false blocks the system keyboard on focus. Below level 15 nothing happens, and any
        // exception is swallowed.
        if (mEditText instanceof EditText) {
            try {
                // android 4.0.3
                if (Build.VERSION.SDK_INT == 15) {
                    Class<?> cls = mEditText.getClass();
                    Method setShowSoftInputOnFocus = cls.getMethod(
                            "setSoftInputShownOnFocus", boolean.class);
                    setShowSoftInputOnFocus.setAccessible(true);
                    setShowSoftInputOnFocus.invoke(mEditText, isCancel);
                }

                else if (Build.VERSION.SDK_INT > 15  )
                {
                    Class<?> cls = mEditText.getClass();
                    Method setShowSoftInputOnFocus;
                    setShowSoftInputOnFocus = cls.getMethod(
                            "setShowSoftInputOnFocus", boolean.class);
                    setShowSoftInputOnFocus.setAccessible(true);
                    setShowSoftInputOnFocus.invoke(mEditText, isCancel);
                }

            } catch (Exception e) {
            }
        }
    }
    /**
     * 设置键盘的手势监听
     * @param mEditText
     */
    public void registerHexinTouchListener(final View mEditText){
        // Replaces the field's touch listener with one that only forwards to the page listener,
        // without moving the cursor or hiding the system input method; switchSystemSoftKeyBoard
        // installs it while the system keyboard is active.
        if(mEditText instanceof EditText) {

            mEditText.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mAbstractHexinListener != null) {
                        return mAbstractHexinListener.onHexinTouch(mEditText, event);
                    }
                    return false;
                }
            });
        }
    }
    
    /**
     * 切换键盘
     * @param keyboardType
     */
    public void switchToThisKeyboard(int keyboardType){
        // Storing the type on mHolder makes the next showKeyboardByView for that field open this
        // type again.
        if(mHolder != null){
            mHolder.setmKeyboardType(keyboardType);
        }
        if(mSoftKeyboard != null){
            mSoftKeyboard.switchToThisKeyboard(keyboardType);
        }
    }
    
    /**
     * 切换到系统软键盘
     */
    public void switchSystemSoftKeyBoard(){
        if(mHolder == null ){
            return;
        }
        EditText edit = mHolder.getmEditText();
        if(edit != null){
            // Detaches the shared listeners so taps no longer open the in-app keyboard, then
            // allows the system input method on focus.
            cancelHexinSoftkeyboardByView(edit);
            registerHexinTouchListener(edit);
            // Saved before being overwritten with 16, so switchHexinSoftKeyBoard can put it back.
            mLastKeyBoardType = mHolder.getmKeyboardType();
            mHolder.setmKeyboardType(16);
            KeyBoardUtil.handleSystemInput(edit, true);
        }
    }
    
    /**
     * 切换到自定义键盘
     */
    public void switchHexinSoftKeyBoard(){
        if(mHolder == null){
            return;
        }
        // Restores the type saved by switchSystemSoftKeyBoard; if that was never called, this sets
        // -1.
        this.mHolder.setmKeyboardType(mLastKeyBoardType);
        EditText edit = mHolder.getmEditText();
        // false blocks the system input method on focus again.
        handleWindowSoftkeyboardByView(edit, false);
        // A holder set through setHolder may not be in the list; adding it lets showKeyboardByView
        // find it.
        if(mEditTextList!= null && !mEditTextList.contains(mHolder)){
            mEditTextList.add(mHolder);
        }
        if(edit != null){
            if(mOnclickListener != null){
                edit.setOnClickListener(mOnclickListener);
            }
            if(mOnFocusChangeListener != null){
                edit.setOnFocusChangeListener(mOnFocusChangeListener);
            }
            if(mOnKeyListener != null){
                edit.setOnKeyListener(mOnKeyListener);
            }
            if(mOnTouchListener != null){
                edit.setOnTouchListener(mOnTouchListener);
            }
            // Opens the keyboard at once instead of waiting for a click or focus event.
            showKeyboardByView(edit);
        }
    }
    
    /**
     * 设置对应类型的HEXINHOLDER
     * @param mHolder
     */
    public void setHolder(HexinEditTextHolder mHolder) {
        // Does not add the holder to mEditTextList, so showKeyboardByView ignores its field until
        // it is registered or switchHexinSoftKeyBoard adds it.
        this.mHolder = mHolder;
    }

    /**
     * 获取HEXINHOLDER
     * @return
     */
    public HexinEditTextHolder getHolder(){
        return this.mHolder;
    }
    
    /***
     * 注册屏蔽android默认软键盘
     * @param mEditText
     */
    private void hideWindowSoftkeyboardByView(View mEditText){
        // Same reflective setter as handleWindowSoftkeyboardByView with false, plus steps by
        // version: below API level 14 the raw input type becomes TYPE_NULL, and on level 14 the
        // system input method is hidden from the window. Errors are logged rather than thrown.
        if (mEditText instanceof EditText) {
            try {
                // android 4.0.3
                if (Build.VERSION.SDK_INT == 15) {
                    Class<?> cls = mEditText.getClass();
                    Method setShowSoftInputOnFocus = cls.getMethod(
                            "setSoftInputShownOnFocus", boolean.class);
                    setShowSoftInputOnFocus.setAccessible(true);
                    setShowSoftInputOnFocus.invoke(mEditText, false);
                }

                // android 4.1 及以上
                else if (Build.VERSION.SDK_INT > 15  )
                {
                    Class<?> cls = mEditText.getClass();
                    Method setShowSoftInputOnFocus;
                    setShowSoftInputOnFocus = cls.getMethod(
                            "setShowSoftInputOnFocus", boolean.class);
                    setShowSoftInputOnFocus.setAccessible(true);
                    setShowSoftInputOnFocus.invoke(mEditText, false);
                }

                // android 4.0 以下
                if (Build.VERSION.SDK_INT < 14) {
                    EditText edit = (EditText) mEditText;
                    edit.setRawInputType(InputType.TYPE_NULL);
                } else if (Build.VERSION.SDK_INT == 14) {

                    InputMethodManager imm = (InputMethodManager) mContext
                            .get().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } catch (Exception e) {
                // Appending "" turns a null message into the text "null" for the log call.
                Log.e("AM_LOG", e.getMessage() + "");
            }
        }
    }
    
    /**
     * 给键盘注册监听
     */
    private void registerListenerToKeyboard(){
    	 // Only the keyboard-side listeners are handed over here; mOnKeyboardListener is passed to
    	 // showWindow on each fresh show instead.
    	 if(mSoftKeyboard != null){
        	 if(mOnImeActionListener != null){
        		 mSoftKeyboard.setOnImeActionListener(mOnImeActionListener);
        	 }
        	 if(mOnHexinSpecialKeyListener != null){
        		 mSoftKeyboard.setOnHexinSpecialKeyListener(mOnHexinSpecialKeyListener);
        	 }
        	 if(mOnHexinKeyboardChangeListener != null){
        		 mSoftKeyboard.setOnHexinKeyboardChangeListenr(mOnHexinKeyboardChangeListener);
        	 }
        	 if(mOnDelKeyListener != null){
        		 mSoftKeyboard.setOnHexinDelKeyListener(mOnDelKeyListener);
        	 }
         }
    }
    
    /**
     * 注册键盘的监听器
     * @param keyboardListener
     */
    public void registeOnKeyboardListener(OnKeyboardListener keyboardListener){
        // Read by showKeyboardByView for dismiss and show notifications and passed to showWindow;
        // null turns those off.
        this.mOnKeyboardListener = keyboardListener;
    }
    
    /**
     * 注册输入框监听
     * @param editListener
     */
    public void registeHexinEditAndSoftKeyboardListener(HexinEditAndSoftKeyboardInterface editListener){
        this.mAbstractHexinListener = editListener;
    }
    
    /**
     * 注册皮肤回调
     * @param callBack
     */
    public void regitsteHexinSoftKeyboardThemeCallBack(HexinSoftKeyboardThemeCallBack callBack){
        // A null callback is ignored here; onRemove clears the theme callback on the keyboard
        // directly.
        if(callBack != null){
            mSoftKeyboard.setSoftKeyboardThemeCallBack(callBack);
        }
    }
    
    //获取帐号登录页面edittext距离顶部的可滑动距离
    public int getAccountEditLayoutTopPixel(View layoutView) {
        if (layoutView == null || mContext == null) {
            return 0;
        }
        Rect rect1 = new Rect();
        layoutView.getGlobalVisibleRect(rect1);// 获取Rect表示的视图坐标
        // Example: a visible top of 600 px, a title bar of 120 px plus the 5 px margin (125) and a
        // 75 px status bar give 600 - 125 - 75 = 400 px the field can move up; a field whose top
        // is above the screen yields 0.
        int titleHeight = mContext.get().getResources()
                .getDimensionPixelSize(R.dimen.titlebar_height) + 5;
        //edittext已经顶上屏幕时
        if (rect1.top < 0) {
            return 0;
        }
        int statusBarHeight = HexinUtils.getStatusBarHeight(mContext.get());

        return rect1.top - titleHeight - statusBarHeight;
    }
    
    
    /**
     * 滑动高度
     * @param keyBoard
     * @param edit
     * @return
     */
    public int getScrollHeightWhenShowKeyboard(View keyBoard, View edit) {
        int[] location = new int[2];
        keyBoard.getLocationOnScreen(location);
        // location[1] is the view's top on screen, so keyBoardY is its bottom edge.
        int keyBoardY = location[1] + keyBoard.getHeight();
        // Estimated as four key rows plus 10 px; getKeyboardHeight is not consulted here.
        int keyboardheight = mContext.get().getResources().getDimensionPixelSize(R.dimen.key_height) * 4 + 10;
        int screenHeight = mContext.get().getResources().getDisplayMetrics().heightPixels;
        // When HexinUtils reports a smart bar, its height is taken off the usable screen height.
        if( HexinUtils.hasMeizuSmartBar()){
            screenHeight = screenHeight-HexinUtils.getMeizuSmartBarHeight(mContext.get());
        }
        int height = 0;
        // Example: key_height 100 gives 410; with a 1920 px screen the threshold is 1510, so a
        // view bottom at 1700 gives height = 1700 - 1920 + 410 = 190, then capped at
        // getEditLayoutTopPixel(edit). A bottom at or above 1510 returns 0.
        if (keyBoardY > screenHeight - keyboardheight) {
            height = keyBoardY - screenHeight + keyboardheight;
            int maxheight = getEditLayoutTopPixel(edit);
            if (height > maxheight) {
                height = maxheight;
            }
        }
        return height;
    }
    
    //求Edittext距离顶部高度
    private int getEditLayoutTopPixel(View layoutView) {
        // Same measure as getAccountEditLayoutTopPixel, but without its null checks.
        Rect rect1 = new Rect();
        layoutView.getGlobalVisibleRect(rect1);// 获取Rect表示的视图坐标
        int titleHeight = mContext.get().getResources()
                .getDimensionPixelSize(R.dimen.titlebar_height) + 5;
        //edittext已经顶上屏幕时
        if (rect1.top < 0) {
            return 0;
        }
        int statusBarHeight = HexinUtils.getStatusBarHeight(mContext.get());
        return rect1.top - titleHeight - statusBarHeight;
    }
    
    /**
     * 根据view 获取显示键盘时需要滑动的高度
     * @param edit 输入框
     * @return 需要滑动的高度
     */
    public int getScrollHeightByViewWhenShowKeyboard(View edit) {
        if(edit == null || mContext == null){
            return 0;
        }
        Rect rect1 = new Rect();
        edit.getGlobalVisibleRect(rect1);
        int editHeight = edit.getHeight();
        // Prefers the keyboard's own height and falls back to the four-row estimate when that
        // reports 0.
        int keyboardheight = getKeyboardHeight();
        if(keyboardheight == 0){
            keyboardheight = mContext.get().getResources().getDimensionPixelSize(R.dimen.key_height) * 4 + 10;
        }
        int screenHeight = mContext.get().getResources().getDisplayMetrics().heightPixels;
        int editBottomY = rect1.bottom;
        // getGlobalVisibleRect covers only the visible part; when the field is partly clipped, the
        // hidden height plus 5 px is added to reach its real bottom.
        if(editHeight > (rect1.bottom-rect1.top)){
            editBottomY = editBottomY + (editHeight - (rect1.bottom-rect1.top)) + 5;
        }
        // A field whose bottom is at or above the screen top asks for the full keyboard height.
        if(editBottomY <= 0 ){
            return keyboardheight;
        }
        int canScollHeight= 0;
        if(screenHeight>editBottomY){
            canScollHeight = screenHeight-editBottomY+0;
        }
        // Example: screen 1920, field bottom 1600, keyboard 600: the room below is 320, so 280 px
        // of scroll is needed. With the bottom at 1000 the room is 920 and the result is -320; a
        // negative value means the field already clears the keyboard by that much.
        return keyboardheight - canScollHeight;
    }
    
    
    /**
     * 显示键盘
     * @param v
     */
    public void showKeyboardByView(View v){
        // Rebuilt with type 7 when onRemove has cleared it.
        if(mSoftKeyboard == null){
            mSoftKeyboard = new SoftKeyboard(mContext.get(), 7);
        }
        if(v instanceof EditText){
            EditText edit = (EditText)v;
            // Only registered fields get the keyboard; other EditTexts fall through with no
            // effect.
            HexinEditTextHolder view = getHexinEditTextHolderByEditText(edit);
            if(view != null){
                View currentInputEdit = mSoftKeyboard.getCurrentInputEditView();
                // Same field while showing: nothing to do, so a click that follows the focus
                // change does not show the keyboard a second time.
                if(currentInputEdit ==v && mSoftKeyboard.isInputViewShown()){
                    return;
                }
                // The long-press flag is applied from the holder on every show.
                mSoftKeyboard.setKeyboardLongClickable(view.ismIsKeyLongClickAviliable());
                // Moving between fields while shown: the old field is reported dismissed with the
                // current type, the keyboard is rebound and switched, the new field is reported
                // shown, and showWindow is skipped because the window is already open.
                if(currentInputEdit != null && currentInputEdit != v && mSoftKeyboard.isInputViewShown()){
                    if(mOnKeyboardListener != null){
                        mOnKeyboardListener.onKeyBoardDismiss(mSoftKeyboard.getCurrentKeyboardType() ,currentInputEdit );
                    }
                    mSoftKeyboard.setEdit(v);
                    mSoftKeyboard.switchToThisKeyboard(view.getmKeyboardType());
                    if(mOnKeyboardListener != null){
                        mOnKeyboardListener.onKeyBoardShow(view.getmKeyboardType(), view.getmEditText());
                    }
                    return;
                } else {
                    mSoftKeyboard.setEdit(v);
                }
                // Fresh show: bind the field, switch to the holder's type, then open the window
                // with the keyboard listener.
                mSoftKeyboard.switchToThisKeyboard(view.getmKeyboardType());
                mSoftKeyboard.showWindow(true, mContext.get(), getmOnKeyboardListener());
            }
        }
    }
    
    
    
    /**
     * 各输入框监听是否都已创建
     * @return
     */
    public boolean isListenersExist(){
        // True from construction until onRemove nulls these fields.
        return mOnclickListener != null && mOnFocusChangeListener != null
                && mOnKeyListener != null &&mOnTouchListener != null;
    }
    
    /**
     * 根据editText获取持有类
     * @param specialView
     * @return
     */
    public HexinEditTextHolder getHexinEditTextHolderByEditText(View specialView){
        // Linear search comparing EditText references; the first matching holder wins.
        if(mEditTextList == null ||mEditTextList .size()<1){
            return null;
        }
        for(HexinEditTextHolder view : mEditTextList){
            if(view != null && specialView == view.getmEditText()){
                return view ;
            }
        }
        return null;
    }
    
    /**
     * 获取当前输入框
     * @return
     */
    public View getCurrentEditText(){
        if(mSoftKeyboard != null){
            return mSoftKeyboard.getCurrentInputEditView();
        }
        return null;
    }
    
    
    /**
     * 获取键盘的高度
     * @return
     */
    public int getKeyboardHeight(){
        // 0 when the keyboard is gone; getScrollHeightByViewWhenShowKeyboard then uses its own
        // estimate.
        if(mSoftKeyboard != null){
            return mSoftKeyboard.getKeyboardHeight();
        }
        return 0;
    }
    
    /**
     * 隐藏键盘
     */
    public boolean hideSoftKeyboard(){
        // The return value tells whether anything was hidden, which the back-key handler uses to
        // decide whether to consume the event.
        if(mSoftKeyboard != null && mSoftKeyboard.isInputViewShown()){
            mSoftKeyboard.hideWindow();
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * 软键盘是否显示
     * @return
     */
    public boolean isSoftKeyboardShowing(){
        if(mSoftKeyboard != null){
            return mSoftKeyboard.isInputViewShown();
        }
        return false;
    }
    
    /**
     * 发送特殊事件给界面
     * @param keyType
     */
    public void notifySoftKeyEvent(int keyType){
        // Forwarded only while the keyboard is shown; otherwise dropped.
        if(mSoftKeyboard  != null && mSoftKeyboard.isInputViewShown()){
            mSoftKeyboard.notifySoftKeyEvent(keyType);
        }
    }
    
    /**
     * 释放资源
     */
    public void onRemove() {

        // Hidden first, while the keyboard still exists.
        hideSoftKeyboard();
        if(mEditTextList != null){
            for(HexinEditTextHolder item : mEditTextList){
                EditText mEditText = item.getmEditText();
                if(mEditText != null){
                    mEditText.setOnClickListener(null);
                    mEditText.setOnFocusChangeListener(null);
                    mEditText.setOnKeyListener(null);
                    mEditText.setOnTouchListener(null);
                }
            }
            // With the list null, later registeEditToKeyboard calls return early and lookups
            // return null.
            mEditTextList.clear();
            mEditTextList = null;
        }
        if(mSoftKeyboard != null){
            mSoftKeyboard.setOnHexinSpecialKeyListener(null);
            mSoftKeyboard.setOnImeActionListener(null);
            mSoftKeyboard.setOnHexinKeyboardChangeListenr(null);
            mSoftKeyboard.setSoftKeyboardThemeCallBack(null);
            mSoftKeyboard.onDestroy();
            mSoftKeyboard = null;
        }
        registeOnKeyboardListener(null);
        registeHexinEditAndSoftKeyboardListener(null);
        mOnclickListener = null;
        mOnKeyListener = null;
        mOnFocusChangeListener = null;
        mOnTouchListener = null;
        mOnImeActionListener = null;
        mOnHexinSpecialKeyListener = null;
        
        // Clears the weak reference, so later mContext.get() calls return null.
        mContext.clear();
    }
    
    /**
     * Page-side callbacks: onHexinTouch and onHexinKey return whether the event is consumed; the
     * rest are notifications.
     */
    public static interface HexinEditAndSoftKeyboardInterface {
        public void onHexinClick(View view);
        public void onHexinFocusChange(View view, boolean isGetFocus);
        public boolean onHexinTouch(View view, MotionEvent event);
        public boolean onHexinKey(View view, int keyCode, KeyEvent event);
        public void onHexinImeAction(int keyActiion, View view);
        public void onHexinSpecialKey(int keyType, View view, int[] mLastSupportKeyBoardType);
        public void onHexinDelKey(int keyType,  View editView, int contentLength);
    }

    /**
     * No-op adapter whose touch and key methods return false, so a page overrides only what it
     * needs without consuming events.
     */
    public static class HexinEditAndSoftKeyboardListener implements HexinEditAndSoftKeyboardInterface{

        @Override
        public void onHexinClick(View view) {}

        @Override
        public void onHexinFocusChange(View view, boolean isGetFocus) {}

        @Override
        public boolean onHexinTouch(View view, MotionEvent event){
            return false;
        }
        
        @Override
        public boolean onHexinKey(View view, int keyCode, KeyEvent event){
            return false;
        }
        @Override
        public void onHexinImeAction(int keyActiion, View view) {}

        @Override
        public void onHexinSpecialKey(int keyType, View view, int[] mLastSupportKeyBoardType) {}

        @Override
        public void onHexinDelKey(int keyType, View editView, int contentLength) {}
        
    }
    
    /**
     * Per-field settings read on each show: keyboard type, capital flag applied on a switch to
     * type 6, long-press keys, and whether focus alone opens the keyboard. Defaults are not
     * capital, long press on and auto show on; the two-argument constructor keeps capital off.
     */
    public static class HexinEditTextHolder {
        private int mKeyboardType;
        private boolean mIsCapital = false;
        private EditText mEditText;
        private boolean mIsKeyLongClickAviliable = true;
        private boolean mAutoShow = true;
        public  HexinEditTextHolder(int keyboardType, boolean isCapital, EditText editText){
            this.mKeyboardType = keyboardType;
            this.mIsCapital = isCapital;
            this.mEditText = editText;
        }
        
        public  HexinEditTextHolder(EditText editText, int keyboardType){
            this.mEditText = editText;
            this.mKeyboardType = keyboardType;
        }
        
        public int getmKeyboardType() {
            return mKeyboardType;
        }
        public void setmKeyboardType(int mKeyboardType) {
            this.mKeyboardType = mKeyboardType;
        }
        public boolean ismIsCapital() {
            return mIsCapital;
        }
        public void setmIsCapital(boolean mIsCapital) {
            this.mIsCapital = mIsCapital;
        }
        public EditText getmEditText() {
            return mEditText;
        }
        public void setmEditText(EditText mEditText) {
            this.mEditText = mEditText;
        }

        public boolean ismIsKeyLongClickAviliable() {
            return mIsKeyLongClickAviliable;
        }

        public void setmIsKeyLongClickAviliable(boolean mIsKeyLongClickAviliable) {
            this.mIsKeyLongClickAviliable = mIsKeyLongClickAviliable;
        }

        public boolean isAutoShow() {
            return mAutoShow;
        }

        public void setAutoShow(boolean autoShow) {
            this.mAutoShow = autoShow;
        }
    }

    /**
     * Colour and background resource per keyboard type, supplied by the page through
     * regitsteHexinSoftKeyboardThemeCallBack.
     */
    public static interface HexinSoftKeyboardThemeCallBack {
        public int getViewBackgoundColor(int KeyboardType);
        public int getViewBackgoundDrawableRes(int KeyboardType);
        public int getViewTextColor(int KeyboardType);
    }
    /**
     * These accessors return null after onRemove.
     */
    public OnClickListener getmOnclickListener() {
        return mOnclickListener;
    }
    public OnFocusChangeListener getmOnFocusChangeListener() {
        return mOnFocusChangeListener;
    }
    public OnTouchListener getmOnTouchListener() {
        return mOnTouchListener;
    }
    public OnKeyListener getmOnKeyListener() {
        return mOnKeyListener;
    }
    public OnImeActionListener getmOnImeActionListener() {
        return mOnImeActionListener;
    }
    public OnHexinSpecialKeyListener getmOnHexinSpecialKeyListener() {
        return mOnHexinSpecialKeyListener;
    }
    public OnKeyboardListener getmOnKeyboardListener() {
        return mOnKeyboardListener;
    }

    // Short name the page listeners call (hide the keyboard, true if it was showing).
    public boolean hide() {
        return hideSoftKeyboard();
    }
}
