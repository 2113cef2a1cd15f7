/*
 * Builds a menu list from two parallel configuration arrays, one of titles and one of page ids,
 * and shows each entry in a ListMenu row whose click is handled by MeItemClickListener. Text
 * replies from the middleware are routed by id to dialog or page-opening tasks posted to the UI
 * thread. The guide popup is attached by a global layout listener through canShowGuide and
 * setGuideHelper; onBackground hides it and stores a preference flag. When a login finishes,
 * update unregisters from RefreshDispatcher and sends message 0 to MeRefreshHandler. Static
 * accessors give the helper classes access to the page's private state.
 */
package com.evtanix.android.component.huafu;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.evtanix.android.view.ListMenu;
import com.evtanix.android.weituo.component.ListParentPage;
import com.evtanix.app.QsConfigManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.config.SPConfig;

import java.util.ArrayList;
import java.util.List;

import unnamed.GuidePopupHelper;
import unnamed.MeConfirmDialogTask;
import unnamed.MeGuideLayoutListener;
import unnamed.MeItemClickListener;
import unnamed.MeOpenPageTask;
import unnamed.MePromptDialogTask;
import unnamed.MeRefreshHandler;
import unnamed.RefreshDispatcher;

/**
 * The "me" page of this broker: a trading menu page (ListParentPage) whose items open their page,
 * item 4999 only after the trade login, with the guide tip on the third row shown once.
 */
public class MeForHuaFu extends ListParentPage {

    private ListView menuListView;
    private ItemAdapter adapter;
    private GuidePopupHelper guideHelper;
    /**
     * Created during construction, so the handler is bound to the looper of the thread that builds
     * the view; update relies on it to get back onto that thread.
     */
    private Handler handler = new MeRefreshHandler(this);

    public MeForHuaFu(Context context) {
        super(context);
    }

