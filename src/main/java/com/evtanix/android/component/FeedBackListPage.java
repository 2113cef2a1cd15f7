/*
 * Shows the feedback question-type list. onForeground uses the cached reply when it is non-empty
 * and the saved request time is under a day old; otherwise it starts FeedBackListFetchTask on a
 * new thread. parseTypeList turns a reply into QuestionType items, setTypeList stores them and
 * refreshList rebuilds one row per item, each bound to FeedBackListPageLinkClickListener with its
 * url. The static helpers give outside classes the handler, request url and list; onRemove drops
 * queued handler messages.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;
import com.evtanix.util.config.SPConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.CryptoUtils;
import unnamed.FeedBackListFetchTask;
import unnamed.FeedBackListPageClickListener;
import unnamed.FeedBackListPageHandler;
import unnamed.FeedBackListPageLinkClickListener;

/**
 * 意见反馈首页：常见问题分类列表（点击在网页中打开），底部按钮进入反馈提交页。分类列表一天最多请求一次，其余
 * 时候用保存的上次结果。
 */
public class FeedBackListPage extends LinearLayout implements Component {

    private static final String CACHE_FILE = "feedback_questiontype_info.txt";

    /**
     * 24 × 3600 × 1000 = 86,400,000 ms, one day.
     */
    private static final long REQUEST_INTERVAL = 24 * 3600 * 1000L;

    private LinearLayout itemContainer;

    /**
     * Replaced whole by setTypeList or a cache read, never changed in place.
     */
    private List<QuestionType> typeList = new ArrayList<QuestionType>();

    private Handler handler = new FeedBackListPageHandler(this);

    public FeedBackListPage(Context context) {
        super(context);
    }

    public FeedBackListPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        itemContainer = (LinearLayout) findViewById(R.id.content);
        View feedbackButton = findViewById(R.id.feedback_btn);
        feedbackButton.setOnClickListener(new FeedBackListPageClickListener(this));
    }

    @Override
    public void onForeground() {
        long lastTime = SPConfig.getLongSPValue(getContext(), "sp_feedback_table", "sp_key_feedback_request_time");
        String cache = CryptoUtils.readFile(CACHE_FILE, getContext());
        // Both must hold: an empty cache forces a fetch even within the day. Example: a cache and
        // a request 23 hours ago use the cache; 25 hours ago fetches.
        if (cache != null && cache.length() > 0 && System.currentTimeMillis() - lastTime < REQUEST_INTERVAL) {
            typeList = parseTypeList(this, cache);
            refreshList(this);
        } else {
            // The fetch runs off the UI thread.
            new Thread(new FeedBackListFetchTask(this), "FeedBackListPage").start();
        }
    }

    /** 一个问题分类：名称和说明网页 */
    public static class QuestionType {
        public String name;
        public String url;
    }

    @Override
    public void onRemove() {
        // Drops pending messages so none reach the page after it is removed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onBackground() {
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
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }

    public static String getRequestUrl(FeedBackListPage page) {
        return page.getResources().getString(R.string.feedback_url);
    }

    public static Handler getHandler(FeedBackListPage page) {
        return page.handler;
    }

    /** Reads {"data": [{"name": 分类名, "url": 说明网页}, ...]}; an unreadable reply gives an empty list. */
    public static List<QuestionType> parseTypeList(FeedBackListPage page, String json) {
        List<QuestionType> list = new ArrayList<QuestionType>();
        try {
            JSONArray data = new JSONObject(json).optJSONArray("data");
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj = data.optJSONObject(i);
                    if (obj == null) {
                        continue;
                    }
                    QuestionType type = new QuestionType();
                    type.name = obj.optString("name");
                    // optString turns a missing name or url into an empty string rather than
                    // failing.
                    type.url = obj.optString("url");
                    list.add(type);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public static void setTypeList(FeedBackListPage page, List list) {
        // Null becomes an empty list; otherwise the list is kept as given, so its elements must be
        // QuestionType for refreshList.
        page.typeList = list == null ? new ArrayList<QuestionType>() : (List<QuestionType>) list;
    }

    public static void refreshList(FeedBackListPage page) {
        // Rebuilt from scratch so repeated refreshes never duplicate rows; it touches views, so it
        // must run on the UI thread.
        page.itemContainer.removeAllViews();
        for (QuestionType type : page.typeList) {
            TextView item = new TextView(page.getContext());
            item.setText(type.name);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Padding is in pixels.
            item.setPadding(32, 28, 32, 28);
            item.setOnClickListener(new FeedBackListPageLinkClickListener(page, type.url));
            page.itemContainer.addView(item);
        }
    }
}
