/*
 * Shows a stock's discussion list of posts, their comments and mixed-in ad entries, fetches it
 * page by page, and lets the user write posts, reply to posts or comments, and change a nickname
 * through bottom popups. Blocking network work is sent as Messages to commentHandler on a private
 * HandlerThread, and results come back as Messages to mainHandler, where handleMessage dispatches
 * on the what code to update postList and redraw rows. A load starts when initData or the refresh
 * button calls requestData. That posts a delayed message which reads the ad config and calls
 * requestPost, and PostAdapter then builds post or ad views from the merged postList. The bottom
 * bar and refresh button are added to an ancestor FenshiFrameLayout found after inflation, and are
 * visible only in top-view mode while more pages remain. The static helpers at the end give
 * listener and task classes outside this one access to private state and actions.
 */
package com.evtanix.android.lgt;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.view.FenshiListBaseContent;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.ad.HXLgtAdManager;
import com.evtanix.android.component.ad.LgtAdConfigModel;
import com.evtanix.android.component.fenshitab.FenshiFrameLayout;
import com.evtanix.android.component.fenshitab.FenshiOutScrollView;
import com.evtanix.android.component.fenshitab.interfaces.ITopViewModeListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.util.HexinUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

import unnamed.LgtContentRefreshTask;
import unnamed.AdPopupDismissListener;
import unnamed.LgtAdHateClickListener;
import unnamed.LgtContentMessageHandler;
import unnamed.ShowPopupTask;
import unnamed.ConfirmSendListener;
import unnamed.SendCommentListener;
import unnamed.SendReplyListener;
import unnamed.BindPhoneListener;
import unnamed.DismissLaterListener;
import unnamed.LgtBindMobileCloseListener;
import unnamed.LgtAdTagClickListener;
import unnamed.ReplyModel;
import unnamed.NickNamePopup;
import unnamed.InputPopupWindow;
import unnamed.ReplyPopupWindow;
import unnamed.LgtUtils;
import unnamed.LgtDataModel;
import unnamed.LgtPost;
import unnamed.LgtUserInfo;
import com.evtanix.android.ui.Component;
import unnamed.ToastWindow;
import unnamed.FlashOrderManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.StatUtils;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.HexinThreadPool;
import unnamed.LogUtils;
import com.evtanix.util.config.EQConstants;
import unnamed.LoginChecker;
import com.evtanix.util.config.SPConfig;

/**
 * 顶部讨论控件。
 */
