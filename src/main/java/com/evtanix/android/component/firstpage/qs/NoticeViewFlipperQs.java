/*
 * Shows a vertically flipping strip of today's news entries with title, relative time, summary and
 * a category label. On each onForeground it restarts a 5-second auto-flip and queues
 * requestNoticeTask on the shared thread pool. The static parseJsonString turns a response into
 * NoticeItems, keeping only entries dated today and labelling each with its age. getNextView
 * cycles over the list and fills one of two recycled item views. A click on the strip goes to a
 * listener built with this view, and openNotice opens a news page for a resource id through
 * MiddlewareProxy.
 */
package com.evtanix.android.component.firstpage.qs;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.DynamicVerticalViewFlipper;
import com.evtanix.middleware.MiddlewareProxy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.ui.Component;
import unnamed.NoticeQsClickListener;
import unnamed.NoticeQsFlingTask;
import unnamed.NoticeQsLoadTask;
import com.evtanix.app.event.param.EQParam;
import unnamed.ScdjConfig;
import com.evtanix.util.HexinThreadPool;

public class NoticeViewFlipperQs extends LinearLayout implements Component, DynamicVerticalViewFlipper.NextViewProvider {

    /**
     * These formatters are shared static instances. SimpleDateFormat keeps internal state, so
     * every use in parseJsonString synchronizes on the instance it calls.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    private static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.CHINA);

    private ArrayList<View> views;

    /**
     * Read from a string resource in both constructors. openNotice appends parameters starting
     * with "&", so this value is expected to carry its own query part.
     */
    private String baseUrl;

    // 公告数据列表
    private ArrayList<NoticeItem> notices;
    /**
     * 从ScdjConfig中获取的名称映射，显示时前2字后换行
     */
    private Map<String, String> nameMap;
    /*
     * 暂停表示
     */
    private boolean paused = true;

    /*
     * 公告数据列表索引
     */
    private int index = -1;

    // 自动切换视图任务
    private Runnable iterateTask = new NoticeQsFlingTask(this);

    private DynamicVerticalViewFlipper flipper;

    /**
     * Both constructors set baseUrl and nameMap the same way; there is no three-argument
     * constructor.
     */
    public NoticeViewFlipperQs(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseUrl = getResources().getString(R.string.first_page_scdj_news);
        this.nameMap = ScdjConfig.getConfigMap();
    }

    public NoticeViewFlipperQs(Context context) {
        super(context);
        baseUrl = getResources().getString(R.string.first_page_scdj_news);
        this.nameMap = ScdjConfig.getConfigMap();
    }

    /**
     * 轮询事件，公告多于一条时5秒后切换
     * 
     * @param isShow
     *            切换是否可以正常执行
     */
    public void iteratorViews(boolean isShow) {
        // getHandler is null while detached. The remove-then-post below keeps only one pending
        // flip, and fewer than two notices never schedule one.
        if (flipper == null || flipper.getHandler() == null) {
            return;
        }
        if (isShow) {// 显示
            if (notices == null || notices.size() <= 1) {
                return;
            }
            flipper.getHandler().removeCallbacks(iterateTask);
            flipper.getHandler().postDelayed(iterateTask, 5 * 1000);
        } else {
            flipper.getHandler().removeCallbacks(iterateTask);
        }
    }

