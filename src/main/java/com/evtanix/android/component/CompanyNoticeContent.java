/*
 * Shows one company notice and manages its PDF. parseRuntimeParam stores the notice url. While no
 * info is loaded, onForeground fetches and parses the JSON on a pool thread and sends the result
 * to NoticeMessageHandler as message 1; the static entry points at the end let that handler store
 * the info, redraw and set the download state. downloadState drives the button. A click opens the
 * file when it is already on disk; otherwise it starts an EQDownloadManager download, whose
 * progress, finish and error callbacks come back as messages 3, 2 and 4.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtanix.android.service.update.EQDownloadManager;
import com.evtanix.android.service.update.EQSiteInfoBean;
import com.evtanix.android.service.update.OnNotifyDownloadListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.news.CompanyNoticeNodeProcess;
import com.evtanix.middleware.data.news.StuffBaseNewsStruct;
import com.evtanix.middleware.data.news.StuffCompanyNoticeNodeStuct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;

import cx.hell.android.pdfview.HexinStockOpenPDFFileActivity;

import java.io.ByteArrayInputStream;
import java.io.File;

import unnamed.NoticeMessageHandler;
import unnamed.NoticePdfInfo;

/**
 * 公司公告内容 (page 214): the notice's title, date and PDF size, read from the notice url the page
 * was opened with (the JSON CompanyNoticeNodeProcess reads), and a button that downloads the PDF
 * into the PDF folder of the external cache (with its progress) and then opens it.
 */
