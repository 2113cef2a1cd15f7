/*
 * Drives the normal account registration screen: it checks the typed fields, asks the server for
 * an SMS auth code and then submits the registration. After a successful registration it logs in
 * with the same credentials. A click on the code button builds a GetAuthCodeRequest, sends it, and
 * starts a once-a-second countdown on that button through handler and callback, with remainTime
 * and totalTime as shared state. A click on submit builds a RegisterRequest. When its reply text
 * is empty, that reply starts a MyAuthNetWorkClientTask, whose successful login stores an
 * auto-login flag and opens a new activity. All three request builders write into the shared
 * requestMsg buffer, and the code-reply handler reads resultMsg as filled by parserXML.
 */
package com.evtanix.android.component.qs.guojin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TimeFormatException;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.common.util.SPHelper;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.connect.auth.AuthNetWorkTask;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;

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

/**
 * 国金注册
 */
public class GJNormalRegister extends LinearLayout implements Component, View.OnClickListener, NetWorkClinet {
	
    /**
     * Host screen, taken in onFinishInflate by casting getContext(); the cast fails with
     * ClassCastException unless the view is inflated inside a LoginAndRegisterActivity.
     */
    private LoginAndRegisterActivity activity;
    
    private Button btnBack;
    
    private EditText etUsername;
    
    private EditText etPassword;
    
    private EditText etPasswordConfig;
    
    private EditText etPhoneNum;
    
    private EditText etAuthCode;
    
    private TextView tvDiscliamer;
    
    private Button btnGetAuthCode;
    
    private Button btnSubmit;
    
	public static final String TAG = "GJNormalRegiste";
	
    public static final String TAG_CODE = "code";
    
    public static final String TAG_MSG = "msg";
    
    public final static int FRAMEID = 2003;
    
    /** 函数服务请求功能号：登录 */
    public final static int LOGIN_PAGEID = 1001;
    
    public final static int LOGIN_FRAMEID = 2054;
    
    /** 函数服务请求功能号：注册 */
    public final static int PAGEID = 1007;
    
    public static final String TAG_RET = "ret";
    
    /** 函数服务请求功能号：请求验证码*/
    public final static int AUTHCODE_PAGEID = 739;

    /**
     * Base label for the code button, replaced by a string resource in onFinishInflate; the
     * countdown appends "(n)" to it and restores it unchanged when the countdown ends.
     */
    private String regButtonStr = "获取验证码";
    
    /**
     * Filled by parserXML and shown right after by the auth-code reply. It is cleared before each
     * reply is read, so a reply with no msg attribute leaves it null.
     */
    private String resultMsg;
    
    /**
     * Countdown length in seconds, parsed from a string resource; Integer.parseInt throws
     * NumberFormatException if that resource is not a plain integer.
     */
    private int totalTime;
    
    /**
     * Seconds still to show; each auth-code request resets it to totalTime and callback counts it
     * down to 0.
     */
    private int remainTime; 
    
    private MyAuthNetWorkClientTask authNetWorkClientTask;
    
    /**
     * Created with the view, so it posts callback to the looper of the thread that built the view;
     * the button updates in callback rely on that being the UI thread.
     */
    private Handler handler = new Handler();

    
    public GJNormalRegister(Context context) {
        super(context);
    }

    public GJNormalRegister(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every view field is null until this runs, so onClick and callback depend on inflation
        // having finished first.
        activity = (LoginAndRegisterActivity) getContext();
        btnBack = (Button) findViewById(R.id.btn_title_back);
        btnBack.setOnClickListener(this);
        etUsername = (EditText) findViewById(R.id.et_reg_username);
        etPassword = (EditText) findViewById(R.id.et_reg_password);
        etPasswordConfig = (EditText) findViewById(R.id.et_reg_password_config);
        etPhoneNum = (EditText) findViewById(R.id.et_reg_phonenum);
        etAuthCode = (EditText) findViewById(R.id.et_authcode);
        tvDiscliamer = (TextView) findViewById(R.id.tv_disclaimer);
        // Wrapping the resource text in <u> makes Html.fromHtml render it underlined, so the
        // clickable disclaimer looks like a link.
        String discliamerStr = "<u>"+getContext().getResources().getString(R.string.system_config_statement)+"</u>";
        tvDiscliamer.setText(Html.fromHtml(discliamerStr));
        tvDiscliamer.setOnClickListener(this);
        btnGetAuthCode = (Button) findViewById(R.id.btn_getauthcode);
        btnGetAuthCode.setOnClickListener(this);
        btnSubmit = (Button) findViewById(R.id.btn_reg_submit);
        btnSubmit.setOnClickListener(this);
        Resources resources = getContext().getResources();
        regButtonStr = resources.getString(R.string.button_register_getPwd);
        // For example, a resource value of "60" gives a 60-second lockout of the code button.
        totalTime = Integer.parseInt(resources.getString(R.string.button_register_disable_time));
    }
    
