/*
 * Shows how the user's return compares with a value fetched from a server, and animates the result
 * as a split bar. parseRuntimeParam reads the return and themes the views for a gain or a loss.
 * request sends the return out, and receive parses the JSON reply. receive then posts two messages
 * to a Handler made in init, which set the labels and grow the bar in 50 ms steps. The views
 * looked up in init (run from onFinishInflate) are used by every later method, so inflation must
 * finish before parseRuntimeParam or receive runs. The share button captures the window and hands
 * it to the share middleware.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.share.BuildShareHXData;
import com.evtanix.android.component.share.ShareConstants;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ChicangPk extends RelativeLayout implements NetWorkClinet,Component{
	private static final String PERCENET = "%";
	private static final String REQUESTGETORDER = "host=mammon\r\n" +
			"url=/getPercentileRank.php?profit=%s";
	/**
	 * Fraction shown as the final bar split and used by changeNums to choose labels. receive sets
	 * it, and it is always at least 0.5 after the flip there.
	 */
	private double profitRatio = 0.00;
	private ImageView mytarde_pk_redline;
	private ImageView mytrade_pk_greenline;
	private LinearLayout mytrade_pkline_layout;
	private ImageView mytrade_pkshare_bt;
	private TextView mytrade_pkbfb;
	private TextView mytrade_zdd;
	private TextView mytrade_qwbyh;
	/**
	 * User's return as a fraction, from parseRuntimeParam; for example "12.5" becomes 0.125. It
	 * stays 0 until that method runs, so request sends 0 if called first.
	 */
	private float jrykb = 0f;
	private RelativeLayout mytrade_pkbg_layout;
	private RelativeLayout mFlagLayout;
	private TextView mText1;
	private TextView mText2;
	private TextView mText3;
	private TextView mText4;
	private View mArrowLeft;
	private View mArrowRight;
	private ImageView mytrade_logo_iv;
	private TextView mytrade_tip_text;
	private TextView textView1;
	/**
	 * Step added to mCurValue per animation frame, rounded to two decimals; for example mGalValue
	 * 0.70 gives 0.70/15 ≈ 0.047, stored as 0.05.
	 */
	private double mRate;
	private double mGalValue;
	private double mCurValue;
	private Handler handler;
	private static final int CHANGE_LINE = 0;
	private static final int CHANGE_ANIMATION = 1;
	/**
	 * Pattern "0" prints a whole number, so 4.7 shows as "5".
	 */
	DecimalFormat fnum = new DecimalFormat("0");
	public ChicangPk(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ChicangPk(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChicangPk(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public int OnNotifyProcess(String arg0) {

		return 0;
	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onRemove() {
		QueueManagement.remove(this);
		// Frees every bitmap cached under this layout key, including the themed ones loaded in
		// parseRuntimeParam.
		BitmapCacheManager.getInstance().recycleResource(R.layout.page_mytrade_pk); 
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		// The value must be a numeric string: Float.parseFloat throws NumberFormatException on
		// other text and NullPointerException on null. The views must already be found by init.
		jrykb = Float.parseFloat((String)param.getValue())/100;
		// Zero counts as a gain, so only strictly negative returns swap in the loss bitmaps and
		// colours.
		if(jrykb >= 0){
			Bitmap cilentbg = BitmapCacheManager.getInstance().getBitmap(this.getContext(), R.layout.page_mytrade_pk,R.drawable.mytrade_pk_earn_bg);
			mytrade_pkbg_layout.setBackgroundDrawable(new BitmapDrawable(cilentbg));
		}else{
			Bitmap cilentbg = BitmapCacheManager.getInstance().getBitmap(this.getContext(), R.layout.page_mytrade_pk,R.drawable.mytrade_pk_loss_bg);
			Bitmap mytrade_logo = BitmapCacheManager.getInstance().getBitmap(this.getContext(), R.layout.page_mytrade_pk,R.drawable.mytrade_greenlogo);
			Bitmap mytrade_pkshare_bt_bg = BitmapCacheManager.getInstance().getBitmap(this.getContext(), R.layout.page_mytrade_pk,R.drawable.mytrade_sharegreen);
			Bitmap mFlag_layout = BitmapCacheManager.getInstance().getBitmap(this.getContext(), R.layout.page_mytrade_pk,R.drawable.mytrade_pk_loss_flag);
			Bitmap mArrow_right = BitmapCacheManager.getInstance().getBitmap(this.getContext(), R.layout.page_mytrade_pk,R.drawable.mytrade_pk_loss_arrow_right);
			Bitmap mArrow_left = BitmapCacheManager.getInstance().getBitmap(this.getContext(), R.layout.page_mytrade_pk,R.drawable.mytrade_pk_loss_arrow_left);
			mytrade_pkbg_layout.setBackgroundDrawable(new BitmapDrawable(cilentbg));
			mytrade_zdd.setTextColor(0xFF549500);
			mytrade_qwbyh.setTextColor(0xFF5E6200);
			mytrade_logo_iv.setBackgroundDrawable(new BitmapDrawable(mytrade_logo));
			mytrade_pkshare_bt.setBackgroundDrawable(new BitmapDrawable(mytrade_pkshare_bt_bg));
			mytrade_pkbfb.setTextColor(0xFF2D4F00);
			mytrade_tip_text.setTextColor(0xFF549500);
			textView1.setTextColor(0xFF4B7000);
			mText1.setTextColor(0xFF5E6200);
			mText2.setTextColor(0xFF5E6200);
			mText3.setTextColor(0xFF3F5E00);
			mText4.setTextColor(0xFF3F5E00);
			mFlagLayout.setBackgroundDrawable(new BitmapDrawable(mFlag_layout));
			mArrowLeft.setBackgroundDrawable(new BitmapDrawable(mArrow_right));
			mArrowRight.setBackgroundDrawable(new BitmapDrawable(mArrow_left));
		}
	}
	
	private void init(){
		mytarde_pk_redline = (ImageView) findViewById(R.id.mytarde_pk_redline);
		mytrade_pk_greenline = (ImageView) findViewById(R.id.mytrade_pk_greenline);
		mytrade_pkline_layout = (LinearLayout)findViewById(R.id.mytrade_pkline_layout);
		mytrade_pkshare_bt = (ImageView) findViewById(R.id.mytrade_pkshare_bt);
		mytrade_pkbfb = (TextView)findViewById(R.id.mytrade_pkbfb);
		mytrade_zdd = (TextView)findViewById(R.id.mytrade_zdd);
		mytrade_qwbyh = (TextView)findViewById(R.id.mytrade_qwbyh);
		mytrade_pkbg_layout = (RelativeLayout)findViewById(R.id.mytrade_pkbg_layout);
		mFlagLayout = (RelativeLayout)findViewById(R.id.flag_layout);
		mText1 = (TextView)findViewById(R.id.text1);
		mText2 = (TextView)findViewById(R.id.text2);
		mText3 = (TextView)findViewById(R.id.text3);
		mText4 = (TextView)findViewById(R.id.text4);
		mArrowLeft = findViewById(R.id.arrow_left);
		mArrowRight = findViewById(R.id.arrow_right);
		mytrade_logo_iv = (ImageView)findViewById(R.id.mytrade_logo_iv);
		mytrade_tip_text = (TextView)findViewById(R.id.mytrade_tip_text);
		textView1 = (TextView)findViewById(R.id.textView1);
		
		
		// Logs the share action, captures the window, saves the picture and passes its path to the
		// share call. If getBitmapToShare returns null, that null goes to saveSharePic.
		mytrade_pkshare_bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MiddlewareProxy.saveBehaviorStr("share_pk");
				Bitmap bitmap = getBitmapToShare();
				String picPath= BuildShareHXData.getInstance(ChicangPk.this.getContext()).saveSharePic(bitmap, true);
				MiddlewareProxy.handleClientShare(ChicangPk.this.getContext(),ShareConstants.SHARE_TYPE_PIC,"通過微信分享",null,picPath,null,null,"pk");
			}
		});
		
		// The no-argument Handler binds to the looper of the thread running init, so label and bar
		// updates posted from receive run on that thread.
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				if(msg==null){
					return;
				}
				switch(msg.what){
					case CHANGE_LINE:
						changeNums();
						break;
					case CHANGE_ANIMATION:
						changePkLine();
						break;
				}
			};
		};
	}
	
	/**
	 * The label pair depends on both the sign of jrykb and whether profitRatio reaches 0.50. The
	 * tip text shows jrykb*100 as a float product, so extra trailing digits can appear.
	 */
	private void changeNums(){
		if(jrykb >= 0){
			if(profitRatio >= 0.50){
				mytrade_zdd.setText("赚得多");
				mytrade_qwbyh.setText("千万别眼红哦!");
			}else{
				mytrade_zdd.setText("赚得少");
				mytrade_qwbyh.setText("赚得少也是赚!");
			}
			mytrade_tip_text.setText("当前赚了"+jrykb*100+"%");
			
		}else{
			if(profitRatio >= 0.50){
				mytrade_zdd.setText("亏得少");
				mytrade_qwbyh.setText("但还是亏钱哦!");
				
			}else{
				mytrade_zdd.setText("亏得多");
				mytrade_qwbyh.setText("股神这回丢份了!");
			}
			mytrade_tip_text.setText("当前亏了"+(-jrykb)*100+"%");
		}
	}

	/**
	 * Returns the drawing cache of the activity's decor view after turning caching on. Returns
	 * null when MiddlewareProxy has no UI manager.
	 */
	private Bitmap getBitmapToShare(){
		AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
		DisplayMetrics dm = new DisplayMetrics();
		Bitmap bitmap = null;
		Bitmap bmpCache = null;
		View cacheView = null;
		if(uiManager != null){
		uiManager.getActivity().getWindowManager().getDefaultDisplay()
		.getMetrics(dm);
		
		bmpCache  = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels,
		Bitmap.Config.ALPHA_8);
		cacheView = uiManager.getActivity()
		.getWindow().getDecorView();  
		cacheView.setDrawingCacheEnabled(true);
		bitmap = cacheView.getDrawingCache();
		}
		return bitmap;
		}

	@Override
	public void receive(StuffBaseStruct stuffStruct) {
		String result = null;
		// Throws ClassCastException if the struct is not a StuffResourceStruct. The bytes are
		// decoded with the platform default charset.
		byte[] data = ((StuffResourceStruct)stuffStruct).getBuffer();;
		result = new String(data);
		JSONObject object;
		try {
			object = new JSONObject(result);
			// getInt and getDouble throw JSONException when a field is missing; the catch below
			// prints it and nothing is updated. Any code other than 0 is ignored.
			int code = object.getInt("code");
			if(code == 0){
				handler.sendEmptyMessage(CHANGE_LINE);
				// Resets the animation to its start, so each new reply replays the bar from zero.
				mCurValue = 0;
				// "profit" arrives as a percentage; for example 30 gives 0.30, which is flipped to
				// 0.70. The value used is therefore always at least 0.5, so mRate is at least 0.03
				// and the animation always ends.
				mGalValue = object.getDouble("profit") / 100.0;
				if(mGalValue < 0.5){
					mGalValue = 1- mGalValue; 
				}
				profitRatio = mGalValue;
				mRate = mGalValue/15.0f;
				mRate = new BigDecimal(mRate).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				handler.sendEmptyMessage(CHANGE_ANIMATION);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each frame sets the bar widths to fractions of the container width, for example 0.35 of 400
	 * px gives a 140 px red line. It then adds mRate and reposts itself after 50 ms. Once
	 * mCurValue reaches mGalValue, the last frame snaps to profitRatio exactly, since the steps
	 * can overshoot.
	 */
	private void changePkLine(){
		if(mCurValue < mGalValue){
			// Runs only on the first frame after receive resets mCurValue to 0.
			if(mCurValue == 0){
				mytrade_pk_greenline.setBackgroundResource(R.drawable.mytrade_blueline);
			}
			mytarde_pk_redline.setLayoutParams(new LinearLayout.LayoutParams((int) ((double)mytrade_pkline_layout.getWidth()*mCurValue), LayoutParams.WRAP_CONTENT));
			mytrade_pk_greenline.setLayoutParams(new LinearLayout.LayoutParams((int) ((double)mytrade_pkline_layout.getWidth()*(1-mCurValue)), LayoutParams.WRAP_CONTENT));
			mytrade_pkbfb.setText(fnum.format(mCurValue*100)+"%");
			mCurValue += mRate;
			handler.sendEmptyMessageDelayed(CHANGE_ANIMATION, 50);
		}else{
			mytarde_pk_redline.setLayoutParams(new LinearLayout.LayoutParams((int) ((double)mytrade_pkline_layout.getWidth()*profitRatio), LayoutParams.WRAP_CONTENT));
			mytrade_pk_greenline.setLayoutParams(new LinearLayout.LayoutParams((int) ((double)mytrade_pkline_layout.getWidth()*(1-profitRatio)), LayoutParams.WRAP_CONTENT));
			mytrade_pkbfb.setText(fnum.format(mGalValue*100)+"%");
		}
	}

	@Override
	public void request() {
		// Passes the template and jrykb to HexinUtils.formatString. The request is sent only when
		// the result is not null.
		String text = HexinUtils.formatString(REQUESTGETORDER.replace('^', '&'),String.valueOf(jrykb));
		try{
			// Takes a request id tied to this component, which onRemove later releases. If the
			// queue is full, the exception is printed and no request is sent.
			int nextId = QueueManagement.getId(this);
			if (text != null) {
				MiddlewareProxy.request(
						2254,
						1310,
						nextId,
						text,
						false,
						false);
			}
		}catch(QueueFullException e){
			e.printStackTrace();
		}
	}
}
