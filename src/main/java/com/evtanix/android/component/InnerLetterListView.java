/*
 * Letter list built on NewsGroup. The constructors install a StuffInnerLetterStruct as the
 * processor and attach a LetterAdapter and the click listener. handleResult runs on the request
 * thread: it copies the title, stime and url columns row by row into LetterItems, then posts the
 * new list to the main thread, where the adapter swaps it in and redraws. Theme colours are read
 * on every bind, so setListItemTheme only needs to refresh the adapter.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.GlobalHandler;
import com.evtanix.middleware.data.news.StuffBaseNewsStruct;
import com.evtanix.middleware.data.news.StuffInnerLetterStruct;
import com.evtanix.middleware.data.news.StuffLevelOneNewsStruct;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.LetterListItemClickListener;

/**
 * 站内信（私信）列表：每封信一行（标题、时间），回包由 StuffInnerLetterStruct 读出（id、title、stime、url）。
 * 点一封信时标为已读（标题变浅色），并以它的地址打开 2727 页（LetterListItemClickListener）。
 * 请求地址取自布局属性中的资讯地址（NewsGroup 的第 1 个属性）；代码没有写出站内信的地址，没有属性时不请求。
 */
public class InnerLetterListView extends NewsGroup {

    private LetterAdapter letterAdapter;

    public InnerLetterListView(Context context) {
        super(context);
        initLetters();
    }

    public InnerLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLetters();
    }

    private void initLetters() {
        // Sets the inherited processor field, so responses for this view are parsed by the letter
        // struct.
        processor = new StuffInnerLetterStruct();
        letterAdapter = new LetterAdapter();
        setAdapter(letterAdapter);
        setOnItemClickListener(new LetterListItemClickListener(this));
    }

    public static LetterAdapter getAdapter(InnerLetterListView view) {
        return view.letterAdapter;
    }

    /** 一封信：标题、时间，value 是它的地址 */
    public static class LetterItem {
        private final String title;
        private final String time;
        private final String value;
        /**
         * The only mutable state of a letter. It is false until setSelected is called, and getView
         * then draws the title in the light colour.
         */
        private boolean selected;

        LetterItem(String title, String time, String value) {
            this.title = title;
            this.time = time;
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public class LetterAdapter extends BaseAdapter {
        private List<LetterItem> items = new ArrayList<LetterItem>();

        /**
         * Keeps the given list itself, not a copy. handleResult builds a fresh list for each
         * response, so the request thread does not touch the list once it is posted.
         */
        void setItems(List<LetterItem> letters) {
            items = letters;
        }

        /**
         * Backed by ArrayList.get, so a position outside 0 to getCount()-1 throws
         * IndexOutOfBoundsException.
         */
        public LetterItem getLetterItem(int position) {
            return items.get(position);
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is assumed to be one built here, with two TextViews. A new row gets
            // 10dp padding on every side; at a density of 2.0 that is 20px.
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                row.setPadding(padding, padding, padding, padding);
                row.addView(new TextView(getContext()));
                row.addView(new TextView(getContext()));
            }
            LetterItem item = items.get(position);
            // Colours are looked up on each bind rather than cached, so a theme switch shows after
            // a plain notifyDataSetChanged.
            int dark = ThemeManager.getColor(getContext(), R.color.text_dark_color);
            int light = ThemeManager.getColor(getContext(), R.color.text_light_color);
            TextView title = (TextView) row.getChildAt(0);
            title.setText(item.title);
            title.setTextColor(item.selected ? light : dark);
            TextView time = (TextView) row.getChildAt(1);
            time.setText(item.time);
            time.setTextColor(light);
            return row;
        }
    }

    /**
     * 在请求线程上读出各封信，交给主线程显示
     */
    @Override
    protected void handleResult(StuffBaseNewsStruct struct) {
        // Any other struct type is ignored, and the list keeps showing its previous letters.
        if (!(struct instanceof StuffLevelOneNewsStruct)) {
            return;
        }
        StuffLevelOneNewsStruct letters = (StuffLevelOneNewsStruct) struct;
        // Columns are read by name, and each array is indexed up to getRow()-1, so every column
        // must hold at least getRow() entries.
        String[] title = letters.getData("title");
        String[] stime = letters.getData("stime");
        String[] url = letters.getData("url");
        final List<LetterItem> items = new ArrayList<LetterItem>();
        for (int i = 0; i < letters.getRow(); i++) {
            items.add(new LetterItem(title[i], stime[i], url[i]));
        }
        // The adapter's list changes only on the main thread, because ListView requires adapter
        // data to change on the UI thread.
        GlobalHandler.post(new Runnable() {
            @Override
            public void run() {
                letterAdapter.setItems(items);
                letterAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setListItemTheme() {
        letterAdapter.notifyDataSetChanged();
    }

    @Override
    protected String getClassName() {
        return "InnerLetterListView";
    }
}