    @Override
    public void onClick(View v) {
        // Dispatch is by object identity against the stored views; a click from any other view
        // does nothing.
        if (v == btnBack) {
            activity.goBack();
        } else if (v == btnGetAuthCode) {
            String phonenum = etPhoneNum.getText().toString();
            // An invalid number shows a dialog and returns before anything is sent, so the
            // countdown does not start either.
            if (!checkMobilePhonenumber(phonenum)) {
            	activity.showConfirmDialog(R.string.revise_notice, R.string.guojin_alert_registe_phone_error);
                return;
            }
        	GetAuthCodeRequest getauthCodeRequest = new GetAuthCodeRequest(phonenum);
        	getauthCodeRequest.request();
        } else if (v == btnSubmit) {
            String username = etUsername.getText().toString();
            // The checks run in screen order, and the first failing field shows its own dialog and
            // stops the submit.
            if (username == null || "".equals(username)) {
            	activity.showConfirmDialog(R.string.revise_notice, R.string.guojin_alert_registe_username_error);
                return;
            }
			String password = etPassword.getText().toString();
			if (password == null || "".equals(password)) {
				activity.showConfirmDialog(R.string.revise_notice,
						R.string.guojin_alert_registe_password_error);
				return;
			}
			String passwordRepeat = etPasswordConfig.getText().toString();
			// Both entries must match exactly, character for character; both values are still sent
			// to the server.
			if (passwordRepeat == null || !password.equals(passwordRepeat)) {
				activity.showConfirmDialog(R.string.revise_notice,
						R.string.guojin_alert_registe_password_config_error);
				return;
			}
            String phonenum = etPhoneNum.getText().toString();
            if (!checkMobilePhonenumber(phonenum)) {
            	activity.showConfirmDialog(R.string.revise_notice, R.string.guojin_alert_registe_phone_error);
                return;
            }
            String authCode = etAuthCode.getText().toString();
            if (authCode == null || "".equals(authCode)) {
            	activity.showConfirmDialog(R.string.revise_notice, R.string.guojin_alert_registe_authcode_error);
                return;
            }
            RegisterRequest registerRequest = new RegisterRequest(username, 
            		password, passwordRepeat, authCode, phonenum);
            registerRequest.request();
        } else if( v == tvDiscliamer ) {
        	activity.showLayout(R.layout.page_guojin_disclaimer, 0);
        }
    }
    
    /**
     * Returns true only for exactly 11 digits starting with 1: "13800000000" passes, while
     * "1380000000" (10 digits), "+8613800000000" and "" fail. The pattern is compiled again on
     * every call.
     */
    private boolean checkMobilePhonenumber(String mobiles) {
        if (mobiles == null || mobiles.length() == 0)
            return false;

        String regex = "^1\\d{10}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(mobiles);
        return matcher.matches();
    }
    
    /**
     * Server-supplied text, such as a registration error or the code-reply message, reaches the
     * user through the activity's notice message.
     */
    public void showDialogInfo(String errMsg) {
        activity.postNoticeMessage(errMsg);
    }
    
