/*
 * Shows a pull-to-refresh list of news items fetched as JSON pages from a URL passed in the
 * runtime parameter. parseRuntimeParam stores the URL, runs init to wire up the list and its
 * refresh listener, and starts the first fetch on HexinThreadPool. Each fetch posts its text to
 * mHandler, which calls loadData to parse it into mInfoList and hand that list to HotNewsAdapter.
 * Pull-down reloads the saved first-page URL, while pull-up rewrites the page number inside the
 * URL and appends the result. Tapping a row opens its jump_url in a browser frame.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsStockZixunPage extends LinearLayout implements Component, ComponentContainer, OnThemeChangeListener {
    private static final String KEY_ERROR_NO = "error_no";
    private static final String KEY_CURRENT_PAGE = "current_page";
    private static final String KEY_TOTAL_PAGE = "total_page";
    private static final String KEY_INFORMATION = "information";
    private static final String KEY_TITLE = "title";
    private static final String KEY_PRODUCER = "producer";
    private static final String KEY_JUMP_URL = "jump_url";
    private static final String KEY_TIME = "info_time";
    /**
     * Prefix of the page marker inside the request URL; pull-up looks for "information_" plus the
     * current page number and swaps in the next number.
     */
    private static final String STUFF = "information_";
    private static final String STR_HTTP = "http:";
    private static final String STR_HTTPS = "https:";

    /**
     * Message codes posted from worker threads to mHandler; every code except
     * HANDLER_REFRESH_NOMORE carries the fetched JSON text, or null, in obj.
     */
    private static final int HANDLER_FIRST_LOAD = 0;
    private static final int HANDLER_REFRESH_DOWN = 1;
    private static final int HANDLER_REFRESH_UP = 2;
    private static final int HANDLER_REFRESH_NOMORE = 3;
    private static final int FIRST_PAGE_INDEX = 1;
    private static final int PAGE_SIZE = 10;

    /**
     * Accumulated rows. After setData the adapter holds this same list object, so clearing or
     * appending here changes what the adapter shows on its next redraw.
     */
    private List<NewStockInformationEntity> mInfoList = new ArrayList<NewStockInformationEntity>();

    /**
     * Last response text that was not empty. A null or empty fetch result leaves it unchanged, so
     * the previous response is parsed again.
     */
    private String webContent = "";
    private String paramString = "";
    /**
     * Both counters are overwritten by current_page and total_page whenever a response carries
     * them; pull-up only fetches while curPage is below totalPage.
     */
    private int curPage = 1;        //当前页
    private int totalPage = 5;      //总页数

    /**
     * First-page URL saved by parseRuntimeParam; pull-down restores paramString to it after
     * pull-up has rewritten the page number.
     */
    private String old_url = "";
    private PullToRefreshListView mListView;
    private HotNewsAdapter mAdapter;

    /**
     * Fetches run on pool threads, so parsing and list updates happen here, on the thread of the
     * looper this handler was bound to when created. The refresh cases also end the
     * pull-to-refresh animation.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_FIRST_LOAD) {
                if (!TextUtils.isEmpty((String) msg.obj)) {
                    webContent = msg.obj.toString();
                }
                loadData(webContent, true);
            } else if (msg.what == HANDLER_REFRESH_DOWN) {
                if (!TextUtils.isEmpty((String) msg.obj)) {
                    webContent = msg.obj.toString();
                }
                loadData(webContent, true);
                mListView.onRefreshComplete();
            } else if (msg.what == HANDLER_REFRESH_UP) {
                if (!TextUtils.isEmpty((String) msg.obj)) {
                    webContent = msg.obj.toString();
                }
                // Passing false keeps the earlier rows and appends the new page after them.
                loadData(webContent, false);
                mListView.onRefreshComplete();
            } else if (msg.what == HANDLER_REFRESH_NOMORE) {
                Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                mListView.onRefreshComplete();
            }
        }
    };

    public NewsStockZixunPage(Context context) {
        super(context);
    }

    public NewsStockZixunPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsStockZixunPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called from parseRuntimeParam, so the news_content_list child must already be inflated under
     * this layout before the first runtime parameter arrives.
     */
    private void init() {
        mListView = (PullToRefreshListView) findViewById(R.id.news_content_list);
        mAdapter = new HotNewsAdapter();
        mListView.setAdapter(mAdapter);
        // 设置上下拉刷新
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = mListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("正在刷新...");
        startLabels.setReleaseLabel("释放开始刷新");

        ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");
        endLabels.setRefreshingLabel("正在加载...");
        endLabels.setReleaseLabel("松开加载更多");
        // 下拉和上拉的时候执行操作
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // 如果直接下拉刷新的话，就去加载网络上最新的数据
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset before the fetch so that a later pull-up counts from page 1 again.
                curPage = 1;
                HexinThreadPool.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        String content = null;
                        // Without the page marker the URL is not fetched again; content stays
                        // null, and the handler reparses the last stored response.
                        if (paramString != null && paramString.contains(STUFF)) {
                            paramString = old_url;
                            content = HexinUtils.requestJsonString(checkUrl(paramString));
                        }
                        //关闭下拉刷新
                        Message message1 = new Message();
                        message1.what = HANDLER_REFRESH_DOWN;
                        message1.obj = content;
                        mHandler.sendMessage(message1);
                    }
                });
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is raised on the calling thread before the worker runs, and the
                // worker reads it back to build the URL. Example: curPage 1 and totalPage 5 give
                // curPage 2, which turns "information_1" into "information_2".
                if (curPage < totalPage) {
                    curPage += 1;
                    HexinThreadPool.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (paramString != null && paramString.contains(STUFF + (curPage - 1))) {
                                paramString = paramString.replace(STUFF + (curPage - 1), STUFF + curPage);
                                String content = HexinUtils.requestJsonString(checkUrl(paramString));
                                //关闭上拉刷新
                                Message message1 = new Message();
                                message1.what = HANDLER_REFRESH_UP;
                                message1.obj = content;
                                mHandler.sendMessage(message1);
                            } else {
                                // Undo the increment when the URL has no marker for the previous
                                // page, so the next pull-up tries the same page number again.
                                curPage -= 1;
                                Message message1 = new Message();
                                message1.obj = "已无更多数据";
                                message1.what = HANDLER_REFRESH_NOMORE;
                                mHandler.sendMessage(message1);
                            }
                        }
                    });
                } else {
                    // 如果没有更多数据了
                    Message message1 = new Message();
                    message1.obj = "已无更多数据";
                    message1.what = HANDLER_REFRESH_NOMORE;
                    mHandler.sendMessage(message1);
                }
            }
        });
        ThemeManager.addThemeChangeListener(this);
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        return null;
    }

    @Override
    public int OnNotifyProcess(String jsonString) {
        return 0;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onRemove() {

    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onForeground() {
        setTheme();
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onPageFinishInflate() {
    }

    /**
     * Value type 19 carries the URL in the value; any other type, or an empty value, falls back to
     * the resource URL formatted with page 1. The resulting URL is then fetched in the background
     * and delivered as HANDLER_FIRST_LOAD.
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
        EQGotoParam eqp = (EQGotoParam) param;
        if (eqp.getValueType() == 19) {
            paramString = eqp.getValue().toString();
        }
        if (TextUtils.isEmpty(paramString)) {
            paramString = String.format(HexinApplication.getHxApplication().getResources().getString(R.string.firstpage_jrzd_url_qs), 1);
        }
        old_url = paramString;
        init();
        HexinThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String content = HexinUtils.requestJsonString(checkUrl(paramString));
                Message message = new Message();
                message.what = HANDLER_FIRST_LOAD;
                message.obj = content;
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }


    /**
     * Parses one response page. The page counters are read from the response first, and rows are
     * added only when error_no parses to 0. A pull-down clears the old rows and sets curPage back
     * to 1, overriding current_page. Invalid JSON or a non-numeric error_no throws into the catch
     * and is dropped without a toast, so the list keeps its old rows.
     */
    private void loadData(String webContent, boolean isPullDownRefresh) {
        try {
            JSONObject object = new JSONObject(webContent.toString());
            String error_no = null;
            if (object.has(KEY_ERROR_NO)) {
                error_no = object.optString(KEY_ERROR_NO);
            }
            if (object.has(KEY_CURRENT_PAGE)) {
                curPage = object.optInt(KEY_CURRENT_PAGE);
            }
            if (object.has(KEY_TOTAL_PAGE)) {
                totalPage = object.optInt(KEY_TOTAL_PAGE);
            }
            if (!TextUtils.isEmpty(error_no) && Integer.valueOf(error_no) == 0) {
                if (object.has(KEY_INFORMATION)) {
                    List<NewStockInformationEntity> list = parseItems(object.optString(KEY_INFORMATION));
                    if (isPullDownRefresh) {
                        curPage = 1;
                        mInfoList.clear();
                    }
                    // parseItems returns null for an empty information string or for any malformed
                    // element; nothing is then appended, even though a pull-down has already
                    // cleared the rows.
                    if (list != null) {
                        mInfoList.addAll(list);
                    }
                }
                // The same list is passed each time, so the adapter redraws with all accumulated
                // rows.
                mAdapter.setData(mInfoList);
            } else {
                Toast.makeText(getContext(), "请求错误", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * 主题改变
     */
    @Override
    public void notifyThemeChanged() {
        setTheme();
    }

    private void setTheme() {
        // Reapplies the themed background. Called both on foreground and on theme-change
        // notification, since init registers this page with ThemeManager.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    /**
     * Builds one entity per array element; keys missing from an element leave that field at the
     * entity's default. Any element that is not a JSON object discards the whole page by returning
     * null.
     */
    private List<NewStockInformationEntity> parseItems(String stredItem) {
        List<NewStockInformationEntity> list;
        NewStockInformationEntity mItem;
        JSONObject hearlineItem;
        if (stredItem == null || "".equals(stredItem)) {
            return null;
        }
        list = new ArrayList<NewStockInformationEntity>();
        try {
            JSONArray jsonArray = new JSONArray(stredItem);
            for (int i = 0; i < jsonArray.length(); i++) {
                hearlineItem = jsonArray.getJSONObject(i);
                mItem = new NewStockInformationEntity();
                if (hearlineItem.has(KEY_TITLE)) {
                    mItem.setTitle(hearlineItem.optString(KEY_TITLE));
                }
                if (hearlineItem.has(KEY_PRODUCER)) {
                    mItem.setProducer(hearlineItem.optString(KEY_PRODUCER));
                }
                if (hearlineItem.has(KEY_JUMP_URL)) {
                    mItem.jump_url = hearlineItem.optString(KEY_JUMP_URL);
                }
                if (hearlineItem.has(KEY_TIME)) {
                    mItem.info_time = hearlineItem.optLong(KEY_TIME);
                }
                list.add(mItem);
            }
        } catch (JSONException e) {
            e.getMessage();
            return null;
        }
        return list;
    }

    private String checkUrl(String url) {
        if (!url.startsWith(STR_HTTP) && !url.startsWith(STR_HTTPS)) {
            url = "http:" + url;
        }
        return url;
    }

    /**
     * Renders each entity as its title, producer and formatted time, reading straight from the
     * list handed over by setData.
     */
    class HotNewsAdapter extends BaseAdapter {

        private List<NewStockInformationEntity> mList = new ArrayList<NewStockInformationEntity>();
        /**
         * Date and URL fields are shared across rows and clicks; each use overwrites them before
         * reading them.
         */
        Date date;
        String url = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        public void setData(List<NewStockInformationEntity> mList) {
            this.mList = mList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = ViewHolder.get(getContext(), convertView, parent, R.layout.page_hotspot_more_item);
            viewHolder.setTextColor(R.id.view_hotmore_item_title, ThemeManager.getColor(getContext(), R.color.hexin_common_text_black));
            viewHolder.setTextColor(R.id.view_hotmore_item_source, ThemeManager.getColor(getContext(), R.color.news_time_text_color));
            viewHolder.setText(R.id.view_hotmore_item_title, mList.get(position).getTitle());
            viewHolder.setText(R.id.view_hotmore_item_source, mList.get(position).getProducer());
            // info_time is taken as seconds and scaled to milliseconds. For example, 60 becomes
            // 60000 ms, one minute past the epoch, formatted in the device's default time zone.
            date = new Date(mList.get(position).info_time * 1000L);
            viewHolder.setText(R.id.view_hotmore_item_time, simpleDateFormat.format(date));
            viewHolder.setOnClickListener(R.id.view_newsjrzd_item, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entity is looked up at click time from the current list, so if a refresh
                    // changes the list between rendering and tapping, the click opens whichever
                    // row now holds that position.
                    NewStockInformationEntity newStockInformationEntity = mList.get(position);
                    if (newStockInformationEntity != null) {
                        url = newStockInformationEntity.jump_url;
                        EQGotoFrameAction gotoAction = new EQGotoFrameAction(1, 2805);
                        // Opens a browser frame titled 资讯 on the row's jump_url, after checkUrl
                        // adds a missing scheme.
                        gotoAction.setParam(new EQParam(19, CommonBrowserLayout.createCommonBrowserEnity("资讯", checkUrl(url), "no")));
                        MiddlewareProxy.executorAction(gotoAction);
                    }
                }
            });
            return viewHolder.getView();
        }
    }

}
