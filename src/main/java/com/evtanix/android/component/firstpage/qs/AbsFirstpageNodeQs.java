/*
 * Base class for home-page nodes laid out as a LinearLayout. Each subclass supplies a cache
 * loader, a network loader and a setContentData that shows their result. requestContent hands
 * entity and this node, as the NodeDataListener, to both loaders. The loaders report back through
 * notifyNodeDataArrive, which posts a QsCallbackTask to the main-looper handler. onFinishInflate
 * reads three layout switches and registers for theme changes, and onRemove undoes the
 * registration; dispatchDraw paints two divider lines from the offset fields, and
 * isBeforeOrderVersion checks a node's version against a configured or app version.
 */
package com.evtanix.android.component.firstpage.qs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import com.evtanix.android.ui.Component;
import com.evtanix.middleware.session.HangqingConfigManager;
import unnamed.DataEntry;
import unnamed.QsNodeErrorDismissListener;
import unnamed.DialogFactory;
import com.evtanix.app.FunctionManager;
import unnamed.NodeDataListener;
import unnamed.QsCallbackTask;
import com.evtanix.app.event.param.EQParam;
import unnamed.ThemeChangeListener;
import unnamed.UrlActionCallback;

public abstract class AbsFirstpageNodeQs extends LinearLayout implements NodeDataListener, ThemeChangeListener, Component {

    /**
     * Sentinel for offsetTopAndBottom: once it is set through setOffsetTopAndBottom, dispatchDraw
     * draws neither divider line.
     */
    public static final int INVALIDATE_OFFSET = -1;
    /**
     * Switches for subclasses, filled in onFinishInflate from function values; each is true only
     * when its value is exactly 10000, and all stay false when there is no function manager.
     */
    protected boolean noRectangle;
    protected boolean noMargin;
    protected boolean alignLeft;
    /**
     * 默认不偏移
     */
    public static final int NO_OFFSET = 0;
    /**
     * Bound to the main looper, so tasks posted by notifyNodeDataArrive run on the UI thread
     * whatever thread the loaders call from.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public DataEntry entity;
    public UrlActionCallback nodeEventListener;

    /**
     * 控制个股信息的上下偏移还有分割线高度
     */
    private int offsetTopAndBottom;
    /**
     * 控制个股信息的上下偏移
     */
    private int offsetTop;

    private String cacheFileName = null;

    public AbsFirstpageNodeQs(Context context) {
        super(context);
    }

    public AbsFirstpageNodeQs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read when inflation ends, so it replaces any offset given to setOffsetTopAndBottom
        // before that point.
        offsetTopAndBottom = getResources().getDimensionPixelSize(R.dimen.firstpage_more_summary_naviga_height);

        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        if (functionManager != null) {
            if (functionManager.getIntValue("firstpage_node_no_rectangle", 0) == 10000) {
                noRectangle = true;
            }
            if (functionManager.getIntValue("firstpage_node_no_margin", 0) == 10000) {
                noMargin = true;
            } else {
                noMargin = false;
            }
            if (functionManager.getIntValue("firstpage_node_align_left", 0) == 10000) {
                alignLeft = true;
            } else {
                alignLeft = false;
            }
        }
        ThemeManager.addThemeChangeListener(this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the lines sit over them. With a height of 200,
        // offsetTopAndBottom 10 and offsetTop 5, the upper line is at y 15 and the lower line at
        // 200 - 10 - 1 = 189.
        super.dispatchDraw(canvas);
        if (offsetTopAndBottom != INVALIDATE_OFFSET) {
            Paint p = new Paint();
            p.setStyle(Paint.Style.FILL);
            p.setColor(ThemeManager.getColor(getContext(), R.color.global_line_1));

            int g = offsetTopAndBottom;
            int i = getMeasuredHeight() - g - 1;
            canvas.drawLine(0, g + offsetTop, getWidth(), g + offsetTop, p);
            canvas.drawLine(0, i, getWidth(), i, p);
        }
    }

    /**
     * 界面布局生成完成之后的回调
     */
    @Override
    public void onPageFinishInflate() {
    }

    /**
     * The flag only decides whether the cache is read first; the remote request is made on every
     * call, with whatever entity is current, null included.
     */
    public void requestContent(boolean queryRemote) {
        if (queryRemote) {
            fetchCachedContent(entity, this);
        }
        requestRemoteContent(entity, this);
    }

    /**
     * 请求本地缓存数据
     *
     * @param entity 数据实体
     */
    protected abstract void fetchCachedContent(DataEntry entity, NodeDataListener listener);

    /**
     * 请求网络数据
     *
     * @param entity 数据实体
     */
    protected abstract void requestRemoteContent(DataEntry entity, NodeDataListener listener);

