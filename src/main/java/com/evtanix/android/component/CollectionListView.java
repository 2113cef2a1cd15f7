/*
 * Shows the news items the user has collected: a centered "--" placeholder above a list that
 * starts hidden. On each foreground a fresh CollectionListViewResponseListener is set as
 * ZxLikeManager's callback and loadLikesOrFetch is called. The static accessors expose the private
 * list data, adapter and views to code outside the class. Tapping an item opens its URL in frame
 * 5069 with the news title, and onRemove clears the callback only while it is still this page's.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.model.ZXMode;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionListViewResponseListener;
import unnamed.ZxLikeManager;

/**
 * 资讯收藏列表：列出 ZxLikeManager 中收藏的资讯，没有收藏时显示空白提示；回到本页时向服务器取收藏
 * （已有本地缓存时直接回调），回包经 CollectionListViewResponseListener 更新列表。点一条在资讯页（5069）打开。
 */
public class CollectionListView extends LinearLayout implements Component, AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView emptyView;
    private CollectionAdapter adapter;
    private ArrayList<ZXMode> likes;
    /**
     * Kept so that onRemove can tell whether the manager's callback is still the one this page
     * set.
     */
    private CollectionListViewResponseListener responseListener;

    public CollectionListView(Context context) {
        super(context);
    }

    public CollectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setLikes(CollectionListView view, ArrayList<ZXMode> likes) {
        view.likes = likes;
    }

    public static ArrayList<ZXMode> getLikes(CollectionListView view) {
        return view.likes;
    }

    public static CollectionAdapter getAdapter(CollectionListView view) {
        return view.adapter;
    }

    public static TextView getEmptyView(CollectionListView view) {
        return view.emptyView;
    }

    public static ListView getListView(CollectionListView view) {
        return view.listView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(VERTICAL);
        emptyView = new TextView(getContext());
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText("--");
        // The placeholder and the list each ask for the full size. The list starts GONE, so the
        // placeholder fills the page until the list is shown.
        addView(emptyView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView = new ListView(getContext());
        adapter = new CollectionAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Hidden until something switches it to visible.
        listView.setVisibility(View.GONE);
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public class CollectionAdapter extends BaseAdapter {
        private List<ZXMode> data = new ArrayList<ZXMode>();

        public void setData(List<ZXMode> data) {
            // Copies the list, so later changes by the caller do not reach the adapter. setData
            // does not notify, so the caller must call notifyDataSetChanged.
            this.data = new ArrayList<ZXMode>(data);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView title = (TextView) convertView;
            if (title == null) {
                title = new TextView(getContext());
                // 12dp converted to pixels for the screen density, for example 36px at density
                // 3.0.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
                title.setPadding(padding, padding, padding, padding);
            }
            title.setText(data.get(position).getTitle());
            // The color is set on every bind, so recycled rows follow a theme change.
            title.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            return title;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the adapter's copy, so the position matches the rows on screen.
        ZXMode mode = (ZXMode) adapter.getItem(position);
        CommonBrowserEnity entity = new CommonBrowserEnity();
        entity.title = getResources().getString(R.string.zixun_title);
        entity.url = mode.getUrl();
        // The browser entity carries the news title and the item's URL into the opened frame.
        EQGotoFrameAction action = new EQGotoFrameAction(1, 5069);
        action.setParam(new EQGotoParam(19, entity));
        MiddlewareProxy.executorAction(action);
    }

    @Override
    public void onForeground() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        emptyView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        ZxLikeManager manager = ZxLikeManager.getInstance();
        // A new listener on each foreground replaces whatever callback the manager held.
        responseListener = new CollectionListViewResponseListener(this);
        manager.setCallback(responseListener);
        manager.loadLikesOrFetch();
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // 只清掉本页设的回调
        if (ZxLikeManager.getInstance().getCallback() == responseListener) {
            ZxLikeManager.getInstance().clearCallback();
        }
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
}
