/*
 * Implements a login and phone-registration page: it checks the typed phone or credentials, sends
 * a login or registration request through MiddlewareProxy and reacts to the reply. Button clicks
 * go through onClick. Login and register each create a LoginTask. Its request() builds a
 * CRLF-separated key=value text, and its receive() decodes a GBK reply. The "ret" attributes are
 * parsed into the outer fields resultCode, message, phone and password, which then decide the
 * notice shown. On auth success the user name is prepended to a comma-joined record in shared
 * preferences, which initUsernameList reads back for the drop-down popup. The custom soft keyboard
 * is built in onForeground and dropped in onBackground.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TimeFormatException;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.LoginQSCountdownTask;
import unnamed.LoginQSFocusClearTask;
import unnamed.LoginQSItemClickListener;
import unnamed.LoginQSRefreshTask;
import com.evtanix.android.service.UserBehaviorAnalysis;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.ToastWindow;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.session.AuthNetWorkClientTask;
import unnamed.UmsStatistics;
import com.evtanix.util.config.EQConstants;
import com.evtanix.util.config.SPConfig;

public class LoginQSNew extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, AdapterView.OnItemClickListener, Component, NetWorkClinet
{
  public LoginAndRegisterActivity activity;
  public EditText usernameEdit;
  public EditText passwordEdit;
  protected Button loginButton;
  protected TextView jumpButton;
  public Button registerButton;
  protected TextView tipView;
  public String tipText;
  protected HexinCommonSoftKeyboard keyboard;
  /**
   * Read from the "hq_can_loginandregister_close" setting only when not in double-auth mode and
   * there is no non-temporary user. The values 0 and 10000 pick both the jump button text and what
   * openLoginPage does; any other value changes neither.
   */
  protected int loginMode;
  /**
   * Set by parseResponse when it hits an exception outside the IO, XML and time-format cases.
   * receive then shows nothing for that reply and clears the flag.
   */
  protected boolean hasError;
  /**
   * Parsed from the sms_delay_time resource during inflation, so a non-integer resource throws
   * NumberFormatException there. It is copied into retryCount each time a registration request
   * starts.
   */
  public int maxRetryCount;
  private PopupWindow usernamePopup;
  private ListView usernameList;
  private ArrayAdapter<String> usernameAdapter;
  /**
   * Comma-joined user names, newest first, as stored under "_sp_username_record"/"usernames".
   */
  private String usernameRecord;
  private StringBuffer requestBuffer;
  private LoginTask requestTask;
  /**
   * phone, password, message and resultCode are written by parseResponse from the attributes of
   * "ret" tags, and read back by receive and the helper tasks.
   */
  private String phone;
  private String password;
  private int resultCode;
  private String message;
  /**
   * Counts down from maxRetryCount through decrementRetryCount while the countdown task runs.
   */
  private int retryCount;
  private Handler handler = new Handler();
  /**
   * A single instance per view, posted on handler each time a registration request is sent.
   */
  private final Runnable retryRunnable = new LoginQSCountdownTask(this);

  // Accessors for the countdown and refresh tasks (LoginQSCountdownTask, LoginQSRefreshTask).
  public static int getRetryCount(LoginQSNew view) {
    return view.retryCount;
  }

  public static int decrementRetryCount(LoginQSNew view) {
    // Post-decrement: with retryCount 60 this returns 60 and leaves the field at 59.
    return view.retryCount--;
  }

  public static Handler getHandler(LoginQSNew view) {
    return view.handler;
  }

  public static String getPhone(LoginQSNew view) {
    return view.phone;
  }

  public static String getMessage(LoginQSNew view) {
    return view.message;
  }
  /**
   * Every request uses FRAMEID, paired with PAGEID for login or REGISTER_PAGEID for registration.
   */
  public static final int FRAMEID = 2054;
  public static final int PAGEID = 1001;
  public static final int REGISTER_PAGEID = 739;
  public static final String TAG_RET = "ret";
  public static final String TAG_PHONE = "phone";
  public static final String TAG_MIMA = "mima";
  public static final String TAG_CODE = "code";
  public static final String TAG_MSG = "msg";
  public static final String TAG = "LoginQSNew";
  
  public int OnNotifyProcess(String notice)
  {
    return 0;
  }
  
  public void lock() {}
  
  /**
   * Nulling keyboard makes the next onForeground build and register a fresh one rather than reuse
   * the hidden one.
   */
  public void onBackground()
  {
    postDismiss();
    if (this.keyboard != null)
    {
      this.keyboard.hideSoftKeyboard();
      this.keyboard = null;
    }
  }
  
  public void onForeground()
  {
    showKeyboard();
  }
  
  public void onPageFinishInflate() {}
  
  public void onRemove() {}
  
  public void onActivity() {}
  
  public void parseRuntimeParam(EQParam param) {}
  
  /**
   * Posted instead of run directly, so the focus clearing happens after the current event has been
   * handled.
   */
  private void postDismiss()
  {
    post(new LoginQSFocusClearTask(this));
  }
  
  public LoginQSNew(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public LoginQSNew(Context context)
  {
    super(context);
  }
  
  /**
   * The views must be bound before initUsernameList, applyTheme and configureImeActions run,
   * because those three dereference the fields set here.
   */
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    this.usernameEdit = ((EditText)findViewById(R.id.username));
    this.usernameEdit.setOnClickListener(this);
    this.usernameEdit.setOnFocusChangeListener(this);
    
    UserInfo userInfo = MiddlewareProxy.getUserInfo();
    // The saved name is prefilled only for a non-temporary user, so a temporary session starts
    // with the layout's text.
    if ((userInfo != null) && (!userInfo.isTemporary())) {
      this.usernameEdit.setText(userInfo.getUserName());
    }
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
    // Only the exact text "false" hides the tip. It is made INVISIBLE, so the tip still takes
    // its space in the layout.
    if (!isTipEnabled()) {
      this.tipView.setVisibility(View.INVISIBLE);
    }
    // In double-auth mode the label, hint and jump text keep their layout values, and loginMode
    // stays at its default of 0.
    if (!MiddlewareProxy.isDoubleAuthMode())
    {
      if ((userInfo != null) && (!userInfo.isTemporary()))
      {
        this.jumpButton.setText(res.getString(R.string.register_by_tel));
      }
      else
      {
        this.loginMode = functionManager.getValue("hq_can_loginandregister_close", 0);
        
        if (this.loginMode == 0) {
          this.jumpButton.setText(res.getString(R.string.label_normal_login));
        } else if (this.loginMode == 10000) {
          this.jumpButton.setText(res.getString(R.string.register_by_tel));
        }
      }
      ((TextView)findViewById(R.id.username_label)).setText(res.getString(R.string.label_phone));
      this.usernameEdit.setHint(res.getString(R.string.hint_phone));
    }
    this.hasError = false;
    initUsernameList();
    applyTheme();
    configureImeActions();
  }
  
  /**
   * Colors and drawables are resolved through ThemeManager, so calling this again after a theme
   * change recolors the same views.
   */
  protected void applyTheme()
  {
    setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    findViewById(R.id.login_content).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.login_bg));
    
    int hintColor = ThemeManager.getColor(getContext(), R.color.login_hint_color);
    int inputColor = ThemeManager.getColor(getContext(), R.color.login_input_color);
    int labelColor = ThemeManager.getColor(getContext(), R.color.label_text_color);
    int inputBackground = ThemeManager.getDrawableRes(getContext(), R.drawable.login_input);
    this.usernameEdit.setHintTextColor(hintColor);
    this.usernameEdit.setTextColor(inputColor);
    this.passwordEdit.setHintTextColor(hintColor);
    this.passwordEdit.setTextColor(inputColor);
    FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
    // The shared input background is applied only when "is_chuancai_login_style" is 0. Otherwise
    // the edits keep the backgrounds from the layout.
    if (functionManager.getValue("is_chuancai_login_style", 0) == 0)
    {
      this.usernameEdit.setBackgroundResource(inputBackground);
      this.passwordEdit.setBackgroundResource(inputBackground);
    }
    this.tipView.setTextColor(inputColor);
    this.jumpButton.setTextColor(labelColor);
    this.jumpButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.login_line));
    this.tipView.setTextColor(inputColor);
    ((TextView)findViewById(R.id.username_label)).setTextColor(labelColor);
    // findViewById returns null when the inflated layout has no such view. These three views are
    // therefore recolored only when they exist.
    View thTextView = findViewById(R.id.login_th_text);
    if (thTextView != null) {
      ((TextView)thTextView).setTextColor(inputColor);
    }
    TextView textView = (TextView)findViewById(R.id.tv_left_right);
    if (textView != null) {
      textView.setTextColor(inputColor);
    }
    textView = (TextView)findViewById(R.id.tv_privacy_policy);
    if (textView != null) {
      textView.setTextColor(inputColor);
    }
  }
  
  public void unlock() {}
  
  /**
   * Casts the context to LoginAndRegisterActivity, so hosting this view in any other context
   * throws ClassCastException here.
   */
  protected void initUsernameList()
  {
    this.activity = ((LoginAndRegisterActivity)getContext());
    
    this.usernameList = new ListView(getContext());
    this.usernameList.setOnItemClickListener(this);
    this.usernameRecord = SPConfig.getStringSPValue(getContext(), "_sp_username_record", "usernames");
    
    String[] usernames = new String[0];
    // A record of "a,b" splits into two items and "a" into one. A null or empty record leaves the
    // adapter with no items, which keeps the popup from showing.
    if ((this.usernameRecord != null) && (!"".equals(this.usernameRecord)))
    {
      if (this.usernameRecord.indexOf(",") == -1) {
        usernames = new String[] { this.usernameRecord };
      } else {
        usernames = this.usernameRecord.split(",");
      }
    }
    this.usernameAdapter = new ArrayAdapter(getContext(), R.layout.view_spinner_item_dropdown, R.id.spinner_item, usernames);
    this.usernameList.setAdapter(this.usernameAdapter);
  }
  
  protected boolean isTipEnabled()
  {
    String str = getContext().getResources().getString(R.string.label_enable_pcweb_first_login_tip);
    return (str == null) || ("".equals(str)) || (!"false".equals(str));
  }
  
  /**
   * matches() needs the whole input to fit the phone_pattern resource, so a valid number followed
   * by extra characters fails. The pattern is compiled again on every call.
   */
  private boolean isValidPhone(String phoneNumber)
  {
    if ((phoneNumber == null) || (phoneNumber.length() == 0)) {
      return false;
    }
    String str = getContext().getString(R.string.phone_pattern);
    Pattern pattern = Pattern.compile(str);
    Matcher matcher = pattern.matcher(phoneNumber);
    return matcher.matches();
  }
  
  /**
   * Any exception inside the handler is caught and printed, so a click never throws out of this
   * view.
   */
  public void onClick(View view)
  {
    if (this.keyboard != null) {
      this.keyboard.hideSoftKeyboard();
    }
    try
    {
      // Tapping one of the edit fields keeps its focus; every other view clears focus through
      // postDismiss.
      if ((view != this.usernameEdit) && (view != this.passwordEdit)) {
        postDismiss();
      }
      UserBehaviorAnalysis behaviorAnalysis = MiddlewareProxy.getUserBehaviorInstance();
      String str = null;
      // An empty or invalid phone shows an error dialog, records "login.register" and returns.
      // With the setting at 10000 the SMS app is opened and the method returns before recording.
      // Otherwise a password-less LoginTask is submitted, and it takes the registration path in
      // request().
      if (view == this.registerButton)
      {
        str = "login.register";
        String strPhone = this.usernameEdit.getText().toString();
        if ((strPhone == null) || ("".equals(strPhone)))
        {
          this.activity.showConfirmDialog(R.string.errortitle, R.string.login_phone_not_empty);
          if (behaviorAnalysis != null) {
            behaviorAnalysis.saveBehavior("login.register", 1, UserBehaviorAnalysis.getActimeTime());
          }
          return;
        }
        if (!isValidPhone(strPhone))
        {
          this.activity.showConfirmDialog(R.string.errortitle, R.string.login_phone_not_valid);
          if (behaviorAnalysis != null) {
            behaviorAnalysis.saveBehavior("login.register", 1, UserBehaviorAnalysis.getActimeTime());
          }
          return;
        }
        FunctionManager fm = MiddlewareProxy.getFunctionManager();
        if (fm.getValue("qs_new_login_register_for_sms", 0) == 10000) {
          sendSmsToRegister();
          return;
        } else {
          this.requestTask = new LoginTask(strPhone);
          MiddlewareProxy.submitAuthNetWorkClientTask(this.requestTask);
        }
      }
      if (view == this.loginButton) {
        submitLogin();
      }
      if (view == this.jumpButton)
      {
        str = "login.jump_button";
        openLoginPage();
      }
      // str is left at "login.register" or "login.jump_button" by the branches above; for other
      // views it stays null.
      if (behaviorAnalysis != null) {
        behaviorAnalysis.saveBehavior(str, 1, UserBehaviorAnalysis.getActimeTime());
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

	/**
	 * SIM operator types 1, 2 and 3 select entries 0, 1 and 2 of sms_no_array. Any other type
	 * leaves the recipient empty.
	 */
	private void sendSmsToRegister()
	{
		String smsNo = "";
		int simOperatorType = HexinUtils.getSimOperatorType();
		String[] tels = getResources().getStringArray(R.array.sms_no_array);
		if(simOperatorType == 1)
		{
			smsNo = tels[0];
		}else if(simOperatorType == 2)
		{
			smsNo = tels[1];
		}else if(simOperatorType == 3)
		{
			smsNo = tels[2];
		}
		Uri uri = Uri.parse("smsto:"+smsNo);
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
		sendIntent.putExtra("sms_body", "ZC");
		// resolveActivity returning null means no installed app handles SENDTO. Checking first
		// avoids ActivityNotFoundException and shows a toast instead.
		if (sendIntent.resolveActivity(getContext().getPackageManager()) != null)
		{
		    getContext().startActivity(sendIntent);
		}else
		{
			String msg = getContext().getResources().getString(R.string.cannot_send_sms_msg);
			ToastWindow.makeToast(getContext(), msg, 2000, 0).showAndScheduleHide();
		}
	}
  
  /**
   * The branches mirror how onFinishInflate labelled the jump button. A loginMode other than 0 or
   * 10000 makes the tap do nothing.
   */
  protected void openLoginPage()
  {
    if (MiddlewareProxy.isDoubleAuthMode())
    {
      this.activity.exitLogin();
    }
    else
    {
      UserInfo userInfo = MiddlewareProxy.getUserInfo();
      
      if ((userInfo != null) && (!userInfo.isTemporary())) {
        this.activity.exitLogin();
      } else if (this.loginMode == 0) {
        this.activity.showLayout(R.layout.login, 2);
      } else if (this.loginMode == 10000) {
        this.activity.exitLogin();
      }
    }
  }
  
  /**
   * Returns false so the EditText still handles the touch (focus, cursor); this listener only
   * records the behavior.
   */
  public boolean onTouch(View view, MotionEvent event)
  {
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      UserBehaviorAnalysis behaviorAnalysis = MiddlewareProxy.getUserBehaviorInstance();
      String str = null;
      if (view == this.usernameEdit) {
        str = "login.user";
      }
      if (view == this.passwordEdit) {
        str = "login.pass";
      }
      if (behaviorAnalysis != null) {
        behaviorAnalysis.saveBehavior(str, 1, UserBehaviorAnalysis.getActimeTime());
      }
    }
    return false;
  }
  
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    String str = this.usernameAdapter.getItem(position);
    if ((str != null) && (!"".equals(str))) {
      this.usernameEdit.setText(str);
    }
    // usernamePopup is non-null here because usernameList is shown only inside the popup created
    // in onFocusChange.
    this.usernamePopup.dismiss();
  }
  
  public void onFocusChange(View view, boolean hasFocus)
  {
    FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
    int recordSetting = 0;
    if (functionManager != null) {
      recordSetting = functionManager.getValue("hq_isshow_username_record", 0);
    }
    // The popup opens only when "hq_isshow_username_record" is 10000, the username field gains
    // focus and there is at least one saved name.
    if ((recordSetting == 10000) && (view == this.usernameEdit) && (hasFocus) && (this.usernameAdapter.getCount() > 0))
    {
      // Built once, with its width taken from the username field at first show. With density 2 and
      // a 600px field, inset is 8 and the width is 592.
      if (this.usernamePopup == null)
      {
        int inset = (int)(EQConstants.DENSITY * 4.0F);
        int popupWidth = this.usernameEdit.getWidth() - inset;
        
        this.usernamePopup = new PopupWindow(this.usernameList, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.usernamePopup.setFocusable(true);
        this.usernamePopup.setOutsideTouchable(true);
        this.usernamePopup.update();
        // Gives the popup a non-null background, which PopupWindow needs before outside touches
        // can dismiss it.
        this.usernamePopup.setBackgroundDrawable(new ColorDrawable());
      }
      // Shifted 2dp right and 4dp up from the bottom-left corner of the username field.
      this.usernamePopup.showAsDropDown(this.usernameEdit, (int)(2.0F * EQConstants.DENSITY), -(int)(EQConstants.DENSITY * 4.0F));
    }
  }
  
  /**
   * Values are appended as given. User "u" and password "p" give
   * "ctrlcount=2\r\nctrlid_0=34338\r\nctrlvalue_0=u\r\nctrlid_1=34339\r\nctrlvalue_1=p\r\nreqctrl=4304".
   */
  private String buildLoginRequest(String userName, String password)
  {
    this.requestBuffer = new StringBuffer();
	this.requestBuffer.append("ctrlcount=2\r\nctrlid_0=34338").append("\r\n")
		  .append("ctrlvalue_0=").append(userName).append("\r\n")
		  .append("ctrlid_1=34339").append("\r\n")
		  .append("ctrlvalue_1=").append(password).append("\r\n")
		  .append("reqctrl=4304");
    return this.requestBuffer.toString();
  }
  
  /**
   * Same layout as the login request but with one control: user "u" gives
   * "ctrlcount=1\r\nctrlid_0=34338\r\nctrlvalue_0=u\r\nreqctrl=4304".
   */
  private String buildSmsRequest(String userName)
  {
    this.requestBuffer = new StringBuffer();
	this.requestBuffer.append("ctrlcount=1\r\nctrlid_0=34338").append("\r\n")
		  .append("ctrlvalue_0=").append(userName).append("\r\n")
		  .append("reqctrl=4304");
    return this.requestBuffer.toString();
  }
  
  public void receive(StuffBaseStruct dataMessage)
  {
  }
  
  public void request() {}
  
  /**
   * The Next action on the username field and the Done action on the password field match what
   * onFieldFocusClick does for each field.
   */
  protected void configureImeActions()
  {
    this.usernameEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    this.usernameEdit.setImeActionLabel("", EditorInfo.IME_ACTION_NEXT);
    this.passwordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
    this.passwordEdit.setImeActionLabel("登录", EditorInfo.IME_ACTION_DONE);
  }
  
  /**
   * The username is checked before the password, so only the first missing field is reported. The
   * "300000" event is logged only when both are filled.
   */
  private void submitLogin()
  {
    String username = this.usernameEdit.getText().toString();
    if ((username != null) && (!"".equals(username)))
    {
      String password = this.passwordEdit.getText().toString();
      if ((password != null) && (!"".equals(password)))
      {
        UmsStatistics.onEvent(getContext(), "300000");
        this.requestTask = new LoginTask(username, password);
        MiddlewareProxy.submitAuthNetWorkClientTask(this.requestTask);
      }
      else
      {
        this.activity.showConfirmDialog(R.string.errortitle, R.string.login_password_not_empty);
      }
    }
    else
    {
      this.activity.showConfirmDialog(R.string.errortitle, R.string.login_username_not_empty);
    }
  }
  
  /**
   * A keyboard is rebuilt when there is none or its listeners are gone. Both fields are registered
   * with mode 7 and auto-show off, and the keyboard is then attached to the current page.
   */
  private void showKeyboard()
  {
    if ((this.keyboard == null) || (!this.keyboard.isListenersExist()))
    {
      this.keyboard = new HexinCommonSoftKeyboard(getContext());
      
      LoginQSItemClickListener clickListener = new LoginQSItemClickListener(this);
      this.keyboard.registeHexinEditAndSoftKeyboardListener(clickListener);
      
      HexinCommonSoftKeyboard.HexinEditTextHolder usernameField = new HexinCommonSoftKeyboard.HexinEditTextHolder(this.usernameEdit, 7);
      usernameField.setAutoShow(false);
      this.keyboard.registeEditToKeyboard(usernameField);
      
      HexinCommonSoftKeyboard.HexinEditTextHolder passwordField = new HexinCommonSoftKeyboard.HexinEditTextHolder(this.passwordEdit, 7);
      passwordField.setAutoShow(false);
      this.keyboard.registeEditToKeyboard(passwordField);
      
      MiddlewareProxy.registeHexinKeyboardToCurrentPage(this.keyboard);
    }
  }
  
  /**
   * Reached through dispatchFieldClick from the keyboard listener. Acting on the username field
   * moves focus to the password field, and acting on the password field submits and hides the
   * keyboard.
   */
  private void onFieldFocusClick(int position, View view)
  {
    if (view == this.usernameEdit)
    {
      this.passwordEdit.requestFocus();
    }
    else if (view == this.passwordEdit)
    {
      submitLogin();
      this.keyboard.hideSoftKeyboard();
    }
  }
  
  /**
   * One task per submit. A password of null marks a registration request and a non-null one marks
   * a login, as request() checks.
   */
  public class LoginTask extends AuthNetWorkClientTask
  {
    public final LoginQSNew lqsn = LoginQSNew.this;
    private String password;
    private String userName;
    
    /**
     * Only a StuffResourceStruct of type 4 is handled here; every other message goes to the
     * superclass.
     */
    @Override
	public void receive(StuffBaseStruct message)
    {
      if (message instanceof StuffResourceStruct)
      {
        StuffResourceStruct response = (StuffResourceStruct)message;
        if (response.getType() == 4)
        {
          byte[] infoBuff = response.getBuffer();
          LoginQSNew.this.resultCode = 0;
          LoginQSNew.this.message = null;
          LoginQSNew.this.phone = null;
          LoginQSNew.this.password = null;
          try
          {
            // The bytes are decoded as GBK, then re-encoded and read back with the platform
            // default charset before parsing. If GBK is unsupported, parsing is skipped and the
            // cleared fields give resultCode 0 and the login_success text.
            String infoString = new String(infoBuff, "gbk");
            ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(infoString.getBytes());
            Reader reader = new InputStreamReader(tInputStringStream);
            parseResponse(reader);
          }
          catch (UnsupportedEncodingException e)
          {
            e.printStackTrace();
          }
          if (LoginQSNew.this.hasError)
          {
            LoginQSNew.this.hasError = false;
          }
          else
          {
            // resultCode, message, phone and password are fields of the outer view. They are
            // cleared before each response is parsed, so only this response's attributes are
            // used.
            if ((LoginQSNew.this.message == null) || ("".equals(LoginQSNew.this.message)))
            {
              if (LoginQSNew.this.resultCode == 0) {
                LoginQSNew.this.message = LoginQSNew.this.getResources().getString(R.string.login_success);
              } else {
                LoginQSNew.this.message = LoginQSNew.this.getResources().getString(R.string.login_failure);
              }
            }
            // With "hg_login_show_message" at 10000 nothing is shown. Otherwise a reply carrying
            // both phone and mima posts a LoginQSRefreshTask, and any other reply posts the
            // message as a notice.
            FunctionManager fM = MiddlewareProxy.getFunctionManager();
            if (fM.getValue("hg_login_show_message", 0) != 10000) {
              if ((LoginQSNew.this.password != null) && (LoginQSNew.this.phone != null)) {
                LoginQSNew.this.post(new LoginQSRefreshTask(this));
              } else {
                LoginQSNew.this.activity.postNoticeMessage(LoginQSNew.this.message);
              }
            }
          }
          return;
        }
      }
      super.receive(message);
    }
    
    public LoginTask(String username, String password)
    {
      super();
      this.userName = username;
      this.password = password;
    }
    
    public LoginTask(String username)
    {
      super();
      this.userName = username;
    }
    
    @Override
	public void request()
    {
      // Without a password the request asks for a registration code and starts the countdown
      if ((this.password == null) || ("" == this.password))
      {
        // retryCount is reset and the countdown is started before the SMS request is sent.
        LoginQSNew.this.retryCount = LoginQSNew.this.maxRetryCount;
        LoginQSNew.this.handler.post(LoginQSNew.this.retryRunnable);
        sendRegisterRequest(LoginQSNew.this.buildSmsRequest(this.userName));
      }
      else
      {
        sendLoginRequest(LoginQSNew.this.buildLoginRequest(this.userName, this.password));
      }
    }
    
    private void sendLoginRequest(String request)
    {
      MiddlewareProxy.request(LoginQSNew.FRAMEID, LoginQSNew.PAGEID, this.instanceId, request);
    }
    
    private void sendRegisterRequest(String request)
    {
      MiddlewareProxy.request(LoginQSNew.FRAMEID, LoginQSNew.REGISTER_PAGEID, this.instanceId, request);
    }
    
    /**
     * Warnings from the task are shown as the activity's notice message, and the result of
     * postNoticeMessage is returned.
     */
    @Override
	public boolean showDialogInfo(String waringMessage)
    {
      return LoginQSNew.this.activity.postNoticeMessage(waringMessage);
    }
    
    /**
     * Walks the XML events and reads attributes only from "ret" start tags, matching names
     * case-insensitively. A later "ret" tag overwrites earlier values. IO, XML and time-format
     * exceptions end parsing quietly and keep whatever was already set. Any other exception sets
     * hasError, and the finally block always closes the reader.
     */
    private void parseResponse(Reader reader)
    {
      XmlPullParserFactory factroy = null;
      XmlPullParser parser = null;
      int eventType = -1;
      try
      {
        factroy = XmlPullParserFactory.newInstance();
        parser = factroy.newPullParser();
        parser.setInput(reader);
        eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
          switch (eventType)
          {
          case XmlPullParser.START_DOCUMENT: 
            break;
          case XmlPullParser.START_TAG: 
            String tag = parser.getName();
            if ("ret".equals(tag))
            {
              int attributeCount = parser.getAttributeCount();
              if (attributeCount > 0) {
                for (int i = 0; i < attributeCount; i++)
                {
                  String attributeName = parser.getAttributeName(i);
                  if ("code".equals(attributeName.toLowerCase())) {
                    // A non-numeric code throws NumberFormatException, which reaches the generic
                    // catch and sets hasError.
                    LoginQSNew.this.resultCode = Integer.parseInt(parser.getAttributeValue(i));
                  } else if ("msg".equals(attributeName.toLowerCase())) {
                    LoginQSNew.this.message = parser.getAttributeValue(i);
                  } else if ("phone".equals(attributeName.toLowerCase())) {
                    LoginQSNew.this.phone = parser.getAttributeValue(i);
                  } else if ("mima".equals(attributeName.toLowerCase())) {
                    LoginQSNew.this.password = parser.getAttributeValue(i);
                  }
                }
              }
            }
            break;
          case XmlPullParser.END_TAG: 
            break;
          }
          eventType = parser.next();
        }
        return;
      }
      catch (IOException e)
      {
        return;
      }
      catch (XmlPullParserException e)
      {
        return;
      }
      catch (TimeFormatException terror)
      {
        return;
      }
      catch (Exception e)
      {
        LoginQSNew.this.hasError = true;
      }
      finally
      {
        if (reader != null) {
          try
          {
            reader.close();
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }
      }
    }
    
    @Override
	public void onAuthSuccess()
    {
      // The superclass handler runs before the name record is updated and the login screen closes.
      super.onAuthSuccess();
      UserInfo userInfo = MiddlewareProxy.getUserInfo();
      String username = userInfo.getUserName();
      // The name is prepended, so a record of "a" becomes "b,a" after "b" logs in. The check
      // compares whole comma-separated names in the joined record.
      if ((LoginQSNew.this.usernameRecord != null) && (!"".equals(LoginQSNew.this.usernameRecord)))
      {
        // A record of "b,a" with user "a" becomes ",b,a,", which contains ",a,", so the record is
        // left unchanged.
        if (("," + LoginQSNew.this.usernameRecord + ",").indexOf("," + username + ",") == -1) {
          LoginQSNew.this.usernameRecord = (username + "," + LoginQSNew.this.usernameRecord);
        }
      }
      else {
        LoginQSNew.this.usernameRecord = username;
      }
      // Saved under the same key and name that initUsernameList reads, so the next inflation lists
      // this user.
      SPConfig.saveStringSPValue(LoginQSNew.this.getContext(), 
        "_sp_username_record", 
        "usernames", 
        LoginQSNew.this.usernameRecord);
      // Closes the login screen only after the record has been saved.
      LoginQSNew.this.activity.exitLogin();
    }
  }

  // Accessor used by the page's keyboard action listener
  public static void dispatchFieldClick(LoginQSNew page, int position, View view)
  {
    page.onFieldFocusClick(position, view);
  }
}
