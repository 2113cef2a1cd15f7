/*
 * Handler that applies PDF download events to a CompanyNoticeContent, keyed by msg.what. Code 1
 * stores and shows PDF info, 2 sets state 3 and opens the file, 3 updates progress, and 4 toasts
 * an optional message and sets state 2.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.CompanyNoticeContent;
import com.evtanix.middleware.MiddlewareProxy;

import java.io.File;

// ------- 消息处理器 -------
public class NoticeMessageHandler extends Handler
{
    final CompanyNoticeContent content;

    public NoticeMessageHandler(CompanyNoticeContent content)
    {
        this.content = content;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        if (msg.what == 1) {
            // A non-NoticePdfInfo obj leaves the stored info unchanged, but the info is still
            // shown.
            if (msg.obj instanceof NoticePdfInfo) {
                CompanyNoticeContent.setPdfInfo(this.content, (NoticePdfInfo)msg.obj);
            }
            CompanyNoticeContent.showPdfInfo(this.content);
        } else if (msg.what == 2) {
            MiddlewareProxy.saveBehaviorStr("2265.0.2");
            CompanyNoticeContent.setDownloadState(this.content, 3);
            CompanyNoticeContent.updateDownloadButton(this.content, 3);
            // The path is the content's PDF directory joined with its file name by the platform
            // separator.
            String path = CompanyNoticeContent.getPdfDir(this.content) + File.separator + CompanyNoticeContent.getPdfFileName(this.content);
            this.content.openPdfFile(path);
        } else if (msg.what == 3) {
            // obj must be a non-null Float here, or the unboxing throws.
            float progress = ((Float)msg.obj).floatValue();
            CompanyNoticeContent.updateProgress(this.content, progress);
        } else if (msg.what == 4) {
            // A null obj skips the toast, but the state and button still move to 2.
            String message = msg.obj == null ? null : (String)msg.obj;
            if (message != null) {
                ToastWindow.makeToast(this.content.getContext(), message, 2000, 4).show();
            }
            CompanyNoticeContent.setDownloadState(this.content, 2);
            CompanyNoticeContent.updateDownloadButton(this.content, 2);
        }
    }
}