    //解析xml返回数据
    private void parserXML(Reader reader) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(reader);
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if (TAG_RET.equals(parser.getName())) {
                        int count = parser.getAttributeCount();
                        if (count > 0) {
                            for (int i = 0; i < count; i ++) {
                                // Attribute names are lowercased before the compare, so msg, MSG
                                // and Msg all match.
                                String attrName = parser.getAttributeName(i).toLowerCase();
                                if (TAG_MSG.equals(attrName) ) {
                                    this.resultMsg = parser.getAttributeValue(i);
                                    
                                }
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                case XmlPullParser.TEXT:
                    break;
                }
                event = parser.next();
            }
        } catch (IOException e) {
            // parsing stops, resultMsg keeps what was read so far
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            // parsing stops, resultMsg keeps what was read so far
            e.printStackTrace();
        } catch (TimeFormatException e) {
            // parsing stops, resultMsg keeps what was read so far
            e.printStackTrace();
        } finally {
            // Runs on success and on every caught exception, so the reader is closed in every
            // case.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    
    /**
     * These Component lifecycle hooks are empty; the view does no work on pause, resume, lock or
     * removal.
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onPageFinishInflate() {
    }

    /**
     * The outer view neither sends requests nor handles replies; the inner request classes do that
     * with their own receive and request.
     */
    @Override
    public void receive(StuffBaseStruct data) {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void onRemove() {
    }

    /**
     * Returns 0 whatever content it is given.
     */
    @Override
    public int OnNotifyProcess(String content) {
        return 0;
    }

    @Override
    public void request() {
    }
    
    /**
     * Created fresh for each code-button click; it keeps the phone number that passed validation
     * at the time of the click.
     */
    private class GetAuthCodeRequest implements NetWorkClinet {
        private String t_phonenum;
        
        public GetAuthCodeRequest(String phonenum) {
            this.t_phonenum = phonenum;
        }
        
        @Override
        public void receive(StuffBaseStruct data) {
            if (data instanceof StuffResourceStruct) {
                StuffResourceStruct struct = (StuffResourceStruct) data;
                // Only resource replies of type 4 are parsed; any other struct or type is dropped
                // without a message.
                if (struct.getType() == 4) { //xml格式
                    byte[] buffer = struct.getBuffer();
                    resultMsg = null;
                    
                    try {
                        // Decodes the reply as GBK, then re-encodes it with the platform default
                        // charset; the InputStreamReader decodes with that same default, so the
                        // text reaches the parser unchanged.
                        String str = new String(buffer, "gbk");
                        Log.d("GJNormalRegiste", str);
                        ByteArrayInputStream bais = new ByteArrayInputStream(str.getBytes());
                        InputStreamReader reader = new InputStreamReader(bais);
                        parserXML(reader);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    
                    // Shown only when a message was read from this reply.
                    if (resultMsg != null) {
                        showDialogInfo(resultMsg);
                    }
                }
            }
            
        }

        @Override
        public void request() {
        	String getAuthCodrStr = getAuthCodeRequestStr();
            // The countdown begins as soon as the request is sent, without waiting for the reply.
            MiddlewareProxy.request(FRAMEID, AUTHCODE_PAGEID, getInstanceId(), getAuthCodrStr);
            
            // Setting remainTime equal to totalTime is what makes callback's first run disable the
            // button.
            remainTime = totalTime;
            handler.post(callback);
        }

        /**
         * 请求验证码组包,传入参数：
         * ctrlcount = 1
         * ctrlid_0(手机号)  34346
         */
        private String getAuthCodeRequestStr() {
        	requestMsg = new StringBuffer();
            int t_submit_ctrlcount = 1;
            requestMsg.append("ctrlcount=").append(t_submit_ctrlcount);
            requestMsg.append("\r\n").append("ctrlid_0=").append(34346);
            requestMsg.append("\r\n").append("ctrlvalue_0=").append(t_phonenum);
            return requestMsg.toString();
        }
        
        /**
         * Registers this object with QueueManagement to get the id sent with the request; if
         * QueueFullException is thrown the trace is printed and -1 is used.
         */
        public int getInstanceId() {
            int instanceId = -1;
            try {
                instanceId = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return instanceId;
        }
    }
    
    /**
     * Holds a copy of the five validated values taken when submit was clicked.
     */
    private class RegisterRequest implements NetWorkClinet {
        
        private String t_username;
        
        private String t_password;
        
        private String t_password_config;
        
        private String t_authcode;
        
        private String t_phonenum;
        
        
        public RegisterRequest(String username, String password, String passwordConfig
                , String authcode, String phonenum) {
            this.t_username = username;
            this.t_password = password;
            this.t_password_config = passwordConfig;
            this.t_authcode = authcode;
            this.t_phonenum = phonenum;
        }
        

        @Override
        public void receive(StuffBaseStruct data) {
        	if(data instanceof StuffTextStruct) {
            	StuffTextStruct textStruct = (StuffTextStruct) data;
            	String returnStr = textStruct.getContent();
            	// An empty or null text reply counts as success and leads straight to a login with
            	// the same username and password; any other text is shown as the failure reason.
            	if(returnStr==null||"".equals(returnStr)) {
            		// Overwrites any task kept from an earlier submit.
            		authNetWorkClientTask = new MyAuthNetWorkClientTask(t_username, t_password);
                    MiddlewareProxy.submitAuthNetWorkClientTask(authNetWorkClientTask);
            	} else {
            		//注册失败
            		showDialogInfo(returnStr);
            	}
            }

        }

        @Override
        public void request() {
            String registerStr = getRegisterRequestStr();
            MiddlewareProxy.request(FRAMEID, PAGEID, getInstanceId(), registerStr);
        }
        
        /**
         * 提交注册信息组包
         * ctrlcount= 5
         * 34340
         * 34341
         * 34342
         * 34347
         * 34346
         */
        private String getRegisterRequestStr() {
        	requestMsg = new StringBuffer();
            int t_submit_ctrlcount = 5;
            requestMsg.append("ctrlcount=").append(t_submit_ctrlcount);
            requestMsg.append("\r\n").append("ctrlid_0=").append(34340);
            requestMsg.append("\r\n").append("ctrlvalue_0=").append(t_username);
            requestMsg.append("\r\n").append("ctrlid_1=").append(34341);
            requestMsg.append("\r\n").append("ctrlvalue_1=").append(t_password);
            requestMsg.append("\r\n").append("ctrlid_2=").append(34342);
            requestMsg.append("\r\n").append("ctrlvalue_2=").append(t_password_config);
            requestMsg.append("\r\n").append("ctrlid_3=").append(34347);
            requestMsg.append("\r\n").append("ctrlvalue_3=").append(t_authcode);
            requestMsg.append("\r\n").append("ctrlid_4=").append(34346);
            requestMsg.append("\r\n").append("ctrlvalue_4=").append(t_phonenum);
            return requestMsg.toString();
        }    
        
        public int getInstanceId() {
            int instanceId = -1;
            try {
                instanceId = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return instanceId;
        }
    }
    
    /**
     * Builds three ctrlid/ctrlvalue pairs plus a trailing reqctrl line; the first pair always
     * carries the literal "T", and the next two carry the registration username and password. It
     * also reuses the shared requestMsg.
     */
    private String getLoginRequestStr(String usernmae, String password) {
    	requestMsg = new StringBuffer();
        int t_submit_ctrlcount = 3;
        requestMsg.append("ctrlcount=").append(t_submit_ctrlcount);
        requestMsg.append("\r\n").append("ctrlid_0=").append(34349);
        requestMsg.append("\r\n").append("ctrlvalue_0=").append("T");
        requestMsg.append("\r\n").append("ctrlid_1=").append(34338);
        requestMsg.append("\r\n").append("ctrlvalue_1=").append(usernmae);
        requestMsg.append("\r\n").append("ctrlid_2=").append(34339);
        requestMsg.append("\r\n").append("ctrlvalue_2=").append(password);
        requestMsg.append("\r\n").append("reqctrl=").append(4304);
        return requestMsg.toString();
    }
    
	/**
	 * The login step that follows a successful registration; request sends the login string, and
	 * onAuthSuccess switches screens.
	 */
	private class MyAuthNetWorkClientTask extends AuthNetWorkTask {
		
		private String userName;
		
		private String password;
		
		public MyAuthNetWorkClientTask(String userName, String password) {
			super(0);
			this.userName = userName;
			this.password = password;
		}

		@Override
		public void request() {
			String loginStr = getLoginRequestStr(this.userName, this.password);
            // instanceId is not declared in this class or the outer one, so it comes from
            // AuthNetWorkTask.
            MiddlewareProxy.request(FRAMEID, LOGIN_PAGEID, instanceId,loginStr);
		}
		
		@Override
		public void onAuthSuccess() {
		    super.onAuthSuccess();
            // The auto-login flag is saved to preferences before the finishing check, so it is
            // stored even when no new screen is opened.
            SPHelper.saveBooleanSPValue(GJNormalRegister.this.getContext()
                    , "_sp_guojin_login", "_key_guojin_autologin", true);
            // The new activity starts, and the login flow is left, only while the host activity is
            // still alive.
            if(!GJNormalRegister.this.activity.isFinishing()) {
                Intent intent = new Intent(GJNormalRegister.this.getContext(),
                        Hexin.class);
                GJNormalRegister.this.activity.startActivity(intent);
                GJNormalRegister.this.activity.exitLogin();
                
            }
		}
		
		/**
		 * pageId is ignored; every call makes the same background request with fixed arguments.
		 */
		public void AuthGotoPageForNet(int pageId) {
			MiddlewareProxy.requestInBackGround(2201, -1, -1, 1, "", false);
		}
	}
    
	
	/**
	 * Shared by all three request builders; each one allocates a new buffer first, so content
	 * never carries over between requests.
	 */
	private StringBuffer requestMsg;
	
	/**
	 * Runs once per second while remainTime is above 0. With totalTime 60: the first run disables
	 * the button and shows "(60)"; the runs then show 59 down to 1; the 61st run, at 0, restores
	 * the label, enables the button and stops reposting.
	 */
	private final Runnable callback = new Runnable() {
        @Override
        public void run() {
            // Only the first tick disables and greys the button; if totalTime is 0, that same run
            // enables it again right away.
            if (remainTime == totalTime) {
                btnGetAuthCode.setEnabled(false);
                btnGetAuthCode.setTextColor(Color.GRAY);
            }
            if (remainTime == 0) {
                btnGetAuthCode.setText(regButtonStr);
                btnGetAuthCode.setEnabled(true);
                btnGetAuthCode.setTextColor(Color.BLACK);
            } else {
                btnGetAuthCode.setText(regButtonStr + "(" + remainTime + ")");
                remainTime--;
                handler.postDelayed(this, 1000);
            }
        }
    };
}
