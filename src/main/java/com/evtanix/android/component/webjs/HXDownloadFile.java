/*
 * Handles a page's download request. It reads the address and file name, refuses while
 * DownloadManager reports a download in progress, builds the site info bean and asks the user to
 * confirm. The confirm button's DownloadClickListener starts the download. This instance is
 * registered beforehand as the next download listener, so it receives the progress and finish
 * callbacks and moves all dialog work onto the main thread through mHandler. mContext and
 * mEQSiteInfoBean are set for each request and read later by the dialogs and by the finish
 * callback.
 */
package com.evtanix.android.component.webjs;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.android.service.update.EQSiteInfoBean;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.NumberFormat;

import unnamed.DialogFactory;
import unnamed.DismissLoadDialogRunnable;
import unnamed.DownloadClickListener;
import unnamed.DownloadManager;
import unnamed.DownloadTask;
import unnamed.HideLoadDialogRunnable;
import unnamed.LoadDialogShowRunnable;
import unnamed.ProgressTextUpdateRunnable;

/**
 * 网页请求下载文件 {"url": 地址, "filename": 文件名}：确认后下载，下载中显示进度，完成后回调
 * {"code": "1", "path": 保存路径}
 */
public class HXDownloadFile extends BaseJavaScriptInterface implements DownloadTask.DownloadListener {

    private static final String KEY_URL = "url";

    private static final String KEY_FILENAME = "filename";

    private static final String CODE = "code";

    private static final String PATH = "path";

    /**
     * Null until a progress dialog exists; every progress callback that still sees null posts
     * another LoadDialogShowRunnable.
     */
    public Dialog mLoadDialog;

    public EQSiteInfoBean mEQSiteInfoBean;

    private Context mContext;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Percent format of the default locale with no fraction digits, e.g. 1024 of 4096 bytes gives
     * 0.25 and shows as 25%.
     */
    private NumberFormat mPercentFormat = NumberFormat.getPercentInstance();

    @Override
    public void onEventAction(WebView webView, String eventName, String eventContent) {
        super.onEventAction(webView, eventName, eventContent);
        if (webView == null || eventContent == null) {
            return;
        }
        // Kept because the dialogs and toasts shown later need a context after this call returns.
        mContext = webView.getContext();
        String url;
        String fileName;
        try {
            JSONObject json = new JSONObject(eventContent);
            url = json.optString(KEY_URL, "");
            fileName = json.optString(KEY_FILENAME, "");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        if (url.length() == 0) {
            return;
        }
        if (fileName.length() == 0) {
            // With no name given, the last path segment of the address is used, e.g. an address
            // ending in /files/report.pdf gives report.pdf; an address ending in '/' gives an
            // empty name.
            fileName = url.substring(url.lastIndexOf('/') + 1);
        }
        // Only one download runs at a time: a second request while one runs gets a toast and no
        // reply to the page.
        if (DownloadManager.getInstance().isDownloading()) {
            Toast.makeText(mContext, "已有文件正在下载，请稍后", Toast.LENGTH_SHORT).show();
            return;
        }
        mEQSiteInfoBean = HexinUtils.buildEQSiteInfoBean(url, fileName);
        // A null bean ends the request quietly, with no dialog and no reply.
        if (mEQSiteInfoBean == null) {
            return;
        }
        showDownloadDialog(fileName);
    }

    private void showDownloadDialog(String fileName) {
        String title = mContext.getResources().getString(R.string.notice);
        String cancel = mContext.getResources().getString(R.string.button_cancel);
        String ok = mContext.getResources().getString(R.string.button_ok);
        Dialog dialog = DialogFactory.createTwoButtonDialog(mContext, title, "是否下载" + fileName + "？", cancel, ok);
        if (dialog == null) {
            return;
        }
        final Dialog confirmDialog = dialog;
        // R.id.btn_right only dismisses the confirmation; the page gets no reply when the user
        // cancels.
        Button cancelButton = (Button) dialog.findViewById(R.id.btn_right);
        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                confirmDialog.dismiss();
            }
        });
        Button okButton = (Button) dialog.findViewById(R.id.btn_left);
        okButton.setOnClickListener(new DownloadClickListener(this, dialog));
        // The download started by the click reports its progress here.
        DownloadManager.getInstance().setNextDownloadListener(this);
        dialog.show();
    }

    /** The dialog that shows the download's progress in R.id.progress_text. */
    public Dialog createLoaddingDialog() {
        // Not cancelable, so a back press cannot close it during the download; the text starts at
        // 0% in the same percent format the updates use.
        Dialog dialog = new Dialog(mContext);
        dialog.setTitle("正在下载");
        TextView progressText = new TextView(mContext);
        progressText.setId(R.id.progress_text);
        progressText.setGravity(Gravity.CENTER);
        progressText.setPadding(40, 40, 40, 40);
        progressText.setText(mPercentFormat.format(0));
        dialog.setContentView(progressText);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onDownloadProgress(String filePath, long downLoad, long total) {
        // Progress that arrives while mLoadDialog is null queues a LoadDialogShowRunnable on the
        // main thread.
        if (mLoadDialog == null) {
            mHandler.post(new LoadDialogShowRunnable(this));
        }
        // A total of zero or less skips the text update, which also avoids a division by zero;
        // e.g. 512 of 2048 gives 0.25, shown as 25%.
        if (total > 0) {
            mHandler.post(new ProgressTextUpdateRunnable(this, mPercentFormat, (double) downLoad / (double) total));
        }
    }

    @Override
    public void onDownloadfinish(String dowloadUrl, String newFileName) {
        // The dismissal is only queued; the reply below goes out from the calling thread without
        // waiting for it.
        mHandler.post(new DismissLoadDialogRunnable(this));
        JSONObject obj = new JSONObject();
        try {
            obj.put(CODE, "1");
            if (mEQSiteInfoBean != null) {
                // The path joins the bean's directory and the saved name, e.g. directory d and
                // name x.apk give d/x.apk; without a bean only code 1 is sent.
                obj.put(PATH, mEQSiteInfoBean.getFilePath() + "/" + newFileName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onActionCallBack(obj);
    }

    @Override
    public void onInterfaceRemoved() {
        super.onInterfaceRemoved();
        // Clears the current task's listener so this removed interface is no longer attached to
        // it, then hides the progress dialog through the main-thread handler.
        DownloadTask task = unnamed.DownloadTaskManager.getInstance().getCurrentTask();
        if (task != null) {
            task.setDownloadListener(null);
        }
        mHandler.post(new HideLoadDialogRunnable(this));
    }
}
