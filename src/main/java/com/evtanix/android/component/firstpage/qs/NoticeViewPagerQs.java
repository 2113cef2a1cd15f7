/*
 * Shows one notice strip on the first page. setEnity stores the node's title, icon url and extra
 * data, then posts a NoticeTextUpdater so the title is drawn first. When the node has a url,
 * requestRemoteContent hands a NoticePagerLoadTask to a shared thread pool. The helper tasks in
 * package unnamed reach this view's state only through the static accessors at the end, which read
 * and write the message list, the current index and the two views. The cache and setContentData
 * hooks are empty, so data handed to setContentData is ignored.
 */
package com.evtanix.android.component.firstpage.qs;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.component.push.PushMessageList;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinThreadPool;

import java.util.ArrayList;

import unnamed.DataEntry;
import unnamed.FirstPageImageLoader;
import unnamed.NodeDataListener;
import unnamed.NoticeClickListener;
import unnamed.NoticePagerLoadTask;
import unnamed.NoticeTextUpdater;

/**
 * 首页公告条: the messages loaded from entity.url shown as one line of text (entity.title until they
 * arrive), or the image of entity.iconurl once it is in. A click opens the new stock page or the
 * message detail page, as first_page_zxzx_findStock says.
 */
public class NoticeViewPagerQs extends AbsFirstpageNodeQs implements FirstPageImageLoader.DownloadCallback {

    private TextView noticeText;
    private ImageView noticeImage;
    private String defaultNotice;
    private String imageUrl;
    private String noticeParam;
    private ArrayList<PushMessageList.PushMessageItem> noticeList;
    /**
     * Starts at -1, below any valid list position, and only setCurrentIndex changes it.
     */
    private int currentIndex = -1;

    public NoticeViewPagerQs(Context context) {
        super(context);
    }

    public NoticeViewPagerQs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        noticeText = (TextView) findViewById(R.id.notice_text);
        noticeImage = (ImageView) findViewById(R.id.self_notice_img);
        // One listener covers the whole strip, whether it is showing text or the image.
        setOnClickListener(new NoticeClickListener(this));
        applyTheme();
    }

    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hxqs_firstpage_item_background));
        noticeText.setTextColor(ThemeManager.getColor(getContext(), R.color.hxqs_firstpage_head_deep_text_color));
    }

    @Override
    public void notifyThemeChanged() {
        super.notifyThemeChanged();
        applyTheme();
    }

    @Override
    public void setEnity(DataEntry entity) {
        super.setEnity(entity);
        // A null entity clears all three values, so later tasks see nulls rather than the previous
        // node's data.
        defaultNotice = entity == null ? null : entity.title;
        imageUrl = entity == null ? null : entity.iconurl;
        noticeParam = entity == null ? null : entity.data;
        // Posting runs the text update on the UI thread after the fields above are written,
        // whichever thread calls setEnity.
        post(new NoticeTextUpdater(this, defaultNotice));
    }

    @Override
    protected void fetchCachedContent(DataEntry entity, NodeDataListener listener) {
    }

    /**
     * Ignores both parameters and reads this.entity instead. Without a url that passes isValidText
     * nothing is loaded, and the load itself runs on the pool, not on the caller's thread.
     */
    @Override
    protected void requestRemoteContent(DataEntry entity, NodeDataListener listener) {
        if (this.entity != null && isValidText(this.entity.url)) {
            HexinThreadPool.getThreadPool().execute(new NoticePagerLoadTask(this));
        }
    }

    @Override
    protected void setContentData(Object data) {
    }

    @Override
    public void onBitmapDownloadComplete() {
        // Posts an update with a null text to the UI thread once the bitmap download finishes.
        post(new NoticeTextUpdater(this, null));
    }

    /**
     * Appends param to entity.url, so "list?id=" with param "7" gives "list?id=7". A null param
     * gives entity.url alone. Needs a non-null entity.
     */
    private String buildNoticeUrl(String param) {
        return param == null ? entity.url : entity.url + param;
    }

    /**
     * 打开新股申购: the IPO batch page where so set, else the new stock page (through the login page
     * when not logged in).
     */
    public void gotoNewStockApply() {
        RuntimeDataManager runtimeDataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
        // A switch value of 10000 changes pageid from the old_weituo_page_ids resource to 3021.
        int flag = MiddlewareProxy.getFunctionManager().getInt("wt_use_xgsg_new", 0);
        int pageid = getResources().getInteger(R.integer.old_weituo_page_ids);
        if (flag == 10000) {
            pageid = 3021;
        }
        // The IPO batch switch is checked before login and ignores pageid entirely.
        int ipoFlag = MiddlewareProxy.getFunctionManager().getInt("ipo_push_goto_ipo_batch_page", 0);
        if (ipoFlag == 10000) {
            MiddlewareProxy.gotoIPOBatchPage();
        } else if (!runtimeDataManager.isLoginState()) {
            // When not logged in, goes to frame 2602 with pageid as its target; for example,
            // switches 10000 and 0 give a param of 3021.
            EQAction action = new EQGotoFrameAction(1, 2602);
            action.setParam(new EQGotoParam(5, (Integer) pageid));
            MiddlewareProxy.executorAction(action);
        } else {
            // When logged in, jumps straight to pageid; with no UI manager nothing happens.
            AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
            if (uiManager != null) {
                uiManager.gotoFrame(new EQGotoFrameAction(0, pageid));
            }
        }
    }

    // Static accessors for the notice strip's helper tasks in package unnamed.
    public static ArrayList<PushMessageList.PushMessageItem> getNoticeList(NoticeViewPagerQs owner) {
        // Returns the field itself, so callers share the list with this view.
        return owner.noticeList;
    }

    public static ArrayList<PushMessageList.PushMessageItem> getMessages(NoticeViewPagerQs owner) {
        return owner.noticeList;
    }

    public static void setMessages(NoticeViewPagerQs owner, ArrayList<PushMessageList.PushMessageItem> list) {
        // Replaces only the list reference and leaves currentIndex as it was, so callers set the
        // index separately.
        owner.noticeList = list;
    }

    public static int getCurrentIndex(NoticeViewPagerQs owner) {
        return owner.currentIndex;
    }

    public static void setCurrentIndex(NoticeViewPagerQs owner, int index) {
        owner.currentIndex = index;
    }

    public static TextView getNoticeTextView(NoticeViewPagerQs owner) {
        return owner.noticeText;
    }

    public static ImageView getNoticeImageView(NoticeViewPagerQs owner) {
        return owner.noticeImage;
    }

    public static String getDefaultNotice(NoticeViewPagerQs owner) {
        return owner.defaultNotice;
    }

    public static String getImageUrl(NoticeViewPagerQs owner) {
        return owner.imageUrl;
    }

    public static String getNoticeParam(NoticeViewPagerQs owner) {
        return owner.noticeParam;
    }

    public static String buildNoticeUrl(NoticeViewPagerQs owner, String param) {
        // Lets the tasks in package unnamed build the request url through the private helper.
        return owner.buildNoticeUrl(param);
    }
}
