/*
 * Shows the last third-party user with a nickname and a circular avatar, and lets the login button
 * sign in as that user. The user is read again from ThirdLoginManager each time the page comes
 * forward. The avatar comes from the bitmap cache keyed by user id; otherwise a
 * DownloadCircleAvatarTask on the shared thread pool fetches it from the avatar URL. A click
 * submits a LoginAuthTask with a LoginCallbackListener that holds this view. getAvatarView and
 * getHostActivity give those helpers the image view and the hosting activity.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.plat.android.LoginOneKeyActivity;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;

import unnamed.DownloadCircleAvatarTask;
import unnamed.LoginAuthTask;
import unnamed.LoginCallbackListener;
import unnamed.LoginInfo;
import unnamed.ThirdLoginManager;

/**
 * Quick login of the login activity: the user of the last third-party login (ThirdLoginManager)
 * with the round avatar and the nickname; the login button logs in as that user again. The result
 * goes back to the activity.
 */
public class QuickLogin extends LinearLayout implements Component, View.OnClickListener {

    private ImageView avatarView;
    private TextView nameView;
    private View loginButton;
    /**
     * Null until onForeground finds a last user. While it is null, the login button does nothing.
     */
    private LoginInfo lastUser;

    public QuickLogin(Context context) {
        super(context);
    }

    public QuickLogin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatarView = (ImageView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.user_name);
        loginButton = findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onForeground() {
        lastUser = ThirdLoginManager.getInstance().getLastThirdUserInfo();
        // With no last user the views keep whatever they showed before, and the name is not
        // cleared.
        if (lastUser == null) {
            return;
        }
        nameView.setText(lastUser.nickName);
        Bitmap cached = BitmapCacheManager.getInstance().getBitmapByName(lastUser.userId);
        if (cached != null) {
            // The cached bitmap is cut to a circle sized by the px102 dimension, in pixels for
            // both width and height, before it becomes the background.
            int size = (int) getResources().getDimension(R.dimen.px102);
            avatarView.setBackgroundDrawable(new BitmapDrawable(getResources(),
                    HexinUtils.createCircleBitmap(cached, size, size)));
        } else if (lastUser.avatarUrl != null && lastUser.avatarUrl.length() > 0) {
            // Downloads only when the cache misses and the URL is non-empty. Otherwise the avatar
            // is left unchanged.
            HexinThreadPool.getThreadPool().execute(new DownloadCircleAvatarTask(this, lastUser.avatarUrl, lastUser.userId));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton && lastUser != null) {
            MiddlewareProxy.submitAuthNetWorkClientTask(new LoginAuthTask(lastUser, new LoginCallbackListener(this)));
        }
    }

    @Override
    public void onPageFinishInflate() {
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

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }

    public static ImageView getAvatarView(QuickLogin login) {
        return login.avatarView;
    }

    public static LoginOneKeyActivity getHostActivity(QuickLogin login) {
        Context context = login.getContext();
        // Returns null when the context is not that activity, for example a wrapping context, so
        // callers must check for null.
        return context instanceof LoginOneKeyActivity ? (LoginOneKeyActivity) context : null;
    }
}
