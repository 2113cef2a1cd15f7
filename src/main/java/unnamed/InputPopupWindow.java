/*
 * A bottom-anchored popup with a title, a text field, a send button and a submit button. The
 * constructor inflates and themes the layout, then attaches InputTextWatcher and
 * InputBackKeyListener. InputTextWatcher turns submit on once the text is longer than minLength.
 * InputBackKeyListener hides the keyboard and dismisses the popup. showAtBottom shows the window
 * and raises the keyboard. Tapping send or the blank space closes it through owner. Submit gets no
 * click handler here; it is reached through getSubmitButton.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.lgt.LgtEditText;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.HexinApplication;

public class InputPopupWindow extends PopupWindow implements View.OnClickListener{

	/**
	 * Both colours stay white only until the constructor reads them from ThemeManager; applyTheme
	 * refreshes them, and InputTextWatcher applies them to submit.
	 */
	int disabledColor = Color.WHITE;
	int enabledColor = Color.WHITE;
	
	//文本内容
	protected String defaultText = null;
	/**
	 * Submit is enabled only when the text length is strictly greater than this: with 4, five
	 * characters are needed.
	 */
	protected int minLength = 4;
	
	private TextView titleView;
	private View titleBar, topDivider,bottomDivider;
	private TextView sendButton;
	TextView submitButton;
	LgtEditText inputEdit;
	
	/**
	 * Only the one-argument constructor sets this to the popup itself. onClick and the back
	 * listener dismiss only through it, so a popup built with the three-argument constructor is
	 * not closed by them.
	 */
	InputPopupWindow owner;
	
	public InputPopupWindow(Context context){
		this(context,WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		owner = this;
	}
	
	public InputPopupWindow(Context context,int width,int height){
		super(context);
		
		disabledColor = ThemeManager.getColor(context, R.color.text_tab_setting);
		enabledColor = ThemeManager.getColor(context, R.color.submit_text_color);

		defaultText = context.getResources().getString(R.string.post_reply_hint);

		View view = LayoutInflater.from(context).inflate(R.layout.lgt_send_view, null);
		titleBar = view.findViewById(R.id.layout_title);
		topDivider = view.findViewById(R.id.layout_divider);
		bottomDivider = view.findViewById(R.id.bottom_divider);
		
		titleView = (TextView) view.findViewById(R.id.title);
		titleView.setText(defaultText);
		
		sendButton = (TextView)view.findViewById(R.id.send);
		sendButton.setOnClickListener(this);
		
		submitButton = (TextView)view.findViewById(R.id.submit);
		// Submit starts disabled and stays so until the text watcher sees enough text.
		submitButton.setEnabled(false);
		
		inputEdit = (LgtEditText)view.findViewById( R.id.input_content );
		// The send button and the blank space share this listener, so tapping either hides the
		// keyboard and dismisses the popup.
		view.findViewById(R.id.reply_popup_space).setOnClickListener(this);

		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setWidth(width);
		this.setHeight(height);
		this.setContentView(view);
		// applyTheme dereferences every view field, so it must run after all of them are looked
		// up.
		applyTheme();
	
		setFocusable(true);
		setOutsideTouchable(true);
		setTouchable(true); 
		
		Resources res = HexinApplication.getInstance().getResources();
		// A BitmapDrawable with no bitmap gives the window a non-null background that draws
		// nothing.
		setBackgroundDrawable(new BitmapDrawable(res, (Bitmap) null));
		
		setAnimationStyle(R.style.reply_popup_animation);
		
		// Both listeners are attached last, once inputEdit is found and the submit button starts
		// disabled.
		inputEdit.addTextChangedListener(new InputTextWatcher(this));
		inputEdit.setOnBackKeyListener(new InputBackKeyListener(this));
	}

	public void applyTheme(){
		Context context = HexinApplication.getInstance();
		
		//颜色
		disabledColor = ThemeManager.getColor(context, R.color.text_tab_setting);
		enabledColor = ThemeManager.getColor(context, R.color.submit_text_color);
		
		// Submit is reset to disabledColor even if it is enabled; the next text change sets the
		// right colour again.
		submitButton.setTextColor(disabledColor);
		inputEdit.setTextColor(ThemeManager.getColor(context, R.color.search_text_color));
		inputEdit.setBackgroundColor(ThemeManager.getColor(context, R.color.lgt_publish_edit_bg));
		inputEdit.setHintTextColor(Color.GRAY);
		
		this.getContentView().setBackgroundColor(ThemeManager.getColor(context, R.color.background_color));
		titleView.setTextColor(ThemeManager.getColor(context, R.color.new_blue));
		titleBar.setBackgroundColor(ThemeManager.getColor(context, R.color.lgt_list_item_bg));
		sendButton.setTextColor(ThemeManager.getColor(context, R.color.count_text_color));
		bottomDivider.setBackgroundColor(ThemeManager.getColor(context, R.color.list_item_line_color));
		topDivider.setBackgroundColor(ThemeManager.getColor(context, R.color.list_item_line_color));
	}
	
	
	/**
	 * 设置标题
	 */
	public void setTitle( String title ){
		if(titleView != null)
			titleView.setText(title);
	}
	
	
	/**
	 * 底部弹出显示PoPuwindow
	 */
	public void showAtBottom(View parent){
		try{
			// Centred at the bottom with no offset. A BadTokenException, raised when the parent's
			// window can no longer hold a popup, is logged and nothing is shown.
			showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			if (this.inputEdit != null) {
                this.inputEdit.setBackgroundColor(ThemeManager.getColor(HexinApplication.getInstance(), R.color.lgt_publish_edit_bg));
                setKeyboardVisible(true, this.inputEdit);
            }
		}catch(WindowManager.BadTokenException e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 显示或隐藏软键盘
	 */
	final void setKeyboardVisible(boolean show, View input) {
        if (input != null) {
            InputMethodManager imm = (InputMethodManager) 
                input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // To show, the keyboard is first toggled and then requested for this view. Hiding uses
            // the view's window token, so it only works while the view is attached.
            if (show) {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                imm.showSoftInput(input, InputMethodManager.HIDE_NOT_ALWAYS);
            } 
            else {
                imm.hideSoftInputFromWindow(input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
	
	
	@Override
	public void onClick(View v) {
		// The clicked view is ignored: send and the blank area both close the popup the same way.
		if (owner != null && owner.isShowing()) {
			setKeyboardVisible(false, inputEdit);
			owner.dismiss();
        }
	}
	
	public void setHint( String hint ){
		if(inputEdit != null)
			inputEdit.setHint(hint);
	}

	//默认输入内容
	public void setInputText(String text){
		if(inputEdit != null){
			inputEdit.setText(text);
			// text must be non-null. The caret is placed after the last character, so "abc" leaves
			// the selection at 3.
			int len = text.length();
			inputEdit.setSelection(len);
		}
	}
	
	//获取输入的内容
	public String getInputText(){
		// Null is returned only when the field is missing; an empty field gives "".
		String inputText = null;
		if(inputEdit != null)
			inputText = inputEdit.getText().toString();
		return inputText;
	}
	
	//清空输入内容
	public void clearInput(){
		if(inputEdit != null)
			inputEdit.setText("");
	}
	
	public void hideKeyboard(){
		if(inputEdit != null)
			setKeyboardVisible(false, inputEdit);
	}
	
	/**
	 * 获取提交按钮。
	 * 
	 * @return 提交按钮
	 */
	public TextView getSubmitButton() {
	    return submitButton;
	}
}
