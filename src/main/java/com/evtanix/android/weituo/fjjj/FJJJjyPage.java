/*
 * Shows a list of trade functions read from two parallel resource arrays, with one label and one
 * code per row, and sends the user to the function that is tapped. initViews turns the arrays into
 * ItemEntry rows for ItemAdapter. The adapter draws code 0 rows as disabled section headers and
 * all other rows as tappable rows with an arrow. onItemClick first passes each tap through
 * interceptIfNotLoggedIn, which may redirect to frame 2602 or clear the RzrqXY login through
 * resetTradeState. Only after that does it turn the row code into a frame or page-navigation
 * action for MiddlewareProxy. The Component lifecycle hooks do nothing here.
 */
package com.evtanix.android.weituo.fjjj;

import unnamed.AccountManager;
import com.evtanix.plat.android.R;
import android.content.Context;
import android.content.res.Resources;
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
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.android.ui.framework.TabUIManager;
import com.evtanix.android.WeituoNewUtil;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;

public class FJJJjyPage extends LinearLayout implements AdapterView.OnItemClickListener, Component {

    private ListView listView;
    private ItemAdapter adapter;
    private String[] labels;
    private int[] codes;
    private final int[] functionIds = {2682, 2604, 2683, 2605, 2698};

    public FJJJjyPage(Context context) {
        super(context);
    }

    public FJJJjyPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPageFinishInflate() {
        // initViews must run first, because applyTheme sets the divider on listView, and listView
        // is null until initViews finds it.
        initViews();
        applyTheme();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When the check redirects, the tap is dropped and is not replayed after login.
        if (interceptIfNotLoggedIn()) {
            return;
        }
        // Code 0 rows do not reach here in normal use because ItemAdapter.isEnabled disables them.
        // If one did, type 0 skips every branch and nothing is executed.
        int type = ((ItemEntry) adapter.getItem(position)).code;
        EQGotoFrameAction action = new EQGotoFrameAction(0, type);
        if (type != 0) {
            // This is the default target: a goto-frame action on the row code with EQGotoParam(5,
            // code). For example, code 2700 falls through both checks below and goes to frame 2700
            // with this param.
            EQGotoParam param = new EQGotoParam(5, type);
            // Codes 3055 and 3053 instead pass the row's name and code as a MenuItemData and route
            // through page-navigation frame 3053, replacing the param built above.
            if (type == 3055 || type == 3053) {
                ItemEntry item = (ItemEntry) listView.getAdapter().getItem(position);
                MenuListViewWeituo.MenuItemData data = new MenuListViewWeituo.MenuItemData(
                        item.name, item.code, -1);
                param = new EQGotoParam(5, data);
                action.setPageNaviFrameId(3053);
            } else if (type >= 2604 && type <= 2698) {
                EQAction frameAction = buildRequest(type);
                MiddlewareProxy.executorAction(frameAction);
                return;
            }
            action.setParam(param);
            MiddlewareProxy.executorAction(action);
        }
    }

    /**
     * Builds a FrameAction on the current page id. It carries runtime parameter type 21 wrapping a
     * EQTechStockInfo with two empty strings.
     */
    private EQAction buildRequest(int functionId) {
        EQAction request = new EQGotoPageNaviAction(1, WeituoNewUtil.getPageNaviId(), functionId);
        EQTechStockInfo params = new EQTechStockInfo("", "");
        EQParam runtimeParam = new EQParam(21, params);
        request.setParam(runtimeParam);
        return request;
    }

    private boolean interceptIfNotLoggedIn() {
        RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
        // When the user is not logged in, this jumps to frame 2602 and reports the tap as handled,
        // so onItemClick stops.
        if (!dataManager.isLoginState()) {
            EQGotoFrameAction loginPage = new EQGotoFrameAction(0, 2602);
            // Only the login jump is given setRuningInUIThread(false); the other actions in this
            // class keep their default.
            loginPage.setRuningInUIThread(false);
            MiddlewareProxy.executorAction(loginPage);
            return true;
        }
        // When logged in with the RzrqXY login flag set, tab 3 is reset to 2647 and
        // resetTradeState clears the login and jumps to 2602, and the tap is consumed.
        if (dataManager.isRzrqXYLoginState()) {
            TabUIManager uiManager = (TabUIManager) MiddlewareProxy.getUiManager();
            uiManager.doResetTab(3, 2647);
            resetTradeState();
            return true;
        }
        return false;
    }