public class LgtContent extends FenshiListBaseContent implements Handler.Callback, View.OnClickListener,
        Component, CommentView.OnCommentLoadFinishedListener, CommentView.OnCommentClickListener,
        LgtAdPostView.OnAdImageDownloadFinishListener, PostView.OnCommentBtnClickListener, ITopViewModeListener {
    /**
     * Throttle window in milliseconds used by initData. If the same stock was requested less than
     * a minute ago, the cached list is only redrawn instead of being fetched again.
     */
    public static final long REFRESH_INTERVAL_ONFORGROUND = 60000;

    /**
     * Appended to the list URL only when a specific post must be located, in which case jumpPostId
     * takes the place of the usual last-post anchor.
     */
    public static final String REQUEST_NEEDPID_PARAM = "&needpid=1";
    /**
     * Prefixes checked by isNickNameValid. A custom nickname that equals the account user name and
     * starts with one of these, or is all digits, counts as valid.
     */
    public static final String USER_MO = "mo_";
    public static final String USER_MX = "mx_";

    /**
     * Bound to the base list in initViews. It is dropped and unbound in release, after which
     * getView is no longer called by this class.
     */
    private PostAdapter adapter;
    /**
     * List model read by the adapter and by all result handlers. It stays null until the first
     * result arrives, can be recreated by a successful post, and is cleared and nulled in release.
     */
    private LgtDataModel postList;

    private FenshiOutScrollView scrollView;
    private ImageView refreshButton;
    private LgtContentBottomView bottomView;
    /**
     * categoryId, stockCode and marketCode come from the runtime parameter. initData overwrites
     * the first two only with non-empty arguments, so passing an empty value keeps the previous
     * stock.
     */
    private String categoryId;
    private String stockCode;
    private String marketCode;
    private String userId;
    /**
     * defaultNickName is the account nickname from UserInfo. customNickName is the discussion
     * nickname fetched from the server, takes precedence in getUserNickName, and is cleared by
     * onPause and by a failed login check.
     */
    private String defaultNickName;
    private String customNickName; // 用户自己设置的昵称
    private InputPopupWindow postPopup;
    private ReplyPopupWindow commentPopup;
    private NickNamePopup nickNamePopup;
    /**
     * Cancelled and nulled in release together with the handlers.
     */
    private ScheduledFuture<?> refreshFuture = null;

    /**
     * 已加载的页码
     */
    private int pageIndex = 0;
    /**
     * Defaults to 1. initData also falls back to 1 when it is passed -1.
     */
    private int sortType = 1;
    /**
     * Kept for the statistics calls, which attach it to each refresh and each publish event.
     */
    private EQBasicStockInfo pageParam;// 保存stock info

    /**
     * At most one bind-mobile dialog is shown at a time, because showBindMobileDialog skips
     * creation while one is still showing.
     */
    private Dialog bindMobileDialog;

    private FenshiFrameLayout rootFrame;
    /**
     * Holds focus so the soft keyboard does not attach to an input in the list. It is made
     * focusable in onForeground and unfocusable in onPause.
     */
    private View focusAnchor;

    private HandlerThread handlerThread; // 子线程，处理网络请求
    private Handler mainHandler; // 主线程、处理子线程下发的消息，更新UI
    /**
     * Messages sent here are handled by LgtContentMessageHandler on handlerThread's looper. The
     * field becomes null in release, after which requestPost posts an empty result to mainHandler
     * instead.
     */
    private Handler commentHandler; // 子线程Handler，处理帖子列表请求、刷新昵称等

    /**
     * Marks which stock's list is loaded or in flight. Failure paths clear it so that the next
     * initData reloads even inside the throttle window.
     */
    private String loadingStockCode; // 正在请求的股票代码
    /**
     * Compared against REFRESH_INTERVAL_ONFORGROUND in initData. Setting it to -1 makes now minus
     * it far exceed one minute, so the next initData always reloads.
     */
    private long lastRequestTime; // 最后一次请求的时间点
    /**
     * 帖子列表请求url格式
     */
    private String urlFormat;
    /**
     * Each restore flag is consumed the first time its popup is created. The text saved in release
     * is restored once per instance, not every time the popup is shown.
     */
    private boolean commentTipShown = true; // 是否需要恢复上次未发送的评论内容
    private boolean postTipShown = true; // 是否需要恢复上次未发送的帖子内容
    private boolean nickNameTipShown = true; // 是否需要恢复上次未提交的昵称
    /**
     * Set when a non-blank custom nickname is fetched or read back from UserInfo. isNickNameValid
     * returns false until it is set.
     */
    private boolean nickNameLoaded = false; // 昵称是否已经加载完毕
    /**
     * When true, the post and reply success paths skip scheduling the delayed nickname popup.
     * handleNickNameResult and isNickNameValid set it, and onPause clears it.
     */
    private boolean needNickNameTip = false; // 是否需要昵称提示语对话框

    // 当前是否处于置顶模式
    private boolean topViewMode = false;
    /**
     * Set by the refresh button and consumed by handlePostListResult. While it is pending, an
     * offline requestData keeps loadingStockCode.
     */
    private boolean scrollToTopPending = false; // 刷新后是否需要滚动到顶部
    /**
     * Turned false by a -4 result or a notice, which hides the bottom bar and refresh button.
     * initData turns it back to true whenever it really reloads.
     */
    private boolean hasMoreData = true;
    /**
     * Dismissed whenever the list is redrawn or scrolled, because the row it hangs from may be
     * rebound.
     */
    private PopupWindow adPopup;
    /**
     * Post to locate, taken from runtime parameters. It is cleared by the refresh button and by
     * onActivity so that later loads start from the top.
     */
    private int jumpPostId = 0;

    /**
     * Ad settings for the current market, fetched before each first-page request and merged into
     * posts by processPostList. checkNetworkError clears it when a notice is shown.
     */
    private LgtAdConfigModel adConfigModel = null;

    public LgtContent(Context context) {
        super(context);
    }

    public LgtContent(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        applyTheme();
        initBottomView();
    }

    // 初始化底部布局
    private void initBottomView() {
        // Right after inflation the view may not be attached deep enough for the ancestor frame to
        // be reached. In that case LgtContentRefreshTask is posted to run 200 ms later, provided
        // mainHandler exists.
        rootFrame = findFenshiFrame(this);
        if (rootFrame == null) {
            // 未找到父布局时，使用handler延迟后再取一次。
            if (mainHandler != null) {
                mainHandler.postDelayed(new LgtContentRefreshTask(this), 200);
            }
            return;
        }
        scrollView = (FenshiOutScrollView) rootFrame.findViewById(R.id.fenshi_scrollview_hq);

        // 底部
        bottomView = (LgtContentBottomView) LayoutInflater.from(getContext()).inflate(2130904673, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        layoutParams.bottomMargin = 0;
        layoutParams.rightMargin = 0;
        bottomView.bringToFront();
        bottomView.setOnClickListener(this);
        rootFrame.addView(bottomView, layoutParams);

        // 刷新小按钮
        int size = getResources().getDimensionPixelSize(2131231893);
        FrameLayout.LayoutParams refreshParams = new FrameLayout.LayoutParams(size, size,
                Gravity.BOTTOM | Gravity.RIGHT);
        refreshParams.bottomMargin = (int) (size + getResources().getDimensionPixelSize(2131231894)
                + 10 * EQConstants.DENSITY);
        refreshParams.rightMargin = getResources().getDimensionPixelSize(2131231895);
        refreshButton = new ImageView(getContext());
        refreshButton.setImageResource(ThemeManager.getDrawableRes(getContext(), 2130838727));
        refreshButton.bringToFront();
        // Starts invisible, and the final call of this method decides: visible only in top-view
        // mode and only while more pages remain.
        refreshButton.setVisibility(INVISIBLE);
        refreshButton.setOnClickListener(this);
        rootFrame.addView(refreshButton, refreshParams);
        showOrHideBottomAndRefreshView(topViewMode && hasMoreData ? VISIBLE : INVISIBLE);
    }

    public void showOrHideBottomAndRefreshView(int visibility) {
        // initTheme always runs on the bar, even when hiding it. Only when showing does
        // refreshBottomTheme also reload the refresh icon for the current theme.
        if (bottomView != null) {
            bottomView.initTheme();
            bottomView.setVisibility(visibility);
        }

        if (refreshButton != null) {
            refreshButton.setVisibility(visibility);
        }

        if (visibility == VISIBLE) {
            // 夜间模式刷新
            refreshBottomTheme();
        }
    }

    private void refreshBottomTheme() {
        // Only views that are currently visible are re-themed. Hidden ones pick up the theme when
        // showOrHideBottomAndRefreshView makes them visible.
        if (bottomView != null && bottomView.getVisibility() == VISIBLE) {
            bottomView.initTheme();
        }
        if (refreshButton != null && refreshButton.getVisibility() == VISIBLE) {
            refreshButton.setImageResource(ThemeManager.getDrawableRes(getContext(), 2130838727));
        }
    }

    private FenshiFrameLayout findFenshiFrame(ViewGroup view) {
        // Climbs parents recursively and returns the first FenshiFrameLayout. It returns null when
        // the chain ends before finding one.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            if (parent instanceof FenshiFrameLayout) {
                return (FenshiFrameLayout) parent;
            }
            return findFenshiFrame(parent);
        }
        return null;
    }

    private void initViews() {
        // The layout must contain this holder view, because it is dereferenced at once and again
        // in initData, onPause and onForeground.
        focusAnchor = findViewById(R.id.lgt_edit_width_holder);
        focusAnchor.setFocusable(true);

        initHandlers();

        adapter = new PostAdapter();
        setAdapter(adapter);
    }

    private void initHandlers() {
        // This handler runs on the looper of the inflating thread and routes messages to
        // handleMessage.
        mainHandler = new Handler(this);

        // The thread is started before getLooper is called. getLooper waits until the looper
        // exists, so commentHandler is usable immediately.
        handlerThread = new HandlerThread("Comment Requst Thread");
        handlerThread.start();
        commentHandler = new Handler(handlerThread.getLooper(), new LgtContentMessageHandler(this));
    }

    private void showToast(String message) {
        // Shown for 2000 ms.
        ToastWindow toast = ToastWindow.makeToast(getContext(), message, 2000, 1);
        toast.show();
    }

    private void applyTheme() {
        // Refreshes the background colour, then re-themes whichever bottom views are visible.
        setBackgroundColor(ThemeManager.getColor(getContext(), 2131493245));
        refreshBottomTheme();
    }

    public void initData(int sortType, String categoryId, String stockCode) {
        // Moving focus here keeps the soft keyboard from opening on an input when the list
        // reloads.
        focusAnchor.requestFocus(); // 控制软键盘的焦点处于不可视位置。
        pageIndex = 0; // 保证在切换股票，切换页面后从第0页刷。
        if (sortType != -1) {
            this.sortType = sortType;
        } else {
            this.sortType = 1;
        }

        if (!TextUtils.isEmpty(categoryId)) {
            this.categoryId = categoryId;
        }

        if (!TextUtils.isEmpty(stockCode)) {
            this.stockCode = stockCode;
        }

        // Nothing loads until a stock code is known. Example: same stock, last request 30 s ago,
        // so only a redraw; 90 s ago, so a full reload. After a reload the timestamp is set 500 ms
        // ahead, matching the request delay in requestData.
        if (this.stockCode != null) {
            long now = System.currentTimeMillis();
            if (this.stockCode.equals(loadingStockCode) && now - lastRequestTime <= REFRESH_INTERVAL_ONFORGROUND) {
                notifyAllDataChanged();
            } else {
                hasMoreData = true;
                requestData();
                lastRequestTime = System.currentTimeMillis() + 500;
            }
        }
    }

    /**
     * 更新列表数据
     */
    private void requestData() {
        if (!LoginChecker.isNetworkConnected()) {
            // 删除原有数据
            if (!stockCode.equals(loadingStockCode)) {
                postList = null;
            }
            notifyAllDataChanged();
            showToast(getResources().getString(2131167489));
            // Unless a manual refresh is pending, the in-flight marker is cleared so that the next
            // initData retries.
            if (!scrollToTopPending) {
                loadingStockCode = null;
            }
        } else {
            loadingStockCode = stockCode;
            if (mainHandler != null) {
                // 开始请求数据
                showLoading();
                // 清掉尚未处理的请求消息
                mainHandler.removeMessages(21);
                // 延迟后取广告数据并请求帖子列表
                Message message = Message.obtain();
                message.what = 21;
                mainHandler.sendMessageDelayed(message, 500);
            }
        }
    }

    public void onResume(int sortType, String categoryId, String stockCode) {
        // User info is refreshed before initData so that later posts and replies use the current
        // userId.
        initUserInfo();
        initData(sortType, categoryId, stockCode);
    }

    // 初始化用户信息
    public void initUserInfo() {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null) {
            userId = userInfo.getUserId();
            defaultNickName = userInfo.getNickName();
        }
    }

    /**
     * Scans from the end, skipping ad entries, so the paging anchor is the last real post.
     * Example: ids [10, ad, 7, ad] give 7. An empty or null list gives 0.
     */
    private int getLastPostId() {
        if (postList != null) {
            List<LgtPost> postList1 = postList.getPosts();
            int lastPostId = 0;
            if (postList1 != null) {
                int count = postList1.size();
                if (count > 0) {
                    for (int i = count - 1; i >= 0; i--) {
                        LgtPost post = postList1.get(i);
                        if (!post.isAd()) {
                            lastPostId = post.getId();
                            break;
                        }
                    }
                }
            }
            return lastPostId;
        }
        return 0;
    }

    // 处理帖子列表json数据
    private void handleJsonResult(String url, int messageWhat) {
        // Runs the request on the calling thread. Request type 1 maps to what 0 (first page) and
        // type 2 maps to what 9 (load more); any other type keeps Message.obtain's default what of
        // 0. The parsed model, possibly null, travels in obj.
        String jsonString = HexinUtils.requestJsonString(url);
        LgtDataModel postList1 = ReplyModel.parsePostList(0, jsonString);
        Message message = Message.obtain();
        if (messageWhat == 1) {
            message.what = 0;
        } else if (messageWhat == 2) {
            message.what = 9;
        }
        message.obj = postList1;
        if (mainHandler != null) {
            mainHandler.sendMessage(message);
        }
        return;
    }

    // 处理广告
    private void processPostList(LgtDataModel lgtDataModel, int requestType) {
        // A null model or an absent ad config leaves the list unchanged. A first-page load passes
        // false to applyAdConfig and a load-more passes true.
        if (lgtDataModel == null) {
            return;
        }
        // 把广告数据合入帖子列表
        if (adConfigModel != null) {
            List<LgtPost> postList1 = lgtDataModel.getPosts();
            if (requestType == 1) {
                ReplyModel.applyAdConfig(postList1, adConfigModel, false);
            } else if (requestType == 2) {
                ReplyModel.applyAdConfig(postList1, adConfigModel, true);
            }
        }
    }

    private void requestNickNameIfEmpty() {
        // Asks the background handler for the server nickname only when none is cached, using the
        // same message code as getUserNickName.
        if (TextUtils.isEmpty(customNickName)) {
            if (commentHandler != null) {
                commentHandler.sendEmptyMessage(16);
            }
        }
    }

    private void fetchNickName(String userId1) {
        // Performs a blocking request on the calling thread and returns early for a null or empty
        // id. Only a non-blank parsed nickname replaces the cached one, marks it loaded and stores
        // it on UserInfo, where onForeground reads it back.
        if (userId1 == null || userId1.length() <= 0) {
            return;
        }
        String jsonString = HexinUtils.requestJsonString(String.format(getResources().getString(2131167162),
                userId1));

        String tempNickName = ReplyModel.parseNickName(jsonString);
        if (tempNickName != null && tempNickName.trim().length() > 0) {
            customNickName = tempNickName;
            saveUserNickName(customNickName);
            nickNameLoaded = true;
        }
    }

    // 提交昵称修改请求
    private void updateNickName(String nickName, Handler subHandler) {
        // Reports to the handler the caller passes in. If no URL can be built it sends what 20,
        // which handleMessage turns into a failure toast and a rescheduled popup. Otherwise it
        // sends what 19 with the nickname, raw JSON and userId for handleNickNameResult.
        if (subHandler != null) {
            String userInfo = LgtUtils.encodeUserInfo();
            String url = LgtUtils.buildNickNameUrl(nickName, this.userId, userInfo);
            if (url == null) {
                Message errorMessage = Message.obtain();
                errorMessage.what = 20;
                subHandler.sendMessage(errorMessage);
            } else {
                String jsonString = HexinUtils.requestJsonString(url);
                Message subHandlerMsg = Message.obtain();
                subHandlerMsg.what = 19;
                ReplyModel.ReplyPayload payload = new ReplyModel.ReplyPayload();
                payload.content = nickName;
                payload.json = jsonString;
                payload.userId = this.userId;
                subHandlerMsg.obj = payload;
                subHandler.sendMessage(subHandlerMsg);
            }
        }
    }

    public void requestPost(int requestType) {
        // Without a stock code, nothing is requested and the in-flight marker is cleared.
        if (!TextUtils.isEmpty(stockCode)) {
            String extraParam = "";
            int lastPostId = getLastPostId();
            // The loading flag is set before the request goes out, and the result handlers or
            // stopLoading clear the loading state.
            loading = true;
            int pageToRequest;
            // Type 1 loads page 0 from the top, with anchor 0 unless a post must be located. Type
            // 2 loads the next page after the last real post, so pageIndex 2 requests page 3. Any
            // other type loads page 0 with the last post id.
            if (requestType == 1) {
                if (jumpPostId > 0) {
                    // 定位到指定帖子
                    lastPostId = jumpPostId;
                    // Forces the next initData for this stock to reload, because the located view
                    // differs from the normal first page.
                    lastRequestTime = -1L;
                    extraParam = REQUEST_NEEDPID_PARAM;
                    pageToRequest = 0;
                } else {
                    lastPostId = 0;
                    pageToRequest = 0;
                }
            } else {
                pageToRequest = requestType == 2 ? pageIndex + 1 : 0;
            }
            // Temporary users send an empty user id.
            String requestUserId = MiddlewareProxy.isUserInfoTemp() ? "" : MiddlewareProxy.getUserId();
            String url = String.format(urlFormat, Integer.valueOf(pageToRequest), stockCode,
                    Integer.valueOf(lastPostId), requestUserId) + extraParam;
            if (!TextUtils.isEmpty(url)) {
                if (commentHandler != null) {
                    Message message = Message.obtain();
                    message.what = 22;
                    message.obj = url;
                    // arg1 carries the request type so the result can be routed back to the
                    // first-page or load-more path.
                    message.arg1 = requestType;
                    commentHandler.sendMessage(message);
                } else if (mainHandler != null) {
                    Message message = Message.obtain();
                    if (requestType == 1) {
                        message.what = 0;
                    } else if (requestType == 2) {
                        message.what = 9;
                    }
                    message.obj = null;
                    if (mainHandler != null) {
                        mainHandler.sendMessage(message);
                    }
                }
            } else {
                loadingStockCode = null;
            }
        } else {
            loadingStockCode = null;
        }
    }

    /**
     * 处理子线程下发的消息
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Returns false only for a null message. Every non-null code counts as handled, including
        // unknown ones, which fall into the timeout branch.
        boolean r = true;
        if (msg == null) {
            r = false;
        } else {
            switch (msg.what) {
            case 0: // 帖子列表请求结果
                postList = (LgtDataModel) msg.obj;
                // A missing model is reported as -111, so handlePostListResult takes its generic
                // failure branch.
                handlePostListResult(postList != null ? postList.getResultCode() : -111);
                break;
            case 6: { // 一次性拉取一个post下的所有评论
                // arg1 is the post id and obj is the raw comment JSON. The timeout message is
                // removed first, so it cannot later mark a successful load as failed.
                String jsonResult1 = (String) msg.obj;
                if (postList != null) {
                    LgtPost p = postList.findPostById(msg.arg1);
                    if (p != null) {
                        removeTimeoutMessage(msg);
                        int position = postList.indexOfPost(msg.arg1);
                        p.clearComments();
                        // An empty result and parse result 2 both set state 6, the same state the
                        // timeout branch sets. State 7 is set before parsing and is kept if the
                        // parse returns any other value.
                        if (jsonResult1 == null || "".equals(jsonResult1)) {
                            LogUtils.logWarn("LgtContent", "handleMessage():WHAT_INIT_COMMENT_jsonString=" + jsonResult1);
                            p.setCommentState(6);
                            updateDataWidthPositonOrAll(position);
                        } else {
                            p.setCommentState(7);
                            int ret = ReplyModel.handleInitComment(postList, msg.arg1, jsonResult1);
                            if (ret == 0) {
                                // 评论加载完毕
                                p.setDisplayCommentCount(p.getLoadedCommentCount());
                                updateDataWidthPositonOrAll(position);
                            } else if (ret == 2) {
                                p.setCommentState(6);
                                updateDataWidthPositonOrAll(position);
                            }
                        }
                    }
                }
                break;
            }
            case 9: // 分页加载更多结束后回调
                handlePostListLoaded((LgtDataModel) msg.obj);
                break;
            // Code 12 is sent by sendNewPost and sendNewComment when no request URL can be built.
            case 12:
                showToast(getResources().getString(2131167169));
                break;
            case 13:
                showToast(getResources().getString(2131167163));
                break;
            case 14: // 发布新帖
                // Codes 14 and 15 arrive from sendNewPost and sendNewComment with the server JSON
                // already fetched on the background thread.
                ReplyModel.ReplyPayload newPostPayload = (ReplyModel.ReplyPayload) msg.obj;
                handleNewPostResult(1, newPostPayload);
                break;
            case 15:
                ReplyModel.ReplyTarget newReplyTarget = (ReplyModel.ReplyTarget) msg.obj;
                handleNewCommentResult(1, newReplyTarget);
                break;
            case 19: // 昵称更新结果
                handleNickNameResult((ReplyModel.ReplyPayload) msg.obj);
                break;
            case 20:
                // Sent when no nickname URL could be built. The toast is followed by reopening the
                // nickname popup after a delay.
                showToast(getResources().getString(2131167166));
                updateTitleFormat();
                break;
            case 21:
                // 请求广告数据
                adConfigModel = HXLgtAdManager.getInstance().getNeedShowLgtAdConfigModels(marketCode);
                requestPost(1);
                break;
            default: {
                // Any other code is treated as a comment-load timeout. arg1 names the post, which
                // gets state 6 and a redraw of its row, and arg2 is only logged.
                LogUtils.logDebug("LgtContent", "超时消息：" + msg.arg2);
                if (postList != null) {
                    LgtPost p = postList.findPostById(msg.arg1);
                    if (p != null) {
                        p.setCommentState(6);
                        int pst = postList.indexOfPost(msg.arg1);
                        updateDataWidthPositonOrAll(pst);
                    }
                }
                break;
            }
            }
        }
        return r;
    }

    private void handleNewPostResult(int msgWhat, ReplyModel.ReplyPayload payload) {
        // Results are parsed as post results, type 1. The code is reported to statistics before it
        // is checked.
        ReplyModel.ReplyResult result = ReplyModel.parseResult(payload.json, 1);
        reportErrorCode(result.code);

        String errorMessage = result.message;
        // 成功发布
        if (result.code == 0) {
            // On success, a local post is built from the sent text so it appears without
            // reloading. Its time is stored in seconds, and the post is given a zero reply count.
            int newPostId = result.id;

            if (newPostId > 0 && !TextUtils.isEmpty(userId)) {
                LgtPost post = new LgtPost();
                post.setContent(payload.content);
                post.setTime(System.currentTimeMillis() / 1000);
                post.setFrom("android");
                post.setId(newPostId);
                LogUtils.logDebug("LgtContent", "afterSendNewPost:newpostid:" + newPostId);
                int uid = 0;
                if (userId != null) {
                    uid = Integer.valueOf(userId);
                }
                post.setUserId(uid);
                LgtPost.ReplyCount onePostReply = new LgtPost.ReplyCount();
                onePostReply.setPostId(newPostId);
                onePostReply.setCount(0);
                post.setReplyCount(onePostReply);

                // The first post on an empty list creates a model with result code 0, so the
                // adapter has something to read.
                if (postList == null) {
                    postList = new LgtDataModel();
                    postList.setResultCode(0);
                }

                if (postList != null) {
                    // The author is registered once so that the adapter can resolve the nickname
                    // through getUserNickname.
                    LgtUserInfo userInfo = postList.getUserInfo(uid);
                    if (userInfo == null) {
                        userInfo = new LgtUserInfo();
                        userInfo.setUserId(uid);
                        userInfo.setNickname(getUserNickName());
                        postList.addUserInfo(userInfo);
                    }
                    postList.addPost(post);
                    notifyAllDataChanged();
                    if (postPopup != null) {
                        postPopup.clearInput();
                    }

                    // 服务器未返回提示时使用默认的成功提示
                    errorMessage = TextUtils.isEmpty(errorMessage) ? getResources().getString(2131167170)
                            : errorMessage;
                    showToast(errorMessage);
                    // Scrolls to the top, where the new post appears. The nickname popup is
                    // scheduled one second later unless the nickname tip state is already set.
                    scrollToTop();

                    if (!needNickNameTip) {
                        updateTitleFormat();
                    }
                }
            }
        } else if (result.code == -4) {
            errorMessage = TextUtils.isEmpty(errorMessage) ? getResources().getString(2131167156)
                    : errorMessage;
            showToast(errorMessage);
        } else if (result.code == -9) {
            if (postPopup != null) {
                postPopup.clearInput();
            }
            errorMessage = TextUtils.isEmpty(errorMessage) ? getResources().getString(2131167152)
                    : errorMessage;
            showToast(errorMessage);
        } else if (result.code == -99) {
            if (postPopup != null) {
                postPopup.clearInput();
            }
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = getResources().getString(2131167132);
            }
            // For -99, the bind-mobile dialog is tried first. The toast is shown only when the
            // dialog was not shown, for example because it was already offered today.
            if (!showBindMobileDialog(errorMessage)) {
                showToast(errorMessage);
            }
        } else {
            errorMessage = TextUtils.isEmpty(errorMessage) ? getResources().getString(2131167169)
                    : errorMessage;
            showToast(errorMessage);
        }
    }

    private void reportErrorCode(int resultCode) {
        // Only codes -99, 0 and -9 are counted as publish events.
        if (resultCode == -99 || resultCode == 0 || resultCode == -9) {
            HexinCBASUtil.sendStandardFunctionActionCbas(1, "fenshi_lungu.faxintie", pageParam, false);
        }
    }

    private void updateTitleFormat() {
        if (mainHandler != null) {
            // Schedules ShowPopupTask one second later. Nothing happens once release has nulled
            // the handler.
            mainHandler.postDelayed(new ShowPopupTask(this), 1000);
        }
    }

    private void showNickNamePopup() {
        // The popup is created lazily and then reused. The submit listener is attached only at
        // creation, and a saved nickname is restored only on the first creation.
        if (nickNamePopup == null) {
            nickNamePopup = new NickNamePopup(getContext());
            if (nickNameTipShown) {
                String lastContent = LgtUtils.popLastContent("last_nick_key");
                if (!TextUtils.isEmpty(lastContent)) {
                    nickNamePopup.setNickName(lastContent);
                }
                nickNameTipShown = false;
            }

            TextView editComment = nickNamePopup.getSubmitButton();
            if (editComment != null) {
                editComment.setOnClickListener(new ConfirmSendListener(this));
            }
        }
        if (!nickNamePopup.isShowing()) {
            nickNamePopup.showAtBottom(this);
        }
    }

    /**
     * 昵称已加载且为纯数字或以mo_、mx_为前缀时返回true；
     * 当天已修改过昵称或昵称不符合规则时，标记需要昵称提示。
     */
    private boolean isNickNameValid() {
        // A blank custom nickname, or no UserInfo, sets neither result. Example: nickname "mo_123"
        // that equals the user name, last changed yesterday, returns true; any change made today
        // only sets the tip flag.
        boolean isNickNameValid = false;
        if (nickNameLoaded) {
            long updateTime = SPConfig.getLongSPValue(getContext(), "_sp_selfcode_tip",
                    LgtUtils.appendUserId("lgt_update_nickname_time"));
            if (!LgtUtils.isNewDay(updateTime)) {
                needNickNameTip = true;
            } else {
                UserInfo userInfo = MiddlewareProxy.getUserInfo();
                if (userInfo != null) {
                    String definedNickName = userInfo.getUserName();
                    if (customNickName != null && customNickName.trim().length() > 0) {
                        if (definedNickName != null && definedNickName.equals(customNickName)) {
                            if (HexinUtils.isDigital(customNickName) || customNickName.startsWith(USER_MO)
                                    || customNickName.startsWith(USER_MX)) {
                                isNickNameValid = true;
                            } else {
                                needNickNameTip = true;
                            }
                        } else {
                            needNickNameTip = true;
                        }
                    }
                }
            }
        }
        return isNickNameValid;
    }

    private String getUserNickName() {
        // With no custom nickname, the account nickname is returned now and a background fetch is
        // queued, so later calls can use the server value.
        String defined2 = null;
        if (customNickName != null) {
            defined2 = customNickName;
        } else {
            if (commentHandler != null) {
                commentHandler.sendEmptyMessage(16);
            }
            defined2 = defaultNickName;
        }
        return defined2;
    }

    private void saveUserNickName(String curNickNameIn) {
        // Stored on the shared UserInfo, which onForeground reads back after a pause has cleared
        // the field.
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null) {
            userInfo.setLgtNickName(curNickNameIn);
        }
    }

    /**
     * 昵称更新后的返回处理
     */
    private void handleNickNameResult(ReplyModel.ReplyPayload replyPayload) {
        // On success, the current time is saved under a per-user key. isNickNameValid then treats
        // the rest of the day as already changed, and the tip flag is set at once.
        ReplyModel.ReplyResult result = ReplyModel.parseNickNameResult(replyPayload.json);
        if (result.code == 0) {
            needNickNameTip = true;
            SPConfig.saveLongSPValue(getContext(), "_sp_selfcode_tip",
                    LgtUtils.appendUserId("lgt_update_nickname_time"), System.currentTimeMillis());
            // 使用服务器返回的errorMessage
            String errorMessage = TextUtils.isEmpty(result.message) ? getResources().getString(2131167167)
                    : result.message;
            // 提交昵称成功，清除输入框内容。
            if (nickNamePopup != null) {
                nickNamePopup.clearInput();
            }

            showToast(errorMessage);
        } else {
            String errorMessage = getResources().getString(2131167166);

            // Code -10 gets its own local message, and a server message still wins over it. The
            // popup is rescheduled so the user can try again.
            if (result.code == -10) {
                errorMessage = getResources().getString(2131167165);
            }
            // 优先使用服务器返回的提示
            showToast(!TextUtils.isEmpty(result.message) ? result.message : errorMessage);

            updateTitleFormat();
        }
    }

    /**
     * 跟帖回复返回结果处理
     */
    private void handleNewCommentResult(int msgWhat, ReplyModel.ReplyTarget replyTarget) {
        // Parsed as a reply result, type 2. Unlike posts, reply results are not reported to
        // statistics.
        ReplyModel.ReplyResult result = ReplyModel.parseResult(replyTarget.json, 2);
        String errorMessage = result.message;

        if (result.code == 0) { // 成功发布
            int newCommentId = result.id;

            if (newCommentId > 0 && !TextUtils.isEmpty(this.userId)) {
                // The local reply carries its time in milliseconds and links the post, the parent
                // comment and the target user, so it can be shown without reloading.
                LgtPost.Reply postNewReply = new LgtPost.Reply();
                postNewReply.setPostId(replyTarget.postId);
                postNewReply.setUserId(replyTarget.authorId);
                postNewReply.setId(newCommentId);
                postNewReply.setTime(System.currentTimeMillis());
                postNewReply.setContent(replyTarget.content);
                postNewReply.setReplyToId(replyTarget.replyToId);
                postNewReply.setToUserId(replyTarget.targetUserId);
                LogUtils.logDebug("LgtContent", "afterSendNewComment:newCommenId:" + newCommentId + "pid:"
                        + replyTarget.postId + " aid:" + replyTarget.authorId + " rid:" + replyTarget.replyToId
                        + " tid:" + replyTarget.targetUserId);
                // 优先从列表中取评论人的userName，没取到则取自己的昵称，仍为空则显示userId
                String fromUserName = null;
                String replyUserName = null;
                if (postList != null) {
                    // 评论人
                    fromUserName = postList.getUserNickname(replyTarget.authorId);
                    if (fromUserName == null || fromUserName.trim().length() <= 0) {
                        fromUserName = getUserNickName();
                    }
                    // 回复给哪个评论人
                    replyUserName = postList.getUserNickname(replyTarget.targetUserId);
                }
                // Name fallbacks: the author's nickname from the list, then the own nickname, then
                // the numeric id. A target user 42 missing from the list shows as "42".
                fromUserName = fromUserName == null ? ("" + replyTarget.authorId) : fromUserName;
                replyUserName = replyUserName == null ? ("" + replyTarget.targetUserId) : replyUserName;
                postNewReply.setUserName(fromUserName);
                postNewReply.setToUserName(replyUserName);
                if (postList != null) {
                    postList.addReply(postNewReply);
                    // Only the row of the replied post is redrawn.
                    updateDataWidthPositonOrAll(postList.indexOfPost(replyTarget.postId));
                    if (commentPopup != null) {
                        commentPopup.clearInput();
                    }
                    errorMessage = TextUtils.isEmpty(errorMessage) ? getResources().getString(2131167164)
                            : errorMessage;
                    showToast(errorMessage);

                    if (!needNickNameTip) {
                        updateTitleFormat();
                    }
                }
            }
        } else if (result.code == -4) {
            errorMessage = TextUtils.isEmpty(errorMessage) ? getResources().getString(2131167156)
                    : errorMessage;
            showToast(errorMessage);
        } else if (result.code == -9) {
            if (commentPopup != null) {
                commentPopup.clearInput();
            }
            errorMessage = TextUtils.isEmpty(errorMessage) ? getResources().getString(2131167152)
                    : errorMessage;
            showToast(errorMessage);
        } else if (result.code == -99) {
            if (commentPopup != null) {
                commentPopup.clearInput();
            }
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = getResources().getString(2131167132);
            }
            if (!showBindMobileDialog(errorMessage)) {
                showToast(errorMessage);
            }
        } else {
            errorMessage = TextUtils.isEmpty(errorMessage) ? getResources().getString(2131167163)
                    : errorMessage;
            showToast(errorMessage);
        }
    }

    private void removeTimeoutMessage(Message msg) {
        if (msg != null) {
            // arg2 of a comment result holds the what of its timeout message. Every queued message
            // with that code is removed.
            int timeoutWhat = msg.arg2;
            if (mainHandler != null) {
                mainHandler.removeMessages(timeoutWhat);
                LogUtils.logInfo("LgtContent", "handleMessage():WHAT_INIT_COMMENT()_remove timeout msg,what="
                        + timeoutWhat);
            }
        }
    }

    private void scrollToTop() {
        if (scrollView != null) {
            scrollView.smoothScrollToTopMode(false);
        }
    }

    private void handlePostListResult(int ret) {
        // A pending manual refresh scrolls to the top first and is then consumed.
        if (scrollToTopPending) {
            scrollToTop();
            scrollToTopPending = false;
        }
        // 处理广告
        if (ret == 0) {
            processPostList(postList, 1);
        } else if (ret == -4) {
            String tip = getResources().getString(2131167156);
            showToast(tip);
            setNodataInfoText(tip);
            loading = false;
            hasMoreData = false;
            showOrHideBottomAndRefreshView(topViewMode && hasMoreData ? VISIBLE
                    : INVISIBLE);
        } else if (ret != -8) {
            // 其它情况清空请求数据标记
            loadingStockCode = null;
            String tip = getResources().getString(2131167155);
            showToast(tip);
        }
        notifyAllDataChanged();
        stopLoading();
        // The default empty-list text is restored after every result except -4, which keeps its
        // own text.
        if (ret != -4) {
            setNodataInfoText(getResources().getString(2131167181));
        }
    }

    private void handlePostListLoaded(LgtDataModel loadedPostList) {
        // A null model falls through to a toast with this initial error text.
        String errorString = getContext().getString(2131165837);
        if (loadedPostList != null) {
            int ret = loadedPostList.getResultCode();
            if (ret == 0) {
                int lastPosition = 0;
                if (postList != null) {
                    // 返回成功的时候更新页面
                    // 记录原先长度
                    if (postList.getPosts() != null) {
                        lastPosition = postList.getPosts().size();
                    }

                    // 合并数据
                    postList.mergeFrom(loadedPostList);
                    pageIndex++;
                    processPostList(postList, 2);
                    int curCount = 0;
                    if (postList.getPosts() != null) {
                        curCount = postList.getPosts().size();
                    }

                    refreshItemRange(lastPosition - 1, curCount);
                } else {
                    postList = loadedPostList;
                    processPostList(postList, 2);
                    notifyAllDataChanged();
                }

                errorString = getContext().getString(2131167142);
            } else if (ret == -8) {
                loading = false;
                errorString = getContext().getString(2131167146);
            } else if (ret == -4) {
                errorString = getResources().getString(2131167156);
                setNodataInfoText(errorString);
                hasMoreData = false;
                loading = false;
                showOrHideBottomAndRefreshView(topViewMode && hasMoreData ? VISIBLE
                        : INVISIBLE);
            }
        }
        stopLoading();
        showToast(errorString);
    }

    // 构造发帖url请求
    private String buildPostUrl(String stockCode, String content, String uid) {
        String url = null;
        // Returns null if the stock, the content or the encoded user info is empty. If encoding
        // fails, the raw content is used.
        if (!TextUtils.isEmpty(stockCode) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(uid)) {
            String formatString = getResources().getString(2131167171);
            String urlEncodedContent = content;
            try {
                urlEncodedContent = URLEncoder.encode(content, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            url = String.format(formatString, stockCode, urlEncodedContent, uid);
        }
        return url;
    }

    public void sendNewPost(String content, Handler subHandler) {
        // Performs a blocking request on the calling thread and replies to the handler the caller
        // passes. It sends what 12 with the draft when no URL can be built, and otherwise what 14
        // with the draft, JSON and userId.
        if (subHandler != null) {
            String userInfo = LgtUtils.encodeUserInfo();
            String url = buildPostUrl(stockCode, content, userInfo);
            LogUtils.logDebug("LgtContent", "sendNewPost:url:" + url);
            if (url == null) {
                Message todoMessage = Message.obtain();
                todoMessage.what = 12;
                ReplyModel.ReplyPayload todoPayload = new ReplyModel.ReplyPayload();
                todoPayload.content = content;
                todoMessage.obj = todoPayload;
                subHandler.sendMessage(todoMessage);
            } else {
                String jsonString = HexinUtils.requestJsonString(url);
                Message subHandlerMsg = Message.obtain();
                subHandlerMsg.what = 14;
                ReplyModel.ReplyPayload payload = new ReplyModel.ReplyPayload();
                payload.content = content;
                payload.json = jsonString;
                payload.userId = this.userId;
                subHandlerMsg.obj = payload;
                subHandler.sendMessage(subHandlerMsg);
            }
        }
    }

    public void sendNewComment(ReplyModel.ReplyTarget replyTarget, Handler subHandler) {
        // The same ReplyTarget object is filled in and sent back, with what 15 and the JSON on
        // success, or what 12 when no URL is built.
        if (subHandler != null) {
            String userInfo = LgtUtils.encodeUserInfo();
            String url = LgtUtils.formatShareText(stockCode, replyTarget.postId, replyTarget.replyToId,
                    replyTarget.authorId, replyTarget.targetUserId, replyTarget.content, userInfo);
            LogUtils.logDebug("LgtContent", "sendNewComment:url:" + url);
            if (url == null) {
                Message todoMessage = Message.obtain();
                todoMessage.what = 12;
                replyTarget.content = replyTarget.content;
                todoMessage.obj = replyTarget;
                subHandler.sendMessage(todoMessage);
            } else {
                String jsonString = HexinUtils.requestJsonString(url);
                Message subHandlerMsg = Message.obtain();
                subHandlerMsg.what = 15;
                replyTarget.json = jsonString;
                replyTarget.userId = this.userId;
                subHandlerMsg.obj = replyTarget;
                subHandler.sendMessage(subHandlerMsg);
            }
        }
    }

    private void dismissPopup(PopupWindow popup) {
        // Null-safe, and popups that are not showing are left alone.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    private void showPostPopup() {
        // Other floating order panels are closed first so the input sheet is not covered.
        FlashOrderManager.getInstance().dismissAll();
        if (postPopup == null) {
            postPopup = new InputPopupWindow(getContext());
            if (postTipShown) {
                String lastContent = LgtUtils.popLastContent("last_post_key");
                if (!TextUtils.isEmpty(lastContent)) {
                    postPopup.setInputText(lastContent);
                }
                postTipShown = false;
            }

            TextView editComment = postPopup.getSubmitButton();
            if (editComment != null) {
                editComment.setOnClickListener(new SendCommentListener(this));
            }
        }
        if (!postPopup.isShowing()) {
            postPopup.showAtBottom(this);
        }
    }

    private void showCommentPopup(ReplyModel.ReplyTarget target, String replyTo) {
        FlashOrderManager.getInstance().dismissAll();
        // The popup is reused across posts, so the target and hint are reset on every show. If it
        // is already showing, its current target is kept.
        if (commentPopup == null) {
            commentPopup = new ReplyPopupWindow(getContext());
            commentPopup.setReplyTarget(target);
            commentPopup.setHint(replyTo);
            if (commentTipShown) {
                String lastContent = LgtUtils.popLastContent("last_comment_key");
                if (!TextUtils.isEmpty(lastContent)) {
                    commentPopup.setInputText(lastContent);
                }
                commentTipShown = false;
            }

            TextView editComment = commentPopup.getSubmitButton();
            if (editComment != null) {
                editComment.setOnClickListener(new SendReplyListener(this));
            }
        }
        if (!commentPopup.isShowing()) {
            commentPopup.setHint(replyTo);
            commentPopup.setReplyTarget(target);
            commentPopup.showAtBottom(this);
        }
    }

    private boolean ensureLoggedIn() {
        // Temporary users and an empty encoded user info both count as not logged in. In that case
        // the cached nickname is cleared, the login screen is launched, and false is returned so
        // that callers open no popup.
        int tempUser = MiddlewareProxy.isUserInfoTemp() ? 1 : 0;
        if (TextUtils.isEmpty(LgtUtils.encodeUserInfo()) || tempUser == 1) {
            customNickName = null;
            MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
            return false;
        }
        return true;
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(EQParam runtimeParam) {
        // A null parameter is ignored. The parameter must be applied before initUrlFormat, because
        // the URL choice depends on marketCode.
        if (runtimeParam == null) {
            return;
        }
        applyRuntimeParam(runtimeParam);
        initUrlFormat();
        StatUtils.recordSimpleEvent("mlgt_page_enter", "");
        StatUtils.recordSimpleEvent("mlgt_post_new_enter", "mlgt_page_enter");
    }

    /**
     * 处理运行时参数
     * 
     * @param runtimeParam
     *            页面跳转时传入的运行时参数
     */
    private void applyRuntimeParam(EQParam runtimeParam) {
        // Only stock-info values are used, and sortType is reset to 1 on every entry.
        Object eqTwo = runtimeParam.getValue();

        if (eqTwo instanceof EQBasicStockInfo) {
            pageParam = (EQBasicStockInfo) eqTwo;
            if (pageParam != null) {
                this.categoryId = pageParam.categoryId;
                this.stockCode = pageParam.mStockCode;
                this.sortType = 1;
                this.marketCode = pageParam.mMarket;

                // 指定tab跳转时记录需要定位的帖子id
                HashMap<String, String> kvMap = pageParam.getMoreParams();
                if (kvMap != null) {
                    String tabId = kvMap.get("tabid");
                    String postId = kvMap.get("postid");
                    // Requires tabid "5", after trimming, and an all-digit postid. The postid is
                    // removed from the map, so the same parameter does not trigger a second jump.
                    if (tabId != null && tabId.trim().equals("5") && HexinUtils.isDigital(postId)) {
                        jumpPostId = Integer.valueOf(postId);
                        kvMap.remove("postid");
                    }
                }
            }
        }
    }

    /**
     * 存在公告提示时显示该提示并返回true
     */
    private boolean checkNetworkError() {
        // Any non-null notice replaces the empty-list text, drops the ad config and redraws.
        // Otherwise the default empty-list text is restored.
        String noticeText = LgtUtils.getNoticeText();
        boolean r = noticeText != null;
        if (r) {
            adConfigModel = null;
            setNodataInfoText(noticeText);
            notifyAllDataChanged();
        } else {
            setNodataInfoText(getResources().getString(2131167181));
        }
        return r;
    }

    // 港股、美股使用不同的请求url
    private void initUrlFormat() {
        // Hong Kong and US markets use one URL format, and all other markets use the other.
        if (isOverseasStock(marketCode)) {
            urlFormat = getResources().getString(2131167137);
        } else {
            urlFormat = getResources().getString(2131167144);
        }
    }

    private boolean isOverseasStock(String stockMarketId) {
        return HexinUtils.isHKStockByMarket(stockMarketId) || HexinUtils.isUSStockByMarket(stockMarketId);
    }

    @Override
    public void onBackground() {
        onPause();
    }

    @Override
    public void onForeground() {
        // Re-themes the view and restores the focus anchor that onPause disabled.
        applyTheme();
        focusAnchor.setFocusable(true);
        focusAnchor.setFocusableInTouchMode(true);
        // While a notice is shown, paging is disabled and no load is started.
        if (checkNetworkError()) {
            hasMoreData = false;
            loading = false;
        } else {
            showOrHideBottomAndRefreshView(topViewMode && hasMoreData ? VISIBLE
                    : INVISIBLE);
            UserInfo userInfo = MiddlewareProxy.getUserInfo();
            if (userInfo != null) {
                // Restores the nickname that fetchNickName stored on UserInfo, so isNickNameValid
                // can work without another request.
                customNickName = userInfo.getLgtNickName();
                if (!TextUtils.isEmpty(customNickName)) {
                    nickNameLoaded = true;
                }
            }
            // Resumes with the last sort type, category and stock. initData then decides between a
            // redraw and a reload.
            onResume(sortType, categoryId, stockCode);
        }
    }

    @Override
    public void onRemove() {
        // release runs before releaseList, so this class's handlers and popups are torn down
        // first.
        release();
        releaseList();
        StatUtils.recordSimpleEvent("mlgt_page_out", "");
    }

    @Override
    public void onActivity() {
        // A later activation does not locate the post again.
        jumpPostId = 0;
    }

    public void onPause() {
        // The nickname state is reset so that the next foreground re-reads it.
        nickNameLoaded = false;
        needNickNameTip = false;
        customNickName = null;
        dismissPopup(postPopup);
        dismissPopup(nickNamePopup);
        dismissPopup(commentPopup);
        dismissPopup(adPopup);
        focusAnchor.setFocusable(false);
        focusAnchor.setFocusableInTouchMode(false);
        showOrHideBottomAndRefreshView(INVISIBLE);
        // Frees avatar images held by the post rows while the page is hidden.
        recycleHeadImages();
        if (isLoading()) {
            stopLoading();
        }
        if (bindMobileDialog != null && bindMobileDialog.isShowing()) {
            bindMobileDialog.dismiss();
        }
    }

    private void recycleHeadImages() {
        // contentLayout comes from the base list. Only PostView children hold avatars.
        if (contentLayout != null) {
            for (int index = 0, count = contentLayout.getChildCount(); index < count; index++) {
                View view = contentLayout.getChildAt(index);
                if (view instanceof PostView) {
                    ((PostView) view).recycleHeadImage();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == refreshButton) {
            HexinCBASUtil.sendStandardFunctionActionCbas(1, "fenshi_lungu.refresh", pageParam, false);
            // Taps during a load are ignored. A refresh scrolls to the top when the result
            // arrives, and it drops any post to locate.
            if (!isLoading()) {
                scrollToTopPending = true;
                // 点击刷新不需要定位到指定帖子
                jumpPostId = 0;
                requestData();
            }
        } else {
            switch (v.getId()) {
            case R.id.lgt_add_post:
                // Opening the post editor requires a full login.
                if (ensureLoggedIn()) {
                    showPostPopup();
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void notifyCommentLoadFinish(int position) {
        updateDataWidthPositonOrAll(position);
    }

    @Override
    public void onCommentClick(int position, LgtPost.Reply replyFrom, View container) {
        // Replying to a comment uses that comment's id as the parent. The hint falls back to an
        // empty name, unlike a post reply, which falls back to the user id.
        if (replyFrom != null && !isLoading()) {
            if (ensureLoggedIn()) {
                ReplyModel.ReplyTarget target = new ReplyModel.ReplyTarget();
                // A null userId becomes author id 0.
                target.authorId = Integer.valueOf(userId == null ? "0" : userId);
                target.targetUserId = replyFrom.getUserId();
                target.postId = replyFrom.getPostId();
                target.replyToId = replyFrom.getId();
                String userName = null;
                if (postList != null) {
                    userName = postList.getUserNickname(target.targetUserId);
                }
                userName = userName == null ? "" : userName;
                showCommentPopup(target, userName);
            }
        }
    }

    /**
     * 点击帖子的评论按钮，回复该帖子
     */
    @Override
    public void onClick(View view, LgtPost post) {
        // Replying to a post sets parent id 0 and targets the post's author.
        if (!isLoading() && ensureLoggedIn()) {
            if (post != null) {
                ReplyModel.ReplyTarget target = new ReplyModel.ReplyTarget();
                target.authorId = Integer.valueOf(userId == null ? "0" : userId);
                target.postId = post.getId();
                target.replyToId = 0;
                target.targetUserId = post.getUserId();
                String userName = null;
                if (postList != null) {
                    userName = postList.getUserNickname(post.getUserId());
                }
                userName = userName == null ? ("" + post.getUserId()) : userName;
                showCommentPopup(target, userName);
            }
        }
    }

    /**
     * Adapter over postList. It holds no data of its own, so every call reflects the current
     * model.
     */
    public class PostAdapter implements FenshiListBaseContent.ContentAdapter {

        /** The page of this adapter, for the ad tag's tap (LgtAdTagClickListener). */
        public final LgtContent owner = LgtContent.this;

        PostAdapter() {
        }

        @Override
        public int getCount() {
            // Returns 0 when there is no model or no post list.
            return postList != null && postList.getPosts() != null ? postList.getPosts().size() : 0;
        }

        @Override
        public View getView(int index, View currentView) {
            View view = currentView;
            PostView postView = null;

            if (postList != null) {
                LgtPost post = postList.getPostAt(index);
                boolean isAd = post != null ? post.isAd() : false;
                if (view == null) {
                    if (isAd) { // 广告
                        view = LayoutInflater.from(getContext()).inflate(2130904674, null);
                    } else {
                        // Comment and reply listeners are wired only when a post view is newly
                        // inflated. Reused post views keep them.
                        view = LayoutInflater.from(getContext()).inflate(2130904675, null);
                        ((PostView) view).getCommentView().setCommentLoadFinishedListener(LgtContent.this);
                        ((PostView) view).setCommentBtnListener(LgtContent.this);
                    }
                } else if (!isAd && view instanceof LgtAdPostView) {
                    view = LayoutInflater.from(getContext()).inflate(2130904675, null);
                    ((PostView) view).getCommentView().setCommentLoadFinishedListener(LgtContent.this);
                    ((PostView) view).setCommentBtnListener(LgtContent.this);
                } else if (isAd && !(view instanceof LgtAdPostView)) {
                    view = LayoutInflater.from(getContext()).inflate(2130904674, null);
                }

                if (view != null) {
                    postView = (PostView) view;
                    postView.initTheme();
                }

                if (!isAd) {
                    postView.setPost(post);
                    postView.getUsername().setText(postList.getUserNickname(post.getUserId()));
                    postView.setContentViewText(post.getContent());
                    postView.getTimeandfrom().setText(post.getTimeAndFrom());

                    LgtUserInfo lgtUserInfo = postList.getUserInfo(post.getUserId());
                    if (lgtUserInfo != null) {
                        postView.setAvatorUrl(lgtUserInfo.getImageUrl());
                    }

                    // The comment view gets the shared model and its row index, which it passes
                    // back through notifyCommentLoadFinish.
                    postView.getCommentView().setDataModel(postList);
                    postView.getCommentView().setPosition(index);

                    List<SpannableString> commentLines = post.getCommentLines();
                    int spanTop = post.getDisplayCommentCount();
                    // The top divider line shows when any comment lines are loaded or the post
                    // reports any comments.
                    boolean showLineTop = commentLines.size() > 0 || post.getCommentCount() > 0;

                    postView.getCommentView().onCommentClickListener(LgtContent.this);
                    postView.getCommentView().showComments(commentLines, spanTop, showLineTop,
                            post.getCommentState());
                } else {
                    LgtAdPostView adView = (LgtAdPostView) postView;
                    adView.setPost(post);
                    adView.setOnAdImageDownloadFinishListener(LgtContent.this);
                    if (adView != null && post != null) {
                        LgtAdConfigModel config = post.getAdConfig();
                        if (config != null) {
                            adView.getUsername().setText(config.getTitle());
                            adView.setAvatorUrl(config.getIconUrl());
                            adView.setLgtAdImgUrl(config.getImgUrl());
                        }

                        View tuiGuangView = adView.getTuiGuangView();
                        // The config is stored as the ad tag's tag, which is what showAdPopup
                        // reads from its anchor. The listener receives the adapter so it can reach
                        // this page through owner.
                        tuiGuangView.setTag(config);
                        tuiGuangView.setOnClickListener(new LgtAdTagClickListener(this));

                        // 存入Model信息
                        adView.setLgtAdConfigModel(config);

                        adView.setContentViewText(post.getContent());
                        adView.getTimeandfrom().setText(post.getTimeAndFrom());

                        // An ad impression event is recorded every time the ad row is bound.
                        StatUtils.recordFlagEvent(config.getAdId(), config.getType(), -1, true);
                    }
                }
            }
            return postView;
        }

    }

    @Override
    public void onPageFinishInflate() {
    }

    public int OnNotifyProcess(String s) {
        return 0;
    }

    @Override
    public void onAdImageDownloadFinish() {
        notifyAllDataChanged();
    }

    @Override
    protected void onLoadMore() {
        // Paging stops at 1000 posts: the toast is shown and loading is cleared instead of
        // requesting another page.
        if (postList != null && postList.getPosts() != null && postList.getPosts().size() >= 1000) {
            showToast(getResources().getString(2131167141));
            stopLoading();
            loading = false;
        } else {
            requestPost(2);
        }
    }

    public void release() {
        // Teardown order: queued messages are removed before the thread quits, and both handlers
        // are nulled, so later sends through their null checks do nothing.
        HexinThreadPool.cancelTaskFuture(refreshFuture, true);
        refreshFuture = null;
        String editContent = null;

        if (commentHandler != null) {
            commentHandler.removeCallbacksAndMessages(null);
            commentHandler = null;
        }

        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }

        if (postList != null) {
            postList.clear();
            postList = null;
        }

        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }

        if (adapter != null) {
            adapter = null;
            setAdapter(null);
        }

        setOnItemClickListener(null);
        // Each popup's unsent text is read before the popup is dismissed and dropped.
        if (postPopup != null) {
            editContent = postPopup.getInputText();
            dismissPopup(postPopup);
            postPopup = null;
        }

        String editNickContent = null;
        if (nickNamePopup != null) {
            editNickContent = nickNamePopup.getInputText();
            dismissPopup(nickNamePopup);
            nickNamePopup = null;
        }

        String replyText = null;
        if (commentPopup != null) {
            replyText = commentPopup.getInputText();
            dismissPopup(commentPopup);
            commentPopup = null;
        }

        // Drafts are saved only if at least one popup had text, under the same keys the popups
        // later pass to LgtUtils.popLastContent. commit writes synchronously.
        if (!TextUtils.isEmpty(replyText) || !TextUtils.isEmpty(editContent) || !TextUtils.isEmpty(editNickContent)) {
            SharedPreferences sp = getContext().getSharedPreferences("lgt_save_last_content", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            if (!TextUtils.isEmpty(editContent)) {
                editor.putString("last_post_key", editContent);
            }

            if (!TextUtils.isEmpty(replyText)) {
                editor.putString("last_comment_key", replyText);
            }

            if (!TextUtils.isEmpty(editNickContent)) {
                editor.putString("last_nick_key", editNickContent);
            }
            editor.commit();
        }

        // The overlay views were added to the ancestor frame, not to this view, so they must be
        // removed from it explicitly.
        if (rootFrame != null) {
            if (bottomView != null) {
                bottomView.setOnClickListener(null);
                rootFrame.removeView(bottomView);
            }
            if (refreshButton != null) {
                refreshButton.setOnClickListener(null);
                rootFrame.removeView(refreshButton);
            }
        }
        rootFrame = null;
        bottomView = null;
        refreshButton = null;
        postPopup = null;
        commentPopup = null;
        scrollView = null;
        bindMobileDialog = null;
        BitmapCacheManager.getInstance().recycleBitmap(2);

    }

    private void openBindMobilePage() {
        // Closes the dialog, then opens a browser frame with a title and URL taken from resources.
        if (bindMobileDialog != null && bindMobileDialog.isShowing()) {
            bindMobileDialog.dismiss();
        }

        EQAction bindPage = new EQGotoFrameAction(0, 2804);
        EQParam rtParam = new EQGotoParam(19, null);
        String requestUrl = getContext().getResources().getString(2131169462);
        rtParam.setValue(CommonBrowserLayout.createCommonBrowserEnity(getContext().getResources().getString(
                2131167377), requestUrl, "no"));
        bindPage.setParam(rtParam);
        MiddlewareProxy.executorAction(bindPage);
    }

    private boolean showBindMobileDialog(String message) {
        // Returns true only when a dialog was actually shown, so callers fall back to a toast
        // otherwise.
        boolean isMobileDialogShowed = false;
        // 今日是否提示过
        long bindTime = SPConfig.getLongSPValue(getContext(), "_sp_selfcode_tip",
                LgtUtils.appendUserId("lgt_bindmobile_time"));
        // The dialog is offered only if the stored per-user time is not from today, and never
        // while one is already showing.
        boolean isNeedBindMobile = LgtUtils.isNewDay(bindTime);
        if (isNeedBindMobile && !(bindMobileDialog != null && bindMobileDialog.isShowing())) {
            bindMobileDialog = LgtUtil.getBindMobileDialog(getContext(), message);
            if (bindMobileDialog != null) {
                Button confirm = (Button) bindMobileDialog.findViewById(R.id.btn_bind_now);
                Button cancel = (Button) bindMobileDialog.findViewById(R.id.btn_bind_notshow);
                confirm.setOnClickListener(new BindPhoneListener(this));
                cancel.setOnClickListener(new DismissLaterListener(this));
                Button close = (Button) bindMobileDialog.findViewById(R.id.cancel_btn);
                close.setOnClickListener(new LgtBindMobileCloseListener(this));
                bindMobileDialog.show();
                isMobileDialogShowed = true;
            }
        }
        return isMobileDialogShowed;
    }

    /**
     * @param anchor
     *            广告图片区域
     */
    private void showAdPopup(View anchor) {
        FlashOrderManager.getInstance().dismissAll();
        // Builds a fresh popup each time, unless one is already showing.
        if (adPopup == null || !adPopup.isShowing()) {
            TextView adHateView = new TextView(getContext());
            adHateView.setText(getResources().getString(2131167131));
            adHateView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838739));
            // The anchor's tag must hold the ad's config, which the adapter stores there, and it
            // is handed to the dismiss-ad listener.
            LgtAdConfigModel adConfigModel = (LgtAdConfigModel) anchor.getTag();
            adHateView.setOnClickListener(new LgtAdHateClickListener(this, adConfigModel));

            adPopup = new PopupWindow(adHateView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            adPopup.setFocusable(true);
            adPopup.setOutsideTouchable(true);
            adPopup.setTouchable(true);
            // An empty background drawable, together with focus and outside touch, lets a tap
            // outside dismiss the popup.
            adPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            adPopup.showAsDropDown(anchor);
            if (anchor != null) {
                ImageView arrow = (ImageView) anchor.findViewById(R.id.ad_hate_up_flag);
                if (arrow != null) {
                    arrow.setImageResource(ThemeManager.getDrawableRes(getContext(), 2130838725));
                }
            }

            // The dismiss listener gets the anchor, whose arrow icon was just swapped.
            adPopup.setOnDismissListener(new AdPopupDismissListener(this, anchor));
        }
    }

    /**
     * 删除列表中指定类型的广告数据
     */
    private boolean removeAdPostsByType(int adType) {
        // Removes ads of the given type. With display value 1 it stops after the first removal,
        // otherwise every ad of that type is removed. Example: three type-2 ads with display 0 are
        // all removed. Returns whether any were removed.
        boolean removeLast = false;
        if (postList != null) {
            List<LgtPost> postList1 = postList.getPosts();
            if (postList1 != null) {
                for (Iterator<LgtPost> iterator = postList1.iterator(); iterator.hasNext();) {
                    LgtPost tempPost = iterator.next();
                    if (tempPost != null && tempPost.isAd()) {
                        LgtAdConfigModel adConfigModel = tempPost.getAdConfig();
                        if (adConfigModel != null && adConfigModel.getType() == adType) {
                            iterator.remove();
                            removeLast = true;
                            if (adConfigModel.getDisplay() == 1) {
                                break;
                            }
                        }
                    }
                }
            }
        }

        return removeLast;
    }

    @Override
    public void notifyAllDataChanged() {
        // The popup hangs from an ad row that may be rebound, so it is closed before every redraw.
        dismissPopup(adPopup);
        super.notifyAllDataChanged();
    }

    @Override
    protected boolean handleScroll(int setLeft) {
        // Closed on scroll for the same reason before the base class handles the scroll.
        dismissPopup(adPopup);
        return super.handleScroll(setLeft);
    }

    @Override
    public void notifyTopViewMode(boolean topViewMode) {
        // The bottom views follow top-view mode, and they also stay hidden once paging has ended.
        this.topViewMode = topViewMode;
        showOrHideBottomAndRefreshView(topViewMode && hasMoreData ? VISIBLE
                : INVISIBLE);
    }

    /** Whether the nickname tip is off for now (after a nickname change, till onPause). */
    public boolean needsNickName() {
        // Set by handleNickNameResult and isNickNameValid, and cleared by onPause.
        return needNickNameTip;
    }

    // Entry points for the listeners and tasks that live outside this class
    public static void showToast(LgtContent content, String message) {
        content.showToast(message);
    }

    public static InputPopupWindow getPostPopup(LgtContent content) {
        return content.postPopup;
    }

    public static ReplyPopupWindow getCommentPopup(LgtContent content) {
        return content.commentPopup;
    }

    public static NickNamePopup getNickNamePopup(LgtContent content) {
        return content.nickNamePopup;
    }

    /**
     * Returns null after release. Callers must check before sending.
     */
    public static Handler getCommentHandler(LgtContent content) {
        return content.commentHandler;
    }

    /**
     * Also null after release, which stops any further UI updates.
     */
    public static Handler getMainHandler(LgtContent content) {
        return content.mainHandler;
    }

    public static EQBasicStockInfo getRuntimeParam(LgtContent content) {
        return content.pageParam;
    }

    public static String getUserId(LgtContent content) {
        return content.userId;
    }

    public static Dialog getBindMobileDialog(LgtContent content) {
        return content.bindMobileDialog;
    }

    public static PopupWindow getAdPopup(LgtContent content) {
        return content.adPopup;
    }

    public static void setAdConfigModel(LgtContent content, LgtAdConfigModel model) {
        content.adConfigModel = model;
    }

    public static boolean isNickNameValid(LgtContent content) {
        return content.isNickNameValid();
    }

    public static void requestNickNameIfEmptyOf(LgtContent content) {
        content.requestNickNameIfEmpty();
    }

    /**
     * Runs a blocking request on the calling thread.
     */
    public static void fetchNickNameOf(LgtContent content, String userId) {
        content.fetchNickName(userId);
    }

    /**
     * Runs a blocking request on the calling thread and reports through the given handler.
     */
    public static void updateNickNameOf(LgtContent content, String nickName, Handler subHandler) {
        content.updateNickName(nickName, subHandler);
    }

    /**
     * Runs a blocking request on the calling thread and posts the parsed page to mainHandler.
     */
    public static void handleJsonResultOf(LgtContent content, String url, int requestType) {
        content.handleJsonResult(url, requestType);
    }

    /**
     * Retries the ancestor lookup. If the frame is still missing, it schedules itself again.
     */
    public static void initBottomViewOf(LgtContent content) {
        content.initBottomView();
    }

    public static void showNickNamePopupOf(LgtContent content) {
        content.showNickNamePopup();
    }

    public static void openBindMobilePageOf(LgtContent content) {
        content.openBindMobilePage();
    }

    public static void showAdPopup(LgtContent content, View anchor) {
        content.showAdPopup(anchor);
    }

    public static void dismissPopupOf(LgtContent content, PopupWindow popup) {
        content.dismissPopup(popup);
    }

    /**
     * The caller must redraw the list after a removal, because this only edits the model.
     */
    public static boolean removeAdPostsOf(LgtContent content, int adType) {
        return content.removeAdPostsByType(adType);
    }
}
