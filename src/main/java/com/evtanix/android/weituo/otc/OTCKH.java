/*
 * Presents a text that must be agreed to before confirming. The confirm button starts disabled,
 * the check and click listeners receive this view, and the static helpers at the bottom expose its
 * private state to them. parseRuntimeParam stores a TableStruct passed with value type 6, and
 * sends a 22283 request when otc_kh_fxcp is 10000. onForeground resets agreed and requests 22293
 * with control 36685 set from column 2631 of row 0 of that table. Replies go to
 * handleCtrlDataReply, which keeps control 37000, and to handleTextDataReply, which maps ids 3009,
 * 3032, 3059 and 3063 to dialogs or to the content view.
 */
package com.evtanix.android.weituo.otc;

import com.evtanix.android.view.adapter.MTableAdapter.TableStruct;
import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MRelativeLayout;
import com.evtanix.middleware.MiddlewareProxy;

import java.io.UnsupportedEncodingException;

import unnamed.AgreeCheckListener;
import unnamed.KhConfirmClickListener;
import unnamed.ErrorDialogListener;
import unnamed.NoticeConfirmListener;
import unnamed.NoticeDismissListener;
import unnamed.InfoConfirmListener;
import unnamed.KhInfoDismissListener;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.RequestParamFactory;
import com.evtanix.util.Base64;

public class OTCKH extends MRelativeLayout
{
    
    private String responseText;
    TextView contentText;
    CheckBox agreeCheck;
    public Button confirmButton;
   
    /**
     * Reset to false on every foreground; changed through setAgreed.
     */
    private boolean agreed = false;
    private WebView webView;
    public TableStruct tableData;
    
    public OTCKH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void initRequest() {
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentText = (TextView) findViewById(R.id.info_content);
        agreeCheck = (CheckBox) findViewById(R.id.checkbox);
        confirmButton = (Button) findViewById(R.id.button_confirm);
        // Starts disabled; the field is public, so other classes can enable it.
        confirmButton.setEnabled(false);
        agreeCheck.setOnCheckedChangeListener(new AgreeCheckListener(this));
        confirmButton.setOnClickListener(new KhConfirmClickListener(this));
        
        webView = (WebView) findViewById(R.id.info_content_web);
        applyTheme();
    }
    
    private void applyTheme() {
        contentText.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
        agreeCheck.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
        confirmButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.btn_common_heighbg));
    }
    
    @Override
    public void handleCtrlDataReply(StuffCtrlStruct data) {
        // Only control 37000 is kept, overwriting any earlier value; getResponseText reads it
        // back.
        responseText = data.getCtrlContent(37000);
    }
    
    @Override
    public boolean handleTextDataReply(StuffTextStruct data) {
        // Stays true for the four handled ids, and becomes false for any other id so the caller
        // can deal with it.
        boolean handled = true;
        switch (data.getId()) {
            // 3009 and 3032 show the same result dialog and differ only in the hasAgreed flag
            // given to its confirm listener.
            case 3009:
                showResultDialog(data.getContent(),
                        true);
                break;
            case 3032:
                showResultDialog(data.getContent(),
                        false);
                break;
            case 3059:
                new AlertDialog.Builder(getContext())
                        .setTitle("消息")
                        .setMessage(data.getContent())
                        .setPositiveButton("确认", new ErrorDialogListener(this))
                        .create()
                        .show();
                break;
            case 3063:
                data.getContent();
                // Fallback message shown when the decode step throws UnsupportedEncodingException.
                String decodeStr = "文本内容解析错误";
                byte[] decoded;
                try {
                    // The content is Base64 text whose decoded bytes are read as GBK.
                    decoded = Base64.decode(data.getContent(), 0);
                    decodeStr = new String(decoded, "GBK");
                } catch (UnsupportedEncodingException e) {
                }
                
                // The decoded text is shown as an HTML page, a URL or plain text
                int positon = decodeStr.indexOf("</html>");
                // A closing html tag found after position 0 selects HTML mode, and anything after
                // the tag is cut off, since 7 is the tag's length. A tag at position 0 falls
                // through to the checks below.
                if (positon > 0) {
                    webView.setVisibility(View.VISIBLE);
                    contentText.setVisibility(View.GONE);
                    String code = decodeStr.substring(0, positon + 7);
                    webView.loadDataWithBaseURL(null, code, "text/html", "UTF-8", null);
                } else if (decodeStr.startsWith("http")) {
                    webView.setVisibility(View.VISIBLE);
                    contentText.setVisibility(View.GONE);
                    webView.loadUrl(decodeStr);
                } else {
                    webView.setVisibility(View.GONE);
                    contentText.setVisibility(View.VISIBLE);
                    contentText.setText(decodeStr);
                }
                break;
            default:
                handled = false;
        }
        return handled;
    }
    
    @Override
    public void parseRuntimeParam(EQParam param) {
        // With otc_kh_fxcp at 10000, a 22283 request with empty text goes out before the parameter
        // is read.
        if (MiddlewareProxy.getFunctionManager().getInt("otc_kh_fxcp", 0) == 10000) {
            request0(22283, "");
        }
        
        // Only value type 6 sets tableData, which onForeground then reads.
        if (param.getValueType() == 6) {
            tableData = (TableStruct) param.getValue();
        }
    }
    
    @Override
    public void onForeground() {
        // Each foreground clears agreed, so agreement has to be given again. The value at row 0,
        // column id 2631 of tableData is then sent as control 36685.
        agreed = false;
        request0(22293,
        		RequestParamFactory.create(new int[]{36685},
                        new String[] {
                                tableData.getData(0, 2631)
                        }).build());
    }
    
    private void showResultDialog(String content, final boolean hasAgreed) {
        // Null or empty content shows no dialog.
        if (content == null || "".equals(content)) return;
        Dialog resultDialog = new AlertDialog.Builder(getContext())
                .setTitle("提示！")
                .setMessage(content)
                .setPositiveButton("确定", new NoticeConfirmListener(this, hasAgreed))
                .create();
        // The dismiss listener runs however the dialog is closed, not only on the positive button.
        resultDialog.setOnDismissListener(new NoticeDismissListener(this));
        resultDialog.show();
    }
    
    private void showInfoDialog(String content) {
        if (content == null || "".equals(content)) return;
        Dialog resultDialog = new AlertDialog.Builder(getContext())
                .setTitle("提示！")
                .setMessage(content)
                .setPositiveButton("确定", new InfoConfirmListener(this))
                .create();
        // Uses its own confirm and dismiss listeners, unlike the result dialog.
        resultDialog.setOnDismissListener(new KhInfoDismissListener(this));
        resultDialog.show();
    }
    
    /**
     * Static helpers exposing private state and showInfoDialog to other classes; setAgreed returns
     * the value it stored.
     */
    public static String getResponseText(OTCKH otckh) {
        return otckh.responseText;
    }
    
    public static void showInfoMessage(OTCKH otckh, String content) {
        otckh.showInfoDialog(content);
    }
    
    public static boolean setAgreed(OTCKH otckh, boolean agreed2) {
        otckh.agreed = agreed2;
        return agreed2;
    }
    
    public static boolean isAgreed(OTCKH otckh) {
        return otckh.agreed;
    }
}
