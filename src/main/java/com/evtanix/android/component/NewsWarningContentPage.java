/*
 * Shows one warning-style news item as an HTML page and handles sharing it and going back from it.
 * After inflation, initView finds the browser, installs this page as its touch listener and adds a
 * zero-size ContentComponent. Runtime params reach that component, which stores title and summary
 * and fills TEMPLATE_CONTENT_GJYJ with the item's time and escaped content before loading it into
 * the browser. A rightward horizontal swipe on the browser fires a back action. The title bar gets
 * share and back icons, and foreground/background callbacks add or remove the browser as the title
 * bar's back listener.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.util.Date;

import com.evtanix.app.event.action.EQBackAction;
import unnamed.ClientHtmlParams;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import unnamed.NewsWarningClickListener;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import unnamed.ShareConstants;
import unnamed.TitleBarViewFactory;
import unnamed.LogUtils;

public class NewsWarningContentPage extends LinearLayout implements View.OnTouchListener, ComponentContainer {

	private Browser browser;
	private String title = null;// 标题
	private String summary;// 摘要
	private String url = "";// 连接
	private float downX;
	private float downY;
	private int swipeDirection;
	public static final String TEMPLATE_CONTENT_GJYJ = "<!DOCTYPE html PUBLIC '-//W3C//DTD XHTML 1.0 Transitional//EN' 'http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd'>"
			+"\n"
			+ "<html xmlns='http://www.w3.org/1999/xhtml'>"
			+"\n"
			+ "<head>"
			+"\n"
			+ " <meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />"
			+"\n"
			+ "<meta http-equiv='pragma' content='no-cache' /><style type='text/css'>"
			+"\n"
			+ "*{margin: 0; padding: 0;}"
			+"\n"
			+ "body{ background:#fff; }"
			+"\n"
			+ "a{ color:#003399;}"
			+"\n"
			+ "a:hover{ color:#CC0000;}"
			+"\n"
			+ " .mb5{ margin-bottom:5px;}"
			+"\n"
			+ "img{ border:0}"
			+"\n"
			+ ".content{ padding:5px 7px;}"
			+"\n"
			+ ".content blockquote{margin-top:5px;margin-bottom:5px;text-align:center; color:#797979;  }"
			+"\n"
			+ ".content .hot_entry { background:#e4faff;height:34px;  overflow:hidden; padding:0 5px 0 15px;}"
			+"\n"
			+ ".content .content_in p{ margin-bottom:5px;}"
			+"\n"
			+ ".pages{ margin-bottom:3px;border-top:1px dotted #999999}"
			+"\n"
			+ ".pages a{margin-right:15px;padding-left:15px}"
			+"\n"
			+ ".up{ text-align:left}"
			+"\n"
			+ ".content{word-break:break-all;}"
			+"\n"
			+ ".hot_entry2{background: none repeat scroll 0 0 #E4FAFF;overflow: hidden;}"
			+"\n"
			+ "body{ font-size:16px; line-height:1.3em }"
			+"\n"
			+ " </style>"
			+"\n"
			+"\n"
			+ "</head><body>"
			+"\n"
			+ "<div class='all' id='other'>"
			+"\n"
			+ "<div class='content'>"
			+"\n"
			+ "<blockquote> 来源:示例财经   发布时间：{time}</blockquote>"
			+"\n"
			+ "<div class='content_in' id='content_in'>"
			+"\n"
			+ "<div class='pages up'></div>"
			+"\n"
			+ "{content}"
			+"\n"
			+ "</div>"
			+"\n"
			+ "</div>"
			+"\n"
			+ "</div>"
			+"\n"
			+ "</body>"
			+"\n" + "</html>";



	public NewsWarningContentPage(Context context) {
		super(context);
	}

	public NewsWarningContentPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Static entry point into the private share, so outside code can trigger sharing with only a
	 * page reference.
	 */
	public static void doShare(NewsWarningContentPage page) {
		page.share();
	}

	/**
	 * Uses the title and summary set in parseRuntimeParam, so before any params arrive both are
	 * still null.
	 */
	private void share() {
		MiddlewareProxy.saveBehaviorStr("share_zx");
		MiddlewareProxy.handleClientShare(getContext(),
				ShareConstants.TYPE_WEBPAGE, title, summary, null,
				browser.getLoadUrl(url), null, "zx");
	}

	/**
	 * Tracks one gesture across DOWN, MOVE and UP using the downX/downY and swipeDirection fields;
	 * always returns false so the browser still receives and handles every event.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		LogUtils.logDebug("AM_NEWS", "NewsZXContentPage onTouch()");
		
		float upX = event.getX();
		float upY = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downX = upX;
			downY = upY;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// Only the latest MOVE counts: a finger that goes right and then ends moving left
			// leaves direction 2 and no back action.
			if (upX > downX) {
				swipeDirection = 1;
			} else {
				swipeDirection = 2;
			}

			break;
		}
		case MotionEvent.ACTION_UP: {
			if (swipeDirection == 1) {
				// 判断是否横向
				if (isHorizontalSwipe(upX - downX, upY - downY)) {
					MiddlewareProxy.executorAction(new EQBackAction(1));
				}
			}
			break;
		}
		default:
			break;
		}
		return false;
	}

	/**
	 * 判断横向
	 * 
	 * @param x
	 *            X轴方向的差值
	 * @param y
	 *            Y轴方向的差值
	 */
	private boolean isHorizontalSwipe(float x, float y) {
		// The move must be more horizontal than vertical and rightward, because a negative x never
		// exceeds the threshold; dividing by 4d keeps the quarter-width threshold fractional
		// instead of truncating it.
		if (Math.abs(x) > Math.abs(y)) {
			int width = HexinUtils.getWindowWidth();
			// A non-positive window width makes the check fail, so no back action happens when the
			// width is unknown.
			if (width > 0) {
				if (x > (width / 4d)) {
					return true;
				}
			}
		}

		return false;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	/**
	 * Must run after inflation, because findViewById only finds the browser once the layout's
	 * children exist; every later method uses browser without a null check.
	 */
	private void initView() {
		browser = (Browser) findViewById(R.id.browser);
		browser.setOnTouchListener(this);
		
		// The zero-size component draws nothing, but its parseRuntimeParam is how title, summary
		// and page content reach this page.
		ContentComponent contentComponent = new ContentComponent(getContext());
		contentComponent.setHeight(0);
		contentComponent.setWidth(0);
		addView(contentComponent);
		
	}
	
	class ContentComponent extends TextView implements Component {

		public ContentComponent(Context context) {
			super(context);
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
		public void onRemove() {

		}

		@Override
		public void parseRuntimeParam(EQParam param) {
			LogUtils.logDebug("AM_NEWS", "NewsZXContentPage parseRuntimeParam()");
			// Returns early on a null param or any value type other than 37; a value that is not
			// ClientHtmlParams is also ignored.
			if (param == null || param.getValueType() != 37) {
				return;
			}
			Object obj = param.getValue();
			if (obj instanceof ClientHtmlParams) {
				ClientHtmlParams clientHtmlParams = (ClientHtmlParams) obj;
				title = clientHtmlParams.title;
				summary = clientHtmlParams.content;
				loadMessagePage(clientHtmlParams);
			}
		}

		@Override
		public void lock() {
			
		}

		@Override
		public void unlock() {
		
		}

		@Override
		public int OnNotifyProcess(String notice) {
			return 0;
		}
	};

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return true;
	}

	@Override
	public void onComponentContainerBackground() {
		// Both the UI manager and its title bar are checked for null before the listener is
		// removed, so this callback does nothing when either is missing.
		if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
			MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
		}
	}

	@Override
	public void onComponentContainerForeground() {
		LogUtils.logDebug("AM_NEWS", "NewsZXContentPage onComponentContainerForeground()");
		// Registers the browser with the title bar while this page is in the foreground;
		// onComponentContainerBackground removes it again.
		if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
			MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(browser);
		}
	}

	@Override
	public void onComponentContainerRemove() {

	}

	/**
	 * 用模板生成详细页内容并加载
	 */
	private void loadMessagePage(ClientHtmlParams clientHtmlParams) {
		LogUtils.logDebug("AM_NEWS", "NewsZXContentPage gotoMessagePageByGJYJ()");
		// time is in seconds and is scaled to milliseconds, so 90 becomes 90000 ms before being
		// formatted as MM-dd HH:mm.
		String timestamp = HexinUtils.getFormatTime(clientHtmlParams.time * 1000L,
				"MM-dd HH:mm");
		// 时间无法格式化时使用当前时间
		if (timestamp == null) {
			timestamp = HexinUtils.getFormatTime(new Date().getTime(),
					"MM-dd HH:mm");
		}

		// Only the {time} and {content} placeholders are replaced; the rest of the template is
		// loaded unchanged.
		String content = TEMPLATE_CONTENT_GJYJ.replace("{time}", timestamp);
		String htmlString = clientHtmlParams.content;
		if (htmlString == null) {
			htmlString = "";
		}
		// 转义 loadData 中有特殊含义的字符
		htmlString = htmlString.replace("%", "%25");
		htmlString = htmlString.replace("#", "%23");
		htmlString = htmlString.replace("\\", "%5c");
		htmlString = htmlString.replace("?", "%3f");
		content = content.replace("{content}", htmlString);
		loadStrContent(content);
	}

	public void loadStrContent(String strContent) {
		LogUtils.logDebug("AM_NEWS", "NewsZXContentPage loadStrContent()");
		browser.loadData(strContent, "text/html; charset=UTF-8", "UTF-8");
	}
	
	@Override
	public boolean getBottomVisiable() {
		return false;
	}
	
	@Override
	public TitleBarStruct getTitleStruct() {
		
		TitleBarStruct config =  new TitleBarStruct();
		// The click listener is given this page, and its dual icon view shows the share and back
		// drawables.
		config.setRightView(TitleBarViewFactory.createDualIconView(getContext(), R.drawable.titlebar_btn_share, R.drawable.titlebar_btn_back, new NewsWarningClickListener(this)));
		return config;
	}

}
