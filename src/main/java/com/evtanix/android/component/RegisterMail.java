/*
 * Runs the e-mail registration form: onFinishInflate finds the fields and buttons, then init loads
 * the mail suffixes and attaches the suggestion adapter. When the address field loses focus, a
 * valid address is sent to the inner CheckEmailHasRegister, whose reply goes through UIHandler to
 * show a registered or not-registered icon. The send button checks the inputs, stores userName and
 * sends the registration request with this view as receiver. receive then reads the reply and, on
 * code "0", passes a MailObj to the activity to open the finish page. userName must be set before
 * the reply arrives, because receive copies it into that MailObj.
 */
package com.evtanix.android.component;

import unnamed.PageData;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtanix.android.service.UserBehaviorAnalysis;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.news.NewsDataProcessor;
import com.evtanix.middleware.data.news.StuffBaseNewsStruct;
import com.evtanix.middleware.data.news.StuffLevelOneNewsStruct;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 邮箱注册component
 */
public class RegisterMail extends LinearLayout implements Component, NetWorkClinet, View.OnClickListener, View.OnTouchListener{
    /**
     * 用户名
     */
	private AutoCompleteTextView userEdit;
	/**
	 * 密码
	 */
	private EditText passEdit;
	/**
	 * 密码重复
	 */
	private EditText passConfirmEdit;
	/**
	 * 发送邮件按钮
	 */
	private Button sendMailButton;
	/**
	 * 用户邮箱账户
	 */
	private String userName;
	/**
	 * 后缀名
	 */
	private String[] mailSuffixs;
	/**
	 * back button
	 */
	private Button backButton;
	/**
	 * close button
	 */
	private Button closeButton;
	
	/**
	 * Set in init by casting the hosting Context, so this view only works inside a
	 * LoginAndRegisterActivity; any other host throws ClassCastException there.
	 */
	private LoginAndRegisterActivity activity;
	/**
	 * 匹配邮箱组件
	 */
	private CheckEmailHasRegister checkEmailHasRegister;
	/**
	 * 进度条
	 */
	private ProgressBar processBar;
	/**
	 * ui线程handler
	 */
	private UIHandler uiHandler;
	/**
	 * 用来显示有没有注册
	 */
	private ImageView imageView;
	
	/**
	 * 用来显示提示文字
	 */
	private TextView notice;
	
	/**
	 * Carries the submitted address and this component to the finish page through sendViewMessage;
	 * RegisterMailFinish reads userName from it in parseRuntimeParam.
	 */
	class MailObj{
		
		public String userName;
		public RegisterMail registermail;
	}
    public RegisterMail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegisterMail(Context context) {
        super(context);
    }
    
