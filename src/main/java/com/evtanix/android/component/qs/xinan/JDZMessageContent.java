/*
 * Shows one message handed in as a page parameter and lets the user fetch and open its attachment.
 * parseRuntimeParam fills the text views and marks the attachment as present when a file named by
 * the URL's last path segment already exists in the app's jdz folder. A tap on the state view then
 * opens that file or starts the download on a worker thread. The worker writes to a ".part" file,
 * renames it when it is complete and reaches the UI only through handler messages, which the
 * static helpers here turn into state and label changes.
 */
package com.evtanix.android.component.qs.xinan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;
import com.evtanix.util.FileIOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cx.hell.android.pdfview.HexinStockOpenPDFFileActivity;
import unnamed.JdzMessageHandler;
import unnamed.ListItemData;

/**
 * One advisory message (page 5023, runtime parameter 12 a ListItemData): its title, time and
 * text, and its attached file, downloaded once into the app's files and then opened in the PDF
 * viewer. The download reports to the handler: 1 started, 3 progress, 2 done, 4 failed.
 */
public class JDZMessageContent extends LinearLayout implements Component, ComponentContainer, View.OnClickListener {

    /** download states of the attachment: 1 loading, 2 not on the phone, 3 on the phone */
    private static final int STATE_LOADING = 1;
    private static final int STATE_NONE = 2;
    private static final int STATE_DONE = 3;

    private TextView titleView;
    private TextView timeView;
    private TextView contentView;
    private TextView stateView;
    private ListItemData data;
    private String fileDir;
    private String fileName;
    private int state = STATE_NONE;
    private Handler handler = new JdzMessageHandler(this);

    public JDZMessageContent(Context context) {
        super(context);
    }

    public JDZMessageContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.title);
        timeView = (TextView) findViewById(R.id.time);
        contentView = (TextView) findViewById(R.id.content);
        stateView = (TextView) findViewById(R.id.progress);
        stateView.setOnClickListener(this);
        // parseRuntimeParam and onClick both need this folder and the views, so the page must be
        // inflated before a parameter arrives; the folder itself is created only when a download
        // begins.
        fileDir = getContext().getFilesDir().getAbsolutePath() + File.separator + "jdz";
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // A null parameter, or one whose value is not a ListItemData, leaves the page as it was.
        if (param == null || !(param.getValue() instanceof ListItemData)) {
            return;
        }
        data = (ListItemData) param.getValue();
        titleView.setText(data.getTitle());
        timeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(data.getTime())));
        contentView.setText(data.getContent());
        String url = data.getFileUrl();
        // Without an attachment URL the state view is hidden, so it cannot be tapped, and fileName
        // stays unset.
        if (url == null || "".equals(url)) {
            stateView.setVisibility(View.GONE);
            return;
        }
        // The file name is everything after the last slash, so ".../files/report.pdf" gives
        // "report.pdf"; a URL with no slash is kept whole, because lastIndexOf returns -1 and the
        // substring starts at 0.
        fileName = url.substring(url.lastIndexOf('/') + 1);
        // A file already stored under that name counts as downloaded, so reopening the message
        // goes straight to "open attachment".
        state = new File(fileDir, fileName).exists() ? STATE_DONE : STATE_NONE;
        updateStateView(this, state);
    }

    @Override
    public void onClick(View v) {
        // A tap while loading matches neither branch and is ignored.
        if (state == STATE_DONE) {
            openPdfFile(fileDir + File.separator + fileName);
        } else if (state == STATE_NONE) {
            // The state is set before the thread starts, so a second tap in the meantime cannot
            // start another download.
            state = STATE_LOADING;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download(data.getFileUrl(), new File(fileDir, fileName));
                }
            }).start();
        }
    }

    private void download(String url, File file) {
        handler.sendEmptyMessage(1);
        // The data goes to a sibling ".part" file first, so a file under the final name appears
        // only through the rename after the whole body was read, and the exists check in
        // parseRuntimeParam does not take a half-written file for a finished one.
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            // getContentLength gives -1 when the length is unknown; progress messages are then
            // skipped.
            int total = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            long loaded = 0;
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                loaded += n;
                if (total > 0) {
                    // The progress value is a percentage in a Float, so 8192 of 32768 bytes gives
                    // 25.0.
                    handler.sendMessage(handler.obtainMessage(3, Float.valueOf(loaded * 100f / total)));
                }
            }
            out.close();
            in.close();
            connection.disconnect();
            part.renameTo(file);
            handler.sendEmptyMessage(2);
        } catch (Exception e) {
            FileIOUtil.closeQuietly(out);
            part.delete();
            handler.sendMessage(handler.obtainMessage(4, "附件下载失败"));
        } finally {
            FileIOUtil.closeQuietly(out);
            FileIOUtil.closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Does nothing when the file is absent. The viewer is started by its explicit class with a
     * file URI and the PDF MIME type, and its "title" extra is the message title, or the file name
     * when no message was parsed.
     */
    public void openPdfFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            Intent intent = new Intent();
            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
            intent.setClass(getContext(), HexinStockOpenPDFFileActivity.class);
            intent.putExtra("title", data != null ? data.getTitle() : fileName);
            getContext().startActivity(intent);
        }
    }

    /**
     * The helpers are static and take the page as an argument, so code that holds only a page
     * reference can drive its state and label.
     */
    public static void onDownloadStarted(JDZMessageContent content) {
        setState(content, STATE_LOADING);
        updateStateView(content, STATE_LOADING);
    }

    public static void setState(JDZMessageContent content, int state) {
        content.state = state;
    }

    public static void updateStateView(JDZMessageContent content, int state) {
        // State 3 shows "open attachment", state 1 shows "downloading..." and any other value
        // shows "download attachment".
        content.stateView.setText(state == STATE_DONE ? "打开附件" : state == STATE_LOADING ? "正在下载..." : "下载附件");
    }

    public static void updateProgress(JDZMessageContent content, float progress) {
        // The percentage is truncated, not rounded, so 99.7 shows as 99%.
        content.stateView.setText("正在下载 " + (int) progress + "%");
    }

    public static String getFileDir(JDZMessageContent content) {
        return content.fileDir;
    }

    public static String getFileName(JDZMessageContent content) {
        return content.fileName;
    }

    /**
     * The lifecycle callbacks below need no work, since all state comes from parseRuntimeParam and
     * taps.
     */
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

    @Override
    public TitleBarStruct getTitleStruct() {
        return new TitleBarStruct();
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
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
}
