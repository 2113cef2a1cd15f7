/*
 * Shows one text item fetched from the middleware inside an embedded WebView, with buttons that
 * navigate away. request() sends the query under an instance id allocated for this view. receive()
 * posts each StuffTextStruct reply to the Handler created in initViews, which passes it to
 * loadResponseHtml. loadResponseHtml trims raw HTML, opens a URL, or decodes Base64 by the qsid
 * config before loading. PageViewClient raises a progress dialog when a page starts and clears it
 * when the page finishes; it shares the progressIdle flag with dismissProgressBar. getTitleStruct
 * moves the agree button into the title bar.
 */
package com.evtanix.android.weituo.kfsjj;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

import java.io.UnsupportedEncodingException;

import com.evtanix.util.Base64;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;
import unnamed.ToastWindow;
import com.evtanix.android.ui.framework.AbstractUIManager;

public class KFSJJkhWeb extends LinearLayout implements View.OnClickListener,Component,ComponentContainer, NetWorkClinet {

    /**
     * Handler message codes: UPDATE_WEBVIEW reloads the htmlContent field, LOGIN_FIRST shows a
     * toast, and TEXT_REQUEST carries a StuffTextStruct reply in msg.obj.
     */
    public static final int HANDLER_UPDATE_WEBVIEW = 1;
    public static final int HANDLER_LOGIN_FIRST = 2;
    public static final int HANDLER_TEXT_REQUEST = 3;

    /**
     * Only the UPDATE_WEBVIEW case reads this field; loadResponseHtml declares a local with the
     * same name, so it does not set this field.
     */
    private String htmlContent;
    private Button loginButton;
    private Button agreeButton;
    private MessageHandler messageHandler;
    private WebView webView;
    private PageViewClient webClient;
    /**
     * True while no progress dialog raised by PageViewClient is open; onPageStarted clears it and
     * dismissProgressBar sets it again.
     */
    private boolean progressIdle = true;//进度条显示标志

    public KFSJJkhWeb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KFSJJkhWeb(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
		// Child views only exist once inflation is done, so the lookups in initViews must run
		// here; every method that uses webView or the buttons relies on this having run.
		initViews();
        super.onFinishInflate();
    }

    private void initViews() {
    	loginButton = (Button) findViewById(R.id.Weituo_kfsjj_Login_Button);
    	loginButton.setOnClickListener(this);
        agreeButton = (Button) findViewById(R.id.agree_qs_authorization);
        agreeButton.setOnClickListener(this);
        webView = (WebView)findViewById(R.id.webview);
        WebSettings webSetting = webView.getSettings();
        webSetting.setDefaultTextEncodingName("UTF-8");
		webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSetting.setJavaScriptEnabled(true); 
		webSetting.setSupportZoom(true); 
		webSetting.setBuiltInZoomControls(true);
        webClient = new PageViewClient();
		webView.setWebViewClient(webClient);
        // The Handler binds to the looper of the thread running onFinishInflate, so replies from
        // receive() are applied to webView on that thread.
        messageHandler = new MessageHandler();
    }

