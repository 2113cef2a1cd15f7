/*
 * Shows one home-page news block: a themed title bar with an icon and an optional "more" link,
 * above a list of news rows fed by a NewsCommonPresenter. onFinishInflate binds the views and
 * attaches the presenter, so it must run before setEnity, changeBackground or a refresh.
 * requestRemoteContent asks the presenter to refresh, and results come back through dataFresh,
 * onEmptyData or onRefreshError rather than through the node listener. Those callbacks, like
 * setContentData, collapse the block to zero height unless at least five items arrive.
 * notifyThemeChanged reapplies every themed color and drawable.
 */
package com.evtanix.android.component.firstpage.qs;

import unnamed.DataEntry;
import unnamed.NodeDataListener;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.news.NewsCommonPresenter;
import com.evtanix.android.component.news.base.NewsConstant;
import com.evtanix.android.component.news.base.NewsContract;
import com.evtanix.android.component.news.base.PageItem;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.CustomListView;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 金融早掉
 */

public class JRZDZixunNodeQs extends AbsFirstpageNodeQs implements View.OnClickListener, NewsContract.View<PageItem> {

    /**
     * Scheme prefixes used by checkUrl to rewrite item URLs to plain http.
     */
    private static final String STR_HTTPS = "https:";
    private static final String STR_HTTP = "http:";

    private static final String CACHE_NAME = "jrzd.txt";
    private static final String PRIFIX_CBAS_ITEM = "2790.1.4.1";

    private TextView mTitleTextView = null;

    private TextView mooreTitle = null; /*更多字样*/

    private RelativeLayout mTitleLayout = null;

    private CustomListView mContentListView = null;

    private LayoutInflater mLayoutInflater = null;

    private HotSpotAdapter mListViewAdapter = null;

    private LinearLayout layout = null;

    private View divider = null;

    /**
     * Last list received, written by both setContentData and dataFresh and handed to the adapter
     * by reference.
     */
    private List<PageItem> mItems = null;

    private ImageView mIconView = null;

    /**
     * Icon address set by setEnity and read later inside the runnable that updateIconImage posts.
     */
    private String mICONUrl = null;

    private LinearLayout mMoreLayout = null;

    /**
     * Created in onFinishInflate; being attached to this view, its refresh results arrive at the
     * NewsContract.View methods below.
     */
    private NewsCommonPresenter presenter;

    public JRZDZixunNodeQs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

        // The presenter is created and attached here, so requestRemoteContent depends on inflation
        // having finished first.
        presenter = new NewsCommonPresenter(4);
        presenter.attach(this);

        mLayoutInflater = LayoutInflater.from(getContext());

        mTitleLayout = (RelativeLayout) findViewById(R.id.titlebar);

        mTitleTextView = (TextView) findViewById(R.id.title);

        mContentListView = (CustomListView) findViewById(R.id.content_list);

        // The adapter starts with an empty list, so the list shows no rows until data passes the
        // five-item check.
        mListViewAdapter = new HotSpotAdapter();
        mContentListView.setAdapter(mListViewAdapter);

        mIconView = (ImageView) findViewById(R.id.icon);

        layout = (LinearLayout) findViewById(R.id.firstpage_jrzd_layout);

        divider = findViewById(R.id.divider);

