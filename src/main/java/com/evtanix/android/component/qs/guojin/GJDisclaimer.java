/*
 * Shows a disclaimer text inside the login-and-register screen. Once the layout is inflated, the
 * text file is read through FileConfig into one string and set on the TextView. The back button
 * returns through the hosting activity. If the file cannot be opened, reports no available bytes,
 * or a read fails, the TextView keeps whatever text the layout gave it.
 */
package com.evtanix.android.component.qs.guojin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;
import com.evtanix.util.config.FileConfig;
import com.evtanix.util.FileIOUtil;

import java.io.IOException;
import java.io.InputStream;

public class GJDisclaimer extends LinearLayout implements View.OnClickListener {
    private LoginAndRegisterActivity activity;
    private Button btnBack; // 返回按钮
    private TextView mDisclaimerGJ;
    private static final String FILE_NAME_DISCLAIMER_GJ = "guojin_disclaimer.txt";

    public GJDisclaimer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GJDisclaimer(Context context) {
        super(context);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // The cast requires the view to be inflated with a LoginAndRegisterActivity context; any
        // other context throws ClassCastException here.
        activity = (LoginAndRegisterActivity) getContext();
        mDisclaimerGJ = (TextView) findViewById(R.id.disclaimer_gj);
        String content = readFileDisclaimerGJ();
        if (content != null) {
            mDisclaimerGJ.setText(content);
        }
        btnBack = (Button) findViewById(R.id.btn_title_back);
        btnBack.setOnClickListener(this);
    }

    /**
     * Returns the whole file as text, or null. The buffer is sized from available(), and the loop
     * keeps reading until read returns -1, so a stream whose available() undercounts is still read
     * fully, in chunks of that size. Each chunk is decoded with the platform default charset.
     */
    private String readFileDisclaimerGJ() {
        InputStream is = FileConfig.openFileInputStream(getContext(), FILE_NAME_DISCLAIMER_GJ);
        if (null != is) {
            int size = -1;
            try {
                size = is.available();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Size stays -1 when available() throws, so both that case and an empty stream close
            // the stream and return null.
            if (size <= 0) {
                FileIOUtil.closeQuietly(is);
                return null;
            }
            byte[] buffer = new byte[size];
            StringBuilder sb = new StringBuilder();
            while (true) {
                try {
                    int count = is.read(buffer);
                    if (count == -1) {
                        break;
                    }
                    sb.append(new String(buffer, 0, count));
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return sb.toString();
        } else {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            activity.goBack();
        }
    }

}
