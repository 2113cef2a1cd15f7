/*
 * Shows a holdings disclaimer title and a clickable text. Tapping the text opens a one-button
 * notice dialog with title and content from string resources. The dialog closes on OK or when this
 * view leaves the window. Views are looked up after inflation, and the theme is applied each time
 * the view is attached.
 */
package com.evtanix.android.weituo.hkustrade.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

public class ViewChicangMZSM extends LinearLayout {

    /**
     * Keeps the last opened dialog so onDetachedFromWindow can dismiss it; each tap replaces it
     * with a new one.
     */
    private Dialog mNoticeDialog;   //持仓免责声明提示框
    private TextView tvMzsmTitle;    //持仓免责声明标题
    private TextView tvMzsm;        //持仓免责声明内容
    public ViewChicangMZSM(Context context) {
        super(context);
    }

    public ViewChicangMZSM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initTheme();
    }

    private void initView() {
        tvMzsmTitle = (TextView)findViewById(R.id.tv_mzsm_title);
        tvMzsm = (TextView) findViewById(R.id.tv_mzsm);

        tvMzsm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showNoticeDialog();
            }
        });
    }

    private void initTheme() {
        // Colors are resolved against the application context, not this view's context.
        setBackgroundColor(ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.global_bg));
        tvMzsmTitle.setTextColor(ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.text_dark_color));
        tvMzsm.setTextColor(ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.weituo_bank_biz_blue));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismissing on detach means a dialog never stays on screen after this view has gone.
        if(mNoticeDialog != null){
            mNoticeDialog.dismiss();
            mNoticeDialog = null;
        }
    }

    private void showNoticeDialog() {
        // The content string is trimmed of leading and trailing whitespace before display.
        mNoticeDialog =DialogFactory.getOneBtnDialog(getContext(),
                HexinApplication.getHxString(R.string.mzsm_notice_title_text),
                HexinApplication.getHxString(R.string.mzsm_notice_content_text).trim(),
                HexinApplication.getHxString(R.string.ok_str));
        mNoticeDialog.findViewById(R.id.ok_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field still refers to the dismissed dialog until the next tap or detach.
                mNoticeDialog.dismiss();
            }
        });
        mNoticeDialog.show();
    }
}