    @Override
    public void onClick(View v) {
        // The login button is matched by reference and the agree button by id; the agree button
        // keeps its id and listener after getTitleStruct moves it into the title bar.
        if(v == loginButton){
            MiddlewareProxy.executorAction(new EQBackAction(1));
            return;
        }
        if (v.getId() == R.id.agree_qs_authorization) {
            // Opens frame 3008 with a goto param carrying "agree".
            EQGotoFrameAction request = new EQGotoFrameAction(1, 3008);
            request.setParam(new EQGotoParam(0, "agree"));
            MiddlewareProxy.executorAction(request);
        }
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void parseRuntimeParam(EQParam ps) {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    public int OnNotifyProcess(String message) {
        return 0;
    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public void onForeground() {
        // Reapplied each time the page comes to the front, so the WebView background follows the
        // current theme colour.
        webView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    @Override
    public void onRemove() {
        // getInstanceId allocates a new id on every call, and this releases the id held for this
        // view.
        InstanceIdManager.releaseInstanceId(this);
    }

    @Override
    public void onBackground() {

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

    class MessageHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_UPDATE_WEBVIEW:
                    webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8",null);
                    break;
                case HANDLER_LOGIN_FIRST:
                    Context context = getContext();
                    String msgtips = context.getResources().getString(R.string.kfsjj_weituo_login_first);
                    ToastWindow.makeToast(context, msgtips, 4000, 1).show();
                    break;
                case HANDLER_TEXT_REQUEST:
                    // The cast holds because receive() only posts StuffTextStruct objects under
                    // this code.
                    StuffTextStruct response = (StuffTextStruct)msg.obj;
                    loadResponseHtml(response);
                    break;
                default:
                    break;
            }
        }

    }

    class PageViewClient extends WebViewClient implements DialogInterface.OnCancelListener{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view,String url){
			// Returning true tells the WebView not to load the link, and nothing else is done with
			// it, so links on the page do not navigate.
			return true;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // After each page finishes, the theme script URL is loaded into the same WebView, then
            // the progress dialog is closed.
            webView.loadUrl(ThemeManager.getWebviewThemeFunction());
        	dismissProgressBar();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// No dialog is shown for a hidden view; progressIdle then stays true, so the later
			// dismissProgressBar call does nothing.
			if(view.isShown()){
				try{
					AbstractUIManager manager = AppEntryHolder.getEQAppFrame().getUIManager();
					Context context = getContext();
					String title = context.getResources().getString(R.string.dialog_title);
					String message = context.getResources().getString(R.string.dialog_message);
					if(manager != null){
						// This client is the cancel listener, but onCancel is empty, so cancelling
						// the dialog leaves progressIdle false until the page finishes.
						manager.showProgressbar(this, title, message);
					}
				}catch(NullPointerException e){
					e.printStackTrace();
				}
				progressIdle = false;
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {}
    }
    
    /**
     * 显示服务器数据
     */
    private void loadResponseHtml(StuffTextStruct response){
		try {
			String content = response.getContent();
			// A null or empty reply loads nothing, and the WebView keeps its previous content.
			if(content != null && !"".equals(content)){
				String htmlContent = new String(content);
				// Text after the closing tag is dropped: for "<html>x</html>junk" the tag is found
				// at 7, 7 + 7 = 14, and substring(0, 14) keeps "<html>x</html>". A tag at index 0
				// fails the > 0 test and is treated as not found.
				int endhtmlTag = htmlContent.indexOf("</html>");
				if(endhtmlTag>0){
					endhtmlTag += "</html>".length();//添加结束的</html>的长度
					htmlContent = htmlContent.substring(0, endhtmlTag);
					int len= htmlContent.length();
		    		webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8",null);
				}else{
					if(htmlContent.startsWith("http:") || htmlContent.startsWith("www.")){
						webView.loadUrl(htmlContent);
						return;
					}
					// Decoding depends on qsid: "55" uses Base64 then UTF-8, "29" loads the raw
					// text, others use Base64Util2 then gb2312, or UTF-8 when kfsjj_khxy_utf8 is
					// 10000.
					HangqingConfigManager reader = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity());
					String QSID = reader.getConfig("qsid");
					String resultHTML = null;
					if("55".equals(QSID)){
						byte[] dataBytes  = Base64.decode(content, 0);
						resultHTML = new String(dataBytes,"utf-8");
					}else if("29".equals(QSID)){
						webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8",null);
						return;
					}else{
						byte[] dataBytes = Base64.decode(content, -1);
						int isGB = MiddlewareProxy.getFunctionManager().getFunctionValue("kfsjj_khxy_utf8", 0);//0默认 表示gb2312 当为10000时表示utf-8
						if (isGB == 10000) {
							resultHTML = new String(dataBytes, "utf-8");
						}else{
							resultHTML = new String(dataBytes, "gb2312");
						}
					}
					// Decoded text goes through the same checks as raw text: it is trimmed after
					// the closing tag, opened as a URL, or otherwise loaded whole as HTML.
					int endHtmlTag = resultHTML.indexOf("</html>");
					if(endHtmlTag>0){
						endHtmlTag += "</html>".length();//添加结束的</html>的长度
						htmlContent = resultHTML.substring(0, endHtmlTag);
						webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8",null);
					}else{
						if(resultHTML.startsWith("http:") || resultHTML.startsWith("www.")){
							webView.loadUrl(resultHTML);
						}else{
							htmlContent = resultHTML;
							webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8",null);
						}
					}
				}
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    }

    @Override
    public void request() {
    	// Sent with an empty parameter string; the reply comes back through receive().
    	MiddlewareProxy.request(3048, 20299, getInstanceId(), "");
    }
    
	public int getInstanceId() {
		// Stays -1 when the id queue is full, and request() still sends with that -1.
		int instanceId = -1;
		try {
			instanceId = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}
	
	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct config = new TitleBarStruct();
        // An Android view can have only one parent, so the button is detached from its layout
        // before it becomes the title bar's right view; this also lets repeated calls work.
        if(agreeButton.getParent()!=null){
            ((ViewGroup) agreeButton.getParent()).removeView(agreeButton);
        }
        config.setRightView(agreeButton);
		config.setTitleBarLeftVisible(true);
		config.setTitleBarRightVisible(true);
		return config;
	}
	@Override
	public boolean getBottomVisiable() {
		return false;
	}

    @Override
    public void receive(StuffBaseStruct message) {
		// Null messages and any type other than StuffTextStruct are dropped without notice.
		if (message != null) {
			Message msg = new Message();
			if (message instanceof StuffTextStruct) {
				msg.what = HANDLER_TEXT_REQUEST;
				msg.obj = message;
				messageHandler.sendMessage(msg);
			}
		}
    }
    
    /**
     * 关闭提示框
     */
    public void dismissProgressBar() {
        try{
            // Only dismisses if onPageStarted showed the dialog; progressIdle is set back to true
            // here.
            if(!progressIdle){
                // The flag is reset before dismissing, so a second call does nothing even if the
                // dismiss below throws.
                progressIdle = true;
                AbstractUIManager manager = AppEntryHolder.getEQAppFrame().getUIManager();
                if(manager != null){
                    manager.dismissProgressbar();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