    /**
     * 跳转到资讯页面
     * 
     * @param resourceId
     */
    private void openNotice(String resourceId) {
        // With resourceId "42", url is baseUrl followed by "&servicehost=30301&id=42". The title
        // and URL travel to the target frame in the params map.
        Map<String, String> params = new HashMap<String, String>();
        String url = baseUrl + "&servicehost=30301&id=" + resourceId;
        params.put("zx_title", getResources().getString(R.string.text_qs_zx_title));
        params.put("zx_url", url);
        EQGotoFrameAction request = new EQGotoFrameAction(1, 5009);
        request.setParam(new EQGotoParam(19, params));
        MiddlewareProxy.executorAction(request);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        paused = false;
        flipper = (DynamicVerticalViewFlipper) findViewById(R.id.viewFilpper);
        flipper.setmOnViewFlipperListener(this);
        // onInterceptTouchEvent takes every touch, so taps reach this listener rather than the
        // item views.
        setOnClickListener(new NoticeQsClickListener(this));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    private View buildItemView(NoticeItem notice) {
        // Two views are inflated once. View 0 is reused unless already attached, in which case
        // view 1 is used, so the incoming page differs from the shown one.
        if (views == null) {
            views = new ArrayList<View>(2);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view1 = inflater.inflate(R.layout.qs_news_flipper_item, null);
            View view2 = inflater.inflate(R.layout.qs_news_flipper_item, null);
            views.add(view1);
            views.add(view2);
        }
        View itemView = views.get(0);
        if (itemView.getParent() != null) {
            itemView = views.get(1);
        }
        // 股票种类
        TextView tvStockageCode = (TextView) itemView.findViewById(R.id.stockage_code);
        // The label comes from nameMap, keyed by the XXLB value. A 4-character name "ABCD" becomes
        // "AB\nCD", and names of 2 or fewer characters stay as they are. A missing entry sets null
        // text. With an empty map the label is left untouched.
        if (nameMap != null && nameMap.size() > 0) {
            String name = nameMap.get(notice.getStockCode());
            if (!TextUtils.isEmpty(name) && name.length() > 2) {
                name = name.substring(0, 2) + "\n" + name.substring(2, name.length());
            }
            tvStockageCode.setText(name);
            tvStockageCode.setTextColor(ThemeManager.getColor(getContext(),
                    R.color.hangqing_hk_keyboard_list_item_textcolor));
            tvStockageCode.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
        }
        // 股票标题
        TextView tvTitle = (TextView) itemView.findViewById(R.id.title);
        // Each optional field is hidden when empty, so text from a recycled view's earlier notice
        // is never shown.
        if (TextUtils.isEmpty(notice.getTitle())) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(notice.getTitle());
            tvTitle.setTextColor(ThemeManager.getColor(getContext(), R.color.cl_selfselect_name));
        }
        // 股票时间
        TextView tvTime = (TextView) itemView.findViewById(R.id.time);
        if (TextUtils.isEmpty(notice.getTimeAgo())) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(notice.getTimeAgo());
            // "刚刚" is the label parseJsonString uses for gaps under one minute and for gaps
            // outside the minute and hour ranges; it gets the bright colour.
            if ("刚刚".equals(notice.getTimeAgo())) {
                tvTime.setTextColor(ThemeManager.getColor(getContext(), R.color.cl_selfselect_time_bright));
            } else {
                tvTime.setTextColor(ThemeManager.getColor(getContext(), R.color.cl_selfselect_time));
            }
        }
        // 股票简述
        TextView tvContent = (TextView) itemView.findViewById(R.id.content);
        if (TextUtils.isEmpty(notice.getSummary())) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(notice.getSummary());
            tvContent.setTextColor(ThemeManager.getColor(getContext(), R.color.hangqing_keyboard_content_textcolor));
        }
        return itemView;
    }

    @Override
    public void onForeground() {
        paused = false;
        iteratorViews(true);
        // Unlike a one-time load, this reloads on every foreground even when notices are already
        // held.
        HexinThreadPool.getThreadPool().execute(requestNoticeTask);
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
    public void onPageFinishInflate() {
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
    public View getNextView() {
        if (notices == null || notices.size() == 0) {
            return null;
        }
        // Wraps around, e.g. with 2 notices the index runs -1 → 0, 1, 0.
        index++;
        index %= notices.size();
        return buildItemView(notices.get(index));
    }

    public View getPreView() {
        return null;
    }

    /**
     * 利用JSON解析网络请求返回数据
     * 
     * @throws JSONException
     */

    public static NoticeResult parseJsonString(String jsonString) throws JSONException {
        // Always returns a result with a non-null list. Empty input or an op_code other than "Y"
        // gives an empty list. Malformed JSON or a missing "rows" array throws JSONException to
        // the caller.
        NoticeResult noticeResult = new NoticeResult();
        ArrayList<NoticeItem> noics = new ArrayList<NoticeItem>();
        noticeResult.setItems(noics);
        // One Date is captured so that "today" and every gap are measured from the same instant.
        Date date = new Date();
        String today;
        synchronized (DATE_FORMAT) {
            today = DATE_FORMAT.format(date);
        }
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject obj = new JSONObject(jsonString);
            String opCode = obj.optString("op_code");
            if (!"Y".equals(opCode)) {
                return noticeResult;
            }
            JSONObject propertyJO = obj.optJSONObject("op_info");
            JSONArray array = propertyJO.getJSONArray("rows");

            for (int i = 0; i < array.length(); i++) {
                NoticeItem noice = new NoticeItem();
                JSONObject jsonObj = array.getJSONObject(i);
                // optString returns "" for a missing FSRQ, which the length check below then
                // skips.
                String entryTimeStr = jsonObj.optString("FSRQ");
                long currentTime = date.getTime();
                long entryTime = 0L;
                // A parse failure is logged and leaves entryTime at 0.
                try {
                    synchronized (DATE_TIME_FORMAT) {
                        entryTime = DATE_TIME_FORMAT.parse(entryTimeStr).getTime();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long gap = currentTime - entryTime;
                // 根据时间查询当天的数据
                if (entryTimeStr.length() <= 10 || !entryTimeStr.substring(0, 10).equals(today)) {
                    continue;
                }
                String timeAgo = "刚刚";
                // Integer division truncates: a 90-minute gap (5,400,000 ms) gives "1小时前", and a
                // 5-minute gap gives "5分钟前". Gaps under a minute, negative gaps and gaps of 24
                // hours or more keep "刚刚".
                if (gap >= 60 * 60 * 1000 && gap < 24 * 60 * 60 * 1000) {
                    timeAgo = gap / (60 * 60 * 1000) + "小时前";
                } else if (gap >= 60 * 1000 && gap < 60 * 60 * 1000) {
                    timeAgo = gap / (60 * 1000) + "分钟前";
                }
                noice.setTimeAgo(timeAgo);

                noice.setResources(jsonObj.optString("RESOURCES"));
                noice.setTradingCode(jsonObj.optString("TRADINGCODE"));
                noice.setEntryTime(jsonObj.optString("ENTRYTIME"));
                // Stores the raw FSRQ string, not the computed age.
                noice.setDate(jsonObj.optString("FSRQ"));
                noice.setAuditType(jsonObj.optString("AUDITTYPE"));
                noice.setTitle(jsonObj.optString("BT"));
                noice.setContent(jsonObj.optString("R"));
                noice.setNoticeId(jsonObj.optString("ID"));
                noice.setReason(jsonObj.optString("REASON"));
                noice.setResourceId(jsonObj.optString("RESOURCEID"));
                // This XXLB value is the key buildItemView looks up in nameMap for the category
                // label.
                noice.setStockCode(jsonObj.optString("XXLB"));
                noice.setSummary(jsonObj.optString("ZY"));
                noics.add(noice);
            }
        }
        return noticeResult;
    }

    /**
     * 加载网络数据任务
     */
    public Runnable requestNoticeTask = new NoticeQsLoadTask(this);

    /**
     * A plain holder filled by parseJsonString from optString, so each field is "" rather than
     * null when its key is absent. Only the time label, title, id, stock code and summary have
     * getters.
     */
    public static class NoticeItem {

        private String resources;

        private String tradingCode;

        private String entryTime;

        private String date;

        private String timeAgo;

        private String auditType;

        private String title;

        private String content;

        private String noticeId;

        private String reason;

        private String resourceId;

        private String stockCode;

        private String summary;

        public void setResources(String resources) {
            this.resources = resources;
        }

        public void setTradingCode(String tradingCode) {
            this.tradingCode = tradingCode;
        }

        public void setEntryTime(String entryTime) {
            this.entryTime = entryTime;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTimeAgo() {
            return timeAgo;
        }

        public void setTimeAgo(String timeAgo) {
            this.timeAgo = timeAgo;
        }

        public void setAuditType(String auditType) {
            this.auditType = auditType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getNoticeId() {
            return noticeId;
        }

        public void setNoticeId(String noticeId) {
            this.noticeId = noticeId;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public String getStockCode() {
            return stockCode;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

    }

    /**
     * Wraps the item list; parseJsonString sets the list before anything else, so getItems is
     * never null on its results.
     */
    public static class NoticeResult {
        private ArrayList<NoticeItem> items;

        public ArrayList<NoticeItem> getItems() {
            return items;
        }

        public void setItems(ArrayList<NoticeItem> items) {
            this.items = items;
        }
    }

    // Static accessors for the notice strip's helper tasks in package unnamed.
    public static ArrayList<NoticeItem> getNotices(NoticeViewFlipperQs owner) {
        return owner.notices;
    }

    public static void setNotices(NoticeViewFlipperQs owner, ArrayList<NoticeItem> notices) {
        owner.notices = notices;
    }

    public static int getIndex(NoticeViewFlipperQs owner) {
        return owner.index;
    }

    public static boolean isPaused(NoticeViewFlipperQs owner) {
        return owner.paused;
    }

    public static DynamicVerticalViewFlipper getFlipper(NoticeViewFlipperQs owner) {
        return owner.flipper;
    }

    public static Runnable getIterateTask(NoticeViewFlipperQs owner) {
        return owner.iterateTask;
    }

    /**
     * Lets code outside the class, such as the click listener attached in onFinishInflate, call
     * the private openNotice.
     */
    public static void openNotice(NoticeViewFlipperQs owner, String resourceId) {
        owner.openNotice(resourceId);
    }
}
