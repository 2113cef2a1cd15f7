/*
 * A ListView that, once inflated, fills itself from one of two sets of parallel string and int
 * resource arrays (names, ids, paths) and wraps each entry as a ListMenu.Item in its own adapter.
 * The constructor that takes attributes reads the list type before onFinishInflate loads the data.
 * The one-argument constructor leaves listType at 0, so the online arrays are used in that case.
 * Coming to the foreground reapplies the theme background and divider and sets a
 * ListMenuItemClickListener on the list. In the adapter, items whose pageId is 0 are drawn as
 * disabled header rows and all others as recycled ListMenu rows.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.ListMenu;

import java.util.ArrayList;

import com.evtanix.android.ui.Component;
import unnamed.ListMenuItemClickListener;
import com.evtanix.plat.android.R;
import com.evtanix.app.event.param.EQParam;

public class CustomLocalUrlList extends ListView implements Component {

    public LocalUrlAdapter adapter;
    public String[] newsName;
    /**
     * A value of 1 selects the local_url arrays and any other value selects the online_url arrays.
     */
    private int listType;
    public int[] newsId;
    public String[] newsUrl;

    public CustomLocalUrlList(Context context) {
        super(context);
    }

    public CustomLocalUrlList(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LocalUrlWithBrowser);
        // Reads index 0 of the LocalUrlWithBrowser styleable and defaults to 1, so a layout that
        // omits the attribute gets the local list. The TypedArray must be recycled after it is
        // read.
        listType = ta.getInt(0, 1);
        ta.recycle();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The list is loaded once per inflation, after the constructor has already set listType.
        loadNews();
    }

    @Override
    public void parseRuntimeParam(EQParam param) {

    }

    @Override
    public void onForeground() {
        applyTheme();
        setOnItemClickListener(new ListMenuItemClickListener(this));
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onRemove() {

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

    public int OnNotifyProcess(String value) {
        return 0;
    }


    /**
     * The three arrays are parallel: index i of each makes one item. newsId and newsUrl must be at
     * least as long as newsName, or the loop throws ArrayIndexOutOfBoundsException.
     */
    private void loadNews() {
        Resources resources = getContext().getResources();
        if (listType == 1) {
            newsName = resources.getStringArray(R.array.local_url);
            newsId = resources.getIntArray(R.array.local_url_id);
            newsUrl = resources.getStringArray(R.array.local_url_path);

        } else {
            newsName = resources.getStringArray(R.array.online_url);
            newsId = resources.getIntArray(R.array.online_url_id);
            newsUrl = resources.getStringArray(R.array.online_url_path);
        }

        int len = newsName.length;
        ListMenu.Item[] items = new ListMenu.Item[len];
        for (int i = 0; i < len; ++i) {
            items[i] = new ListMenu.Item(newsName[i], -1, newsId[i],
                    newsUrl[i], false);
        }

        // The adapter is attached first and filled afterwards. setItems calls
        // notifyDataSetChanged, so the attached list redraws with the new rows.
        adapter = new LocalUrlAdapter();
        setAdapter(adapter);
        adapter.setItems(items);
    }

    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        setDivider(getContext().getResources().getDrawable(ThemeManager.getDrawableRes(getContext(), R.drawable.local_net_divider)));
        setDividerHeight(1);
        // adapter is only set by loadNews, so this check covers a foreground call on a list that
        // was never inflated. Notifying makes getView run again so the rows pick up the current
        // theme colours.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public class LocalUrlAdapter extends BaseAdapter {

        private ArrayList<ListMenu.Item> items = new ArrayList<ListMenu.Item>();

        /**
         * A null array is ignored and the previous items stay. Otherwise the entries are copied
         * into a fresh list that replaces the old one, so later changes to the caller's array do
         * not reach the adapter.
         */
        public void setItems(ListMenu.Item[] bs) {
            if (bs == null)
                return;
            ArrayList<ListMenu.Item> list = new ArrayList<ListMenu.Item>();
            for (int i = 0; i < bs.length; i++) {
                list.add(bs[i]);
            }
            items = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Returning false makes ListView treat pageId 0 rows as unclickable, unselectable
            // headers.
            if (items.get(position).pageId == 0) {
                return false;
            } else {
                return true;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View ret = null;
            ListMenu.Item item = items.get(position);
            ListMenu ll = null;
            // entries with id 0 are shown as non-clickable header rows
            if (item.pageId == 0) {
                // Header rows ignore convertView and are inflated fresh every time.
                LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                        R.layout.listmenu_scrollwords, null);
                TextView numLineTv = (TextView) layout.findViewById(R.id.scroll_num_arrow);
                numLineTv.setBackgroundResource(
                        ThemeManager.getDrawableRes(getContext(), R.drawable.scroll_words_number_line));
                numLineTv.setTextColor(ThemeManager.getColor(
                        getContext(), R.color.flowindex_text_color));
                numLineTv.setText(item.title);
                ret = layout;
                // The tag holds the position as a decimal string, for example "3".
                ret.setTag("" + position);
            } else {
                LayoutInflater lif = LayoutInflater.from(getContext());
                if (convertView == null) {
                    ret = lif.inflate(R.layout.listmenu_item, null);
                    ll = (ListMenu) ret;
                    ll.initTheme();
                } else {
                    ret = convertView;
                    // There is no getViewTypeCount override, so a recycled header LinearLayout can
                    // be handed back for a normal row. In that case a new ListMenu row is inflated
                    // instead of casting the wrong view.
                    if (ret instanceof ListMenu) {
                        ll = (ListMenu) ret;
                    } else {
                        ret = lif.inflate(R.layout.listmenu_item, null);
                        ll = (ListMenu) ret;
                    }
                    // initTheme also runs on reused rows so that a theme change reaches them.
                    ll.initTheme();
                }
                ll.setTag("" + position);
                item = items.get(position);
                ll.setValue(item);
            }
            return ret;
        }
    }
}
