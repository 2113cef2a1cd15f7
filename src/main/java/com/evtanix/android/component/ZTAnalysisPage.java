/*
 * Shows a pull-to-refresh list of stocks built from a JSON array, each row with the stock, a
 * reason text and its plates, plus a centred progress bar, a centred reload prompt and an optional
 * feedback bar, all created in code once inflation ends. onForeground themes the views, shows the
 * progress bar while the list is empty and requests data. The callback, handler and listeners in
 * package unnamed reach the page through its static accessors, and updateData turns a reply into
 * rows for AnalysisAdapter. The page must be inflated from XML, since the handler and views exist
 * only after onFinishInflate.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;
import com.evtanix.util.config.SPConfig;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AnalysisDataCallback;
import unnamed.AnalysisMessageHandler;
import unnamed.AnalysisRefreshListener;
import unnamed.ConditionCheck;
import unnamed.FeedbackClickListener;
import unnamed.FeedbackCloseListener;
import unnamed.HttpRequestFactory;
import unnamed.ReasonClickListener;
import unnamed.ReloadClickListener;
import unnamed.StockClickListener;

/**
 * 涨停分析：今日涨停的股票，每行是股票、涨停原因和所属板块；下拉刷新，出错时可重新加载；
 * 底部是意见反馈的引导，关闭后不再显示。
 */
public class ZTAnalysisPage extends RelativeLayout implements Component {

    /**
     * Preference file and key of the flag that, once true, keeps the feedback bar from being
     * built.
     */
    private static final String SP_NAME = "_sp_hexin_hangqing";
    private static final String SP_KEY_FEEDBACK_CLOSE = "hangqing_hushen_zt_feedback_close";

    /** 数据的行、股票、原因和板块的字段 */
    private static final String KEY_CODE = "code";
    /**
     * KEY_CODE and KEY_NAME are read both from the row objects and from the plate objects inside
     * KEY_BK.
     */
    private static final String KEY_NAME = "name";
    private static final String KEY_REASON = "reason";
    private static final String KEY_BK = "bk";

    public ListView listView;
    public AnalysisAdapter adapter;

    private PullToRefreshListView refreshView;
    private View loadingView;
    private View reloadView;
    private View feedbackView;
    private Handler handler;

    public ZTAnalysisPage(Context context) {
        super(context);
    }

