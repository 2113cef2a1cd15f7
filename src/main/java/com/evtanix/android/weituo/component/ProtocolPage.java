/*
 * Shows content fetched from the middleware as plain text, as an HTML string or as a URL in a
 * WebView. parseRuntimeParam receives a DialogParams value, dismisses its dialog, builds the title
 * and sends the request. receive takes the resource reply, parseResponse stores content and
 * contentType, and a message is then posted to a main-looper handler. updateContent, reached
 * through refreshPage, picks the view from contentType. On back, the dismissed dialog is shown
 * again when showOnBack was set.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.TitleBar;
import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.middleware.MiddlewareProxy;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppropriateManagerDialog;
import com.evtanix.util.Base64;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import unnamed.KeyBackManager;
import unnamed.LogUtils;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.ProtocolPageHandler;
import unnamed.RequestParam;
import com.evtanix.app.event.param.EQParam;
import unnamed.TitleBarLayouts;
import unnamed.TitleBarViewFactory;

public class ProtocolPage extends MLinearLayout implements ComponentContainer, TitleBar.OnBackActionOnTopListener, KeyBackManager.KeyBackListener
{
	/**
	 * Value carried by an EQParam of value type 70. showOnBack defaults to true when the
	 * three-argument constructor is used.
	 */
	public static class DialogParams
	{
		private Dialog dialog;

		private String title;

		private String requestData;
		
		private boolean showOnBack = true;
		
		public DialogParams(Dialog dialog, String title, String requestData)
		{
			this.dialog = dialog;
			this.title = title;
			this.requestData = requestData;
		}

		public DialogParams(Dialog dialog, String title, String requestData, boolean showOnBack){
			this.dialog = dialog;
			this.title = title;
			this.requestData = requestData;
			this.showOnBack = showOnBack;
		}
	}
	
    private TitleBarStruct titleStruct;

    /**
     * The dialog dismissed when the page opened, kept so onBackAction and onKeyDownBack can show
     * it again.
     */
    private Dialog dialog;

    private boolean keepDialogOnBack;

    private TextView tipView;

    private WebView webView;

    /**
     * content and contentType keep their previous values when a reply lacks those keys or fails to
     * parse.
     */
    private String content;

    private String contentType;

    /**
     * Bound to the main looper, so messages sent from receive are handled on the UI thread, where
     * the views must be changed.
     */
    private Handler handler = new ProtocolPageHandler(this,Looper.getMainLooper());

    public static void refreshPage(ProtocolPage page) {
        page.updateContent();
    }

    public ProtocolPage(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        this.tipView = ((TextView)findViewById(R.id.tip));
        this.webView = ((WebView)findViewById(R.id.webview));

    }

    @Override
    public void initRequest()
    {
    }

    @Override
    public void receive(StuffBaseStruct paramStuffBaseStruct)
    {
        // Only type 5 resources are handled, and their bytes are decoded as GBK. A null buffer
        // throws NullPointerException, which is caught. Message 0 is still sent, so the handler
        // runs with whatever content was stored before.
        if ((paramStuffBaseStruct instanceof StuffResourceStruct)) {
            StuffResourceStruct resource = (StuffResourceStruct)paramStuffBaseStruct;
            if (resource.getType() == 5) {
                byte[] bytes = resource.getBuffer();
                try {
                    String str = new String(bytes, "GBK");
                    parseResponse(str);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                this.handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Type "1" is an HTML string, "2" a URL, anything else plain text.
     */
    private void updateContent() {
        if ("1".equals(this.contentType)) {
            this.tipView.setVisibility(View.GONE);
            this.webView.setVisibility(View.VISIBLE);
            this.webView.loadDataWithBaseURL(null, this.content, "text/html", "utf-8", null);
        } else if ("2".equals(this.contentType)) {
            this.tipView.setVisibility(View.GONE);
            this.webView.setVisibility(View.VISIBLE);
            this.webView.loadUrl(this.content);
        } else {
            this.tipView.setVisibility(View.VISIBLE);
            this.webView.setVisibility(View.GONE);
            this.tipView.setText(this.content);
        }
    }

    @Override
    public void onBackground()
    {
        // Undoes what onForeground registers: it removes the title bar back listener and resets
        // KeyBackManager.
        if ((MiddlewareProxy.getUiManager() != null) && (MiddlewareProxy.getUiManager().getTitleBar() != null))
        {
            MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
        }

        KeyBackManager.getInstance().reset();
    }

    @Override
    public void onForeground()
    {
        TitleBarLayouts.layoutCenterTitle(MiddlewareProxy.getUiManager().getTitleBar());
        this.tipView.setTextColor(ThemeManager.getColor(getContext(),
                R.color.text_dark_color));
        if ((MiddlewareProxy.getUiManager() != null) && (MiddlewareProxy.getUiManager().getTitleBar() != null))
        {
            MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(this);
        }

        KeyBackManager.getInstance().setListener(this);
    }

    @Override
    public TitleBarStruct getTitleStruct()
    {
        return this.titleStruct;
    }

    @Override
    public boolean getBottomVisiable()
    {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item)
    {
        return false;
    }

    @Override
    public void onComponentContainerForeground()
    {
    }

    @Override
    public void onComponentContainerBackground()
    {
    }

    @Override
    public void onComponentContainerRemove()
    {
    }

    private void parseResponse(String paramString) {
        // Empty or null replies are skipped. The full reply is logged at error level.
        if (!TextUtils.isEmpty(paramString)) {
            LogUtils.logError("ProtocolPage", "return data = " + paramString);
            try {
                JSONObject json = new JSONObject(paramString);
                String str = null;
                // When extend_data holds a non-empty string, that string is parsed as JSON and
                // replaces the outer object, so content, encode and type are then read from the
                // inner object only. JSONException can arise only from the two constructors,
                // before any field is set, so a bad reply leaves both fields unchanged.
                if (json.has("extend_data")) {
                    str = json.optString("extend_data");
                }if (!TextUtils.isEmpty(str)) {
                    json = new JSONObject(str);
                }if (json.has("content")) {
                    // An encode value of "1" sends the content through decodeContent; any other
                    // value, or none, stores the content as is.
                    if ((json.has("encode")) && ("1".equals(json.optString("encode"))))
                    {
                        this.content = decodeContent(json.optString("content"));
                    } else {
                        this.content = json.optString("content");
                    }
                }
                // The type is overwritten only by a non-empty value, so a reply without one keeps
                // the previous view choice.
                if ((json.has("type")) && (!TextUtils.isEmpty(json.optString("type"))))
                    this.contentType = json.optString("type");
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Restores percent-encoded "=", "/" and "+" in either case before Base64.decode, e.g.
     * "ab%2Bc%3D" becomes "ab+c=". Decoded bytes are read as gb2312. Empty input is returned
     * unchanged.
     */
    private static String decodeContent(String text) {
        if (!TextUtils.isEmpty(text)) {
            String str = text;
            str = replaceIfContains(str, "%3D", "=");
            str = replaceIfContains(str, "%3d", "=");
            str = replaceIfContains(str, "%2F", "/");
            str = replaceIfContains(str, "%2f", "/");
            str = replaceIfContains(str, "%2B", "+");
            str = replaceIfContains(str, "%2b", "+");
            byte[] bytes = Base64.decode(str, 0);
            try {
                text = new String(bytes, "gb2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                text = "";
            }
        }
        return text;
    }

    private static String replaceIfContains(String text, String target, String replacement)
    {
        // Returns the input unchanged when the target is absent; otherwise every occurrence is
        // replaced.
        if (text.contains(target)) {
            text = text.replace(target, replacement);
        }
        return text;
    }

    @Override
    public void parseRuntimeParam(EQParam rp)
    {
        // Acts only on value type 70, whose value must be a DialogParams. With an empty title,
        // titleStruct keeps its previous value, which is null on a fresh page and is what
        // getTitleStruct returns. The request data is put under key 36721 and sent for page 20477
        // with this instance's id.
        if (rp != null && rp.getValueType() == 70){
			DialogParams params = (DialogParams) rp.getValue();
			dialog = params.dialog;
			if (dialog != null){
				dialog.dismiss();
			}
			if (!TextUtils.isEmpty(params.title)){
				titleStruct = new TitleBarStruct();
				View tv = TitleBarViewFactory.createTextView(getContext(), stripTitleMarks(params.title));
				titleStruct.setMiddleView(tv);
			}
			keepDialogOnBack = params.showOnBack;

			RequestParam rParam = new RequestParam();
			rParam.putCtrl(36721, params.requestData);
	        MiddlewareProxy.request(FRAME_ID, 20477, getInstanceId(), rParam.build(), true, false);
		}
    }


    private String stripTitleMarks(String title){
    	// Returns "" for null or empty input and otherwise removes every 《 and 》, e.g. "《Terms》"
    	// becomes "Terms".
    	if (TextUtils.isEmpty(title)){
    		title = "";
    	}else{
    		if (title.contains("《")){
    			title = title.replace("《", "");
			}
    		if (title.contains("》")){
    			title = title.replace("》", "");
    		}
    	}
    	return title;
    }

    @Override
    public boolean onBackAction() {
		// Shows the saved dialog again only when one was passed and showOnBack was true, then
		// notifies AppropriateManagerDialog and returns false.
		if (dialog != null) {
			if (keepDialogOnBack){
				dialog.show();
			}
		}
		AppropriateManagerDialog.getInstance(getContext()).notifyBackFromProtocol();
        return false;
    }

    @Override
	public boolean onKeyDownBack(int paramInt, KeyEvent paramKeyEvent) {
    	// Same re-show rule as onBackAction, but without the AppropriateManagerDialog
    	// notification.
    	if (dialog != null){
    		if (keepDialogOnBack){
    			dialog.show();
    		}
		}
		return false;
	}
}