public class CompanyNoticeContent extends LinearLayout implements Component, View.OnClickListener,
        OnNotifyDownloadListener {

    /** Download states: none yet, running, failed (may be retried), file present. */
    private static final int STATE_NONE = 0;
    private static final int STATE_DOWNLOADING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_DONE = 3;

    private TextView titleView;
    private TextView dateView;
    private TextView sizeView;
    private Button downloadButton;
    private ProgressBar progressBar;

    private String noticeUrl;
    private NoticePdfInfo pdfInfo;
    private String pdfDir;
    /**
     * Changed only by showPdfInfo, onClick and setDownloadState. showPdfInfo recomputes it from
     * the file on disk unless a download is running.
     */
    private int downloadState = STATE_NONE;
    private final NoticeMessageHandler handler = new NoticeMessageHandler(this);

    public CompanyNoticeContent(Context context) {
        super(context);
    }

    public CompanyNoticeContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.title);
        dateView = (TextView) findViewById(R.id.date);
        sizeView = (TextView) findViewById(R.id.source);
        downloadButton = (Button) findViewById(R.id.button);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        // Progress messages carry a percentage, so 100 fills the bar.
        progressBar.setMax(100);
        downloadButton.setOnClickListener(this);
        File cacheDir = HexinUtils.getExternalCacheDir();
        // Null when there is no external cache. The button then stays disabled and onClick returns
        // early.
        pdfDir = cacheDir == null ? null : cacheDir.getPath() + File.separator + "PDF";
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        titleView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        dateView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        sizeView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        // pdfInfo is still null at this point, so this call blanks the texts and disables the
        // button until a notice arrives.
        showPdfInfo();
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param != null && param.getValue() instanceof String) {
            noticeUrl = (String) param.getValue();
        }
    }

    @Override
    public void onForeground() {
        // The fetch is skipped once pdfInfo is set, so a notice is requested again only while no
        // info has been stored.
        if (pdfInfo == null && noticeUrl != null) {
            HexinThreadPool.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    loadNotice();
                }
            });
        }
    }

    /** Runs off the UI thread: the notice JSON of noticeUrl, handed over as message 1. */
    private void loadNotice() {
        String json = HexinUtils.requestJsonString(noticeUrl);
        NoticePdfInfo info = null;
        // A null or empty response, or a parse that yields another struct type, leaves info null,
        // and that null is still sent as message 1.
        if (json != null && json.length() > 0) {
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            StuffBaseNewsStruct struct = new CompanyNoticeNodeProcess().stuffNews(new ByteArrayInputStream(json.getBytes()));
            if (struct instanceof StuffCompanyNoticeNodeStuct) {
                CompanyNoticeContentModel model = ((StuffCompanyNoticeNodeStuct) struct).getmModel();
                info = new NoticePdfInfo();
                info.title = model.title;
                info.date = model.date;
                info.pdfUrl = model.pdfUrl;
                info.displaySize = model.memory;
            }
        }
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = info;
        handler.sendMessage(msg);
    }

    private void showPdfInfo() {
        if (pdfInfo == null) {
            titleView.setText("");
            dateView.setText("");
            sizeView.setText("");
            downloadButton.setEnabled(false);
            progressBar.setVisibility(GONE);
            return;
        }
        titleView.setText(pdfInfo.title);
        dateView.setText(pdfInfo.date);
        sizeView.setText(pdfInfo.displaySize == null ? "" : pdfInfo.displaySize);
        downloadButton.setEnabled(pdfInfo.pdfUrl != null && pdfDir != null);
        // The local file name comes from getPdfFileName, so a file fetched earlier under the same
        // name is found again here.
        File file = pdfDir == null || pdfInfo.pdfUrl == null ? null : new File(pdfDir, pdfInfo.getPdfFileName());
        if (downloadState != STATE_DOWNLOADING) {
            // Only a non-empty regular file counts as downloaded; a zero-byte file or a directory
            // maps to STATE_NONE, and the button reads 下载. The running state is kept, so a redraw
            // during a download does not re-enable the button.
            downloadState = file != null && file.isFile() && file.length() > 0 ? STATE_DONE : STATE_NONE;
        }
        updateDownloadButton(downloadState);
    }

    private void updateDownloadButton(int state) {
        progressBar.setVisibility(state == STATE_DOWNLOADING ? VISIBLE : GONE);
        // Disabled while downloading, so a second click cannot start a second download. It is also
        // disabled whenever the url or the folder is missing.
        downloadButton.setEnabled(state != STATE_DOWNLOADING && pdfInfo != null && pdfInfo.pdfUrl != null && pdfDir != null);
        downloadButton.setText(state == STATE_DONE ? "打开" : "下载");
    }

    @Override
    public void onClick(View v) {
        if (v != downloadButton || pdfInfo == null || pdfDir == null) {
            return;
        }
        // STATE_FAILED falls through to the else branch, so a click after an error starts the
        // download again.
        if (downloadState == STATE_DONE) {
            openPdfFile(pdfDir + File.separator + pdfInfo.getPdfFileName());
        } else if (downloadState != STATE_DOWNLOADING) {
            // Creates the PDF folder before the first download; its result is not checked.
            new File(pdfDir).mkdirs();
            downloadState = STATE_DOWNLOADING;
            progressBar.setProgress(0);
            updateDownloadButton(STATE_DOWNLOADING);
            // This page is passed as the listener. Each callback below only forwards its event as
            // a handler message and does not touch the views itself.
            EQDownloadManager.getInstance().downloadFile(
                    new EQSiteInfoBean(pdfInfo.pdfUrl, pdfDir, pdfInfo.getPdfFileName()), this);
        }
    }

    /** Opens the PDF at path in the PDF viewer; a missing file or activity does nothing. */
    public void openPdfFile(String path) {
        File file = new File(path);
        Activity activity = MiddlewareProxy.getHexin();
        if (file.exists() && activity != null) {
            Intent intent = new Intent();
            // The file Uri and the PDF MIME type become the data the viewer activity receives.
            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
            // setClass makes the intent explicit, so it goes only to
            // HexinStockOpenPDFFileActivity.
            intent.setClass(activity, HexinStockOpenPDFFileActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onNotifyProgress(String fileName, boolean first, long progress, long total) {
        Message msg = Message.obtain();
        msg.what = 3;
        // A float percentage that is 0 when the total is not positive. For example, 512 of 2048
        // bytes gives 25.0, which updateProgress shows as 25.
        msg.obj = Float.valueOf(total > 0 ? progress * 100f / total : 0f);
        handler.sendMessage(msg);
    }

    @Override
    public void onNotifyfinish(EQSiteInfoBean bean) {
        // Message 2 carries no payload; the folder and file name can be read back through
        // getPdfDir and getPdfFileName.
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onNotifyStoped(boolean normalStop) {
    }

    @Override
    public void onNotifyDownLoadError(int errorType, EQSiteInfoBean bean) {
        Message msg = Message.obtain();
        msg.what = 4;
        // The error type is turned into its text here, before the message is sent.
        msg.obj = EQDownloadResult.getErrorInfoByType(errorType);
        handler.sendMessage(msg);
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // Drops any pending messages, so none is handled for a page that has been removed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onPageFinishInflate() {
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

    // Entry points for NoticeMessageHandler
    public static void setPdfInfo(CompanyNoticeContent content, NoticePdfInfo info) {
        // Holds the message 1 result, which is null when loading or parsing failed.
        content.pdfInfo = info;
    }

    public static void showPdfInfo(CompanyNoticeContent content) {
        content.showPdfInfo();
    }

    public static void setDownloadState(CompanyNoticeContent content, int state) {
        content.downloadState = state;
    }

    public static void updateDownloadButton(CompanyNoticeContent content, int state) {
        content.updateDownloadButton(state);
    }

    public static String getPdfDir(CompanyNoticeContent content) {
        return content.pdfDir;
    }

    public static String getPdfFileName(CompanyNoticeContent content) {
        return content.pdfInfo == null ? null : content.pdfInfo.getPdfFileName();
    }

    public static void updateProgress(CompanyNoticeContent content, float progress) {
        // The cast drops the fraction, so 99.9 shows as 99.
        content.progressBar.setProgress((int) progress);
    }
}
