/*
 * Builds the bottom bar of a news page from a comment entry button, a two-item scrolling label and
 * a share and collect group. It also passes events between these native views and the web page
 * through NotifyNativeEventToWeb and NotifyWebHandleEvent. After inflation the views are looked
 * up, themed and handed to the inner ViewLayoutHelper, which shows, hides and resizes them from
 * two integer flags. Tapping the entry button sends a client event, checks login and opens a
 * comment popup below the page title bar; when the popup closes, any unsent text is shown on the
 * button as a draft. Web callbacks arrive in updateDataAndUI, which resets the box and updates the
 * comment count, copies text to the clipboard, or restarts the label animation.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.component.webjs.NotifyNativeEventToWeb;
import com.evtanix.android.component.webjs.NotifyWebHandleEvent;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.view.ScrollTextView;
import com.evtanix.android.view.ZXCommentBox;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.ZXManager;
import com.evtanix.util.ClipUtils;
import com.evtanix.util.HexinUtils;

/**
 * 资讯评论栏 包含文章分享 收藏 评论 功能
 */
public class ZXCommentBarContainer extends LinearLayout implements Component, View.OnClickListener, ScrollTextView.OnItemClickListener, PopupWindow.OnDismissListener {
    /**
     * Method names passed to NotifyWebHandleEvent.notifyWebHandle: sendComments uses the first,
     * and onItemClick uses the other two.
     */
    public static final String METHOD_SEND_COMMENTS = "sendComments";
    public static final String MEDTHOD_SCROLLBACK_TO_NEWS = "scrollBackToNews";
    public static final String METHOD_SCROLL_TO_COMMENTS = "scrollToComments";
    private ShareAndCollect mShareAndCollect;//分享和收藏
    private TextView mEditButton;//评论编辑框
    private ScrollTextView mScrollTextView;
    /**
     * Status data set through setStatuaModel and shared with mShareAndCollect; it holds the
     * comment count and the action key sent with each comment. It stays null until setStatuaModel
     * is called.
     */
    private NewsZXContentPage.StatusModel mStatusModel;
    /**
     * Created in onFinishInflate, so showViewByFlag does nothing if it is called before inflation
     * finishes.
     */
    private ViewLayoutHelper mLayoutHelper = null;
    /**
     * Created on the first tap of the edit button and reused after that; it is null until then,
     * which updateDataAndUI and onBackground check.
     */
    private CommentPopupWindow mEditTextPopupWindow;//评论框


