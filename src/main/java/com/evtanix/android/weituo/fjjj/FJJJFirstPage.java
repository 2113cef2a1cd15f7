/*
 * Shows a menu of entries built from three parallel resource arrays and sends taps to other
 * frames. initViews runs from onPageFinishInflate and builds the rows for FirstPageAdapter. Code 0
 * rows draw as section headers that cannot be clicked, code -1 rows show a notice, and listed
 * codes dispatch an EQGotoFrameAction. onForeground registers the page as the title bar's back
 * listener, and container background or removal unregisters it. onBackAction picks the return
 * frame from login state. onForeground calls applyTheme, which touches listView, so it relies on
 * onPageFinishInflate having run first.
 */
package com.evtanix.android.weituo.fjjj;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.TitleBar;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.framework.TabUIManager;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.RuntimeDataManager;
import unnamed.ToastWindow;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;

public class FJJJFirstPage extends LinearLayout implements AdapterView.OnItemClickListener, Component,
        ComponentContainer, TitleBar.OnBackActionOnTopListener {
    private ListView listView;
    private FirstPageAdapter adapter;

    /**
     * Read alongside codes and descriptions: index i of each array feeds items[i], so the other
     * two resource arrays must be at least as long as this one.
     */
    private String[] names;

    private int[] codes;

    private String[] descriptions;

    /**
     * Rows in display order. onItemClick reads extra from this array by list position, which works
     * only because the adapter holds the same rows in the same order.
     */
    private MenuItemData[] items;

    public FJJJFirstPage(Context context) {
        super(context);
    }

    public FJJJFirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        return null;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {
    }

    /**
     * Removes the back listener that onForeground registered, so back presses stop reaching
     * onBackAction while this page is hidden. The null checks let it run when no UI manager or
     * title bar exists.
     */
    @Override
    public void onComponentContainerBackground() {
        if (MiddlewareProxy.getUiManager() != null
                && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
        }
    }

    @Override
    public void onComponentContainerRemove() {
        if (MiddlewareProxy.getUiManager() != null
                && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
        }
    }

    /**
     * Looks up the tapped row's code, then either shows the notice for -1 or builds a frame
     * request for the codes listed in the switch.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter returns the MenuItemData at this position; header rows never get here
        // because isEnabled reports them disabled.
        MenuItemData data = (MenuItemData) adapter.getItem(position);
        int code = data.code;

        // A code of -1 marks an entry not yet available; its row is drawn in the coming-soon
        // colour by getView.
        if (code == -1) {
            showComingSoon();
        }
        else {
            EQGotoFrameAction request = null;
            switch (code) {
                // These three codes open the frame with the same id as the code and carry no
                // parameter.
                case 3802:
                case 3803:
                case 3804:
                    request = new EQGotoFrameAction(0, code);
                    break;
                // Opens frame 3811 with the row's extra string as a type-19 goto param. For
                // example, a 3811 row at position 4 sends items[4].extra, which is the
                // descriptions entry at index 4.
                case 3811:
                    request = new EQGotoFrameAction(1, 3811);
                    request.setParam(new EQGotoParam(19, items[position].extra));
                    break;
                default:
            }

            // Code 0 rows are disabled in the adapter, so for enabled rows this condition holds
            // and the built request is dispatched.
            if (code != 0) {
                MiddlewareProxy.executorAction(request);
            }
        }


    }

    @Override
    public void onPageFinishInflate() {
        initViews();
    }

    public int OnNotifyProcess(String content) {
        return 0;
    }


    @Override
    public void onBackground() {
    }

    /**
     * Registers this page to receive title-bar back presses whenever it comes to the front, then
     * reapplies theme colours.
     */
    @Override
    public void onForeground() {
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(this);
        }
        applyTheme();
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onActivity() {
    }

    /**
     * Picks where back goes. Logged in with isRzrqXYLoginState true: frame 2647 with an "xyyyb"
     * param, and tab 3 is reset to 2647. Logged in otherwise: frame 2602 with no tab reset. Not
     * logged in: frame 2602, and tab 3 is reset to 2602. It always dispatches the request and
     * returns true.
     */
    @Override
    public boolean onBackAction() {
        RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
        EQGotoFrameAction request = new EQGotoFrameAction(0, 0);
        // Casts the UI manager to TabUIManager for doResetTab; the cast fails if another manager
        // type is installed.
        TabUIManager uiManager = (TabUIManager) MiddlewareProxy.getUiManager();
        if (dataManager.isLoginState()) {
            if (dataManager.isRzrqXYLoginState()) {
                request.setGotoFrameId(2647);
                uiManager.doResetTab(3, 2647);
                request.setParam(new EQParam(0, "xyyyb"));
            }
            else {
                request.setGotoFrameId(2602);
            }
        }
        else {
            request.setGotoFrameId(2602);
            uiManager.doResetTab(3, 2602);
        }
        MiddlewareProxy.executorAction(request);
        return true;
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

    /**
     * Feeds MenuItemData rows to the ListView and chooses a header or an item layout from each
     * row's code.
     */
    class FirstPageAdapter extends BaseAdapter {
        private ArrayList<MenuItemData> items = new ArrayList<MenuItemData>();

        private FirstPageAdapter() {
        }

        /**
         * Copies the array into a fresh list and refreshes the view. A null array leaves the
         * current rows unchanged.
         */
        public void setItems(MenuItemData[] data) {
            if (data != null) {
                ArrayList<MenuItemData> list = new ArrayList<MenuItemData>();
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
         * Header rows (code 0) report disabled, so the ListView neither highlights them nor
         * delivers clicks for them.
         */
        @Override
        public boolean isEnabled(int index) {
            if (items.get(index).code == 0) {
                return false;
            }
            return true;
        }

        /**
         * Ignores the recycled view and inflates a new one on every call. Theme colours are read
         * here each time, so notifyDataSetChanged picks up a theme change.
         */
        @Override
        public View getView(int index, View view, ViewGroup parent) {
            MenuItemData data = items.get(index);
            View v = null;
            if (data.code == 0) {
                v = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                        R.layout.hxtheme_weituo_fjjj_type_item, null);
                TextView title = (TextView) v.findViewById(R.id.textview);
                title.setText(data.title);
                title.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_gray));
                v.setPadding(0, 10, 0, 10);
                // Tags the header view with its row index as a string, e.g. "3" for index 3.
                v.setTag(index + "");
                v.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                        R.drawable.hxtheme_weituo_header));
            }
            else {
                v = LayoutInflater.from(getContext()).inflate(R.layout.hxtheme_weituo_common_item,
                        parent, false);

                TextView title = (TextView) v.findViewById(R.id.down_item_txt);
                ImageView img = (ImageView) v.findViewById(R.id.down_item_img);
                img.setImageResource(ThemeManager.getDrawableRes(getContext(),
                        R.drawable.hxtheme_weituo_ico_chevron_right));
                title.setPadding(40, 0, 0, 0);
                title.setText(data.title);
                // Entries marked -1 get the coming-soon text colour; every other entry uses the
                // normal gray.
                if (data.code == -1) {
                    title
                            .setTextColor(ThemeManager.getColor(getContext(),
                                    R.color.weituo_coming_soon));
                }
                else {
                    title.setTextColor(ThemeManager.getColor(getContext(),
                            R.color.weituo_gray));
                }
                v.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                        R.drawable.weituo_listitem_bg));
            }
            return v;
        }

    }

    /**
     * Shows the fixed not-yet-available notice through ToastWindow, using the page's own context.
     */
    private void showComingSoon() {
        Context context = getContext();
        ToastWindow.makeToast(context, "\u5373\u5c06\u4e0a\u7ebf\uff0c\u656c\u8bf7\u671f\u5f85\uff01",
                2000, 1).show();
    }

    /**
     * Binds the list, turns the three resource arrays into MenuItemData rows, and installs the
     * adapter. It must run before applyTheme, which uses listView.
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);

        Resources res = getContext().getResources();
        names = res.getStringArray(R.array.weituo_fjjj_menu_names);
        codes = res.getIntArray(R.array.weituo_fjjj_menu_funnos);
        descriptions = res.getStringArray(R.array.weituo_fjjj_menu_descriptions);

        // The row count comes from names alone. If codes or descriptions are shorter, the loop
        // below throws ArrayIndexOutOfBoundsException.
        int count = names.length;
        items = new MenuItemData[count];

        for (int i = 0; i < count; i++) {
            items[i] = new MenuItemData(names[i], codes[i], descriptions[i]);
        }
        adapter = new FirstPageAdapter();
        adapter.setItems(items);
        listView.setAdapter(adapter);

    }

    /**
     * Sets the page background and a 1-pixel themed divider. It then redraws the rows so getView
     * re-reads theme colours. The adapter null check covers a call made before initViews has
     * created it.
     */
    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.listview_divider));
        listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(),
                R.color.weituo_text_gray)));
        listView.setDividerHeight(1);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * One menu row: title is the label, code selects behaviour (0 header, -1 coming soon, other
     * values frame ids), and extra holds the matching descriptions entry.
     */
    public class MenuItemData {
        public String title;
        public int code;
        public String extra;

        public MenuItemData(String title, int code, String extra) {
            this.title = title;
            this.code = code;
            this.extra = extra;
        }
    }
}
