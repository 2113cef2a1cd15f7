/*
 * Shows the tip for an offered upgrade, with an accept button and a refuse button.
 * parseRuntimeParam stores the tip and an optional download address, then posts
 * UpdateFriendlyTextTask. onForeground posts UpdateFriendlyRetryTask whenever a tip is held.
 * onClick either opens the address in a viewer activity or passes the accept to the
 * FileListManager, and both buttons then leave the page through EQBackAction. The static getters
 * give the posted tasks the text view and the tip.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.service.AutoUpdateManager;
import com.evtanix.android.service.FileListManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import unnamed.UpdateFriendlyRetryTask;
import unnamed.UpdateFriendlyTextTask;

/**
 * Optional upgrade page (frame 2052). It shows the tip of the new version; accepting downloads the
 * package in the background (its notification installs it when done), or, for the web upgrade
 * mode, opens the download address; refusing forgets the offered package.
 */
public class UpdateFriendly extends LinearLayout implements Component, View.OnClickListener {

    private TextView textView;

    /**
     * Starts empty rather than null, so onForeground's length check posts nothing until a param
     * with a tip has arrived.
     */
    private String displayText = "";

    /**
     * Null when the param was a plain String or had no second element. A null or empty url sends
     * the accept down the FileListManager path.
     */
    private String url;

    /**
     * Created while the view is built, so the posted text tasks run on that thread.
     */
    private Handler handler = new Handler();

    public UpdateFriendly(Context context) {
        super(context);
    }

    public UpdateFriendly(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = (TextView) findViewById(R.id.tip);
        Button okButton = (Button) findViewById(R.id.ok_btn);
        okButton.setOnClickListener(this);
        Button cancelButton = (Button) findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons use the manager. It can be null, and then either button only leaves the
        // page.
        FileListManager fileListManager = AutoUpdateManager.getAutoUpdateManagerInstance().getFileListManager();
        if (id == R.id.ok_btn) {
            // The address is opened only when it is non-empty and the function property
            // is_qs_web_upgrade reads exactly 10000 (default 0). Any other combination goes to the
            // package accept.
            if (url != null && url.length() > 0
                    && MiddlewareProxy.getFunctionManager().getProperty("is_qs_web_upgrade", 0) == 10000) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getContext().startActivity(intent);
            } else if (fileListManager != null) {
                fileListManager.acceptUpgradeFriendly();
            }
            // The page is left whichever accept path ran, even when nothing was started because
            // the manager was null.
            MiddlewareProxy.executorAction(new EQBackAction(1));
        } else if (id == R.id.cancel_btn) {
            if (fileListManager != null) {
                fileListManager.refusedUpgrade();
            }
            MiddlewareProxy.executorAction(new EQBackAction(1));
        }
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param == null) {
            return;
        }
        Object value = param.getValue();
        // An array is read as {tip, url}. An empty array gives an empty tip and no url. A
        // one-element array gives a tip without a url.
        if (value instanceof String[]) {
            // {tip, url}
            String[] values = (String[]) value;
            displayText = values.length > 0 ? values[0] : "";
            url = values.length > 1 ? values[1] : null;
        } else if (value instanceof String) {
            displayText = (String) value;
            url = null;
        } else {
            // Any other value type leaves the earlier tip and url in place and posts nothing.
            return;
        }
        handler.post(new UpdateFriendlyTextTask(this));
    }

    @Override
    public void onForeground() {
        // The tip is shown again when the page comes back in front.
        if (displayText != null && displayText.length() > 0) {
            handler.post(new UpdateFriendlyRetryTask(this));
        }
    }

    @Override
    public void onPageFinishInflate() {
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

    public static TextView getTextView(UpdateFriendly updateFriendly) {
        return updateFriendly.textView;
    }

    public static String getDisplayText(UpdateFriendly updateFriendly) {
        return updateFriendly.displayText;
    }
}
