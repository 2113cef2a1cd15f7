/*
 * Shows the discussion list with a reply input fixed at the bottom and an optional ad image at the
 * top, both added in code after inflation. Tapping a post's comment button puts the reply target
 * on the edit text as its tag and shows the input. Hiding the input clears that tag and the draft.
 * A background HandlerThread, whose messages go to LgtAlertMessageHandler, is made in
 * onFinishInflate and quit in onRemove. The static methods at the end let the separate listener
 * and task classes reach the private fields and methods; the ad bitmap and the input flag are the
 * state they share.
 */
package com.evtanix.android.lgt;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.ad.HXLgtAdManager;
import com.evtanix.android.component.ad.LgtAdConfigModel;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.LgtAlertFocusListener;
import unnamed.LgtAlertFocusRequestTask;
import unnamed.LgtAlertLoginClickListener;
import unnamed.LgtAlertMessageHandler;
import unnamed.LgtAlertSendClickListener;
import unnamed.LgtAlertShowViewTask;
import unnamed.LgtAlertShowInputTask;
import unnamed.LgtAlertTextWatcher;
import unnamed.LgtPost;
import unnamed.LgtUtils;
import unnamed.ReplyModel;
import unnamed.ToastWindow;

/**
 * 顶部讨论控件的弹出版本: the discussion list with its comment input kept in the page (an edit
 * text and a send button at the bottom) instead of a popup window, and an ad image at the top.
 */
public class LgtAlertContent extends LgtContent {

    private View inputLayout;
    private LgtEditText editText;
    private TextView sendButton;
    private ImageView adImage;
    /**
     * Set by showAdImage and read by showView when the posted show task reaches the ad image.
     */
    private Bitmap adBitmap;
    /**
     * Set on every setInputShowing call, even before the input is inflated, so isInputShowing
     * follows the last request.
     */
    private boolean inputShowing = false;

    private HandlerThread localThread;
    private Handler localHandler; // 子线程Handler，发送评论、下载广告图

    public LgtAlertContent(Context context) {
        super(context);
    }

    public LgtAlertContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The thread must be started before getLooper; HandlerThread.getLooper returns null for a
        // thread that is not running.
        localThread = new HandlerThread("Lgt Alert Thread");
        localThread.start();
        localHandler = new Handler(localThread.getLooper(), new LgtAlertMessageHandler(this));

        // Inflated with no parent, so the layout's own root params are not used; the params built
        // below place it full width at the bottom.
        inputLayout = LayoutInflater.from(getContext()).inflate(R.layout.lgt_send_view, null);
        editText = (LgtEditText) inputLayout.findViewById(R.id.input_content);
        sendButton = (TextView) inputLayout.findViewById(R.id.submit);
        // The send button starts disabled; only the listeners attached to the edit text and button
        // change it after this.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new LgtAlertSendClickListener(this));
        editText.addTextChangedListener(new LgtAlertTextWatcher(this));
        editText.setOnFocusLostListener(new LgtAlertFocusListener(this));
        editText.setOnClickListener(new LgtAlertLoginClickListener(this));
        RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        inputParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Kept GONE until a comment tap calls setInputShowing(true).
        inputLayout.setVisibility(GONE);
        addView(inputLayout, inputParams);

