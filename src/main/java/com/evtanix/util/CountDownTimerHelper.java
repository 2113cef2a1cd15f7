/*
 * Runs a single process-wide countdown on one TextView. setUp builds a CountDownTimer for the
 * given number of seconds, and start disables the view and begins ticking. Each tick writes the
 * remaining seconds through the format string and applies the disable colour. On finish, the view
 * is re-enabled, given the retry text, and the listener is told. setUp must come before start;
 * start does nothing after remove, which drops the view, timer and listener.
 */
package com.evtanix.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * 倒计时Helper
 */
public class CountDownTimerHelper {
	private final String TAG = "CountDownTimerHelper";
	private CountDownTimer countDownTimer;
	private TextView textView;
	/**
	 * Created lazily with double-checked locking; volatile makes the published instance visible to
	 * other threads.
	 */
	private static volatile CountDownTimerHelper instance;
	private final int DEFAULT = 1000;
	private final int DELAY = 15;
	private final int MAX_TIME = 60;
	private final int RATE = 1;

	private String mDefaultString = "%s 秒后重发";
	private int mCountDownTime = MAX_TIME;

	private OnFinishListener listener;

	private int mDisableColor = R.color.new_while;

	private CountDownTimerHelper() {
	}

	public static CountDownTimerHelper getInstance() {
		if (instance == null) {
			synchronized (CountDownTimerHelper.class) {
				if (instance == null) {
					instance = new CountDownTimerHelper();
				}
			}
		}
		return instance;
	}

	public void setUp(TextView text) {
		setUp(text, MAX_TIME);
	}

	public void setUp(TextView text, int maxTimel) {
		// An existing timer is cancelled before being replaced. The view is stored even when null,
		// and in that case no timer is created.
		cancel();
		countDownTimer = null;
		textView = text;
		mCountDownTime = maxTimel;
		if (textView == null) {
			Log.e(TAG, "请设置显示倒计时的TextView");
			return;
		}
		cancel();
		countDownTimer = new CountDownTimer(mCountDownTime * DEFAULT, 990L) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Adding 15 ms before integer division keeps the shown second from dropping when
				// the remaining time is a few ms under a whole second. Example: (59,990 + 15) /
				// 1000 shows 60.
				textView.setText(String.format(mDefaultString, String.valueOf((millisUntilFinished + DELAY) / (DEFAULT))));
				textView.setTextColor(ThemeManager.getColor(AppUtil.getContext(), mDisableColor));
			}

			@Override
			public void onFinish() {
				textView.setEnabled(true);
				textView.setText(R.string.weituo_login_double_authentication_code_reget);
				if (listener != null) {
					listener.finish();
				}
			}
		};
	}

	public void start() {
		if (countDownTimer != null) {
			textView.setEnabled(false);
			countDownTimer.start();
		}
	}

	public void cancel() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	/**
	 * Call this when the view goes away so the singleton holds no reference to the view or the
	 * listener.
	 */
	public void remove() {
		cancel();
		if (countDownTimer != null) {
			countDownTimer = null;
		}
		textView = null;
		listener = null;
	}

	public void setDisableColor(int mDisableColor) {
		this.mDisableColor = mDisableColor;
	}

	public void setDefaultString(String mDefaultString) {
		this.mDefaultString = mDefaultString;
	}

	public void setOnFinishListener(OnFinishListener listener) {
		this.listener = listener;
	}

	public interface OnFinishListener {
		void finish();
	}
}