    /**
     * Frees the id that getInstanceid registered with QueueManagement, so replies are no longer
     * routed to this view.
     */
    @Override
    public void onRemove() {
    	QueueManagement.remove(this);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onFinishInflate()
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The checker and handler must exist before the focus listener below can fire, since
        // losing focus uses checkEmailHasRegister and replies use uiHandler; the no-argument
        // Handler binds to the Looper of the thread running inflation.
        checkEmailHasRegister = new CheckEmailHasRegister();
        uiHandler = new UIHandler();
        userEdit = (AutoCompleteTextView) findViewById(R.id.register_user_edit);
        passEdit = (EditText) findViewById(R.id.register_password_edit);
        passConfirmEdit = (EditText) findViewById(R.id.register_password_confirm_edit);
        sendMailButton = (Button) findViewById(R.id.btn_send_mail);
        backButton = (Button) findViewById(R.id.btn_back);
        closeButton = (Button) findViewById(R.id.btn_close);
        sendMailButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        userEdit.setOnTouchListener(this);
        passEdit.setOnTouchListener(this);
        passConfirmEdit.setOnTouchListener(this);
        processBar = (ProgressBar)findViewById(R.id.process);
        imageView = (ImageView)findViewById(com.evtanix.gmg.optimize.R.id.image);
        notice = (TextView)findViewById(R.id.notice);
        userEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				//有焦点隐藏匹配邮箱是否注册相关的控件
				if(hasFocus){
					if(processBar.getVisibility() != View.INVISIBLE){
						processBar.setVisibility(View.INVISIBLE);
					}
					if(imageView.getVisibility() != View.INVISIBLE){
						imageView.setVisibility(View.INVISIBLE);
					}
					if(notice.getVisibility() != View.INVISIBLE){
						notice.setVisibility(View.INVISIBLE);
					}
				}else{//没有焦点
					// checkEmail shows a dialog on empty or malformed input, so leaving the field
					// blank pops a dialog as soon as focus moves away.
					String user = checkEmail();//检查用户邮箱输入合法性
					if(user != null){
						String request = requestUserBindInfo(user);
						// The spinner is shown right after the request; UIHandler case 0 hides it
						// and shows the result icon.
						checkEmailHasRegister.requestCheckEmail(request);
						if(processBar.getVisibility() != View.VISIBLE){
							processBar.setVisibility(View.VISIBLE);
						}
						if(imageView.getVisibility() != View.INVISIBLE){
							imageView.setVisibility(View.INVISIBLE);
						}
						if(notice.getVisibility() != View.INVISIBLE){
							notice.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		});
        // init runs after the lookups because it configures userEdit, which is null until
        // findViewById has run.
        init();
    }
   
  

   

	/**
	 * Each call asks QueueManagement for an id for this view. If the queue is full the exception
	 * is only printed, and -1 is returned and passed on to the request.
	 */
	public int getInstanceid() {
		int mInstanceid = -1;
    	try {
    		mInstanceid = QueueManagement.getId(RegisterMail.this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
    	return mInstanceid;
    }
	
	/**
	 * 拼接查询邮箱是否已注册的请求
	 */
	private String requestUserBindInfo(String userName) {
		String request = "host=auth\r\nurl=verify?reqtype=pa_query_email&email=";
		return request+userName;
	}

	/**
	 * Reads resources and the host activity through getContext; the suffix array must be loaded
	 * before the first filter pass, which indexes mailSuffixs.
	 */
	private void init(){
        activity = (LoginAndRegisterActivity) getContext();
        mailSuffixs = getContext().getResources().getStringArray(R.array.register_mail_suffix);
        //AutoCompleteTextView
        userEdit.setThreshold(1);
        userEdit.setFocusable(true);
        userEdit.setAdapter(new MailInputAdapter());
	}
	
	@Override
	public int OnNotifyProcess(String eventTypeStuff) {
		return 0;
	}

	@Override
	public void lock() {
		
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
	
	@Override
	public void parseRuntimeParam(EQParam arg0) {
	
	}

	/**
	 * Handles the reply to the registration request sent from onClick. It ignores anything that is
	 * not a StuffResourceStruct of type 4, parses the buffer with NewsDataProcessor and reads the
	 * first "code" and "msg" values. Code "0" opens the finish page; any other code shows msg only
	 * if it is non-empty, otherwise nothing is shown.
	 */
	@Override
	public void receive(StuffBaseStruct message) {
	    
	    if (!(message instanceof StuffResourceStruct)) {
	        return;
	    }
	    StuffResourceStruct stuff = (StuffResourceStruct) message;
	    if (stuff.getType() != 4)
	        return;
	    byte[] buffer = stuff.getBuffer();
        StuffBaseNewsStruct baseStuff = NewsDataProcessor.stuffNews(null,
                new ByteArrayInputStream(buffer));
	   
        if (baseStuff instanceof StuffLevelOneNewsStruct) {
            StuffLevelOneNewsStruct data = (StuffLevelOneNewsStruct) baseStuff;
            String code = data.getData("code")[0];
            String msg = data.getData("msg")[0];
            if ("0".equals(code)) {
            	MailObj mailObj = new MailObj();
            	mailObj.registermail = this;
            	// userName was stored in onClick just before the request, so this is the address
            	// that was actually submitted.
            	mailObj.userName = userName;
                activity.sendViewMessage(R.layout.page_register_mail_finish, mailObj, 0);
            }else {
                if (msg != null && msg.length() > 0) {
                    activity.postNoticeMessage(msg);
                }
            }
        }
	}

	@Override
	public void request() {
		
	}
	
	@Override
	public void unlock() {
		
	}
	
	/**
	 * For the send button, checks run in a fixed order: address empty, address format, password
	 * empty, confirmation empty, passwords equal. The first failure shows a dialog, logs the click
	 * and returns. Only when all checks pass is the request sent; back and close hand off to the
	 * activity.
	 */
	@Override
	public void onClick(View v) {
	    UserBehaviorAnalysis userBehaviorAnalysis =  MiddlewareProxy.getUserBehaviorInstance();
	    String property = null;
        if(v.getId() == R.id.btn_send_mail){ 
        	
        	property = "mailregister.sendmail";
        	String user = userEdit.getText().toString();
			String pwd = passEdit.getText().toString();
			if(user == null || user.length() == 0){
				activity.showConfirmDialog(R.string.notice, R.string.register_mail_not_null);
				if( userBehaviorAnalysis != null ){
	                userBehaviorAnalysis.saveBehavior(property,
	                        1, UserBehaviorAnalysis
	                                .getActimeTime());
	            }
				return;
			}
			if(!HexinUtils.checkEmail(user)){
				activity.showConfirmDialog(R.string.notice, R.string.register_email_not_valid);
				if( userBehaviorAnalysis != null ){
	                userBehaviorAnalysis.saveBehavior(property,
	                        1, UserBehaviorAnalysis
	                                .getActimeTime());
	            }
				return;
			}
			if(pwd == null || pwd.length() == 0){
				activity.showConfirmDialog(R.string.notice, R.string.register_pwd_not_null);
				if( userBehaviorAnalysis != null ){
	                userBehaviorAnalysis.saveBehavior(property,
	                        1, UserBehaviorAnalysis
	                                .getActimeTime());
	            }
				return;
			}
			String pwdConfirm = passConfirmEdit.getText().toString();
			if(pwdConfirm == null || pwdConfirm.length() == 0){
				activity.showConfirmDialog(R.string.notice, R.string.register_pass_again);
				if( userBehaviorAnalysis != null ){
	                userBehaviorAnalysis.saveBehavior(property,
	                        1, UserBehaviorAnalysis
	                                .getActimeTime());
	            }
				return;
			}
			if(!pwdConfirm.equals(pwd)){
				activity.showConfirmDialog(R.string.notice, R.string.register_pass_not_equal);
				// On a mismatch both password fields are cleared and focus returns to the first
				// one, so the user types both again.
				passEdit.setText("");
				passEdit.requestFocus();
				passConfirmEdit.setText("");
				if( userBehaviorAnalysis != null ){
	                userBehaviorAnalysis.saveBehavior(property,
	                        1, UserBehaviorAnalysis
	                                .getActimeTime());
	            }
				return;
			}
			// Stored before the request so receive can hand it to the finish page; the reply may
			// arrive after the field has been edited.
			userName = user;
        	MiddlewareProxy.request(2017, 1003, getInstanceid(), getRequestStr(user,pwd));
        }
        if(v.getId() == R.id.btn_back){ 
        	property = "mailregister.back";
            activity.goBack();
        }
        if(v.getId() == R.id.btn_close){        	
        	property = "mailregister.close";
            activity.exitLogin();
        }
        // Runs after every branch, including a successful send; property stays null if the view
        // matches none of the three ids.
        if( userBehaviorAnalysis != null ){
            userBehaviorAnalysis.saveBehavior(property,
                    1, UserBehaviorAnalysis
                            .getActimeTime());
        }
	}
	
	
	/**
	 * 检查用户邮箱输入合法性,这个方法在焦点不在userEdit控件的时候调用
	 * @return 合法的邮箱，不合法时返回null
	 */
	private String checkEmail() {
		String user = userEdit.getText().toString();
		if(user == null || user.length() == 0){
			activity.showConfirmDialog(R.string.notice, R.string.register_mail_not_null);
			return null;
		}
		if(!HexinUtils.checkEmail(user)){
			activity.showConfirmDialog(R.string.notice, R.string.register_email_not_valid);
			return null;
		}
		return user;
	}

	/**
	 * A separate network client, so the availability reply is delivered here and not to
	 * RegisterMail.receive, which would treat it as a registration result.
	 */
	class CheckEmailHasRegister implements NetWorkClinet {

		/**
		 * The id from the most recent requestCheckEmail; each new check overwrites it, so only the
		 * latest id is removed in receive.
		 */
		private int instanceid;

		public CheckEmailHasRegister() {
			
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.evtanix.android.ui.NetWorkClinet#receive(com.evtanix.middleware.data.
		 * StuffBaseStruct)
		 */
		@Override
		public void receive(StuffBaseStruct stuff) {
			// The id is released first, on every reply, even one that is then ignored.
			QueueManagement.remove(instanceid);
			if (stuff instanceof StuffResourceStruct) {
				StuffResourceStruct resourceStuff = (StuffResourceStruct) stuff;
				if (resourceStuff.getType() == 4) {
					
					// The buffer is parsed as XML into PageData. Only type "query_account" with at
					// least one item is used, taking the "account" value of the first item. That
					// value goes to uiHandler as message 0 so the views change on the handler's
					// thread.
					PageData result = new PageData();
					HexinUtils.stuffXml(new ByteArrayInputStream(resourceStuff.getBuffer()), result);
					if (result.type != null && result.type.equals("query_account")) {
						Vector<HashMap<String, String>> vector = result.items;
						if(vector != null && vector.size()>0){
							String account = vector.get(0).get("account");
							Message msg = new Message();
							msg.what = 0;
							msg.obj = account;
							uiHandler.sendMessage(msg);
						}
						
					}
				}
			}
		}
        
        /**
         * Registers this checker for a fresh id on each call; a full queue leaves the id at -1 and
         * the request still goes out.
         */
        public void requestCheckEmail(String request) {
            int mInstanceid = -1;
            try {
                mInstanceid = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            instanceid = mInstanceid;
            MiddlewareProxy.request(2017, 1003, instanceid, request,true, false);
        }

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.evtanix.android.ui.NetWorkClinet#request()
		 */
		@Override
		public void request() {
			
		}
	}

	/**
	 * Applies results on the thread it was created on. Message 0 shows the check result. Message 1
	 * empties all three fields and focuses the address field.
	 */
	protected class UIHandler extends Handler {
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.Handler#handleMessage(android.os.Message)
		 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String account = (String)msg.obj;
				if(processBar.getVisibility() == View.VISIBLE){
					processBar.setVisibility(View.GONE);
				}
				if(imageView.getVisibility() != View.VISIBLE){
					imageView.setVisibility(View.VISIBLE);
				}
				if(notice.getVisibility() != View.VISIBLE){
					notice.setVisibility(View.VISIBLE);
				}
				// No account means the address is free: the "not registered" icon is shown and the
				// notice made visible just above is hidden again. A non-empty account shows the
				// "registered" icon with the can't-register text.
				if( account == null || account.length() == 0 ){
				    imageView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.btn_hasnot_register));
				    notice.setVisibility(View.INVISIBLE);
				}else{
				    imageView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.btn_has_register));
				    notice.setText(getContext().getResources().getString(R.string.cannot_register_mail));
				}
				break;
			case 1:
			    if(userEdit != null){
	                userEdit.setText(null);
	            }
	            if(passEdit != null){
	                passEdit.setText(null);
	            }
	            if(passConfirmEdit != null){
	                passConfirmEdit.setText(null);
	            }
	            userEdit.requestFocus();
				break;

			default:
				break;
			}
		}
		
	}
	
	
	/**
	 * Puts a fixed tip row at position 0 and shifts the suggestions down by one. With three
	 * suggestions, getCount is 4, getItem(0) is null and getItem(1) is mObjects[0].
	 */
	private class MailInputAdapter extends BaseAdapter implements Filterable {

		public MailInputAdapter() {
			mOriginalValues = new ArrayList<String>();
			mObjects = new ArrayList<String>();
		}

		public int getCount() {
			// 加提示头
			return mObjects.size() + 1 ;
		}

		public Object getItem(int position) {
			// Position 0 is the tip row and has no data item; positions beyond the last suggestion
			// also give null.
			if(position <= 0 || position > mObjects.size())
				return null;
			
			return mObjects.get(position - 1);
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			TextView text;

			if (convertView == null) {
				// A row view is inflated only when no recycled view is offered; the text is always
				// reset below, so reused rows show no stale values.
				view = AutoCompleteTextView.inflate(getContext(), android.R.layout.simple_list_item_1, null);
			} else {
				view = convertView;
			}

			text = (TextView) view.findViewById(android.R.id.text1);
			text.setTextColor(Color.BLACK);
			
			if (position == 0)
			{
			    text.setText(getContext().getResources().getString(R.string.mail_suffix_tip));
			} else {
			    text.setText(mObjects.get(position - 1).toString());
			}

			return view;
		}

		@Override
		public Filter getFilter() {
			if (mFilter == null) {
				mFilter = new MailInputFilter();
			}
			return mFilter;
		}

		private Filter mFilter;

		/**
		 * The last list built from a suffix-free prefix; filtering after an "@" narrows this list
		 * instead of building a new one.
		 */
		private ArrayList<String> mOriginalValues;

		/**
		 * The list currently shown; replaced only in publishResults.
		 */
		private List<String> mObjects;

		private class MailInputFilter extends Filter {

			@SuppressWarnings("unchecked")
			@Override
			protected FilterResults performFiltering(CharSequence cs) {
				FilterResults result = new FilterResults();

				if (cs == null || cs.length() == 0) { // 输入为空，返回空列表
					// Empty input resets the base list, so a later "@" input has nothing to filter
					// until a prefix is typed again.
					mOriginalValues = new ArrayList<String>();
					result.values = mOriginalValues;
					result.count = mOriginalValues.size();
					return result;
				}

				String prefixString = cs.toString().toLowerCase();

				if (prefixString.contains("@")) {//包含@符号的补齐输入
					final ArrayList<String> values = mOriginalValues;
					final int count = values.size();
					final ArrayList<String> newValues = new ArrayList<String>(
							count);

					for (int i = 0; i < count; i++) {
						String value = values.get(i);
						String valueText = value.toString().toLowerCase();
						if (!valueText.startsWith(prefixString)) {
							final String[] words = valueText.split(" ");

							for (String word : words) {
								if (word.startsWith(prefixString)) {
									newValues.add(value);
									break;
								}
							}
						} else {
							newValues.add(value);
						}
					}

					result.values = newValues;
					result.count = newValues.size();

				} else {
					// 首项为原输入，其后为输入加各邮箱后缀
					mOriginalValues = new ArrayList<String>();
					final int count = mailSuffixs.length;
					for (int i = -1; i < count; i++) {
						if (i == -1)
						{
							mOriginalValues.add(prefixString);
						} else {
							mOriginalValues.add(prefixString + "@" + mailSuffixs[i]);
						}
					}
					result.values = mOriginalValues;
					result.count = mOriginalValues.size();
				}

				return result;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence paramCharSequence,
					FilterResults paramFilterResults) {
				mObjects = (List<String>) paramFilterResults.values;
				// An empty result invalidates the list, but getCount still reports the tip row.
				if (paramFilterResults.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		};

	}
	
	/**
	 * Builds the registration request from a string resource: each '^' becomes '&', then
	 * formatString is applied first with the address and then with the password.
	 */
	public String getRequestStr(String user,String pwd){
		String sendRequestStr = null;
		sendRequestStr = getContext().getString(R.string.register_mail_request_text);
		sendRequestStr = sendRequestStr.replace('^', '&');
		sendRequestStr = HexinUtils.formatString(sendRequestStr, user);
		sendRequestStr = HexinUtils.formatString(sendRequestStr, pwd);
		return sendRequestStr;
	}

	/**
	 * On ACTION_DOWN in one of the three fields, logs which field was touched. Returning false
	 * leaves the touch unconsumed, so normal focus and typing still happen.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if( event.getAction() == MotionEvent.ACTION_DOWN ){
    		UserBehaviorAnalysis userBehaviorAnalysis =  MiddlewareProxy.getUserBehaviorInstance();
    		String property = null;
    		if(v == userEdit){
    			property = "mailregister.mail";
    		}
    		if(v == passEdit){
    			property = "mailregister.password";
    		}
    		if(v == passConfirmEdit){
    			property = "mailregister.passwordconfirm";
    		}
            if( userBehaviorAnalysis != null ){
                userBehaviorAnalysis.saveBehavior(property,
                        1, UserBehaviorAnalysis
                                .getActimeTime());
            }
    	}
		return false;
	}
}
