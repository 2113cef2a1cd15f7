/*
 * Lets the user request a password reset by mail. The address typed into an auto-completing field
 * is checked, formatted into a request string and sent through MiddlewareProxy under this view's
 * queue id. The reply arrives in receive, where a resource buffer of type 0x04 is parsed and its
 * "code" field selects a success or a failure dialog; both dialogs are posted to the Handler
 * created in init. requestMailAddress carries the address from the request to the reply, so the
 * success dialog can offer the mail site whose suffix matches in the parallel mailSuffixs and
 * mailAddress arrays. Taps, touches and dialog dismissals are logged to the behavior recorder.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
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
import java.util.List;

/**
 * 通过邮件进行密码重置
 */
public class ForgetPasswordMail extends LinearLayout implements Component,NetWorkClinet,View.OnClickListener,View.OnTouchListener{
	
	/**
	 * Hosting activity, cast from the context in init and used for notice dialogs and page
	 * navigation.
	 */
	private LoginAndRegisterActivity activity;
	private AutoCompleteTextView userEdit;
	private Button resetPasswordButton;
	private Button backButton;
	private Button closeButton;
	
	//请求重置密码时输入的邮箱地址
	private String requestMailAddress;
	
	/**
	 * Mail domains offered as completions and matched by findMailSuffix; index i pairs with
	 * mailAddress[i].
	 */
	private String[] mailSuffixs;
	
	/**
	 * Mail site addresses, read from a resource array in the same order as mailSuffixs.
	 */
	private String[] mailAddress;
	
	/**
	 * Set just before the success dialog is built and read when its open-mail button is tapped.
	 */
	private String openMailAddress;
	
	/**
	 * Bound to the looper of the thread running init during inflation; the result dialogs are
	 * posted here and do not run on the thread that calls receive.
	 */
	private Handler handler;
	
	/**
	 * Dialog ids reported when a dialog is dismissed: 2 for the success dialog and 3 for the
	 * failure dialog.
	 */
	private static final int DIALOGID_2 = 2;
	private static final int DIALOGID_3 = 3;
	
	
	public ForgetPasswordMail(Context context,AttributeSet attrs){
		super(context, attrs);
	}
	public ForgetPasswordMail(Context context) {
		super(context);
	}
	@Override
    public void onRemove() {
        // Removes this view from QueueManagement, which is where getInstanceid obtains its id.
        QueueManagement.remove(this);
    }
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		userEdit = (AutoCompleteTextView) findViewById(R.id.bind_mail);
		resetPasswordButton = (Button) findViewById(R.id.btn_reset_password);
		backButton = (Button) findViewById(R.id.btn_back);
		closeButton = (Button) findViewById(R.id.btn_close);
		
		resetPasswordButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		userEdit.setOnTouchListener(this);
		// init must run after the lookups above because it configures userEdit.
		init();
	}
	
	private void init()
	{
	    handler = new Handler();
		activity = (LoginAndRegisterActivity) getContext();
		mailSuffixs = getContext().getResources().getStringArray(R.array.register_mail_suffix);
		mailAddress = getContext().getResources().getStringArray(R.array.register_mail_web_address);
		// Suggestions start after a single typed character.
		userEdit.setThreshold(1);//设置输入一个字符 提示
		userEdit.setFocusable(true);
		userEdit.setAdapter(new MailInputAdapter());
	}
	
	private int getInstanceid(){
	    // Becomes -1 when QueueManagement throws QueueFullException; the exception is only printed
	    // and the caller still uses the returned value.
	    int instanceid = -1;
	    try {
            instanceid = QueueManagement.getId(this);
        }
        catch (QueueFullException e) {
            e.printStackTrace();
        }
        return  instanceid;
	}
	
	@Override
	public void receive(StuffBaseStruct struct) {
		if(struct instanceof StuffResourceStruct)
		{
			StuffResourceStruct sf = (StuffResourceStruct) struct;
			// Only resource buffers of type 0x04 are handled; other structures and types are
			// ignored without any dialog.
			if(sf.getType() == 0x04)
			{
				byte[]buf = sf.getBuffer();
				StuffBaseNewsStruct newstruct = NewsDataProcessor.stuffNews(new ByteArrayInputStream(buf), null);
				if(newstruct instanceof StuffLevelOneNewsStruct)
				{
					String[] code = ((StuffLevelOneNewsStruct) newstruct).getData("code");
					// Only the first value of "code" is compared: "0" leads to the success dialog
					// and any other value leads to the failure dialog.
					if("0".equals(code[0]))
					{
						showMailBindSuccess();
					}
					else
					{
					    showMailBindFail();
					}
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
	    UserBehaviorAnalysis userbehavior=MiddlewareProxy.getUserBehaviorInstance();
	    String frameAndInstanceId= null;
		// Reset path: empty or malformed input shows a notice, logs the tap and returns early,
		// while valid input is remembered and sent.
		if(v == resetPasswordButton){
            frameAndInstanceId = "mailforgetpassword.resetpassword";
		    String email = userEdit.getText().toString();
			if(email == null || email.length() == 0)
			{
				activity.showConfirmDialog(R.string.notice, R.string.bind_mail_tip);
			    if(userbehavior!=null)
			    {
			        userbehavior.saveBehavior(frameAndInstanceId, 1, UserBehaviorAnalysis.getActimeTime());
			    }
			    return;
			}
			if(!HexinUtils.checkEmail(email))
			{
				activity.showConfirmDialog(R.string.notice,R.string.register_email_not_valid);
			    if(userbehavior!=null)
			    {
			        userbehavior.saveBehavior(frameAndInstanceId, 1, UserBehaviorAnalysis.getActimeTime());
			    }
			    return;
			}
			// Stored before sending so showMailBindSuccess can look up the domain when the reply
			// arrives.
			requestMailAddress = email;
			MiddlewareProxy.request(2018,
					1004,
					getInstanceid(), getRequestMailStr(email));
		} 
		// Back and close are matched by resource id, and these are separate ifs rather than else
		// branches; a valid reset tap passes through them and is logged at the end under its own
		// id.
		if(v.getId() == R.id.btn_back){
		    frameAndInstanceId = "mailforgetpassword.back";
			activity.goBack();
		}
		if(v.getId() == R.id.btn_close){
            frameAndInstanceId = "mailforgetpassword.close";
			activity.exitLogin();
		}
		
	    // Single logging point for every tap that did not return early.
	    if(userbehavior!=null){
            userbehavior.saveBehavior(frameAndInstanceId, 1, UserBehaviorAnalysis.getActimeTime());
        }
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		 // Logs only the press, not moves or releases, and returns false so the field still
		 // handles the touch itself for focus and typing.
		 if(event.getAction() ==  MotionEvent.ACTION_DOWN){
		     String frameAndInstanceId= null;
		     UserBehaviorAnalysis userbehavior= MiddlewareProxy.getUserBehaviorInstance();
		      if(view == userEdit){
		            frameAndInstanceId= "mailforgetpassword.mail";
		      }
		      if(userbehavior!=null)
	           {
	                userbehavior.saveBehavior(frameAndInstanceId, 1, UserBehaviorAnalysis.getActimeTime());
	           }
		 }
	    return false;
	}
	/**
	 * 获取请求邮箱的字符串stuff
	 */
	public String getRequestMailStr(String mail)
	{
		// Every '^' in the template becomes '&' before formatString inserts the address.
		String stuffMessage = getContext().getString(R.string.forget_passowrd_mail_request_text);
		stuffMessage = stuffMessage.replace('^', '&');
		
		return HexinUtils.formatString(stuffMessage,mail);
	}
	
	/**
	 * 邮箱绑定成功
	 */
	private void showMailBindSuccess(){
		// Posting to handler runs the dialog code on the handler's thread instead of on the thread
		// that called receive.
		handler.post(new Runnable(){
			@Override
			public void run() {
				boolean openMail = false;
				if(requestMailAddress != null)
				{
					int pos = requestMailAddress.indexOf("@");
					String suffix = requestMailAddress.substring(pos+1);
					int index = findMailSuffix(suffix);
					if(index != -1)
					{
						openMail = true;
						openMailAddress = mailAddress[index];
					}
				}
				// The OK button only closes the dialog; every way of closing it triggers the
				// dismiss logging below.
				AlertDialog.Builder b = new AlertDialog.Builder(getContext());
				b.setTitle(R.string.revise_notice).setMessage(R.string.forget_password_mail_bind_success).setPositiveButton(R.string.button_ok, null);
				if(openMail)
				{
					b.setNegativeButton(R.string.register_login_mail, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// openMailAddress is read when the button is tapped, so it holds the
							// value set by the latest success dialog.
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(openMailAddress));
							((Activity) getContext()).startActivityForResult(i, 0);
							
						}
					});
				}
				Dialog mailBindSuccess = b.create();
				mailBindSuccess.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Runs on every dismissal, whichever button closed the dialog.
						if(MiddlewareProxy.getUserBehaviorInstance() != null)
						MiddlewareProxy.getUserBehaviorInstance().saveDialogDismissOperation(2054, DIALOGID_2);						
					}
				});
				mailBindSuccess.show();
			}
		});
	}
	
	/**
	 * 邮箱绑定失败
	 */
	private void showMailBindFail(){
		handler.post(new Runnable(){
			@Override
			public void run() {
				// The positive button just closes the dialog so the address can be typed again,
				// while the negative button also leaves this page through goBack.
				Dialog mailBindFail = new AlertDialog.Builder(getContext()).setTitle(R.string.revise_notice)
						.setMessage(R.string.forget_password_mail_bind_fail).setPositiveButton(R.string.forget_password_mail_bind_fail_reinput, null).setNegativeButton(R.string.btn_pwd_reset, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								activity.goBack();
								
							}
						}).create();
				mailBindFail.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if(MiddlewareProxy.getUserBehaviorInstance() != null)
						MiddlewareProxy.getUserBehaviorInstance().saveDialogDismissOperation(2054, DIALOGID_3);						
					}
				});
				mailBindFail.show();
			}
		});
	}
	
	/**
	 * 查找邮箱的后缀
	 * @param suffix
	 * @return 后缀在列表中的位置，未找到返回-1
	 */
	private int findMailSuffix(String suffix){
		// Exact, case-sensitive linear scan where the first match wins; for example "y.com" in
		// {x.com, y.com} returns 1, and an absent suffix returns -1.
		int index = -1;
		int size = mailSuffixs.length;
		for(int i = 0;i < size;i++)
		{
			if(mailSuffixs[i].equals(suffix))
			{
				index = i;
				break;
			}
		}
		return index;
	}
	/**
	 * Row 0 is always a fixed hint and rows 1..n show mObjects, which is why getCount adds one and
	 * getItem has no item for row 0.
	 */
	private class MailInputAdapter extends BaseAdapter implements Filterable{
		 /**
		  * Candidates built from the last input without '@'; they are filtered again once the user
		  * types '@'.
		  */
		 private ArrayList<String> mOriginalValues = new ArrayList<String>();
		 /**
		  * Matches currently shown, replaced as a whole on each publishResults.
		  */
		 private List<String> mObjects = new ArrayList<String>();
		@Override
		public int getCount() {
			if(mObjects != null)
			{
				return mObjects.size()+1;
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// Positions 1..size map to mObjects at position - 1; position 0 and anything out of
			// range give null.
			if(mObjects != null && position > 0 && position <= mObjects.size())
				return mObjects.get(position - 1);
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null)
			{
				// Uses the platform's one-line list item, and the text color is forced to black on
				// every row.
				convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, null);
			}
			TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
			tv.setTextColor(Color.BLACK);
			if(position == 0)
			{
				tv.setText(getContext().getResources().getString(R.string.mail_suffix_tip));
			}
			else{
				if(mObjects != null)
					tv.setText(mObjects.get(position-1).toString());
			}
			return convertView;
		}
		
		private class MailInputFilter extends Filter{
			@Override
			protected FilterResults performFiltering(CharSequence prefix) {
				FilterResults filterResults = new FilterResults();
				if(prefix == null || prefix.length() == 0)
				{
					// Filter runs performFiltering off the UI thread. The candidate list is only
					// replaced here, never changed in place, so published lists stay intact.
					mOriginalValues = new ArrayList<String>();
					filterResults.values = new ArrayList<String>();
					filterResults.count = 0;
				}else{
					// Lower-cased once, and candidates are lower-cased before comparison, so
					// matching ignores case.
					final String prefixString = prefix.toString().toLowerCase();
					if(!prefixString.contains("@"))
					{
						final ArrayList<String> newOriginal = new ArrayList<String>();
						// Starting at -1 puts the bare typed text first, ahead of the suffixed
						// entries.
						for(int i = -1;i < mailSuffixs.length;i++)
						{
							if(i == -1)
								newOriginal.add(prefixString);
							else
								newOriginal.add(prefixString+"@"+mailSuffixs[i]);
						}
								
						mOriginalValues = newOriginal;
						filterResults.values = newOriginal;
						filterResults.count = newOriginal.size();
					}else{
						final ArrayList<String> list = mOriginalValues;
						final int count = list.size();
						final ArrayList<String> newValues = new ArrayList<String>(count);
						
						for(int i = 0;i < count;i++)
						{
							final String value = list.get(i);
							final String valueText = value.toString().toLowerCase();
							
							if(valueText.startsWith(prefixString))
							{
								newValues.add(value);
							}else{
								// Second chance: a candidate also matches if any space-separated
								// word in it starts with the prefix.
								final String[] words = valueText.split(" ");
								final int wordCount = words.length;
								for(int k = 0;k < wordCount;k++)
								{
									if(words[k].startsWith(prefixString))
									{
										newValues.add(value);
										break;
									}
								}
							}
						}
						filterResults.values = newValues;
						filterResults.count = newValues.size();
					}
				}
				
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				mObjects = (List<String>) results.values;
				// Even with no matches, getCount still returns 1 because of the hint row.
				if(results.count > 0)
				{
					notifyDataSetChanged();
				}else{
					notifyDataSetInvalidated();
				}
			}
			
		}
		 
		private MailInputFilter mFilter;
		@Override
		public Filter getFilter() {
			// Created on first request and then reused, so all filtering for this field goes
			// through one filter instance.
			if(mFilter == null)
			{
				mFilter = new MailInputFilter();
			}
			return mFilter;
		}
		
	}
	/**
	 * The remaining Component and NetWorkClinet hooks are empty: replies come only through
	 * receive, and requests are sent only from onClick.
	 */
	@Override
	public void onForeground() {

	}
	@Override
	public void onBackground() {

	}
	@Override
	public void unlock() {

	}
	@Override
	public void lock() {

	}
	@Override
	public void onActivity() {

	}
	@Override
	public void request() {

	}
	@Override
	public void parseRuntimeParam(EQParam param) {

	}
	@Override
	public int OnNotifyProcess(String str){
		return 0;
	}
	@Override
	public void onPageFinishInflate() {
		
	}
}
