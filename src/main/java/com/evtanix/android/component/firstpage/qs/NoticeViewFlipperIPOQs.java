/*
 * Shows a vertically flipping strip of new-share subscription notices, one line per notice with
 * name, code and issue price. requestIPNotice stores the URL and queues requestNoticeTask on the
 * shared thread pool. The flipper pulls each next view through getNextView, which cycles an index
 * over notices and fills one of two recycled item views. A MSG_ID_REFRESH_VIEWS message to
 * FlipHandler shows or hides the flipper from the current list and restarts a 5-second auto-flip.
 * onForeground and onBackground start and stop that timer. Static accessors expose the list,
 * handler, pause flag, flipper and iterate task to code outside the class.
 */
package com.evtanix.android.component.firstpage.qs;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.DynamicVerticalViewFlipper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.evtanix.android.ui.Component;
import unnamed.NoticeIpoFlingTask;
import unnamed.NoticeIpoLoadTask;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.HexinThreadPool;

public class NoticeViewFlipperIPOQs extends LinearLayout implements Component, DynamicVerticalViewFlipper.NextViewProvider {
    /**
     * 新股申购实体类
     */
    public static class IpoNotice {
        /**
         * 新股代码
         */
        public String stockCode = "";
        /**
         * 新股名称
         */
        public String stockName = "";
        /**
         * 申购价格
         */
        public String issuePrice = "";
        /**
         * 申购日期
         */
        public String subscribeDate = "";
        /**
         * 上市地点
         */
        public String listingPlace = "";
    }

    /**
     * The only message code FlipHandler acts on; it re-evaluates visibility from the current
     * notices.
     */
    private static final int MSG_ID_REFRESH_VIEWS = 0x01;

    /**
     * Two item views created lazily by buildItemView and reused for every notice.
     */
    private ArrayList<View> views;
    private String ipoUrl;
    // 公告数据列表
    private ArrayList<IpoNotice> notices;
    private NoticeViewStateListener stateListener;
    /*
     * 公告数据列表索引
     */
    private int index = -1;
    /*
     * 暂停表示
     */
    private boolean paused = true;

    private DynamicVerticalViewFlipper flipper;

    /**
     * 类描述: 状态监听接口
     */
    public interface NoticeViewStateListener {
        public void notifyViewState(int viewState);
    }

    public NoticeViewFlipperIPOQs(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoticeViewFlipperIPOQs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoticeViewFlipperIPOQs(Context context) {
        super(context);
    }

    /**
     * A null or empty URL does nothing. The URL is stored before the task is queued, so it is
     * already set when the task can run.
     */
    public void requestIPNotice(String ipoUrl) {
        if (!TextUtils.isEmpty(ipoUrl)) {
            setIpoUrl(ipoUrl);
            HexinThreadPool.getThreadPool().execute(requestNoticeTask);
        }
    }

    /**
     * 轮询事件，公告多于一条时5秒后切换
     * 
     * @param isShow
     *            切换是否可以正常执行
     */
    public void iteratorViews(boolean isShow) {
        // getHandler is null while the view is detached from a window, so no flip can be scheduled
        // before inflation or after detaching.
        if (flipper == null || flipper.getHandler() == null) {
            return;
        }
        if (isShow) {// 显示
            // With zero or one notice there is nothing to rotate.
            if (notices == null || notices.size() <= 1) {
                return;
            }
            // Removing first keeps at most one pending flip, so repeated calls restart the 5 s
            // delay instead of stacking flips.
            flipper.getHandler().removeCallbacks(iterateTask);
            flipper.getHandler().postDelayed(iterateTask, 5 * 1000);
        } else {
            flipper.getHandler().removeCallbacks(iterateTask);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        paused = false;
        // The layout must hold a DynamicVerticalViewFlipper with id viewFilpper; the flipper then
        // asks this view for pages through getNextView.
        flipper = (DynamicVerticalViewFlipper) findViewById(R.id.viewFilpper);
        flipper.setmOnViewFlipperListener(this);
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is taken by this layout, so the item views never receive touch events.
        return true;
    }

    public int OnNotifyProcess(String notificationDate) {
        return 0;
    }

    @Override
    public void onBackground() {
        paused = true;
        iteratorViews(false);
    }

    @Override
    public void onForeground() {
        paused = false;
        iteratorViews(true);
        // A reload is queued only while no notices are held; an existing list is kept.
        if (null == notices || notices.size() == 0) {
            HexinThreadPool.getThreadPool().execute(requestNoticeTask);
        }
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
    public void parseRuntimeParam(EQParam arg0) {
    }

    @Override
    public View getNextView() {
        if (notices == null || notices.size() == 0) {
            return null;
        }
        // Wraps around the list, e.g. with 3 notices the index runs -1 → 0, 1, 2, 0, 1.
        index++;
        index %= notices.size();
        return buildItemView(notices.get(index));
    }

    private View buildItemView(IpoNotice notice) {
        if (views == null) {
            views = new ArrayList<View>(2);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view1 = inflater.inflate(R.layout.qs_ipo_flipper_item, null);
            View view2 = inflater.inflate(R.layout.qs_ipo_flipper_item, null);
            views.add(view1);
            views.add(view2);
        }
        // View 0 is used unless it is attached to a parent, in which case view 1 is used. The
        // incoming page therefore differs from the one already in the flipper.
        View itemView = views.get(0);
        if (itemView.getParent() != null) {
            itemView = views.get(1);
        }
        TextView tvNotice = (TextView) itemView.findViewById(R.id.ipo_title);
        // A null notice leaves the recycled view's previous text in place.
        if (notice != null) {
            tvNotice.setText(notice.stockName + "(" + notice.stockCode + ")    申购价格  "
                    + notice.issuePrice);
            tvNotice.setTextColor(ThemeManager.getColor(getContext(), R.color.hangqing_gegu_new_content_color));
        }
        return itemView;
    }

    public View getPreView() {
        return null;
    }

    /**
     * <p>
     * Discription:[设置Flipper轮询控件的主题]
     * </p>
     */

    public void setFlipperTheme() {
        // Recolours only the first child of each item view, and only when it is a TextView.
        if (views != null && views.size() > 0) {
            for (View itemView : views) {
                if (itemView instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) itemView;
                    if (group.getChildAt(0) != null && group.getChildAt(0) instanceof TextView) {
                        ((TextView) group.getChildAt(0)).setTextColor(ThemeManager.getColor(
                                getContext(), R.color.hangqing_gegu_new_content_color));
                    }
                }
            }
        }
    }

    /**
     * 公告数据异步加载任务
     */
    public Runnable requestNoticeTask = new NoticeIpoLoadTask(this);

    // 自动切换视图任务
    private Runnable iterateTask = new NoticeIpoFlingTask(this);

    /**
     * Created at field initialisation with the no-argument Handler constructor, so it runs on the
     * looper of the thread that constructs this view.
     */
    public class FlipHandler extends Handler {

        private FlipHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ID_REFRESH_VIEWS:
                    // An empty or null list hides the flipper and reports GONE to the listener.
                    // Otherwise it shows the flipper, flips at once to the next notice and
                    // restarts the timer.
                    if (notices == null || notices.size() == 0) {
                        if (stateListener != null) {
                            stateListener.notifyViewState(View.GONE);
                        }
                        flipper.setVisibility(View.GONE);
                    } else {
                        if (stateListener != null) {
                            stateListener.notifyViewState(View.VISIBLE);
                        }
                        flipper.setVisibility(View.VISIBLE);
                        flipper.flingToNext();
                        iteratorViews(true);
                    }
                    break;
                default:
                    break;
            }
        };
    }

