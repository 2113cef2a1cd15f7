/*
 * Base activity for a video check. It sends requests that start a check and cancel waiting over
 * the shared link, polls the check on a static timer, maps status codes to display text, and
 * returns the outcome through the activity result. OnCheckBegin schedules at most one polling
 * task, and onChcekEnd cancels the timer and clears the static task and user id so a new check can
 * start. onCheckResult moves results onto the UI thread, while OnCheckResult and
 * OnGetJianZhengStatus are empty here.
 */
package com.zalravel.tzt.android.base;

import TelneTia.CallBackInterface;
import TelneTia.Request;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.CheckResultRunnable;
import unnamed.CheckUserTimerTask;
import unnamed.WaitTimeoutTask;

public class TztVideoBaseActivity extends BaseActivity {
	
	public int _nVideoID = -1;
	
	/**
	 * Shared by every instance. The true argument makes its thread a daemon, so it does not keep
	 * the process alive.
	 */
	public static Timer mTimer = new Timer(true);

	public static String _sMobileCode;
	public String ProvinceName = "";
	public String EmpId = "";

	public int nMaxWait = -1;
	
	private static TimerTask mTimerTask;
	
	public static String m_sCurrCheckUserID = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static code is read once, from the first activity's "MobileCode" extra. Later
		// instances reuse it, and a missing extra stores "".
		if(_sMobileCode == null) {
			Intent in = getIntent();
			_sMobileCode = in.getStringExtra("MobileCode");
			if(_sMobileCode == null) {
				_sMobileCode = "";
			}
		}
	}

	/**
	 * Both this request and the cancel request send this activity's hashCode as the key, so the
	 * two match only when sent from the same instance.
	 */
	public void OnRequestVideoCheck(String strRemark, String strClientType, CallBackInterface pCallBack) {
		Request PRequest = new	Request(record.getLink(), 
		    		  26818, pCallBack);	
		PRequest.SetString("iPhoneKey", ""+hashCode());
		PRequest.SetString("Spjz_type","1");
		PRequest.SetString("clientType","2");
		PRequest.SetString("witness_type","1");
		PRequest.SetString("Idno",strRemark);
		PRequest.SetString("MobileCode",_sMobileCode);
		PRequest.SetString("calltype","itdep");
		setReqCommData(PRequest);
		PRequest.SendReq();
	}
	
	public void OnRequestCancelWait(CallBackInterface pCallBack) {
		Request PRequest = new	Request(record.getLink(), 
				  26816, pCallBack);	
		PRequest.SetString("MobileCode",_sMobileCode);
		PRequest.SetString("IphoneKey",""+hashCode());
		PRequest.SetString("Idno",m_sCurrCheckUserID);
		PRequest.SetString("Operate_state","01");
		PRequest.SetString("ClientType","2");
		PRequest.SetString("calltype","itdep");
		setReqCommData(PRequest);
		PRequest.SendReq();		
	}
	
	protected void OnCheckBegin(String strRemark) {
		// The task is static, so while any poll is running a second call from any instance does
		// nothing.
		if (handler == null || mTimerTask != null) {
			return;
		}
		// onChcekEnd cancels and drops the timer, and a cancelled Timer cannot schedule again, so
		// a new one is created here.
		if(mTimer == null){
			mTimer = new Timer(true);
		}
		// poll the check status every 5 seconds
		mTimerTask = new CheckUserTimerTask( this, strRemark );
		// Delay 0 runs the first check immediately.
		mTimer.schedule(mTimerTask, 0, 5000);
	}
	/**
	 * Cases 1 and 5 choose their text by nCount: case 1 splits at nCount <= 0 and case 5 at nCount
	 * < 1. Case 4 appends strReason, and an unknown status returns "".
	 */
	public String getWitnessReason(int nStatus,String strReason, int nCount) {
		String reason = "";
		switch (nStatus) {
		case 1: {
			if(nCount <=0){				
				reason = "\u5f53\u524d\u6ca1\u6709\u89c1\u8bc1\u4eba\u5728\u7ebf\uff0c\u60a8\u7684\u89c1\u8bc1\u7533\u8bf7\u6211\u4eec\u5df2\u7ecf\u6536\u5230\uff0c\u89c1\u8bc1\u4eba\u5458\u5728\u7ebf\u65f6\u4f1a\u901a\u8fc7\u77ed\u4fe1\u901a\u77e5\u60a8\uff01";
			}else{
				reason = "\u7b49\u5f85\u89c1\u8bc1\u4e2d\uff01";
			}
			break;
		}
		case 2:
			reason = "\u89c6\u9891\u89c1\u8bc1\u4e2d\uff01";
			break;
		case 3:
			reason = "\u89c1\u8bc1\u901a\u8fc7\uff01";
			break;
		case 4:
			reason = String.format("\u89c6\u9891\u89c1\u8bc1\u4e0d\u901a\u8fc7\uff01 %s", strReason);
			break;
		case 5:
			if(nCount < 1){
				reason = "\u89c1\u8bc1\u4eba\u79bb\u7ebf\u4e2d\uff01";
			}else{
				reason = "\u5f85\u8054\u7cfb.....\uff01";
			}
			
			break;
		case 6:
			reason = "\u60a8\u7684\u89c6\u9891\u89c1\u8bc1\u5df2\u901a\u8fc7\uff0c\u6b63\u5728\u590d\u6838\u3002\u6211\u4eec\u5c06\u4ee5\u77ed\u4fe1\u65b9\u5f0f\u901a\u77e5\u60a8\u590d\u6838\u7ed3\u679c\uff01";
			break;
		case 7:
			reason = "\u89c6\u9891\u590d\u6838\u6210\u529f\uff01";
			break;
		case 8:
			reason = "\u89c6\u9891\u590d\u6838\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u8fdb\u884c\u89c6\u9891\u89c1\u8bc1\uff01";
			break;
		case 9:
			reason = "\u5bf9\u4e0d\u8d77\uff0c\u60a8\u5df2\u7ecf\u6389\u7ebf\u6216\u8005\u88ab\u653e\u5f03\uff0c\u8bf7\u91cd\u65b0\u7533\u8bf7\u89c6\u9891\u89c1\u8bc1\uff01";
			break;
		case 10:
			reason = "\u60a8\u7684\u89c6\u9891\u89c1\u8bc1\u5df2\u901a\u8fc7\uff0c\u6b63\u5728\u590d\u6838\u3002\u6211\u4eec\u5c06\u4ee5\u77ed\u4fe1\u65b9\u5f0f\u901a\u77e5\u60a8\u590d\u6838\u7ed3\u679c\uff01";
			break;
		default:
			reason = "";
			break;
		}

		return reason;
	}
	
	/**
	 * Cancelling the timer stops every task on it. Clearing mTimerTask allows OnCheckBegin to run
	 * again, and m_sCurrCheckUserID becomes null for any later cancel request.
	 */
	public void onChcekEnd() {
		if (mTimer != null) {
			mTimer.cancel();
			
		}
		mTimer = null;
		mTimerTask = null;
		m_sCurrCheckUserID = null;

	}
	
	public void OnGetJianZhengStatus( String strUserID ){
	}
	/**
	 * Hands the result to the UI thread, since it may arrive from the timer or network thread.
	 */
	public final void onCheckResult( int nStatus, String strReason ) {	
		runOnUiThread(new CheckResultRunnable( this, nStatus, strReason ));
	}
	
	public	void		OnCheckResult( int nStatus, String strReason )
	{
	}
	
	/**
	 * Both outcomes return RESULT_OK, so the caller has to read CHECKSTATUS to tell them apart.
	 */
	public void onIntentResultError() {
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putString("CHECKSTATUS", "1");
		intent.putExtras(mBundle);
		 // CHECKSTATUS "1" marks an error and "0" a success.
		 setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	public void onIntentResultSuccess() {
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putString("CHECKSTATUS", "0");
		intent.putExtras( mBundle );
		this.setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	/**
	 * This timer is separate from mTimer and is handed only to the task, so onChcekEnd does not
	 * stop it.
	 */
	public void setWait(){
		nMaxWait = 5;
		final Timer timer = new Timer(true);
		timer.schedule(new WaitTimeoutTask( this, timer), 0, 1000);
	}
}
