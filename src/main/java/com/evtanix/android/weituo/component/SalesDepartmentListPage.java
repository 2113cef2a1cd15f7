/*
 * parseRuntimeParam stores the list address, and onForeground asks for the list only while no list
 * has arrived. requestList starts the spinning icon and an HTTP request whose callback can read
 * the bytes through parseResponse and post a code to the handler. The handler always stops the
 * spin, then either filters departmentList through doSearch or falls back to the empty text.
 * departmentList is the shared state: doSearch does nothing while it is null, and showEmpty leaves
 * a shown list alone unless it is null or empty. Static accessors give the listener and callback
 * classes the handler, the loading icon and the clear icon.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ClearAnimationRunnable;
import unnamed.HttpRequestFactory;
import unnamed.SalesDeptListAdapter;
import unnamed.SalesDeptRequestCallback;
import unnamed.SearchEditorActionListener;
import unnamed.SearchFocusChangeListener;

/**
 * Sales departments for opening or moving an account (kaihuzhuanhu): a search box over a list of
 * departments (SalesDepartmentListBaseItem rows). The list is asked over HTTP from the address the
 * page is opened with (a String parameter); the code names no address of its own, so without one
 * nothing is asked. The reply is a "yyblist" as the cached department list holds it
 * (WeituoYYBInfo). SalesDeptRequestCallback hands the reply back as handler messages: 1 a list,
 * 0 none, 2 a failed request, 3 a network error. The search (keyboard action) keeps the departments
 * whose name, area or pinyin hold the text; the refresh icon turns while the list is asked and asks
 * it again when tapped.
 */
public class SalesDepartmentListPage extends LinearLayout implements Component, View.OnClickListener {

    /**
     * Key of the reply's department array; a reply without it parses to a null list with code 0.
     */
    private static final String YYB_LIST = "yyblist";

    /** The departments of the last reply, null before one. */
    public List<SalesDepartmentListModel> departmentList;