    public ZXCommentBarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();//初始化view
        initTheme();//切换theme
        // Must run after initView, because the helper keeps the view references found there.
        mLayoutHelper = new ViewLayoutHelper(mShareAndCollect, mEditButton, mScrollTextView, this);
    }

    /**
     * 初始化view
     */
    private void initView() {
        mEditButton = (TextView) findViewById(R.id.zx_edit_tv);
        mEditButton.setOnClickListener(this);
        mScrollTextView = (ScrollTextView) findViewById(R.id.zx_command_tv);
        mShareAndCollect = (ShareAndCollect) findViewById(R.id.zx_shareandcollect);
        initScrollTextView();
    }

    /**
     * 切换theme
     */
    private void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.zx_bar_background));
        // setCompoundDrawables draws nothing without bounds, which getLeftDrawable sets.
        mEditButton.setCompoundDrawables(getLeftDrawable(R.drawable.pen), null, null, null);
        mEditButton.setTextColor(getResources().getColor(R.color.zx_bar_edittext_textColor));
    }

    /**
     * 初始化 ScrollTextView
     */
    private void initScrollTextView() {
        // Item 0 starts blank and item 1 holds the article label; onItemClick treats position 0
        // differently from every other position.
        mScrollTextView.setText(new String[]{" ", getResources().getString(R.string.zx_zhengwen)});
        mScrollTextView.setDrawable(new int[]{R.drawable.news, R.drawable.article});
        mScrollTextView.setOnItemClickListener(this);
        mScrollTextView.startScrollWithNonRepeat();
    }

    /**
     * @param resId
     * @return 获得左面drawable
     */
    private Drawable getLeftDrawable(int resId) {
        Drawable drawable = getResources().getDrawable(ThemeManager.getDrawableRes(getContext(), resId));
        // Uses the drawable's minimum size as its bounds, as setCompoundDrawables requires.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * @param model 根据webJS的回调来对应的更新UI
     */
    public void updateDataAndUI(WebDataBackListener.ModelFromWeb model) {
        if (model != null) {
            // The popup's text is cleared so no draft is left behind, the button goes back to its
            // placeholder text and colour, and a count from the callback map is stored and shown.
            if ("updateComments".equals(model.callbackMothod)) {//刷新评论数量
                if (mEditTextPopupWindow != null) {
                    ZXCommentBox commentBox = mEditTextPopupWindow.getCommentBox();
                    if (commentBox != null) {
                        commentBox.getEditable().clear();
                    }
                }
                mEditButton.setTextColor(getResources().getColor(R.color.zx_bar_edittext_textColor));
                mEditButton.setText(getResources().getString(R.string.zx_say_something));
                if (model.hashMap != null && model.hashMap.containsKey("comments")) {
                    // The count is stored and shown only when status data has been set; otherwise
                    // it is dropped.
                    if (mStatusModel != null) {
                        mStatusModel.mComments = model.hashMap.get("comments");
                        mScrollTextView.updateComments(mStatusModel.mComments);
                    }
                }
            } else if ("copyCommentFromWeb".equals(model.callbackMothod)) {//复制评论内容到剪切板
                // A missing map or missing key copies nothing.
                if (model.hashMap != null && model.hashMap.containsKey("comment")) {
                    String copyStr = model.hashMap.get("comment");
                    ClipUtils.copyString(getContext(), copyStr);
                }
            } else {//其他回调 状态不一致时重新运行scrollTextView的动画
                // Any other callback name is compared with the label's current item, and the
                // animation restarts only when they differ.
                boolean isSame = mScrollTextView.isCurrentStatus(model.callbackMothod);
                if (!isSame) {
                    mScrollTextView.startScrollWithNonRepeat();
                }
            }
        }
    }

    /**
     * @param flag     分享收藏按钮的显示类型
     * @param fullFlag 布局类型
     */
    public void showViewByFlag(int flag, int fullFlag) {
        if (mLayoutHelper != null) {
            mLayoutHelper.showViewByFlag(flag, fullFlag);
        }
    }

    /**
     * 刷新分享和收藏按钮的选中与否
     */
    public void filterErrorCollection() {
        mShareAndCollect.filterErrorCollection();
    }

    /**
     * @param status 设置收藏按钮的状态
     */
    public void changeCollectBtnStatus(boolean status) {
        mShareAndCollect.setCollectBtnChecked(status);
    }

    /**
     * @param comments 刷新评论
     */
    public void updateScrolltextView(String comments) {
        mScrollTextView.updateComments(comments);
    }

    @Override
    public int OnNotifyProcess(String message) {
        return 0;
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(EQParam arg0) {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onBackground() {
        // Closes an open comment popup when the page goes to the background; onDismiss then
        // refreshes the button text.
        if (mEditTextPopupWindow != null && mEditTextPopupWindow.isShowing()) {
            mEditTextPopupWindow.dismiss();
        }
    }

    @Override
    public void onForeground() {
        // Registers the share and collect view for ZXManager responses; onRemove clears the
        // listener by passing null.
        ZXManager.getInstance().setResponseListener(mShareAndCollect);
    }

    @Override
    public void onRemove() {
        ZXManager.getInstance().setResponseListener(null);
    }

    @Override
    public void onPageFinishInflate() {
    }


    /**
     * @param model 设置状态数据
     */
    public void setStatuaModel(NewsZXContentPage.StatusModel model) {
        // The same model instance goes to the share and collect view, so both read the same status
        // data.
        mStatusModel = model;
        mShareAndCollect.setStatusModel(mStatusModel);
    }

    /**
     * 显示或隐藏分享评论收藏等模块的辅助类
     */
    class ViewLayoutHelper {
        /**
         * Keeps its own references to the bar's views, plus the bar itself as mParent, whose
         * visibility it sets.
         */
        private ScrollTextView mScrollTextView;
        private TextView mEditButton;
        private LinearLayout mParent;
        private ShareAndCollect mShareAndCollect;

        ViewLayoutHelper(ShareAndCollect shareAndCollect, TextView editBtn, ScrollTextView scrollTextView, LinearLayout parent) {
            mScrollTextView = scrollTextView;
            mEditButton = editBtn;
            mParent = parent;
            mShareAndCollect = shareAndCollect;
        }

        /**
         * @param flag     分享收藏按钮的显示类型
         * @param fullFlag 布局类型
         */
        public void showViewByFlag(int flag, int fullFlag) {
            // The whole bar is hidden only when setVisibility returns false.
            if (setVisibility(flag, fullFlag)) {
                mParent.setVisibility(VISIBLE);
            } else {
                mParent.setVisibility(GONE);
            }
        }

        private boolean setVisibility(int flag, int fullFlag) {
            boolean show = true;
            // A fullFlag of 0 keeps only share and collect, 1 shows the edit button, 2 shows the
            // scrolling label, and any other value shows both. Only case 0 returns the result of
            // setShareAndCollectVisibility. Example: fullFlag 0 with flag 3 hides the whole bar,
            // but fullFlag 2 with flag 3 hides only the share and collect group and leaves the bar
            // visible.
            switch (fullFlag) {
                case 0://只显示分享收藏区域
                    mEditButton.setVisibility(View.GONE);
                    mScrollTextView.setVisibility(View.GONE);
                    LinearLayout.LayoutParams shareLP0 = (LinearLayout.LayoutParams) mShareAndCollect.getLayoutParams();
                    // Share and collect takes the full row when it is the only visible child.
                    shareLP0.width = LayoutParams.MATCH_PARENT;
                    shareLP0.weight = 1f;
                    mShareAndCollect.setLayoutParams(shareLP0);
                    show = setShareAndCollectVisibility(flag);
                    break;
                case 1://显示评论编辑框 隐藏滚动文本
                    LinearLayout.LayoutParams shareLP1 = (LinearLayout.LayoutParams) mShareAndCollect.getLayoutParams();
                    shareLP1.width = getResources().getDimensionPixelSize(R.dimen.zx_shareandcollect_width);
                    shareLP1.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                    shareLP1.weight = 1f;
                    mShareAndCollect.setLayoutParams(shareLP1);
                    LinearLayout.LayoutParams editButtonLP = (LinearLayout.LayoutParams) mEditButton.getLayoutParams();
                    editButtonLP.width = getResources().getDimensionPixelSize(R.dimen.zx_edit_width);
                    editButtonLP.weight = 1f;
                    editButtonLP.gravity = Gravity.CENTER;
                    mEditButton.setLayoutParams(editButtonLP);
                    mEditButton.setVisibility(View.VISIBLE);
                    mScrollTextView.setVisibility(View.GONE);
                    setShareAndCollectVisibility(flag);
                    break;
                case 2://隐藏评论编辑框 显示滚动文本
                    LinearLayout.LayoutParams shareLP4 = (LinearLayout.LayoutParams) mShareAndCollect.getLayoutParams();
                    // Share and collect and the label split the width by weight from a zero base
                    // width. Flag 0, with both buttons shown, gives a 2:1 split; any other flag
                    // gives 1:1.
                    shareLP4.weight = flag == 0 ? 2 : 1;
                    shareLP4.width = 0;
                    mShareAndCollect.setLayoutParams(shareLP4);
                    LinearLayout.LayoutParams scrollLP4 = (LinearLayout.LayoutParams) mScrollTextView.getLayoutParams();
                    scrollLP4.weight = 1f;
                    scrollLP4.width = 0;
                    scrollLP4.gravity = Gravity.CENTER;
                    scrollLP4.leftMargin = 0;
                    mScrollTextView.setLayoutParams(scrollLP4);
                    mEditButton.setVisibility(View.GONE);
                    mScrollTextView.setVisibility(View.VISIBLE);
                    setShareAndCollectVisibility(flag);
                    break;
                default://评论编辑框和滚动文本均显示
                    LinearLayout.LayoutParams shareLP3 = (LinearLayout.LayoutParams) mShareAndCollect.getLayoutParams();
                    int shareWidth = getResources().getDimensionPixelSize(R.dimen.zx_shareandcollect_width);
                    // With a fixed width and no weight, share and collect uses the full dimension
                    // when both buttons show (flag 0) and half of it otherwise. For example, a 200
                    // px dimension gives 100 px for flag 1 or 2.
                    shareLP3.width = flag == 0 ? shareWidth : shareWidth / 2;
                    shareLP3.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                    shareLP3.weight = 0f;
                    mShareAndCollect.setLayoutParams(shareLP3);
                    LinearLayout.LayoutParams editButtonLP3 = (LinearLayout.LayoutParams) mEditButton.getLayoutParams();
                    editButtonLP3.width = getResources().getDimensionPixelSize(R.dimen.zx_edit_width);
                    editButtonLP3.gravity = Gravity.CENTER;
                    editButtonLP3.leftMargin = getResources().getDimensionPixelSize(R.dimen.zx_bar_marginleft);
                    mEditButton.setLayoutParams(editButtonLP3);
                    LinearLayout.LayoutParams scrollLP3 = (LinearLayout.LayoutParams) mScrollTextView.getLayoutParams();
                    // With weight 1, the label takes the width left over after the fixed-width
                    // edit button and share and collect group.
                    scrollLP3.width = LayoutParams.WRAP_CONTENT;
                    scrollLP3.weight = 1f;
                    scrollLP3.gravity = Gravity.CENTER;
                    scrollLP3.leftMargin = getResources().getDimensionPixelSize(R.dimen.zx_bar_marginleft);
                    mScrollTextView.setLayoutParams(scrollLP3);
                    mEditButton.setVisibility(View.VISIBLE);
                    mScrollTextView.setVisibility(View.VISIBLE);
                    setShareAndCollectVisibility(flag);
                    break;
            }
            return show;
        }

        /**
         * @param flag 设置分享和收藏按钮的显示与否
         */
        private boolean setShareAndCollectVisibility(int flag) {
            boolean show = true;
            // Values outside 0 to 3 change nothing and return true.
            switch (flag) {
                case 0://收藏和分享均显示
                    mShareAndCollect.setVisibility(View.VISIBLE);
                    mShareAndCollect.getShareButton().setVisibility(View.VISIBLE);
                    mShareAndCollect.getCollectButton().setVisibility(View.VISIBLE);
                    break;
                case 1://只显示收藏
                    mShareAndCollect.setVisibility(View.VISIBLE);
                    mShareAndCollect.getShareButton().setVisibility(View.GONE);
                    mShareAndCollect.getCollectButton().setVisibility(View.VISIBLE);
                    break;
                case 2://只显示分享
                    mShareAndCollect.setVisibility(View.VISIBLE);
                    mShareAndCollect.getShareButton().setVisibility(View.VISIBLE);
                    mShareAndCollect.getCollectButton().setVisibility(View.GONE);
                    break;
                case 3://均不显示
                    mShareAndCollect.setVisibility(View.GONE);
                    show = false;
                    break;
            }
            return show;
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.zx_edit_tv) {
            // The event is sent on every tap, before the login check, so it is reported even when
            // the user is sent to log in.
            NotifyNativeEventToWeb.sendClientEventToWeb("edit_comment_pen", 2, null);
            if (isLogin()) {
                // The popup is anchored below the page title bar, found from the root view; if
                // that view is absent, CommentPopupWindow.show returns without showing anything.
                showCommentBox(getRootView().findViewById(R.id.page_title_bar));
            }
        }
    }

    /**
     * Returns false and opens the login screen when MiddlewareProxy reports temporary user info;
     * otherwise returns true.
     */
    private boolean isLogin() {
        boolean islogin = false;
        if (MiddlewareProxy.isUserInfoTemp()) {
            MiddlewareProxy.gotoLoginActivity();
        } else {
            islogin = true;
        }
        return islogin;
    }

    /**
     * 显示评论框
     */
    private void showCommentBox(View view) {
        if (mEditTextPopupWindow == null) {
            mEditTextPopupWindow = new CommentPopupWindow(getContext(), R.layout.pouwin_zx_command);
            // The listener is attached once, at creation, so every later close of the same popup
            // still reaches onDismiss.
            mEditTextPopupWindow.setOnDismissListener(this);
            mEditTextPopupWindow.getCommentBox().setContext(this);
        }
        mEditTextPopupWindow.show(view);
    }

    private class CommentPopupWindow extends PopupWindow {
        private ZXCommentBox mZXCommentBox;

        public CommentPopupWindow(Context context, int layoutId) {
            super(context);
            View popupWindow = inflater(context, layoutId);
            // Full window width and wrap-content height.
            initWindow(popupWindow, HexinUtils.getWindowWidth(), LayoutParams.WRAP_CONTENT);
            // mZXCommentBox stays null unless the inflated root view is a ZXCommentBox.
            if (popupWindow instanceof ZXCommentBox) {
                mZXCommentBox = (ZXCommentBox) popupWindow;
                mZXCommentBox.setPopupWindow(this);
            }

        }

        private View inflater(Context context, int layoutId) {
            // Inflated without a parent, because a popup window's content has no view parent to
            // attach to.
            View contentView = LayoutInflater.from(context).inflate(layoutId, null);
            return contentView;
        }

        private void initWindow(View contentView, int w, int h) {
            // ADJUST_RESIZE resizes the window when the soft keyboard opens, so the input stays in
            // view.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            setWidth(w);
            setHeight(h);
            setContentView(contentView);
            setFocusable(true);
            // A non-null background together with outside-touchable lets a touch outside the popup
            // dismiss it.
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setOutsideTouchable(true);
            setTouchable(true);
            setAnimationStyle(R.style.PopupNoAnimation);
        }

        public void show(View parent) {
            if (parent == null) {
                return;
            }
            NotifyNativeEventToWeb.sendClientEventToWeb("open_comment", 2, null);
            showAsDropDown(parent);
            // Opens the soft keyboard once the popup is on screen.
            mZXCommentBox.showOrHideSystemInput(true);
        }

        public ZXCommentBox getCommentBox() {
            return mZXCommentBox;
        }
    }


    @Override
    public void onItemClick(int position) {
        // Position 0 asks the web page to scroll to the comments; any other position asks it to
        // scroll back to the news body.
        if (position != 0) {
            NotifyNativeEventToWeb.sendClientEventToWeb("news_to_comments", 2, null);
            NotifyWebHandleEvent.notifyWebHandle(MEDTHOD_SCROLLBACK_TO_NEWS, null, false);
        } else {
            NotifyNativeEventToWeb.sendClientEventToWeb("comments_to_news", 2, null);
            NotifyWebHandleEvent.notifyWebHandle(METHOD_SCROLL_TO_COMMENTS, null, false);
        }
    }

    /**
     * @param comment 调用webJS提交评论
     */
    public void sendComments(String comment) {
        // Arguments go in the order action key, comment text, user id; mStatusModel must be set
        // before this is called.
        NotifyWebHandleEvent.notifyWebHandle(METHOD_SEND_COMMENTS, new String[]{mStatusModel.mActionKey, comment, MiddlewareProxy.getUserId()}, true);
    }

    @Override
    public void onDismiss() {
        ZXCommentBox commentBox = mEditTextPopupWindow.getCommentBox();
        if (commentBox != null) {
            String content = commentBox.getEditable().toString();
            // Empty or whitespace-only text restores the placeholder; otherwise the button shows a
            // coloured draft prefix followed by the typed text, parsed as HTML.
            if (TextUtils.isEmpty(content) || content.trim().length() == 0) {
                mEditButton.setText(getResources().getString(R.string.zx_say_something));
            } else {
                String draft = "<font color='" + ThemeManager.getColor(getContext(), R.color.zx_command_textColor) + "'> "
                        + getResources().getString(R.string.zx_draft) + "</font>";
                mEditButton.setText(Html.fromHtml(draft + content));
            }
        }

    }
}
