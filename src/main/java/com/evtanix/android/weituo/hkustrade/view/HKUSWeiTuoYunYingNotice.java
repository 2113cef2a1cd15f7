/*
 * Shows a strip of notices for the HK/US trading screen, either as one fixed row or as two rows
 * that scroll up in turn. On foreground, data is requested through mDataSubscriber, whose onNext
 * stores mDatas, marks each notice as shown or hidden (effect flag 0 or -1) in buildDisplay, and
 * lays out the rows in buildView. Rotation runs as a loop: a delayed runnable starts a 500 ms
 * slide, and the slide's end listener moves the top row to the bottom, fills it with the next
 * notice and schedules the next slide. mPosition is the shared cursor into mDatas that each filled
 * row advances. mFlagStopAnim lets stopAnimation end a slide without the loop going on.
 */
package com.evtanix.android.weituo.hkustrade.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.weituo.WeiTuoYunyingEffectManager;
import com.evtanix.android.weituo.WeituoYunyingManager;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.model.BaseYunyingInfo;
import com.evtanix.android.weituo.model.NoticeInfo;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

/**
 * Works as a LinearLayout subclass, since it sets a vertical orientation and adds its two rows as
 * children.
 */
public class HKUSWeiTuoYunYingNotice extends WeiTuoYunyingBaseView
        implements Component, View.OnClickListener, WeituoYunyingManager.DataUpdateListener {

    /**
     * Notice types from NoticeInfo.getNoticeType: types 1 and 3 open a dialog on click, types 2
     * and 4 open a page.
     */
    private static final String TYPE_NOLOGINED_FLOAT = "1";
    private static final String TYPE_NOLOGINED_WEB = "2";
    private static final String TYPE_LOGINED_FLOAT = "3";
    private static final String TYPE_LOGINED_WEB = "4";

    /**
     * Used both to test whether a notice shows a close button and as the value recorded when a
     * notice is closed.
     */
    private static final String FLAG_ISCLOSED = "1";
    /**
     * Effect flag for a notice that may be shown; -1 marks one that is hidden or closed, and every
     * count and lookup skips it.
     */
    private static final int FLAG_EFFECT_DEFAULT = 0;

    /**
     * Length in milliseconds of each slide; the pause between slides is the separate 3000 ms delay
     * in doAnimationTask.
     */
    private static final int WEITUO_YUNYING_NOTICE_ANIMATION_DURATION_TIME = 500;

    /**
     * Caches a row's child views in the row's yunying_view tag, so findViewById runs once per row.
     */
    static class ViewHolder {
        TextView title;
        ImageView icon;
        ImageView closeIcon;
        LinearLayout closeLayout;
    }

    /**
     * The two rows reused for every notice; in rotation, index 0 is the visible row and index 1
     * waits just below it.
     */
    private View mChildView1;
    private View mChildView2;
    private AnimatorSet mAnimatorSet;

    private DisposableObserver mDataSubscriber;
    private DisposableObserver mBitmapSubscriber;

    /**
     * Counts image responses from requestImg; the icons are refreshed only when it equals
     * mRecordALLIMAGE.
     */
    private int mRecordCurrentImage = 0;
    private int mRecordALLIMAGE = 0;
    private int mPosition = 0;

    /**
     * Keeps onForeground from requesting data and registering the listener twice; onBackground
     * clears it.
     */
    private Boolean mHaveRequest = false;

    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by stopAnimation before it ends a slide, so onAnimationEnd only resets the rows and does
     * not rotate or schedule another slide.
     */
    private boolean mFlagStopAnim;

    /**
     * Posted on the main-looper handler, so the slide always starts on the UI thread.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            performAnimation();
        }
    };

    public HKUSWeiTuoYunYingNotice(Context context) {
        super(context);
    }

    public HKUSWeiTuoYunYingNotice(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HKUSWeiTuoYunYingNotice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Children must exist before any data arrives, so views are inflated first; the animator
     * exists only from Honeycomb on, the same check every animator use repeats.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        initSubcriberBitmap();
        initSubcriberData();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            initAnimation();
        }
    }

    /**
     * Created once and reused for every requestImg call.
     */
    private void initSubcriberBitmap() {
        if (mBitmapSubscriber == null) {
            mBitmapSubscriber = new DisposableObserver() {
                @Override
                public void onNext(Object o) {
                    // 所有图片都已返回时才刷新图标
                    mRecordCurrentImage++;
                    if (mRecordALLIMAGE == mRecordCurrentImage) {
                        updateImageView();
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {

                }
            };
        }
    }

    /**
     * Sets a cached bitmap only on shown notices that still have no icon, and leaves existing
     * icons alone; the rows are not redrawn here.
     */
    private void updateImageView() {
        if (mDatas != null && mDatas.size() > 0) {
            for (int i = 0; i < mDatas.size(); i++) {
                BaseYunyingInfo info = mDatas.get(i);
                if (info instanceof NoticeInfo) {
                    NoticeInfo item = (NoticeInfo) info;
                    if (item.getEffectFlag() != -1) {
                        if (item.getIcon() == null) {
                            Bitmap bitmap = WeituoYunyingManager.getInstance().loadBitmap(getContext(),
                                    info.getImgUrl(), "sp_key_hkus_notice_status", "hkus");
                            if (bitmap != null) {
                                item.setIcon(bitmap);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets mPosition on each new list so the rotation starts again from the first notice. An
     * empty or null list hides the whole strip.
     */
    private void initSubcriberData() {
        if (mDataSubscriber == null) {
            mDataSubscriber = new DisposableObserver<ArrayList>() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(ArrayList datas) {
                    mDatas = datas;
                    if (mDatas == null || mDatas.size() == 0) {
                        setVisibility(View.GONE);
                        return;
                    }
                    mPosition = 0;
                    buildDisplay();
                    requestImg("sp_key_hkus_notice_status", mBitmapSubscriber, "hkus");
                }
            };
        }
    }

    /**
     * Both rows come from the same layout, inflated with no parent; a tap anywhere on a row goes
     * to onClick.
     */
    @Override
    protected void initView() {
        mChildView1 = LayoutInflater.from(getContext()).inflate(R.layout.item_weituo_yunying_notice, null);
        mChildView2 = LayoutInflater.from(getContext()).inflate(R.layout.item_weituo_yunying_notice, null);

        mChildView1.setOnClickListener(this);
        mChildView2.setOnClickListener(this);

        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * The listener is added once here; performAnimation only supplies new animators on each run.
     */
    private void initAnimation() {

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.setDuration(WEITUO_YUNYING_NOTICE_ANIMATION_DURATION_TIME);
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {

                View child1 = getChildAt(0);
                View child2 = getChildAt(1);
                // A missing second child means the strip has switched to a single row, so there is
                // nothing to rotate.
                if (child2 == null) {
                    return;
                }
                child1.setTranslationY(0);
                child2.setTranslationY(0);

                // Translations are reset before this check, so a stopped slide never leaves a row
                // shifted off screen.
                if (mFlagStopAnim) {
                    return;
                }

                // Moving the old top row to index 1 puts it back below the visible row; it is then
                // refilled with the notice at mPosition. With three shown notices A, B, C, rows
                // show A/B, then B/C, then C/A.
                removeView(child1);
                addView(child1, 1);
                setViewData(child1);
                child1.invalidate();

                doAnimationTask();
            }
        });
    }

    /**
     * Removing first ensures that at most one slide is waiting.
     */
    private void doAnimationTask() {
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, 3000);
    }

    /**
     * Both rows move up by one row height: the top row leaves the strip and the lower row takes
     * its place.
     */
    private void performAnimation() {
        float top = getContext().getResources().getDimension(R.dimen.weituo_noticeyunying_height);
        View child1 = getChildAt(0);

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(child1, "translationY", -top);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(getChildAt(1), "translationY", -top);

        // If a slide is already running, the new animators are dropped and not queued.
        if (!mAnimatorSet.isStarted()) {
            mAnimatorSet.playTogether(animator1, animator2);
            mAnimatorSet.start();
        }
    }

    @Override
    public void onForeground() {
        initTheme();
        isOnforeground = true;
        // The first visit requests data and subscribes to updates. A flagged native change
        // requests again. Otherwise the cached list is re-checked and redrawn.
        if (mDatas == null && !mHaveRequest) {
            mHaveRequest = true;
            rxRequestData("sp_key_hkus_notice_status", mDataSubscriber);
            WeituoYunyingManager.getInstance().registerDataUpdateListener("sp_key_hkus_notice_status", this);
        } else if (mNativeDataUpdate) {
            mNativeDataUpdate = false;
            rxRequestData("sp_key_hkus_notice_status", mDataSubscriber);
        } else {
            buildDisplay();
        }
    }

    @Override
    protected void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.weituo_noticeyunying_bg));
    }

    /**
     * Clearing mHaveRequest means that if onDataUpdate nulls mDatas while hidden, the next
     * foreground requests again.
     */
    @Override
    public void onBackground() {
        isOnforeground = false;
        mHaveRequest = false;
        stopAnimation();
    }

    /**
     * Stops both subscribers from getting later results and unregisters from the manager.
     */
    @Override
    public void onRemove() {
        if (mDataSubscriber != null) {
            mDataSubscriber.dispose();
        }

        if (mBitmapSubscriber != null) {
            mBitmapSubscriber.dispose();
        }
        WeituoYunyingManager.getInstance().removeDataUpdateListener(this, "sp_key_hkus_notice_status");
    }

    /**
     * The notice comes from the tag set in setViewData, so a view shown before any data had been
     * set is ignored.
     */
    @Override
    public void onClick(View v) {
        NoticeInfo info = (NoticeInfo) v.getTag(R.id.yunying_info);
        if (info == null) {
            return;
        }

        // The close area is tagged with the same notice, so it is told apart from the row by its
        // id.
        if (v.getId() == R.id.close_layout) {
            closeClick(info);
        } else if (TYPE_NOLOGINED_FLOAT.equals(info.getNoticeType())
                || TYPE_LOGINED_FLOAT.equals(info.getNoticeType())) {
            popDialog(info);
        } else if (TYPE_NOLOGINED_WEB.equals(info.getNoticeType())
                || TYPE_LOGINED_WEB.equals(info.getNoticeType())) {
            goToPage(info);
        }
    }

    /**
     * Closing in the middle of a slide is ignored, since rebuilding would reorder rows while they
     * move.
     */
    private void closeClick(NoticeInfo notice) {
        if (mDatas.contains(notice)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
                    mAnimatorSet != null && mAnimatorSet.isRunning()) {
                return;
            }
            stopAnimation();
            notice.setEffectFlag(-1);
            new WeiTuoYunyingEffectManager().updateEffectCount("sp_key_hkus_notice_status", "hkus", notice.getId(),
                    FLAG_ISCLOSED);
            // Such a notice is also recorded through recordEveryTimeEffectYunying.
            if ("1".equals(notice.getEffectCount())) {
                WeituoYunyingManager.getInstance().recordEveryTimeEffectYunying(notice.getId());
            }
            // buildView re-counts the shown notices, so closing the second-last one switches the
            // strip to a single fixed row.
            buildView();
        }
    }

    /**
     * Shows nothing when the notice has no float content; the dialog's only button just closes it.
     */
    private void popDialog(NoticeInfo noticeInfo) {
        if (!TextUtils.isEmpty(noticeInfo.getFloatContent())) {
            String title = getResources().getString(R.string.important_notice);
            String btnText = getResources().getString(R.string.applypurchase_confirm);
            final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title, "" + noticeInfo.getFloatContent(),
                    btnText);
            if (dialog != null) {
                Button ok = (Button) dialog.findViewById(R.id.ok_btn);
                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * A notice with an empty jump URL does nothing on click.
     */
    private void goToPage(NoticeInfo noticeInfo) {
        if (!TextUtils.isEmpty(noticeInfo.getJumpUrl())) {
            WeituoYunyingManager.getInstance().jumpPageFromWeituoYunying(noticeInfo.getJumpUrl(), getContext());
        }
    }

    /**
     * Shown notices depend on mCurrentQsid, so a new value means re-checking every notice,
     * rebuilding the rows and requesting images again.
     */
    public void notifyYYBChange(String qsid) {
        this.mCurrentQsid = qsid;
        stopAnimation();
        buildDisplay();
        requestImg("sp_key_hkus_notice_status", mBitmapSubscriber, "hkus");
    }

    /**
     * A notice is shown only if checkHKUSEffect passes for the current qsid and its title is not
     * empty; icons already cached are set now, before the image request completes.
     */
    @Override
    protected void buildDisplay() {
        if (mDatas != null && mDatas.size() > 0) {
            WeiTuoYunyingEffectManager manager = new WeiTuoYunyingEffectManager();
            for (int i = 0; i < mDatas.size(); i++) {
                BaseYunyingInfo info = mDatas.get(i);
                if (info instanceof NoticeInfo) {
                    boolean effect = manager.checkHKUSEffect(info, false, "sp_key_hkus_notice_status", "hkus",
                            mCurrentQsid);
                    if (!effect) {
                        ((NoticeInfo) info).setEffectFlag(-1);
                    } else {
                        NoticeInfo item = (NoticeInfo) info;
                        item.setEffectFlag(FLAG_EFFECT_DEFAULT);

                        if (TextUtils.isEmpty(item.getTitle())) {
                            item.setEffectFlag(-1);
                            continue;
                        }

                        if (!TextUtils.isEmpty(info.getImgUrl())) {
                            Bitmap bitmap = WeituoYunyingManager.getInstance().loadBitmap(getContext(),
                                    info.getImgUrl(), "sp_key_hkus_notice_status", "hkus");
                            if (bitmap != null) {
                                item.setIcon(bitmap);
                            }
                        }
                    }
                }
            }
            buildView();
        }
    }

    /**
     * Zero shown notices hide the strip, exactly one gives a fixed row, and two or more start
     * rotation.
     */
    private void buildView() {
        int size = calEffectDataCount();
        if (size == 0) {
            setNoticeIsShow(false);
        } else {
            setNoticeIsShow(true);
            if (calEffectDataCount() == 1) {
                updateViewWithoutAnim();
            } else {
                updateViewWithAnim();
            }
        }
    }

    /**
     * The animation is stopped before the rows are removed, so a pending slide cannot run on a
     * layout with one child.
     */
    private void updateViewWithoutAnim() {
        stopAnimation();
        removeAllViews();
        mPosition = 0;

        addView(mChildView1);
        mChildView1.getLayoutParams().height = getContext().getResources()
                .getDimensionPixelSize(R.dimen.weituo_noticeyunying_height);
        setViewData(mChildView1);
    }

    /**
     * end() runs onAnimationEnd right away, so the flag must be set first for that callback to
     * skip the rotation.
     */
    private void stopAnimation() {
        mHandler.removeCallbacks(mRunnable);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (mAnimatorSet.isRunning()) {
                mFlagStopAnim = true;
                mAnimatorSet.end();
            }
        }
    }

    /**
     * Filling both rows in turn moves mPosition past two shown notices, so the next row refilled
     * by the slide gets the third.
     */
    private void updateViewWithAnim() {
        removeAllViews();

        addView(mChildView1, 0);
        addView(mChildView2, 1);
        setViewData(mChildView1);
        setViewData(mChildView2);

        int height = getContext().getResources().getDimensionPixelSize(R.dimen.weituo_noticeyunying_height);
        mChildView1.getLayoutParams().height = height;
        mChildView2.getLayoutParams().height = height;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Rotation starts only if no slide is running or the last one was stopped; this keeps
            // a rebuild from stacking a second loop.
            if (!mAnimatorSet.isRunning() || mFlagStopAnim) {
                // 开始动画
                doAnimationTask();
                mFlagStopAnim = false;
            }
        }
    }

    /**
     * Counts only NoticeInfo entries whose effect flag is not -1.
     */
    private int calEffectDataCount() {
        int count = 0;
        for (BaseYunyingInfo item : mDatas) {
            if (item instanceof NoticeInfo) {
                NoticeInfo info = (NoticeInfo) item;
                if (info.getEffectFlag() != -1) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Leaves the row unchanged when no shown notice is found; otherwise advances mPosition past
     * the notice it fills in.
     */
    private void setViewData(View view) {
        NoticeInfo info = obtainNoticeInfo();
        if (info == null) {
            return;
        }
        mPosition++;

        ViewHolder holder = (ViewHolder) view.getTag(R.id.yunying_view);
        if (holder == null) {
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.wt_notice_title);
            holder.icon = (ImageView) view.findViewById(R.id.wt_notice_icon);
            holder.closeIcon = (ImageView) view.findViewById(R.id.wt_close_btn);
            holder.closeLayout = (LinearLayout) view.findViewById(R.id.close_layout);
            view.setTag(R.id.yunying_view, holder);
        }

        view.setTag(R.id.yunying_info, info);

        // Only notices whose close flag is set get a close button; others keep its space but hide
        // it.
        if (FLAG_ISCLOSED.equals(info.getIsClose())) {
            holder.closeLayout.setVisibility(View.VISIBLE);
            holder.closeLayout.setTag(R.id.yunying_info, info);
            holder.closeLayout.setOnClickListener(this);
            holder.closeIcon.setImageResource(R.drawable.tips_icon_close);
        } else {
            holder.closeLayout.setVisibility(View.INVISIBLE);
        }

        holder.title.setText(info.getTitle());
        holder.title.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_noticeyunying_fontcolor));
        if (info.getIcon() != null) {
            holder.icon.setImageBitmap(info.getIcon());
        } else {
            holder.icon.setImageResource(R.drawable.tips_icon_notice);
        }
    }

    /**
     * Searches at most size steps from mPosition, wrapping to 0, for a notice that is not hidden.
     * With flags [0, -1, 0] and mPosition 1, it steps to 2 and returns index 2. The caller then
     * raises mPosition to 3, and the next call wraps to 0.
     */
    private NoticeInfo obtainNoticeInfo() {
        NoticeInfo info = null;
        if (mDatas != null && mDatas.size() > 0) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mPosition < 0) {
                    mPosition = 0;
                } else if (mPosition > mDatas.size() - 1) {
                    mPosition = 0;
                }
                BaseYunyingInfo item = mDatas.get(mPosition);
                // Stops at once at any entry that is not a NoticeInfo, so no row is filled on that
                // call.
                if (!(item instanceof NoticeInfo)) {
                    return null;
                }
                if (((NoticeInfo) item).getEffectFlag() != -1) {
                    info = (NoticeInfo) item;
                    break;
                } else {
                    mPosition++;
                }
            }
        }

        return info;
    }

    private void setNoticeIsShow(boolean show) {
        setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * In the background the list is only dropped, so the request waits until the next
     * onForeground.
     */
    @Override
    public void onDataUpdate() {
        if (isOnforeground) {
            rxRequestData("sp_key_hkus_notice_status", mDataSubscriber);
        } else {
            mDatas = null;
        }
    }

    /**
     * In the background the change is only flagged; onForeground uses the flag to request again.
     */
    @Override
    public void notifyNativeDataChanged() {
        if (isOnforeground) {
            rxRequestData("sp_key_hkus_notice_status", mDataSubscriber);
        } else {
            mNativeDataUpdate = true;
        }
    }

    /**
     * The Component lifecycle hooks below have no work to do here.
     */
    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void parseRuntimeParam(EQParam arg0) {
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

    /**
     * No child component is exposed by id, so this always returns null.
     */
    @Override
    public View getView(int id) {
        return null;
    }

    @Override
    public int OnNotifyProcess(String resultStr) {
        return 0;
    }
}
