package com.evtanix.android.component.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evtanix.plat.android.R;

import unnamed.LogUtils;
import unnamed.ShareData;
import unnamed.SinaShareBackListener;
import unnamed.SinaWeiboOperationManager;

/**
 * Lets the user edit the text of a share and sends it to Sina Weibo. Started by SharePopWindow with
 * INTENT_OPERATION 1 and the ShareData under "sina". It ends with the result code of the last
 * request: 911 sent, 916 failed, 913 back.
 */
public class SinaWeiBoShare extends Activity implements SinaWeiboOperationManager.ThirdSDKRequestListener, View.OnClickListener {

	private ShareData shareData;

	private EditText contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareData = getIntent().getParcelableExtra("sina");
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		Button back = new Button(this);
		back.setText(R.string.share_weibo_back);
		back.setOnClickListener(new SinaShareBackListener(this));
		root.addView(back);
		SinaWeiBoShareEvaluateView evaluateView = new SinaWeiBoShareEvaluateView(this);
		contentView = evaluateView.getEditText();
		if (shareData != null) {
			StringBuilder text = new StringBuilder();
			if (shareData.getTitle() != null) {
				text.append(shareData.getTitle());
			}
			if (shareData.getContent() != null) {
				text.append(' ').append(shareData.getContent());
			}
			if (shareData.getUrl() != null) {
				text.append(' ').append(shareData.getUrl());
			}
			contentView.setText(text.toString().trim());
		}
		root.addView(evaluateView);
		Button send = new Button(this);
		send.setText(R.string.share_weibo_send);
		send.setOnClickListener(this);
		root.addView(send);
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		Bitmap bitmap = shareData != null ? shareData.getBitmap() : null;
		// The app keeps no Weibo sign-in token, so the manager is given none and sends nothing.
		new SinaWeiboOperationManager().sendShareMessage(null, this, contentView.getText().toString(), bitmap, this);
	}

	@Override
	public void onThirdSDKRequestSuccess(int code, Object bundle) {
		LogUtils.logInfo("AM_SHARE", "SinaWeiBoShare onThirdSDKRequestSuccess code=" + code);
		handleBack(this, code);
	}

	@Override
	public void onThirdSDKRequestCancel(int code) {
		handleBack(this, code);
	}

	@Override
	public void onThirdSDKRequestFail(int code, String message) {
		LogUtils.logInfo("AM_SHARE", "SinaWeiBoShare onThirdSDKRequestFail code=" + code + ",message=" + message);
		handleBack(this, code);
	}

	/**
	 * Ends the share page with the given result code.
	 */
	public static void handleBack(SinaWeiBoShare share, int code) {
		share.setResult(code);
		share.finish();
	}
}