    // 刷新视图的消息处理
    private FlipHandler handler = new FlipHandler();

    /**
     * 利用JSON解析网络请求返回数据
     */
    public ArrayList<IpoNotice> parseJsonString(String jsonString) {
        // Returns null for empty input. On a JSONException it returns the notices parsed so far.
        // getString throws when a key is missing, so if the third entry lacks "FXJG" only the
        // first two are returned.
        ArrayList<IpoNotice> noics = null;
        if (!TextUtils.isEmpty(jsonString)) {
            noics = new ArrayList<IpoNotice>();
            JSONArray array;
            try {
                JSONObject obj = new JSONObject(jsonString);
                array = obj.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    IpoNotice noice = new IpoNotice();
                    JSONObject jsonObj = array.getJSONObject(i);
                    // Empty values leave the field's "" default.
                    if (!TextUtils.isEmpty(jsonObj.getString("STOCKNAME"))) {
                        noice.stockName = jsonObj.getString("STOCKNAME");
                    }
                    if (!TextUtils.isEmpty(jsonObj.getString("SGCODE"))) {
                        noice.stockCode = jsonObj.getString("SGCODE");
                    }
                    if (!TextUtils.isEmpty(jsonObj.getString("FXJG"))) {
                        noice.issuePrice = jsonObj.getString("FXJG");
                    }
                    if (!TextUtils.isEmpty(jsonObj.getString("SGDATE"))) {
                        noice.subscribeDate = jsonObj.getString("SGDATE");
                    }
                    if (!TextUtils.isEmpty(jsonObj.getString("SSDD"))) {
                        noice.listingPlace = jsonObj.getString("SSDD");
                    }
                    noics.add(noice);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return noics;
    }

    public String getIpoUrl() {
        return ipoUrl;
    }

    public void setIpoUrl(String ipoUrl) {
        this.ipoUrl = ipoUrl;
    }

    public void setNoticeViewStateListener(NoticeViewStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Accessors for the load and fling tasks of this flipper.
     */
    public static ArrayList<IpoNotice> getNotices(NoticeViewFlipperIPOQs view) {
        return view.notices;
    }

    public static void setNotices(NoticeViewFlipperIPOQs view, ArrayList<IpoNotice> notices) {
        view.notices = notices;
    }

    /**
     * Sending this handler a message whose what is MSG_ID_REFRESH_VIEWS, after setNotices, redraws
     * the strip.
     */
    public static Handler getFlipHandler(NoticeViewFlipperIPOQs view) {
        return view.handler;
    }

    public static boolean isPaused(NoticeViewFlipperIPOQs view) {
        return view.paused;
    }

    public static DynamicVerticalViewFlipper getFlipper(NoticeViewFlipperIPOQs view) {
        return view.flipper;
    }

    public static Runnable getIterateTask(NoticeViewFlipperIPOQs view) {
        return view.iterateTask;
    }
}