    private void resetTradeState() {
        EQAppFrame module = AppEntryHolder.getEQAppFrame();
        RuntimeDataManager runtimeData;
        boolean logged;
        // A missing app frame or runtime data manager counts as logged out, so no extra param is
        // attached.
        if (module != null && (runtimeData = module.getRuntimeDataManager()) != null) {
            logged = runtimeData.isLoginState();
        } else {
            logged = false;
        }
        EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
        // The flag is read before the setters below clear it, so it reflects the state at the
        // moment of the reset. When it is true, the 2602 jump carries EQGotoParam(0, 2021).
        if (logged) {
            action.setParam(new EQGotoParam(0, Integer.valueOf(2021)));
        }
        RuntimeDataManager dataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
        // All three flags are cleared and the trading accounts are refreshed before the jump
        // executes, so the target frame starts from the logged-out state.
        dataManager.setLoginState(false);
        dataManager.setRzrqXYLoginState(false);
        dataManager.setGotoWeituoHostNoNeedLoginXY(false);
        AccountManager.getInstance().refreshTradingAccounts();
        MiddlewareProxy.executorAction(action);
    }

    public int OnNotifyProcess(String content) {
        return 0;
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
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

    private void initViews() {
        listView = (ListView) findViewById(R.id.record_list);
        listView.setOnItemClickListener(this);
        Resources res = getContext().getResources();
        labels = res.getStringArray(R.array.fjjj_jy_function_label);
        // codes is read at the label positions, so it needs at least as many entries as labels or
        // the loop throws ArrayIndexOutOfBoundsException. Any extra codes are ignored.
        codes = res.getIntArray(R.array.fjjj_jy_function_code);
        int count = labels.length;
        ItemEntry[] entries = new ItemEntry[count];
        for (int i = 0; i < count; i++) {
            entries[i] = new ItemEntry(labels[i], codes[i]);
        }
        adapter = new ItemAdapter();
        adapter.setItems(entries);
        listView.setAdapter(adapter);
    }

    private void applyTheme() {
        setBackgroundColor(
                ThemeManager.getColor(getContext(), R.color.new_gray_ffffff));
        listView.setDivider(new ColorDrawable(
                ThemeManager.getColor(getContext(), R.color.forum_text_hint)));
        // The divider height is 1 pixel.
        listView.setDividerHeight(1);
    }

    class ItemEntry {
        public String name;
        public int code;

        public ItemEntry(String name, int code) {
            this.name = name;
            this.code = code;
        }
    }

    class ItemAdapter extends BaseAdapter {
        private ArrayList<ItemEntry> items = new ArrayList<ItemEntry>();
        private int headerBackgroundRes;
        private int headerTextColor;
        private int itemBackgroundRes;
        private int itemTextColor;
        private int arrowIconRes;

        public ItemAdapter() {
            // Theme colors and drawables are resolved once here. Rows drawn later keep the theme
            // that was active when the adapter was created.
            headerBackgroundRes = ThemeManager.getDrawableRes(getContext(),
                    R.drawable.bg_ffedeff6_m3);
            headerTextColor = ThemeManager.getColor(getContext(),
                    R.color.new_gray_ff888888);
            itemBackgroundRes = ThemeManager.getDrawableRes(getContext(),
                    R.drawable.stockbar_selector_normal_white);
            itemTextColor = ThemeManager.getColor(getContext(),
                    R.color.weituo_riskcheck_second_btn_txt_color);
            arrowIconRes = ThemeManager.getDrawableRes(getContext(),
                    R.drawable.more_arrow);
        }

        public void setItems(ItemEntry[] entries) {
            // Null keeps the current rows and skips the refresh. Otherwise the entries are copied
            // into a fresh list, so later changes to the array's slots do not reach the adapter.
            if (entries == null) {
                return;
            }
            ArrayList<ItemEntry> list = new ArrayList<ItemEntry>();
            for (int i = 0; i < entries.length; i++) {
                list.add(entries[i]);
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
            // Code 0 marks a section header; returning false keeps the list from delivering clicks
            // for that row.
            return items.get(position).code != 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemEntry entry = items.get(position);
            View view;
            // convertView is never reused, so each call inflates a new row. Header rows and
            // function rows use different layouts.
            if (entry.code == 0) {
                LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext())
                        .inflate(R.layout.ryzx_promotion_click_area, null);
                view = layout;
                TextView text = (TextView) layout.findViewById(R.id.promotion);
                text.setText(entry.name);
                text.setTextColor(headerTextColor);
                // Header padding is in pixels: 20 above the title and 5 below it.
                view.setPadding(0, 20, 0, 5);
                // The header is tagged with its position as a string; for example, position 3
                // gives "3".
                view.setTag("" + position);
                view.setBackgroundResource(headerBackgroundRes);
            } else {
                view = LayoutInflater.from(getContext()).inflate(
                        R.layout.fjjj_function_item, parent, false);
                TextView label = (TextView) view.findViewById(R.id.item_label);
                ImageView icon = (ImageView) view.findViewById(R.id.item_icon);
                icon.setImageResource(arrowIconRes);
                label.setText(entry.name);
                label.setTextColor(itemTextColor);
                view.setBackgroundResource(itemBackgroundRes);
            }
            return view;
        }
    }
}
