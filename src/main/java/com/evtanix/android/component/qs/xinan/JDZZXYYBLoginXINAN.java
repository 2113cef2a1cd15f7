/*
 * Builds a prompt and a login button in code and sends the user to the trade login while not
 * logged in. refreshState reads the login state and the theme colors, so the button changes to
 * "已登录" (logged in) and is disabled once the page comes to the front after a login.
 */
package com.evtanix.android.component.qs.xinan;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.ZxyybLoginClickListener;

/**
 * 资讯营业部登录: the page asking for the trade account login before the xinan services; its
 * button opens the trade login, which comes back to this page. Once logged in the button shows
 * so and does nothing more.
 */
public class JDZZXYYBLoginXINAN extends LinearLayout implements Component {

	private TextView noticeView;
	private Button loginButton;

	public JDZZXYYBLoginXINAN(Context context) {
		super(context);
	}

	public JDZZXYYBLoginXINAN(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		// 20 dp converted to pixels for the screen, so 40 px at density 2; used as padding on
		// every side and as the button's top margin.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
				getResources().getDisplayMetrics());
		setPadding(padding, padding, padding, padding);
		noticeView = new TextView(getContext());
		noticeView.setGravity(Gravity.CENTER);
		noticeView.setText("请先登录交易账户");
		addView(noticeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		loginButton = new Button(getContext());
		loginButton.setOnClickListener(new ZxyybLoginClickListener(this));
		LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttonParams.topMargin = padding;
		addView(loginButton, buttonParams);
		// Runs only after both views exist, because it sets their colors and text.
		refreshState();
	}

	/**
	 * Opens the trade login unless already logged in; the login returns to this page.
	 */
	public static void login(JDZZXYYBLoginXINAN page) {
		// A tap while already logged in does nothing.
		if (!MiddlewareProxy.ptLoginState()) {
			MiddlewareProxy.gotoWeituoLogin(-1);
		}
	}

	private void refreshState() {
		// Colors are looked up again on each call, so a theme change shows the next time the page
		// comes to the front.
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		noticeView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		boolean loggedIn = MiddlewareProxy.ptLoginState();
		loginButton.setText(loggedIn ? "已登录" : "登录");
		loginButton.setEnabled(!loggedIn);
	}

	@Override
	public void onPageFinishInflate() {
	}

	/**
	 * Picks up a login finished on the trade login page.
	 */
	@Override
	public void onForeground() {
		refreshState();
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
	}

	@Override
	public int OnNotifyProcess(String notice) {
		return 0;
	}
}