        mContentListView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));

        mContentListView.setDividerHeight(1);

        mIconView.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.first_page_tzck_icon));

        layout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.firstpage_node_bg_img));

        divider.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));

        mTitleTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));

        mMoreLayout = (LinearLayout) findViewById(R.id.titlemorelayout);

        mooreTitle = (TextView) findViewById(R.id.titlemoretxt);
        mooreTitle.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));

        // setBackgroundColor replaces the drawable set a few lines above, so the block ends with
        // the plain themed color as its background.
        layout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.login_background));
    }

    /**
     * Called on theme change. It repeats the theming from onFinishInflate and only restores the
     * title bar drawable when the entity still has a usable title URL, as setEnity decides.
     * notifyDataSetChanged makes every visible row rebind and pick up the new colors.
     */
    public void changeBackground() {
        if (entity != null) {
            if (isValidUrl(entity.titleurl)) {
                mTitleLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.firstpage_listview_bg));
            }
        }

        mooreTitle.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        mContentListView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));

        mContentListView.setDividerHeight(1);

        mIconView.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.first_page_tzck_icon));

        layout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.firstpage_node_bg_img));

        divider.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));

        mTitleTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));

        mListViewAdapter.notifyDataSetChanged();

        updateIconImage();

        layout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.login_background));
    }

    private boolean isValidUrl(String url) {
        // The text is trimmed before both checks, so "  " and " null " are rejected just like
        // null.
        if (url == null || url.trim().length() <= 0 || url.trim().equals("null")) {
            return false;
        }
        return true;
    }

    /**
     * The listener is not used; once the entity and its url are non-null, the presenter alone
     * fetches and reports the data.
     */
    @Override
    protected void requestRemoteContent(DataEntry nodeEntity, NodeDataListener dataLoadedListener) {
        if (nodeEntity == null) {
            return;
        }
        if (nodeEntity.url == null) {
            return;
        }

        presenter.onRefresh();

    }

    /**
     * Left empty, so no cached list is shown before the remote refresh answers.
     */
    @Override
    protected void fetchCachedContent(DataEntry nodeEntity, NodeDataListener dataLoadedListener) {
    }

    /**
     * messageData is dereferenced, so it must not be null.
     */
    @Override
    public void setEnity(DataEntry messageData) {
        super.setEnity(messageData);
        // 判断是否有效标题
        mTitleTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        String titleurl = messageData.titleurl;
        // A usable title URL becomes the title bar's tag and makes the bar clickable; onClick
        // reads the URL from entity instead of the tag.
        if (isValidUrl(titleurl)) {
            mTitleLayout.setTag(titleurl);
            mTitleLayout.setOnClickListener(this);
            mTitleLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.firstpage_listview_bg));
            // 展示更多栏目
            mMoreLayout.setVisibility(View.VISIBLE);
        } else {
            mTitleLayout.setTag(null);
            mTitleLayout.setOnClickListener(null);
            // INVISIBLE, not GONE, keeps the "more" area's space so the title bar layout does not
            // shift.
            mTitleLayout.setBackgroundResource(0);
            // 隐藏更多栏目
            mMoreLayout.setVisibility(View.INVISIBLE);
        }
        mICONUrl = messageData.iconurl;
        updateIconImage();//更新icon
    }

    /**
     * The work is posted so it runs on the view's UI thread. The bitmap manager returns a bitmap
     * when it has one; the download listener calls this method again, and that second pass finds
     * the bitmap and shows it. The bitmap is passed through ThemeManager's transform before it is
     * displayed.
     */
    private void updateIconImage() {
        post(new Runnable() {

            @Override
            public void run() {
                //更新icon
                if (mICONUrl != null) {
                    Bitmap bitmap = FirstpageBitmapManagerQs.getInstance().get(HexinApplication.getHxApplication(), mICONUrl, new FirstpageBitmapManagerQs.BitmapDownloadListener() {

                        @Override
                        public void onBitmapDownloadComplete() {
                            updateIconImage();
                        }

                    }, true);
                    if (bitmap != null) {
                        bitmap = ThemeManager.getTransformedBitmap(bitmap);
                        mIconView.setImageBitmap(bitmap);
                    }
                }
            }
        });
    }

    @Override
    protected void setContentData(Object paramObject) {
        // Any payload that is not an ArrayList collapses the block to zero height.
        if (!(paramObject instanceof ArrayList)) {
            LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
            setLayoutParams(param);
            return;
        }
        mItems = (ArrayList) paramObject;
        // Four items, for example, collapse the block and leave the adapter showing whatever it
        // had before; five or more make it wrap its content and rebind the rows.
        if (mItems.size() < 5) {
            LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
            setLayoutParams(param);
            return;
        }

        LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(param);
        mListViewAdapter.setData(mItems);
        mListViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(final View v) {
        // Only the title bar registers this listener, so the clicked view is ignored and the
        // entity's title URL is always the target.
        if (entity == null) {
            return;
        }

        EQGotoFrameAction gotoNewsDetail = new EQGotoFrameAction(1, 1600);
        EQGotoParam params = new EQGotoParam(0, entity.titleurl);
        gotoNewsDetail.setParam(params);
        MiddlewareProxy.executorAction(gotoNewsDetail);
    }

    @Override
    public void notifyThemeChanged() {
        changeBackground();//切换皮肤时候需要调用
    }

    /**
     * Binds each PageItem to a row showing its formatted time and its title.
     */
    class HotSpotAdapter extends BaseAdapter {
        private List<PageItem> mList = new ArrayList<PageItem>();


        String jumpUrl = "";

        public void setData(List<PageItem> list) {
            // The adapter keeps the caller's list reference, so later changes to that list show up
            // on the next notifyDataSetChanged.
            mList = list;
        }

        @Override
        public int getCount() {
            // Guards against setData(null), which makes the list report no rows.
            if (mList != null) {
                return mList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(getContext(), view, parent, R.layout.firstpage_node_jrzd_item_first);
            final PageItem pageItem = mList.get(position);

            holder.setText(R.id.item_zixun_time, NewsConstant.INSTANCE.getFormatDate(pageItem.getCtime()));
            holder.setText(R.id.item_zixun_title, pageItem.getTitle());

            jumpUrl = mList.get(position).getUrl();
            holder.setTextColor(R.id.item_zixun_title, ThemeManager.getColor(getContext(),
                    R.color.text_dark_color));
            holder.setTextColor(R.id.item_zixun_time, ThemeManager.getColor(getContext(),
                    R.color.news_time_text_color));

            //https改成http
            jumpUrl = checkUrl(jumpUrl);

            // The item is looked up again at click time by position, so the click opens whatever
            // item now sits at that row, and the PageItem itself is passed as the parameter.
            holder.getView(R.id.content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageItem item = mList.get(position);
                    EQGotoFrameAction action = new EQGotoFrameAction(1, 5069);
                    EQGotoParam param = new EQGotoParam(81, item);
                    action.setParam(param);
                    MiddlewareProxy.executorAction(action);
                }
            });

            // Colors are set on every bind, which is what lets changeBackground restyle rows by
            // calling notifyDataSetChanged.
            holder.getView().setBackgroundColor(ThemeManager.getColor(getContext(),
                    R.color.login_background));
            holder.getView(R.id.divider).setBackgroundColor(ThemeManager.getColor(getContext(),
                    R.color.list_divide_color));

            return holder.getView();
        }

    }

    /**
     * Load-more results are ignored; this block only shows the refreshed list.
     */
    @Override
    public void dataLoad(List<? extends PageItem> list) {

    }

    /**
     * This uses the same 5-item threshold as setContentData, so keep the two in step. The list
     * must not be null.
     */
    @Override
    public void dataFresh(List<? extends PageItem> list) {
        // The cast stores the presenter's list itself, and the adapter then shares that same
        // reference.
        mItems = (List<PageItem>) list;
        if (mItems.size() < 5) {
            LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
            setLayoutParams(param);
            return;
        }

        LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(param);
        mListViewAdapter.setData(mItems);
        mListViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onRefreshError() {
        // Collapses the block but keeps the adapter's old rows for the next successful refresh.
        LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        setLayoutParams(param);
    }

    @Override
    public void onLoadMoreError() {

    }

    @Override
    public void onEmptyData() {
        // Empty results collapse the block in the same way as a short list.
        LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        setLayoutParams(param);
    }

    //兼容https是否朝http去拼接问题处理
    private String checkUrl(String url) {
        String httpUrl = url;
        if (!url.startsWith(STR_HTTP)) {
            if (url.startsWith(STR_HTTPS)) {
                //意外情况，https改成http
                httpUrl = url.replace(STR_HTTPS, STR_HTTP);
            } else {
                //朝前拼接字符http
                httpUrl = STR_HTTP + url;
            }
        }
        return httpUrl;
    }

}
