/*
 * Lists fixed help pages bundled in the app's assets, built from two parallel static arrays of
 * titles and asset URLs. onPageFinishInflate builds XsrmItem rows into XsrmAdapter, then sets
 * background and divider colours. Tapping a row requests frame 3804 with the row's asset URL as a
 * type-35 goto param, the value type FJJJXsrmContentPage reads as its URL.
 */
package com.evtanix.android.weituo.fjjj;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;

public class FJJJXsrmPage extends LinearLayout implements AdapterView.OnItemClickListener, Component {

    public FJJJXsrmPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FJJJXsrmPage(Context context) {
        super(context);
    }

    /**
     * Read alongside urls: initList sizes the rows from this array and indexes both by the same i,
     * so urls must be at least this long.
     */
    private static final String[] titles = new String[] {
            "分级基金介绍", "溢价套利介绍(手机端操作说明)", "溢价套利介绍(PC端操作说明)", "折价套利介绍(手机端操作说明)", "折价套利介绍(PC端操作说明)"
    };

    private static final String[] urls = new String[] {
            "file:///android_asset/fjjj_xsrm/js.html",
            "file:///android_asset/fjjj_xsrm/yjtl.html",
            "file:///android_asset/fjjj_xsrm/yjtl_pc.html",
            "file:///android_asset/fjjj_xsrm/zjtl.html",
            "file:///android_asset/fjjj_xsrm/zjtl_pc.html"
    };

    private ListView listView;

    private XsrmAdapter adapter;

    private String[] titleArray;

    private String[] urlArray;

    /**
     * Reads the row from the list's adapter and sends its asset URL as a type-35 param to frame
     * 3804; for example, position 1 sends the second entry of urls.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EQGotoFrameAction request = new EQGotoFrameAction(0, 3804);
        XsrmItem item = (XsrmItem) listView.getAdapter().getItem(position);
        request.setParam(new EQGotoParam(35, item.url));
        MiddlewareProxy.executorAction(request);
    }

    /**
     * initList must come first because applyBackground sets the divider on listView.
     */
    @Override
    public void onPageFinishInflate() {
        initList();
        applyBackground();
    }

    public int OnNotifyProcess(String content) {
        return 0;
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onForeground() {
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
    public void parseRuntimeParam(EQParam param) {
    }

    class XsrmItem {
        public String title;
        public String url;

        public XsrmItem(String title, String url) {
            this.title = title;
            this.url = url;
        }
    }

    /**
     * Resolves theme colours and drawables once, in the constructor, so a later theme change shows
     * only after a new adapter is built.
     */
    class XsrmAdapter extends BaseAdapter {
        private int normalBgRes;

        private int textColor;

        private int rowBgRes;

        private int disabledTextColor;

        private int iconRes;

        private ArrayList<XsrmItem> items = new ArrayList<FJJJXsrmPage.XsrmItem>();

        public XsrmAdapter() {
            normalBgRes = ThemeManager.getDrawableRes(getContext(), R.drawable.hxtheme_weituo_header);
            textColor = ThemeManager.getColor(getContext(), R.color.weituo_gray);
            rowBgRes = ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_listitem_bg);
            disabledTextColor = ThemeManager.getColor(getContext(), R.color.weituo_coming_soon);
            iconRes = ThemeManager.getDrawableRes(getContext(),
                    R.drawable.hxtheme_weituo_ico_chevron_right);
        }

        /**
         * Copies the array into a new list and refreshes; a null array leaves current rows in
         * place.
         */
        public void setItems(XsrmItem[] data) {
            if (data != null) {
                ArrayList<XsrmItem> list = new ArrayList<FJJJXsrmPage.XsrmItem>();
                for (int i = 0; i < data.length; i++) {
                    list.add(data[i]);
                }
                items = list;
                notifyDataSetChanged();
            }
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

        /**
         * Every row is clickable; unlike the first-page adapter, there are no header rows here.
         */
        @Override
        public boolean isEnabled(int index) {
            return true;
        }

        /**
         * Inflates a fresh row on every call, ignoring the recycled view, and applies the colours
         * cached at construction.
         */
        @Override
        public View getView(int index, View view, ViewGroup parent) {
            XsrmItem data = items.get(index);
            View v = null;
            v = LayoutInflater.from(getContext()).inflate(R.layout.hxtheme_weituo_common_item,
                    parent, false);

            TextView title = (TextView) v.findViewById(R.id.down_item_txt);
            title.setText(data.title);
            title.setTextColor(textColor);

            ImageView img = (ImageView) v.findViewById(R.id.down_item_img);
            img.setImageResource(iconRes);

            v.setBackgroundResource(rowBgRes);
            return v;
        }

    }

    /**
     * Finds the list view and builds one XsrmItem per title, pairing titles[i] with urls[i].
     */
    private void initList() {
        listView = (ListView) findViewById(2131561245);
        listView.setOnItemClickListener(this);

        titleArray = titles;
        urlArray = urls;

        int count = titleArray.length;
        XsrmItem[] items = new XsrmItem[count];

        for (int i = 0; i < count; i++) {
            items[i] = new XsrmItem(titleArray[i], urlArray[i]);
        }
        adapter = new XsrmAdapter();
        adapter.setItems(items);
        listView.setAdapter(adapter);
    }

    /**
     * Sets the page background and a 1-pixel themed divider.
     */
    private void applyBackground() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.listview_divider));
        listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(),
                R.color.weituo_text_gray)));
        listView.setDividerHeight(1);
    }

}
