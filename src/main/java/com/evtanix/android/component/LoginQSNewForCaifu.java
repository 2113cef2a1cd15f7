/*
 * Builds a login page variant with a confirm arrow, two title dividers and a line showing the
 * current phone number. onFinishInflate repeats the parent's setup without calling it and binds
 * the extra views. For a non-temporary user it switches the label and hint to change-phone
 * wording. applyTheme swaps in this variant's colors and backgrounds, and onClick adds closing the
 * login screen on the confirm arrow after the parent's handling.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import com.evtanix.app.FunctionManager;
import com.evtanix.app.UserInfo;

public class LoginQSNewForCaifu
  extends LoginQSNew
{
  private View topDivider;
  private View bottomDivider;
  private TextView currentPhoneView;
  private Button confirmButton;

  public LoginQSNewForCaifu(Context context)
  {
    super(context);
  }

  public LoginQSNewForCaifu(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate()
  {    
	// The dividers must be bound here because applyTheme, called at the end, colors them.
	this.confirmButton = (Button)findViewById(R.id.confirm_arrow);
	this.confirmButton.setOnClickListener(this);
	this.topDivider = findViewById(R.id.title_top_divider);
	this.bottomDivider = findViewById(R.id.title_bottom_divider);
    this.usernameEdit = (EditText)findViewById(R.id.username);
    this.usernameEdit.setOnClickListener(this);
    this.usernameEdit.setOnFocusChangeListener(this);
    this.currentPhoneView = (TextView)findViewById(R.id.phone_tips);
    // Unlike the parent, the saved user name is not prefilled; it only appears in
    // currentPhoneView.
    UserInfo userInfo = MiddlewareProxy.getUserInfo();
    this.passwordEdit = ((EditText)findViewById(R.id.password));
    this.passwordEdit.setOnClickListener(this);
    this.registerButton = ((Button)findViewById(R.id.register_button));
    this.loginButton = ((Button)findViewById(R.id.login_button));
    this.jumpButton = ((TextView)findViewById(R.id.help_button));    
    this.registerButton.setOnClickListener(this);
    this.loginButton.setOnClickListener(this);    
    Resources res = getContext().getResources();
    this.tipText = res.getString(R.string.label_pcweb_first_login_or_forget_pass);
    this.maxRetryCount = Integer.parseInt(res.getString(R.string.sms_delay_time));    
    FunctionManager functionManager = MiddlewareProxy.getFunctionManager();    
    this.jumpButton.setOnClickListener(this);
    this.usernameEdit.setOnTouchListener(this);
    this.passwordEdit.setOnTouchListener(this);
    this.tipView = ((TextView)findViewById(R.id.tip_text));
    if (!isTipEnabled()) {
      this.tipView.setVisibility(View.INVISIBLE);
    }
    if (!MiddlewareProxy.isDoubleAuthMode())
    {
      // A non-temporary user sees a fixed prefix followed by the user name, a new-phone hint and a
      // change-phone label.
      if ((userInfo != null) && (!userInfo.isTemporary()))
      {
        this.jumpButton.setText(res.getString(R.string.register_by_tel));
        StringBuilder sb = new StringBuilder();
        sb.append("当前手机号码：").append(userInfo.getUserName());
        this.currentPhoneView.setText(sb);
        this.currentPhoneView.setVisibility(View.VISIBLE);
        this.usernameEdit.setHint("输入新手机号码");
        ((TextView)findViewById(R.id.username_label)).setText("修改手机");
      }
      else
      {
        this.loginMode = functionManager.getValue("hq_can_loginandregister_close", 0);        
        if (this.loginMode == 0) {
          this.jumpButton.setText(res.getString(R.string.label_normal_login));
        } else if (this.loginMode == 10000) {
          this.jumpButton.setText(res.getString(R.string.register_by_tel));
        }
        // GONE rather than INVISIBLE, so the phone line gives up its layout space for temporary or
        // absent users.
        this.currentPhoneView.setVisibility(View.GONE);
        ((TextView)findViewById(R.id.username_label)).setText("手机验证");
        this.usernameEdit.setHint(res.getString(R.string.hint_phone));
      }      
    }
    // Same order as the parent: the fields must be set before the list, the theme and the IME
    // actions use them.
    this.hasError = false;
    initUsernameList();
    applyTheme();
    configureImeActions();
  }

  @Override
  protected void applyTheme()
  {
    setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    // This background is a fixed drawable, not one resolved through ThemeManager, so it stays the
    // same across themes.
    findViewById(R.id.login_content).setBackgroundResource(R.drawable.login_bg_caifu);   
    
    int hint = ThemeManager.getColor(getContext(), R.color.login_hint_color_cf);
    int label = ThemeManager.getColor(getContext(), R.color.label_text_color);    
    
    this.topDivider.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.split_color_cf));
    this.bottomDivider.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.divide_color));
       
    // Hint and typed text share one color in this variant.
    this.usernameEdit.setHintTextColor(hint);
    this.usernameEdit.setTextColor(hint);
    this.passwordEdit.setHintTextColor(hint);
    this.passwordEdit.setTextColor(hint);
    this.jumpButton.setTextColor(label);
    this.jumpButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.login_line));
    this.tipView.setTextColor(hint);
    this.loginButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hxui_btn_login_caifu));
    ((TextView)findViewById(R.id.username_label)).setTextColor(label);   
  }
  
  @Override
  public void onClick(View view)
  {
	  // The parent runs first, hiding the keyboard and clearing focus, because the arrow is not
	  // one of the edit fields; then the screen closes.
	  super.onClick(view);
	  if(view == this.confirmButton) {
		  this.activity.exitLogin();
	  }
  }
}
