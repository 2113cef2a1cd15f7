package com.evtanix.util.business;

import android.content.Context;
import android.text.TextUtils;

import com.evtanix.common.util.SPHelper;

/**
 * The phone number verified for trade login: the number and the SMS code sent to it are kept until
 * the user enters that code; from then on the number counts as verified (CheckPermission) and goes
 * with the login.
 */
public class WeiTuoVerifyPhoneNumManager {

	private static final String SP_NAME = "_sp_wt_phone_number";
	private static final String KEY_PHONE = "_key_wt_phone_number";
	private static final String KEY_CODE = "_key_wt_phone_auth_code";
	private static final String KEY_VERIFIED = "_key_wt_phone_verified";

	protected Context context;

	public WeiTuoVerifyPhoneNumManager(Context context) {
		this.context = context;
	}

	/**
	 * @return true once a phone number has been verified
	 */
	public boolean CheckPermission() {
		return SPHelper.getBooleanSPValue(context, SP_NAME, KEY_VERIFIED, false)
				&& !TextUtils.isEmpty(SPHelper.getStringSPValue(context, SP_NAME, KEY_PHONE));
	}

	/**
	 * @return the verified phone number, "" while none is verified
	 */
	public String getPhoneNum() {
		if (!CheckPermission()) {
			return "";
		}
		return SPHelper.getStringSPValue(context, SP_NAME, KEY_PHONE);
	}

	/**
	 * Keeps the number and the code sent to it; verified tells whether the number counts as
	 * verified already.
	 */
	public void saveInfo(String phoneNum, String authCode, boolean verified) {
		SPHelper.saveStringSPValue(context, SP_NAME, KEY_PHONE, phoneNum);
		SPHelper.saveStringSPValue(context, SP_NAME, KEY_CODE, authCode);
		SPHelper.saveBooleanSPValue(context, SP_NAME, KEY_VERIFIED, verified);
	}

	/**
	 * Checks the code the user typed against the one sent to that number; a match marks the number
	 * verified.
	 */
	public boolean VerifyCode(String phoneNum, String code) {
		String savedPhone = SPHelper.getStringSPValue(context, SP_NAME, KEY_PHONE);
		String savedCode = SPHelper.getStringSPValue(context, SP_NAME, KEY_CODE);
		if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(code)
				|| !phoneNum.equals(savedPhone) || !code.equals(savedCode)) {
			return false;
		}
		SPHelper.saveBooleanSPValue(context, SP_NAME, KEY_VERIFIED, true);
		return true;
	}

	/**
	 * Forgets the number, its code and its verification.
	 */
	public void DeleteWeituoPhoneNum() {
		SPHelper.saveStringSPValue(context, SP_NAME, KEY_PHONE, "");
		SPHelper.saveStringSPValue(context, SP_NAME, KEY_CODE, "");
		SPHelper.saveBooleanSPValue(context, SP_NAME, KEY_VERIFIED, false);
	}
}