    public ZTAnalysisPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The handler is bound to the main looper so its messages run on the UI thread, where the
        // views may be changed.
        handler = new AnalysisMessageHandler(this, Looper.getMainLooper());
        initViews();
    }

    private int dp(int value) {
        // Converts dp to pixels, truncated: 16 dp at density 1.5 gives 24.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void initViews() {
        refreshView = new PullToRefreshListView(getContext());
        refreshView.setOnRefreshListener(new AnalysisRefreshListener(this));
        listView = refreshView.getRefreshableView();
        adapter = new AnalysisAdapter();
        listView.setAdapter(adapter);
        addView(refreshView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ProgressBar progressBar = new ProgressBar(getContext());
        LayoutParams centerParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        loadingView = progressBar;
        // Progress bar and reload prompt start hidden and are both centred over the list;
        // showLoadingView hides the prompt before showing the bar.
        loadingView.setVisibility(View.GONE);
        addView(loadingView, centerParams);

        TextView reloadText = new TextView(getContext());
        reloadText.setText("加载失败，点击重新加载");
        reloadText.setGravity(Gravity.CENTER);
        reloadText.setPadding(dp(16), dp(16), dp(16), dp(16));
        reloadText.setOnClickListener(new ReloadClickListener(this));
        reloadView = reloadText;
        reloadView.setVisibility(View.GONE);
        LayoutParams reloadParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        reloadParams.addRule(CENTER_IN_PARENT);
        addView(reloadView, reloadParams);

        // The feedback guide stays away once the user has closed it.
        if (!SPConfig.getBooleanSPValue(getContext(), SP_NAME, SP_KEY_FEEDBACK_CLOSE, false)) {
            LinearLayout feedback = new LinearLayout(getContext());
            feedback.setOrientation(LinearLayout.HORIZONTAL);
            feedback.setGravity(Gravity.CENTER_VERTICAL);
            feedback.setPadding(dp(12), dp(8), dp(12), dp(8));
            TextView feedbackText = new TextView(getContext());
            feedbackText.setText("对涨停分析有什么建议？点此反馈");
            feedbackText.setOnClickListener(new FeedbackClickListener(this));
            // Width 0 with weight 1 gives the text all the space left of the close mark.
            feedback.addView(feedbackText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView closeView = new TextView(getContext());
            closeView.setText("×");
            closeView.setPadding(dp(12), 0, 0, 0);
            closeView.setOnClickListener(new FeedbackCloseListener(this));
            feedback.addView(closeView);
            // Otherwise feedbackView stays null, which initTheme checks for.
            feedbackView = feedback;
            LayoutParams bottomParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomParams.addRule(ALIGN_PARENT_BOTTOM);
            addView(feedbackView, bottomParams);
        }
    }

    private void initTheme() {
        // Colours are applied on each foreground, so a theme change shows when the page returns.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        listView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.ztfx_list_bg));
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        ((TextView) reloadView).setTextColor(textColor);
        if (feedbackView != null) {
            feedbackView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.ztfx_lighterblack_bg));
            ViewGroup group = (ViewGroup) feedbackView;
            // Each child of the feedback bar is a TextView as built in initViews, which the cast
            // relies on.
            for (int i = 0; i < group.getChildCount(); i++) {
                ((TextView) group.getChildAt(i)).setTextColor(textColor);
            }
        }
        // Redrawing the rows lets getView apply the theme colours to them again.
        adapter.notifyDataSetChanged();
    }

    /**
     * 无网络时直接提示；否则请求今日的涨停分析，回复由 AnalysisDataCallback 交给 handler
     */
    private void requestData() {
        // A new request hides any earlier reload prompt.
        reloadView.setVisibility(View.GONE);
        if (!ConditionCheck.isNetworkAvailable()) {
            // Without a network no request is made, and the handler gets message 1 instead.
            handler.sendEmptyMessage(1);
            return;
        }
        HttpRequestFactory.create(getResources().getString(R.string.zt_analysis_url))
                .execute(new AnalysisDataCallback(this));
    }

    /**
     * 每行：股票代码和名称、涨停原因、所属板块数组（板块代码和名称）
     */
    private void updateData(JSONArray array) {
        List<Row> rows = new ArrayList<Row>();
        // Entries that are not objects are skipped; a missing code or name stays null and shows as
        // -- or empty in getView, and a missing reason becomes empty text.
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            Row row = new Row();
            row.stock = new StockEntry();
            row.stock.code = obj.optString(KEY_CODE, null);
            row.stock.name = obj.optString(KEY_NAME, null);
            row.reason = new ReasonEntry();
            row.reason.text = obj.optString(KEY_REASON, "");
            // A row without a KEY_BK array keeps an empty plate list, never null.
            JSONArray bkArray = obj.optJSONArray(KEY_BK);
            if (bkArray != null) {
                for (int j = 0; j < bkArray.length(); j++) {
                    JSONObject bk = bkArray.optJSONObject(j);
                    if (bk != null) {
                        PlateEntry plate = new PlateEntry();
                        plate.code = bk.optString(KEY_CODE, null);
                        plate.name = bk.optString(KEY_NAME, null);
                        row.plates.add(plate);
                    }
                }
            }
            rows.add(row);
        }
        reloadView.setVisibility(View.GONE);
        // The parsed rows replace the old ones rather than being appended.
        adapter.setRows(rows);
    }

    private void showLoadingView() {
        reloadView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    private void showReloadView() {
        reloadView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onForeground() {
        initTheme();
        // The progress bar is shown only for an empty list; with rows already present, the old
        // data stays visible while it reloads.
        if (adapter.getCount() == 0) {
            showLoadingView();
        }
        requestData();
    }

    @Override
    public void onBackground() {
        // Ends any pull-to-refresh state so the header is not left open when the page comes back.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onRemove() {
        // A null token removes every pending message and callback, so none reach the page after it
        // is removed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPageFinishInflate() {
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

    /** 股票的代码和名称 */
    public static class StockEntry {
        public String code;
        public String name;
    }

    /** 涨停原因 */
    public static class ReasonEntry {
        public String text;
    }

    /** 板块的代码和名称 */
    public static class PlateEntry {
        public String code;
        public String name;
    }

    /**
     * One list row; plates starts as an empty list, so it is never null.
     */
    private static class Row {
        StockEntry stock;
        ReasonEntry reason;
        List<PlateEntry> plates = new ArrayList<PlateEntry>();
    }

    /**
     * 每行：股票名称和代码（点击进个股），涨停原因（点击查原因），所属板块
     */
    public class AnalysisAdapter extends BaseAdapter {

        private List<Row> rows = new ArrayList<Row>();

        void setRows(List<Row> rows) {
            // Keeps the given list itself, then redraws.
            this.rows = rows;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is always one built below, so the cast and the three child positions
            // hold.
            LinearLayout item = (LinearLayout) convertView;
            if (item == null) {
                item = new LinearLayout(getContext());
                item.setOrientation(LinearLayout.VERTICAL);
                item.setPadding(dp(12), dp(8), dp(12), dp(8));
                item.addView(new TextView(getContext()));
                item.addView(new TextView(getContext()));
                item.addView(new ZtBkItemView(getContext()));
            }
            Row row = rows.get(position);
            TextView stockView = (TextView) item.getChildAt(0);
            TextView reasonView = (TextView) item.getChildAt(1);
            ZtBkItemView bkView = (ZtBkItemView) item.getChildAt(2);
            // Shows the name, two spaces and the code; a null name shows as -- and a null code as
            // nothing.
            stockView.setText((row.stock.name != null ? row.stock.name : "--") + "  "
                    + (row.stock.code != null ? row.stock.code : ""));
            stockView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            // Listeners are created on every bind because a recycled row shows a different stock
            // and position.
            stockView.setOnClickListener(new StockClickListener(ZTAnalysisPage.this, row.stock, position));
            reasonView.setText(row.reason.text);
            reasonView.setTextColor(ThemeManager.getColor(getContext(), R.color.ztfx_tinttitlefont_color));
            reasonView.setOnClickListener(new ReasonClickListener(ZTAnalysisPage.this, row.reason, row.stock, position));
            // ZtBkItemView receives the row position together with its plates.
            bkView.setData(position, row.plates);
            item.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.ztfx_list_bg));
            return item;
        }
    }

    // Accessors for the page's handler, callback and listeners in package unnamed
    public static Handler getHandler(ZTAnalysisPage page) {
        return page.handler;
    }

    public static PullToRefreshListView getRefreshView(ZTAnalysisPage page) {
        return page.refreshView;
    }

    public static void requestData(ZTAnalysisPage page) {
        page.requestData();
    }

    public static void updateData(ZTAnalysisPage page, JSONArray array) {
        page.updateData(array);
    }

    public static void showLoadingView(ZTAnalysisPage page) {
        page.showLoadingView();
    }

    public static void hideLoadingView(ZTAnalysisPage page) {
        page.hideLoadingView();
    }

    public static void showReloadView(ZTAnalysisPage page) {
        page.showReloadView();
    }

    public static View getFeedbackView(ZTAnalysisPage page) {
        return page.feedbackView;
    }

    public static void setFeedbackView(ZTAnalysisPage page, View view) {
        // Replacing or clearing the field changes what initTheme colours; a null value is skipped
        // there.
        page.feedbackView = view;
    }
}