        adImage = new ImageView(getContext());
        // FIT_XY stretches the bitmap to the full width and whatever height the view gets, without
        // keeping its aspect ratio.
        adImage.setScaleType(ImageView.ScaleType.FIT_XY);
        adImage.setVisibility(GONE);
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(adImage, adParams);
    }

    @Override
    public void onForeground() {
        super.onForeground();
        // Posted rather than run here, so the focus task runs on a later pass of the UI loop,
        // after the base class's foreground work.
        post(new LgtAlertFocusRequestTask(this));
        EQBasicStockInfo stock = getRuntimeParam(this);
        // With no stock in the runtime params the market passed is null; the ad is shown only if
        // the manager returns a config with a non-empty image url.
        LgtAdConfigModel ad = HXLgtAdManager.getInstance().getNeedShowLgtAdConfigModels(stock == null ? null : stock.mMarket);
        if (ad != null && !TextUtils.isEmpty(ad.getImgUrl())) {
            showAdImage(ad.getImgUrl());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing hides the input, which also clears the typed text and the reply target.
        setInputShowing(false);
    }

    @Override
    public void onRemove() {
        super.onRemove();
        if (localThread != null) {
            localThread.quit();
            localThread = null;
        }
        localHandler = null;
    }

    /**
     * 点击帖子的评论按钮: the reply goes through the input at the bottom of the page; logged out, the
     * click opens the login.
     */
    @Override
    public void onClick(View view, LgtPost post) {
        // A tap on a null post, or while the list is loading, does nothing.
        if (post == null || isLoading()) {
            return;
        }
        if (!isLoggedIn()) {
            new LgtAlertLoginClickListener(this).onClick(view);
            return;
        }
        String uid = getUserId(this);
        ReplyModel.ReplyTarget target = new ReplyModel.ReplyTarget();
        // A null user id becomes "0", so authorId is 0; Integer.valueOf parses the id text.
        target.authorId = Integer.valueOf(uid == null ? "0" : uid);
        target.postId = post.getId();
        // replyToId 0 marks a reply to the post itself rather than to one of its comments.
        target.replyToId = 0;
        target.targetUserId = post.getUserId();
        // The target rides on the edit text as its tag until the input is hidden.
        editText.setTag(target);
        setInputShowing(true);
    }

    private boolean isLoggedIn() {
        // Counts as logged in only when the encoded user info is non-empty and the user info is
        // not a temporary one.
        return !TextUtils.isEmpty(LgtUtils.encodeUserInfo()) && !MiddlewareProxy.isUserInfoTemp();
    }

    private void setInputShowing(boolean showing) {
        inputShowing = showing;
        if (inputLayout == null) {
            return;
        }
        if (showing) {
            // Showing is posted so showView sets visibility, focus and keyboard on the UI thread.
            post(new LgtAlertShowInputTask(this, inputLayout));
        } else {
            // Hiding drops the keyboard, the draft text and the reply target, so the next tap
            // starts from an empty input.
            LgtUtils.toggleKeyboard(false, editText);
            editText.setText("");
            editText.setTag(null);
            inputLayout.setVisibility(GONE);
        }
    }

    private void showAdImage(String url) {
        // The background handler goes to the loader; a null result posts nothing, so the ad image
        // stays GONE.
        adBitmap = LgtUtils.loadCachedBitmap(localHandler, 17, url, url, false);
        if (adBitmap != null) {
            post(new LgtAlertShowViewTask(this, adImage));
        }
    }

    private void showView(View view) {
        // The ad bitmap is set before the view becomes visible, so the image never shows empty.
        if (view == adImage) {
            adImage.setImageBitmap(adBitmap);
        }
        // Visibility comes first because a GONE view cannot take focus; the keyboard is then
        // opened on the focused edit text.
        view.setVisibility(VISIBLE);
        if (view == inputLayout) {
            editText.requestFocus();
            LgtUtils.toggleKeyboard(true, editText);
        }
    }

    private void showMessage(String message) {
        ToastWindow.makeToast(getContext(), message, 2000, 1).show();
    }

    // Entry points for the listeners and tasks that live outside this class
    public static boolean isInputShowing(LgtAlertContent content) {
        return content.inputShowing;
    }

    public static void setInputShowing(LgtAlertContent content, boolean showing) {
        content.setInputShowing(showing);
    }

    public static boolean isLoggedIn(LgtAlertContent content) {
        return content.isLoggedIn();
    }

    public static void showToastOf(LgtAlertContent content, String message) {
        content.showMessage(message);
    }

    public static void showMessage(LgtAlertContent content, String message) {
        content.showMessage(message);
    }

    public static void showAdImage(LgtAlertContent content, String url) {
        content.showAdImage(url);
    }

    public static void showView(LgtAlertContent content, View view) {
        content.showView(view);
    }

    public static LgtEditText getEditText(LgtAlertContent content) {
        return content.editText;
    }

    public static TextView getSendButton(LgtAlertContent content) {
        return content.sendButton;
    }

    public static Handler getLocalHandler(LgtAlertContent content) {
        return content.localHandler;
    }
}
