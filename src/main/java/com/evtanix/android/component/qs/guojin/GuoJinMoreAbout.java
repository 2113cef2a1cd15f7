/*
 * Shows an about page whose body text is read from guojin_about.txt through FileConfig once the
 * view finishes inflating. readFileAboutGJ returns the whole file as one string. It returns null
 * when the stream cannot be opened, when it reports no available bytes, or when a read fails, and
 * in those cases the text view keeps the text from its layout. The container callbacks are empty,
 * no title struct is supplied, and getBottomVisiable returns true.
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
 * 关于国金页面
 * 
 */
public class GuoJinMoreAbout extends LinearLayout implements ComponentContainer {
    private NewsMoreNaviBar mNavibar;
    private TextView mAboutGJ;
    /**
     * The name is passed to FileConfig.openFileInputStream, which decides where the file is looked
     * up.
     */
    private static final String FILE_NAME_ABOUT_GJ = "guojin_about.txt";

    public GuoJinMoreAbout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuoJinMoreAbout(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mNavibar = (NewsMoreNaviBar)findViewById(R.id.newsMoreNaviBar);
        mNavibar.setNewsTitle(getContext().getString(R.string.text_title_about_gj));
        
        mAboutGJ = (TextView)findViewById(R.id.about_gj);
        String mAboutGJString = readFileAboutGJ();
        
        // A null result leaves whatever text the layout already set.
        if (mAboutGJString != null) {
            mAboutGJ.setText(mAboutGJString);
        }
    }
    
    /**
     * 读取关于国金的文件内容
     * 
     * @return 文件内容，文件为空或读取失败时返回null
     */
    private String readFileAboutGJ() {
        InputStream is = null;
        is = FileConfig.openFileInputStream(getContext(), FILE_NAME_ABOUT_GJ);
        
        if (is != null) {
            StringBuilder sb = new StringBuilder();
            int aboutGJLength = -1;
            
            try {
                // available() sizes the read buffer; if it throws, the length stays -1 and the
                // method returns null below.
                aboutGJLength = is.available();
            } catch (IOException e) {
                e.printStackTrace();
            }
            
            // Zero counts as failure, so an empty file yields null rather than an empty string.
            if (aboutGJLength <= 0) {
                FileIOUtil.closeQuietly(is);
                return null;
            }
            
            // The buffer is only a chunk size: the loop reads until -1, so bytes beyond the first
            // available() count are still collected.
            byte[] buffer = new byte[aboutGJLength];
            
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int count;
                while ((count = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, count);
                }
                // The bytes are decoded with the platform default charset.
                sb.append(new String(bos.toByteArray()));
            } catch (IOException e) {
                e.printStackTrace();
                // On a read error, the text read so far is discarded and null is returned.
                FileIOUtil.closeQuietly(is);
                return null;
            }
            
            try {
                // A failed close is only logged; the text already read is still returned.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            
            return sb.toString();
        }
        
        return null;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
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
    public TitleBarStruct getTitleStruct() {
        return null;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }
}
