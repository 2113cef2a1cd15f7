/*
 * Builds the node in code instead of from a layout: a title TextView above a vertical LinearLayout
 * holding one TextView per new stock. requestRemoteContent fetches entity.url on the caller's
 * thread, parses the reply into a GxgsgList with GsonUtils, and posts an XgsgUpdater to the UI
 * thread only when parsing succeeds. createContentView rebuilds the rows from such a list. There
 * is no cache, and setContentData ignores its data. A tap hands entity.titleurl and the title to
 * the node event listener.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.dllc.jsonbean.GsonUtils;
import com.evtanix.android.dllc.jsonbean.GxgsgList;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.DataEntry;
import unnamed.NodeDataListener;
import unnamed.XgsgUpdater;

/**
 * 首页新股申购节点：从节点地址（entity.url）取今日新股，标题行显示提示（无新股、某只可申购、共几只），
 * 下面每只新股一行；点击把节点的标题地址（entity.titleurl）交给节点事件监听。没有缓存数据。
 */
public class XgsgNodeQs extends AbsFirstpageNodeQs implements View.OnClickListener {

    private TextView titleView;
    private LinearLayout contentLayout;

    public XgsgNodeQs(Context context) {
        super(context);
    }

    public XgsgNodeQs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static TextView getTitleView(XgsgNodeQs node) {
        return node.titleView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(VERTICAL);
        // Converts 10 dp to pixels, which is 20 px at density 2.0. It pads all four sides of the
        // title and the sides and bottom of the row list.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        titleView = new TextView(getContext());
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView);
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(VERTICAL);
        contentLayout.setPadding(padding, 0, padding, padding);
        // The title is added first and the rows second; applyTheme relies on the row list holding
        // only TextViews.
        addView(contentLayout);
        setOnClickListener(this);
        applyTheme();
    }

    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hxqs_firstpage_item_background));
        titleView.setTextColor(ThemeManager.getColor(getContext(), R.color.hxqs_firstpage_head_deep_text_color));
        int color = ThemeManager.getColor(getContext(), R.color.industry_stock_content_color);
        // Casts every child to TextView, so only text rows may be added to contentLayout.
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            ((TextView) contentLayout.getChildAt(i)).setTextColor(color);
        }
    }

    @Override
    public void notifyThemeChanged() {
        super.notifyThemeChanged();
        applyTheme();
    }

    /**
     * 每只新股一行
     */
    public void createContentView(GxgsgList info) {
        // Old rows are cleared first, so a second call replaces the rows instead of appending;
        // info must not be null.
        contentLayout.removeAllViews();
        if (info.data != null) {
            for (GxgsgList.Stock stock : info.data) {
                TextView row = new TextView(getContext());
                row.setText(GxgsgList.getStockText(stock));
                contentLayout.addView(row);
            }
        }
        // New rows have default colours until this pass gives them the theme colour.
        applyTheme();
    }

    @Override
    public void setEnity(DataEntry entity) {
        super.setEnity(entity);
        titleView.setText(entity == null ? "" : entity.title);
    }

    @Override
    protected void fetchCachedContent(DataEntry entity, NodeDataListener listener) {
    }

    /**
     * 在调用线程上取回并读出，结果交给主线程显示；没有地址时不取
     */
    @Override
    protected void requestRemoteContent(DataEntry entity, NodeDataListener listener) {
        // With a null or empty url nothing is fetched or posted.
        if (this.entity == null || this.entity.url == null || this.entity.url.equals("")) {
            return;
        }
        String response = HexinUtils.requestJsonString(this.entity.url);
        GxgsgList info = (GxgsgList) GsonUtils.getObjectData(response, GxgsgList.class);
        // A failed parse posts nothing and leaves the rows from the last update in place.
        if (info != null) {
            post(new XgsgUpdater(this, info));
        }
    }

    @Override
    protected void setContentData(Object data) {
    }

    @Override
    public void onClick(View v) {
        // Uses titleurl, not url; nothing happens when it or the listener is missing.
        if (entity != null && entity.titleurl != null && nodeEventListener != null) {
            nodeEventListener.handleUrl(entity.titleurl, null, entity.title);
        }
    }
}
