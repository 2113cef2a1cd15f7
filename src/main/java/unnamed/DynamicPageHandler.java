/*
 * Main-thread handler that turns five message codes into view updates on DynamicWeiTuoFirstPage.
 * It rebuilds the paged icon grid from a list, refreshes the lower list and its height, shows a
 * login dialog, and hides or shows the account panel with its remember checkbox. It reaches the
 * views through static accessors on the page, so it shares that page's grid list, pager, adapters
 * and index indicator. Senders choose the case through msg.what, and any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evtanix.android.component.firstpage.staticpage.zhongxin.CustomGridView;
import com.evtanix.android.weituo.component.dynamicwt.DynamicWeiTuoFirstPage;

import java.util.ArrayList;

public class DynamicPageHandler extends Handler {
    /**
     * These are the values of msg.what. PostRefreshTask sends 2 as a literal, so the values must
     * not change.
     */
    private static final int MSG_UPDATE_IMAGES = 1;
    private static final int MSG_SET_REFRESH_COMPLETE = 2;
    private static final int MSG_SHOW_LOGIN_DIALOG = 3;
    private static final int MSG_HIDE_VIEWS = 4;
    private static final int MSG_SHOW_VIEWS = 5;

    final DynamicWeiTuoFirstPage page;

    public DynamicPageHandler(DynamicWeiTuoFirstPage dynamicweituofirstpage) {
        // The no-argument Handler constructor binds to the looper of the creating thread, so this
        // handler has to be created on a thread that has one.
        super();
        page = dynamicweituofirstpage;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_IMAGES:
                // The message is ignored unless obj is an ArrayList. Its items are split into
                // pages of eight.
                if (msg.obj instanceof ArrayList) {
                    ArrayList list = (ArrayList) msg.obj;
                    // 每页 8 项
                    int mSize = list.size() / 8;
                    // Rounds up: 17 items give 17/8 = 2, plus 1 for the remainder, so 3 pages; 16
                    // items give exactly 2.
                    if (list.size() % 8 != 0) {
                        mSize += 1;
                    }
                    // Old grids are cleared so the list holds only the grids built below.
                    if (DynamicWeiTuoFirstPage.getGridViews(page) != null) {
                        DynamicWeiTuoFirstPage.getGridViews(page).clear();
                    }

                    // The pager is emptied and the old adapter notified before a new
                    // GridPagerAdapter replaces it.
                    DynamicWeiTuoFirstPage.getViewPager(page).removeAllViews();
                    DynamicWeiTuoFirstPage.getViewPager(page).invalidate();
                    DynamicWeiTuoFirstPage.getPagerAdapter(page).notifyDataSetChanged();
                    DynamicWeiTuoFirstPage.setPagerAdapter(page, page.new GridPagerAdapter());
                    // Each grid receives the whole list plus its page index i and has four
                    // columns, so eight items fill two rows.
                    for (int i = 0; i < mSize; i++) {
                        CustomGridView gridView = new CustomGridView(page.getContext());
                        gridView.setNumColumns(4);
                        gridView.setAdapter(page.new GridItemAdapter(list, i));
                        gridView.setClipChildren(false);
                        gridView.setClickable(true);
                        gridView.setFocusable(true);
                        gridView.setSelector(2131493864);
                        DynamicWeiTuoFirstPage.getGridViews(page).add(gridView);
                    }

                    // The new adapter is attached only after every grid exists. The page indicator
                    // is then set to mSize pages.
                    DynamicWeiTuoFirstPage.getViewPager(page).setAdapter(DynamicWeiTuoFirstPage.getPagerAdapter(page));
                    DynamicWeiTuoFirstPage.getPageIndex(page).setCount(mSize);
                    DynamicWeiTuoFirstPage.getPageIndex(page).invalidate();

                    if (DynamicWeiTuoFirstPage.getPagerAdapter(page) != null) {
                        DynamicWeiTuoFirstPage.getPagerAdapter(page).notifyDataSetChanged();
                    }

                }
                break;

            case MSG_SET_REFRESH_COMPLETE:
                // Items are replaced only when obj is an ArrayList. The notification and the
                // height recalculation still run otherwise, so such a message just redraws.
                if (msg.obj instanceof ArrayList) {
                    DynamicWeiTuoFirstPage.getListAdapter(page).setItems((ArrayList) msg.obj);
                }

                DynamicWeiTuoFirstPage.getListAdapter(page).notifyDataSetChanged();
                page.setListViewHeightBasedOnChildren(DynamicWeiTuoFirstPage.getListView(page));
                break;

            case MSG_SHOW_LOGIN_DIALOG:
                // obj must hold an Integer, or the cast and unboxing fail.
                DynamicWeiTuoFirstPage.showLoginDialogFromPage(page, (Integer) msg.obj);
                break;

            case MSG_HIDE_VIEWS:
                // Each view is null-checked, so this message does nothing for a view that has not
                // been created yet.
                if (DynamicWeiTuoFirstPage.getAccountPanel(page) != null) {
                    DynamicWeiTuoFirstPage.getAccountPanel(page).setVisibility(View.GONE);
                }

                if (DynamicWeiTuoFirstPage.getRememberCheckBox(page) != null) {
                    DynamicWeiTuoFirstPage.getRememberCheckBox(page).setVisibility(View.GONE);
                }
                break;

            case MSG_SHOW_VIEWS:
                if (DynamicWeiTuoFirstPage.getAccountPanel(page) != null) {
                    DynamicWeiTuoFirstPage.getAccountPanel(page).setVisibility(View.VISIBLE);
                }

                if (DynamicWeiTuoFirstPage.getRememberCheckBox(page) != null) {
                    DynamicWeiTuoFirstPage.getRememberCheckBox(page).setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }
    }
}
