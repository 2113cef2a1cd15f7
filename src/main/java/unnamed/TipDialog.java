/*
 * Dialog tied to a page. show displays it at once when the current page id equals getTargetPageId
 * or the target is -1; otherwise it is queued in PopupQueue, with the page id as its priority. The
 * dialog actually appears only if the host Activity, reached directly or through a
 * ContextThemeWrapper, is not finishing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;

import com.evtanix.middleware.MiddlewareProxy;

/**
 * 如果当前页面为此dialog所在的页面直接弹出对话框，页面非当前页面的将dialog入队，然后等到了dialog所在
 * 的页面的时候直接显示即可。
 */
public class TipDialog extends SafeDialog implements PopupQueue.PopupItem {

    private int pageId = 0;
    private int targetPageId = -1;

    /**
     * Construct TipDialog
     *
     * @param context  {@link android.app.Dialog#Dialog(Context)}
     * @param theme    {@link android.app.Dialog#Dialog(Context, int)}
     */
    public TipDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 设置动作执行的页面id
     *
     * @param pageId 页面id
     */
    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    /**
     * 获取优先级，其实也是页面id
     *
     * @return 所在页面id
     */
    @Override
    public int getPriority() {
        return pageId;
    }

    /**
     * 获取弹框所在页面，如果返回-1表示直接弹出不做页面判断
     *
     * @return dialog所在页面，如果小于0为无效页面
     */
    public int getTargetPageId() {
        return targetPageId;
    }

    /**
     * 重写父类方法，添加页面id判断功能
     */
    @Override
    public void show() {
        if (MiddlewareProxy.getCurrentPageId() == getTargetPageId() || -1 == getTargetPageId()) {
            showDialogSafely();
        } else {
            PopupQueue.getInstance().enqueue(this);
        }
    }

    /**
     * 仅在宿主Activity未结束时显示对话框
     */
    private void showDialogSafely() {
        // A themed wrapper is unwrapped one level to find the Activity; if neither branch finds a
        // running Activity, the call shows nothing.
        if (getContext() instanceof ContextThemeWrapper) {
            Context context = ((ContextThemeWrapper) getContext()).getBaseContext();
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                super.show();
            }
        } else if (getContext() instanceof Activity && !((Activity) getContext()).isFinishing()) {
            super.show();
        }
    }
}