    private EditText searchEdit;
    private ImageView searchClearView;
    private ImageView loadingView;
    private TextView emptyView;
    private ListView listView;
    private SalesDeptListAdapter adapter;
    private RefreshAnimator animator;
    private String listUrl;

    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * page, so with the page built on the UI thread, handleMessage may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The spin stops for every code, unknown ones included, so a reply of any kind ends
            // the loading state.
            animator.stop();
            switch (msg.what) {
                case 1:
                    // Code 1 applies the current search text to departmentList rather than showing
                    // everything, so a filter typed while loading stays in force.
                    doSearch(SalesDepartmentListPage.this);
                    break;
                case 0:
                    // Codes 0, 2 and 3 keep any list already shown; showEmpty clears only when
                    // there is nothing to show.
                    showEmpty();
                    break;
                case 2:
                    showEmpty();
                    Toast.makeText(getContext(), "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    showEmpty();
                    Toast.makeText(getContext(), R.string.network_not_avaliable, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /** The reply read: its departments (null when it holds no list) and its result code. */
    public static class ParseResult {
        private final List<SalesDepartmentListModel> departments;
        private final int resultCode;

        ParseResult(List<SalesDepartmentListModel> departments, int resultCode) {
            this.departments = departments;
            this.resultCode = resultCode;
        }

        public List<SalesDepartmentListModel> getDepartments() {
            return departments;
        }

        /** 0 read, -1 not readable. */
        public int getResultCode() {
            return resultCode;
        }
    }

    /** Turns the refresh icon while the list is asked. */
    public class RefreshAnimator {
        /**
         * An inner class, so this is the page that created the animator; ClearAnimationRunnable is
         * handed the animator and can reach the page through this public field.
         */
        public final SalesDepartmentListPage page = SalesDepartmentListPage.this;

        void start() {
            // A pivot at half the view's own width and height turns the icon about its centre; one
            // full turn takes 800 ms and repeats until the animation is cleared.
            RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(800);
            rotate.setRepeatCount(Animation.INFINITE);
            loadingView.startAnimation(rotate);
        }

        void stop() {
            // View.post runs the clearing on the UI thread, so stop can be called from any thread.
            page.post(new ClearAnimationRunnable(this));
        }
    }

    public SalesDepartmentListPage(Context context) {
        super(context);
    }

    public SalesDepartmentListPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // All children are built here in code; onFinishInflate runs only when the page is inflated
        // from XML, so a page made with new would stay empty.
        setOrientation(VERTICAL);
        LinearLayout searchBar = new LinearLayout(getContext());
        searchEdit = new EditText(getContext());
        searchEdit.setSingleLine(true);
        // The Done action is the keyboard action that SearchEditorActionListener receives.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEdit.setOnFocusChangeListener(new SearchFocusChangeListener(this));
        searchClearView = new ImageView(getContext());
        searchClearView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // INVISIBLE rather than GONE keeps the icon's space in the bar.
        searchClearView.setVisibility(View.INVISIBLE);
        searchClearView.setOnClickListener(this);
        loadingView = new ImageView(getContext());
        loadingView.setImageResource(android.R.drawable.ic_popup_sync);
        loadingView.setOnClickListener(this);
        searchBar.addView(searchEdit, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        searchBar.addView(searchClearView);
        searchBar.addView(loadingView);
        addView(searchBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        emptyView = new TextView(getContext());
        emptyView.setText(R.string.except_no_data);
        ThemeManager.setTextDarkColorIn(emptyView);
        emptyView.setVisibility(View.GONE);
        addView(emptyView);
        listView = new ListView(getContext());
        // The adapter starts empty; doSearch and showEmpty change its contents and never change
        // departmentList itself.
        adapter = new SalesDeptListAdapter(getContext(), new ArrayList<SalesDepartmentListModel>());
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Created after loadingView exists, because start() animates that view.
        animator = new RefreshAnimator();
    }

    private void requestList() {
        // With no address from parseRuntimeParam nothing is asked and the icon never spins.
        if (listUrl == null) {
            return;
        }
        animator.start();
        HttpRequestFactory.create(listUrl).execute(new SalesDeptRequestCallback(this));
    }

    private void showEmpty() {
        // A failed refresh over an earlier good list keeps that list on screen; only with no
        // departments at all is the adapter cleared and the no-data text shown.
        if (departmentList == null || departmentList.isEmpty()) {
            adapter.clear();
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == searchClearView) {
            // Clearing the text and searching again shows every department, since an empty text
            // matches all.
            searchEdit.setText("");
            doSearch(this);
        } else if (v == loadingView) {
            // A tap asks for the list again even when one is shown; onForeground asks only while
            // departmentList is null.
            requestList();
        }
    }

    /** Shows the departments that hold the search text (all for an empty text). */
    public static void doSearch(SalesDepartmentListPage page) {
        if (page.departmentList == null) {
            return;
        }
        // Trimmed, so a text of spaces counts as empty and shows all. matches() compares names and
        // area case-sensitively and pinyin case-insensitively, e.g. "BJ" finds the pinyin "bjyyb".
        String text = page.searchEdit.getText().toString().trim();
        List<SalesDepartmentListModel> shown = new ArrayList<SalesDepartmentListModel>();
        for (SalesDepartmentListModel model : page.departmentList) {
            if (text.length() == 0 || model.matches(text)) {
                shown.add(model);
            }
        }
        page.adapter.clear();
        page.adapter.addAll(shown);
        page.adapter.notifyDataSetChanged();
        // The no-data text follows the filtered result, so a search with no hit shows it even when
        // departments exist.
        page.emptyView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Reads a reply: a JSON object whose "yyblist" holds the departments. */
    public static ParseResult parseResponse(SalesDepartmentListPage page, byte[] buffer) {
        try {
            // Decoded as UTF-8 before parsing; non-object entries are skipped, so an array of
            // three items of which one is a number gives two departments.
            JSONObject object = new JSONObject(new String(buffer, "UTF-8"));
            JSONArray array = object.optJSONArray(YYB_LIST);
            // A reply with no yyblist still reads as code 0 but with a null list, which callers
            // can tell apart from an empty list.
            if (array == null) {
                return new ParseResult(null, 0);
            }
            List<SalesDepartmentListModel> departments = new ArrayList<SalesDepartmentListModel>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    departments.add(new SalesDepartmentListModel(item));
                }
            }
            return new ParseResult(departments, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A malformed body and a missing charset both end here, with a null list and code -1.
        return new ParseResult(null, -1);
    }

    public static ImageView getLoadingView(SalesDepartmentListPage page) {
        return page.loadingView;
    }

    public static Handler getHandler(SalesDepartmentListPage page) {
        return page.handler;
    }

    public static View getSearchClearView(SalesDepartmentListPage page) {
        return page.searchClearView;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only a String value is taken as the list address; any other parameter leaves the
        // previous address in place.
        if (param != null && param.getValue() instanceof String) {
            listUrl = (String) param.getValue();
        }
    }

    @Override
    public void onForeground() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        // Asks only while no list has arrived, so returning to the page keeps the shown list
        // rather than fetching again.
        if (departmentList == null) {
            requestList();
        }
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // Drops queued messages so no reply is handled after removal; the field is then null, so
        // getHandler returns null from here on.
        handler.removeCallbacksAndMessages(null);
        handler = null;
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
    public int OnNotifyProcess(String notice) {
        return 0;
    }
}
