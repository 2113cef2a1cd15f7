/*
 * Shows the disclaimer page. After inflation it sets the navigation bar title from a string
 * resource and fills a text view with the text that readFileDisclaimerGJ reads from
 * FILE_NAME_DISCLAIMER_GJ through FileConfig.openFileInputStream. The container callbacks do
 * nothing, except that the bottom bar is reported visible and no title struct is supplied.
 */
package com.evtanix.android.component.qs.guojin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.config.FileConfig;
import com.evtanix.util.FileIOUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * “免责声明”页面
 *
 */
public class GuoJinMoreDisclaimer extends LinearLayout implements ComponentContainer{

    private NewsMoreNaviBar mNavibar;

    private TextView mDisclaimerGJ;

    private static final String FILE_NAME_DISCLAIMER_GJ = "guojin_disclaimer.txt";


    public GuoJinMoreDisclaimer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuoJinMoreDisclaimer(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mNavibar = (NewsMoreNaviBar) findViewById(R.id.newsMoreNaviBar);

        mNavibar.setNewsTitle(getContext().getString(R.string.text_title_disclaimer_gj));
        mDisclaimerGJ = (TextView) findViewById(R.id.disclaimer_gj);
        // When reading fails or the file is empty, the text view keeps the text from its layout.
        String disclaimerGJ = readFileDisclaimerGJ();
        if(disclaimerGJ!=null){
            mDisclaimerGJ.setText(disclaimerGJ);
        }
    }

    /**
     * Returns the whole file as a String. It returns null when no stream can be opened, when
     * available() reports zero or throws (length stays -1), or when a read throws.
     */
    private String readFileDisclaimerGJ(){
        String disclaimer = null;
        InputStream in =  FileConfig.openFileInputStream(getContext(), FILE_NAME_DISCLAIMER_GJ);
        if(in != null){
            int length = -1;
            try {
                length = in.available();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            if(length <= 0){
                FileIOUtil.closeQuietly(in);
                return null;
            }
            // The available() count only sizes the read chunk. The loop reads until end of stream,
            // so content longer than that count is still collected.
            byte[] buffer = new byte[length];
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                int count;
                while ((count = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, count);
                }
            } catch (IOException e) {
                e.printStackTrace();
                FileIOUtil.closeQuietly(in);
                return null;
            }
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // new String(byte[]) decodes with the platform's default charset.
            disclaimer = new String(bytes.toByteArray());
        }
        return disclaimer;
    }

    @Override
    public void onComponentContainerRemove() {
    }
    @Override
    public void onComponentContainerBackground() {
    }
    @Override
    public void onComponentContainerForeground() {
    }
    @Override
    public TitleBarStruct getTitleStruct() {
        return null;
    }
    @Override
    public boolean getBottomVisiable() {
        return true;
    }
    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }
}