    /**
     * 设置显示数据
     */
    protected abstract void setContentData(Object entity);

    /**
     * 数据返回，在主线程设置监听类的数据
     */
    @Override
    public void notifyNodeDataArrive(Object object) {
        // post always queues the task, even when already on the main thread, so it runs after the
        // current message rather than inside the caller.
        handler.post(new QsCallbackTask(this, object));
    }

    /**
     * 个股偏移量设置
     *
     * @param paddingTopAndBottom
     */
    public void setOffsetTopAndBottom(int paddingTopAndBottom) {
        this.offsetTopAndBottom = paddingTopAndBottom;
    }

    /**
     * 个股偏移量设置
     *
     * @param paddingTop
     */
    public void setOffsetTop(int paddingTop) {
        this.offsetTop = paddingTop;
    }

    /**
     * Rejects null, empty and text that trims to "null": " null " is invalid, while "  " still
     * passes because it trims to empty, not to "null".
     */
    public boolean isValidText(String str) {
        return !TextUtils.isEmpty(str) && !"null".equals(str.trim());
    }

    /**
     * Node通知监听接口的方法的子类都可重写
     */
    public int OnNotifyProcess(String status) {
        return 0;
    }

    public void setNodeEventListener(UrlActionCallback nodeEventListener) {
        this.nodeEventListener = nodeEventListener;
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        ThemeManager.removeThemeChangeListener(this);
    }

    @Override
    public void parseRuntimeParam(EQParam data) {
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
    public void notifyThemeChanged() {
    }

    /**
     * 请求数据的是否提前拦截判断
     */
    public boolean isBeforeOrderVersion(String entityVersion) {
        // Starts as true, so a node with an empty version is never held back.
        boolean ret = true;
        // A version passes only when it is not newer than the order version: "5.10" against "5.9"
        // compares 10 with 9, gives 1 and returns false, while "5.9.0" against "5.9" gives 0 and
        // returns true.
        if (!TextUtils.isEmpty(entityVersion)) {
            String orderVersion = "";
            // The order_version_qs config wins; the app's version name is used only when that
            // config is empty.
            HangqingConfigManager configReader = new HangqingConfigManager(getContext());
            if (configReader != null) {
                orderVersion = configReader.getConfig("order_version_qs");
            }
            if (TextUtils.isEmpty(orderVersion)) {
                orderVersion = MiddlewareProxy.getmRuntimeDataManager().getVersionName();
            }
            // This compares the dot-separated parts numerically, so "9.0" sorts before "10.0".
            // Parts that are not numbers are compared as text, ignoring case.
            int compare = compareVersion(entityVersion, orderVersion);
            //节点版本<=系统版本
            ret = (compare <= 0);
        }
        return ret;
    }

    /**
     * Walks to the longer part count, padding the shorter side with "0", so "1.0" equals "1", and
     * returns at the first unequal part. Read only the sign of the result, because the text
     * fallback returns compareToIgnoreCase's raw difference.
     */
    public static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            String s = k < x.length ? x[k].trim() : "0";
            String t = k < y.length ? y[k].trim() : "0";
            int c;
            try {
                long d = Long.parseLong(s) - Long.parseLong(t);
                c = d < 0 ? -1 : (d > 0 ? 1 : 0);
            } catch (NumberFormatException e) {
                c = s.compareToIgnoreCase(t);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    public void setEnity(DataEntry entity) {
        this.entity = entity;
    }

    public DataEntry getFirstpageNodeEnity() {
        return entity;
    }

    /**
     * Builds "tid_key" once and keeps it: with tid 7, a first call with "news" gives "7_news", and
     * a later call with "ads" still returns "7_news". A null entity or key returns null and stores
     * nothing.
     */
    public String getCacheFileName(String key) {
        if (entity != null && key != null) {
            if (cacheFileName == null) {
                cacheFileName = entity.tid + "_" + key;
            }
            return cacheFileName;
        }
        return null;
    }

    public void showErrorDialog(String content) {
        Context context = getContext();
        final Dialog dialog = DialogFactory.createDialog(context, getResources().getString(R.string.qs_error_dialog_title), TextUtils.isEmpty(content) ? getResources().getString(R.string.qs_error_dialog_content) : content, getResources().getString(R.string.button_ok));
        // The dismiss listener gets this node and the dialog, and it is attached to one view of
        // the dialog, found by resource id, before the dialog is shown.
        dialog.findViewById(2131559040).setOnClickListener(new QsNodeErrorDismissListener(this, dialog));
        dialog.show();
    }

    // Static bridge for QsCallbackTask, which hands arrived data back on the main thread
    public static void callSetContentData(AbsFirstpageNodeQs node, Object data) {
        node.setContentData(data);
    }
}
