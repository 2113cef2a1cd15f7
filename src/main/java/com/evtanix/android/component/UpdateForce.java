package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.service.AutoUpdateManager;
import com.evtanix.android.service.FileListManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import com.evtanix.app.event.action.EQExitappAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import unnamed.UpdateForceTextTask;

/**
 * Forced upgrade page. Opened with the tip of the new version (frame 2050) it offers to download
 * the new package, which opens the download progress frame; opened after the package is downloaded
 * (frame 2814, its layout holds the install button) it installs it. Refusing a forced upgrade
 * leaves the app.
 */
public class UpdateForce extends LinearLayout implements Component, View.OnClickListener {

    private TextView textView;

    private String displayText = "";

    /** The install layout holds R.id.btn_ok instead of R.id.ok_btn. */
    private boolean isInstall;

    protected Handler handler = new Handler();

    public UpdateForce(Context context) {
        super(context);
    }

    public UpdateForce(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = (TextView) findViewById(R.id.tip);
        Button okButton = (Button) findViewById(R.id.ok_btn);
        if (okButton == null) {
            okButton = (Button) findViewById(R.id.btn_ok);
            isInstall = true;
        }
        okButton.setOnClickListener(this);
        Button cancelButton = (Button) findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(this);
        if (isInstall) {
            displayText = "新版本已下载完成，请安装后使用。";
            textView.setText(displayText);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ok_btn) {
            FileListManager fileListManager = AutoUpdateManager.getAutoUpdateManagerInstance().getFileListManager();
            if (fileListManager != null) {
                fileListManager.acceptUpgrade();
            }
        } else if (id == R.id.btn_ok) {
            // The package is installed before the app exits.
            EQAppFrame appFrame = AppEntryHolder.getEQAppFrame();
            if (appFrame != null && appFrame.getFilelistManager() != null) {
                appFrame.upgradeApp();
            }
            MiddlewareProxy.executorAction(new EQExitappAction(1));
        } else if (id == R.id.cancel_btn) {
            MiddlewareProxy.executorAction(new EQExitappAction(1));
        }
    }

    /** Posts the display text to the text view. */
    protected void showDisplayText() {
        handler.post(new UpdateForceTextTask(this));
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param != null && param.getValue() instanceof String) {
            displayText = (String) param.getValue();
            showDisplayText();
        }
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onForeground() {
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
    public int OnNotifyProcess(String notice) {
        return 0;
    }

    public static TextView getTextView(UpdateForce force) {
        return force.textView;
    }

    public static String getDisplayText(UpdateForce force) {
        return force.displayText;
    }
}