    public MeForHuaFu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        menuListView = (ListView) findViewById(R.id.listview);
        // The adapter must exist before refresh runs, because refresh writes straight into
        // adapter.items.
        adapter = new ItemAdapter();
        menuListView.setAdapter(adapter);
        refresh();
        // The listener fires after each layout pass, so the guide can wait until enough rows are
        // laid out (see canShowGuide) instead of being placed on an empty list.
        menuListView.getViewTreeObserver().addOnGlobalLayoutListener(new MeGuideLayoutListener(this));
    }

    /** Reads the menu (titles and page ids of the trade host's configuration) again. */
    public void refresh() {
        String[] titles = QsConfigManager.getInstance().getStringArray(R.array.weituo_host_menu_title);
        int[] pageIds = QsConfigManager.getInstance().getIntArray(R.array.weituo_host_menu_type);
        List<MenuItem> items = new ArrayList<MenuItem>();
        // Stops at the shorter array, so entries stay paired by index: 5 titles and 4 ids give 4
        // items, and the fifth title is dropped.
        for (int i = 0; i < titles.length && i < pageIds.length; i++) {
            items.add(new MenuItem(titles[i], pageIds[i]));
        }
        // The list is replaced rather than appended to, so calling refresh repeatedly never
        // duplicates rows.
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void receive(StuffBaseStruct data) {
        // Only text replies are acted on; every other reply type is ignored. post runs each task
        // on the UI thread, where dialogs and page changes must happen.
        if (data instanceof StuffTextStruct) {
            StuffTextStruct text = (StuffTextStruct) data;
            int id = text.getId();
            if (id == 3073 || id == 3074) {
                post(new MePromptDialogTask(this, id, text.getCaption(), text.getContent()));
            } else if (id == 3100) {
                post(new MeConfirmDialogTask(this, text.getCaption(), text.getContent()));
            } else if (id == 3058 || id == 3049) {
                post(new MeOpenPageTask(this));
            }
        }
    }

    @Override
    public void onConfirmResult(Object data, int requestCode) {
        // The dialog hands back the object it was opened with; only a frame-goto action leads to
        // navigation.
        if (data instanceof EQGotoFrameAction) {
            MiddlewareProxy.executorAction((EQGotoFrameAction) data);
        }
    }

    /** The login asked for by an item finished: the menu is shown again. */
    @Override
    public void update(int type) {
        // Unregistering first keeps a later dispatch from calling update again before the handler
        // has run.
        RefreshDispatcher.getInstance().removeListener(this);
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onBackground() {
        super.onBackground();
        // The helper is non-null only once the guide was attached, so the "seen" flag is stored
        // only after the tip has actually been shown.
        if (guideHelper != null) {
            guideHelper.hide();
            SPConfig.saveBooleanSPValue(getContext(), "_sp_addtechguid_tip", "sp_me_wt_yindao", true);
        }
    }

    @Override
    public void onRemove() {
        super.onRemove();
        // Leaving the page also drops its dispatcher registration, so a removed page gets no
        // further updates.
        RefreshDispatcher.getInstance().removeListener(this);
    }

    public static void showConfirmDialog(MeForHuaFu page, String title, String message, View contentView,
                                         String negativeButtonLabel, String positiveButtonLabel, Object data,
                                         int requestCode, boolean isSingleButton, boolean isSetDefaultTitle) {
        page.showConfirmDialog(title, message, contentView, negativeButtonLabel, positiveButtonLabel, data,
                requestCode, isSingleButton, isSetDefaultTitle);
    }

    public static void showPromptDialog(MeForHuaFu page, String title, String message, View contentView,
                                        String negativeButtonLabel, String positiveButtonLabel, Object data,
                                        int requestCode, boolean isSingleButton, boolean isSetDefaultTitle) {
        page.showConfirmDialog(title, message, contentView, negativeButtonLabel, positiveButtonLabel, data,
                requestCode, isSingleButton, isSetDefaultTitle);
    }

    /** The guide goes on the third row: it can be shown once that row is laid out. */
    public static boolean canShowGuide(MeForHuaFu page) {
        // getChildCount counts the rows currently laid out, so more than 2 means row index 2
        // exists. A non-null helper makes this return false, which keeps a second guide from being
        // created on later layouts.
        return page.guideHelper == null && page.menuListView.getChildCount() > 2;
    }

    public static void setGuideHelper(MeForHuaFu page, GuidePopupHelper helper) {
        page.guideHelper = helper;
    }

    public static GuidePopupHelper getGuideHelper(MeForHuaFu page) {
        return page.guideHelper;
    }

    public static ListView getMenuListView(MeForHuaFu page) {
        return page.menuListView;
    }

    /** A second click in quick succession is ignored. */
    public static boolean shouldIgnoreClick(MeForHuaFu page) {
        return HexinUtils.isDoubleClick();
    }

    public static boolean isLoggedIn(MeForHuaFu page) {
        return page.isRuntimeLoggedIn();
    }

    public static class MenuItem {
        public String title;
        public int pageId;

        public MenuItem(String title, int pageId) {
            this.title = title;
            this.pageId = pageId;
        }
    }

    public class ItemAdapter extends BaseAdapter {
        /**
         * Gives MeItemClickListener a way from the adapter back to the page.
         */
        public final MeForHuaFu owner = MeForHuaFu.this;
        public List<MenuItem> items;

        @Override
        public int getCount() {
            // Before the first refresh items is null, and the list shows zero rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public MenuItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused only if it is a ListMenu; otherwise free_menu is inflated
            // without a parent. initTheme runs on every bind so reused rows pick up the current
            // theme.
            ListMenu row = convertView instanceof ListMenu ? (ListMenu) convertView
                    : (ListMenu) inflater.inflate(R.layout.free_menu, null);
            row.initTheme();
            MenuItem item = items.get(position);
            row.setValue(new ListMenu.Item(item.title, 0, item.pageId, false));
            // A new listener per bind carries the current position, so a recycled row never acts
            // on the entry it showed before.
            row.setOnClickListener(new MeItemClickListener(this, position));
            return row;
        }
    }
}
