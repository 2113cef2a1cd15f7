/*
 * Shows a contract document in a WebView and lets the user confirm it once a checkbox is ticked.
 * request asks for page 20043, or first shows a toast and redirects to login when no session
 * exists. A text reply with code 3004 puts the document into the WebView, code 3006 shows a
 * message dialog with a back action, and any other code is reported as unhandled. The confirm
 * button is enabled and disabled with the checkbox and calls request0 when tapped.
 */
package com.evtanix.android.weituo.rzrq;

import com.evtanix.plat.android.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evtanix.android.view.base.MRelativeLayout;
import com.evtanix.middleware.MiddlewareProxy;

import java.io.UnsupportedEncodingException;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.util.Base64;
import unnamed.RzrqHtConfirmBackClickListener;
import unnamed.DialogUtils;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.app.AppEntryHolder;
import unnamed.ToastWindow;

public class RzrqHTComfirm extends MRelativeLayout
        implements
            View.OnClickListener,
            android.widget.CompoundButton.OnCheckedChangeListener {
    public static final int HANFLER_REFRESH_TABLE = 2;

    /**
     * Message code that requestLogin sends so the handler shows the login toast.
     */
    public static final int HANDLER_LOGIN_FIRST = 1;

    public RzrqHTComfirm(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
    }

    public RzrqHTComfirm(Context context) {
        super(context, null);
    }

    private WebView webView;

    private CheckBox agreeCheckBox;

    private Button confirmButton;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        // The handler is created before anything else, because requestLogin posts to it.
        messageHandler = new RzrqHTComfirm.ConfirmHandler();

        webView = (WebView) findViewById(R.id.map);
        agreeCheckBox = (CheckBox) findViewById(R.id.ckbox_agree);
        confirmButton = (Button) findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(this);
        agreeCheckBox.setOnCheckedChangeListener(this);

        // JavaScript is enabled, and pages with no declared encoding are read as UTF-8.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
    }

    @Override
    public void initRequest() {
        // Sets the page id that request sends together with the inherited FRAME_ID.
        PAGE_ID = 20043;
    }

    @Override
    public void request() {
        // Without a login session a toast is shown and the login frame opens; otherwise the page
        // data is requested with a newly obtained instance id.
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            requestLogin();
        }
        else {
            MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), null);
        }
    }

    @SuppressLint("HandlerLeak")
    public class ConfirmHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HANDLER_LOGIN_FIRST:
                ToastWindow.makeToast(getContext(), getContext().getResources().getString(R.string.rzrq_root_msg),
                        4000, 1).show();
                break;
            default:
            }
        }
    }

    private ConfirmHandler messageHandler;

    private void requestLogin() {
        Message msgLogin = new Message();
        msgLogin.what = HANDLER_LOGIN_FIRST;
        messageHandler.sendMessage(msgLogin);
        EQGotoFrameAction request = new EQGotoFrameAction(0, 2602);
        // The login frame is opened without forcing the UI thread.
        request.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(request);
    }

    @Override
    public boolean handleTextDataReply(StuffTextStruct paramErrorResponse) {
        // Returns true only for ids 3004 and 3006, so any other reply is reported as unhandled.
        boolean handled = false;
        // Code 3004 carries the document. Text starting with "http" is loaded as a URL; anything
        // else is decoded with Base64 and read as GBK.
        if (paramErrorResponse.getId() == 3004) {
            String comfirmURL = paramErrorResponse.getContent();
            if (comfirmURL.startsWith("http")) {
                webView.loadUrl(comfirmURL);
            }
            else {

                String responseURLContent = "文本内容解析错误";
                try {
                    byte[] entryEboc = Base64.decode(paramErrorResponse.getContent(), 0);
                    // If GBK is unavailable, the fixed error text stays and is loaded as HTML
                    // below.
                    responseURLContent = new String(entryEboc, "GBK");
                } catch (UnsupportedEncodingException e) {
                }

                // Content up to and including the last "</html>" (7 characters) is loaded as HTML.
                // If the tag is missing or at index 0, the text is loaded as HTML as it stands.
                int endIndex = responseURLContent.lastIndexOf("</html>");
                if (endIndex > 0) {
                    endIndex += 7;
                    String content = responseURLContent.substring(0, endIndex);
                    // The HTML is loaded with no base or history URL and declared as UTF-8
                    // text/html.
                    webView.loadDataWithBaseURL(null, content, "text/html",
                            "UTF-8", null);
                }
                else {
                    webView.loadDataWithBaseURL(null, responseURLContent, "text/html",
                            "UTF-8", null);
                }
            }

            handled = true;
        }
        else if (paramErrorResponse.getId() == 3006) {
            // Code 3006 shows its content in a dialog whose OK button runs
            // RzrqHtConfirmBackClickListener.
            DialogUtils.show(getContext(), getResources()
                .getString(R.string.alert_dialog_message),
                    paramErrorResponse.getContent(), getResources()
                            .getString(R.string.button_ok),
                    new RzrqHtConfirmBackClickListener(this));
            handled = true;
        }
        return handled;
    }

    @Override
    public void onCheckedChanged(CompoundButton paramCompoundButton,
            boolean paramBoolean) {
        // The enabled state follows the checkbox exactly, so unticking it disables the confirm
        // button again.
        confirmButton.setEnabled(paramBoolean);
    }

    @Override
    public void onClick(View paramView) {
        int id = paramView.getId();
        // Only the confirm button is handled; request0 comes from the superclass.
        if (id == R.id.confirm_btn) {
            request0();
        }
    }

}
