/*
 * Shows the HK/US trading text announcements as a paged carousel: each TextInfo that passes the
 * effect check becomes an inflated item view, and the pager shows it through the adapter inherited
 * from the base view. On foreground, rxRequestData delivers the list to a data observer. That
 * observer stores the list, builds the item views and then requests images, and an image observer
 * reloads missing icons once enough images have arrived. The shared flags mDatas, mHaveRequest and
 * mNativeDataUpdate decide whether a foreground reuses the held data, requests it for the first
 * time, or refetches after an update that came while in the background. Tapping an item opens its
 * jump URL, and tapping its close icon removes the item and records the close.
 */
package com.evtanix.android.weituo.hkustrade.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.view.AutoScrollViewPager;
import com.evtanix.android.weituo.WeiTuoYunyingEffectManager;
import com.evtanix.android.weituo.WeituoYunyingManager;
import com.evtanix.android.weituo.model.BaseYunyingInfo;
import com.evtanix.android.weituo.model.TextInfo;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinCBASUtil;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 港美股委托 文字运营位公告
 */
public class HKUSWeiTuoYunYingText extends WeiTuoYunyingBaseView implements Component, View.OnClickListener, WeituoYunyingManager.DataUpdateListener {

    /**
     * Compared with both getIsClose (the item is closable and gets the layout with a close icon)
     * and getEffectCount, and passed to updateEffectCount when an item is closed.
     */
    private static final String IS_CLOSE = "1";
    /**
     * Rebuilt on each data delivery and reused as is by notifyYYBChange.
     */
    private DisposableObserver mBitmapSubscriber;
    /**
     * Each request gets a new observer from initSubcriberData, so only the latest one is held and
     * disposed in onRemove.
     */
    private DisposableObserver mDataSubscriber;

    /**
     * Set by the first foreground request and cleared in onBackground, so if mDatas is null on the
     * next foreground the data is requested again.
     */
    private Boolean mHaveRequest = false;

    public HKUSWeiTuoYunYingText(Context context) {
        super(context);
    }

    public HKUSWeiTuoYunYingText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HKUSWeiTuoYunYingText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * 初始化订阅者
     */
    private DisposableObserver initSubcriberBitmap() {

        mBitmapSubscriber = new DisposableObserver() {

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(Object info) {

                // Counts each image emission and compares with equality, so icons reload once, at
                // the exact total; with mRecordALLIMAGE of 3, the third onNext calls
                // updateImageView.
                mRecordCurrentImage++;
                if (mRecordALLIMAGE == mRecordCurrentImage) {

                    updateImageView();
                }
            }
        };
        return mBitmapSubscriber;
    }

    /**
     * 根据更新后的数据更新ImageView
     */
    private void updateImageView() {

        // Each adapter view carries its ViewHolder and TextInfo as keyed tags, set in
        // createNewView.
        List<View> mViews = mEntryListViewPageAdapter.getmViews();
        if (mViews == null) {
            return;
        }
        for (int i = 0; i < mViews.size(); i++) {
            View view = mViews.get(i);
            ViewHolder holder = (ViewHolder) view.getTag(R.id.yunying_view);
            TextInfo info = (TextInfo) view.getTag(R.id.yunying_info);
            //如果图片不存在
            if (info.getIcon() == null && holder != null) {
                Bitmap bitmap = WeituoYunyingManager.getInstance().loadBitmap(getContext(), info.getImgUrl(), "sp_key_hkus_text_status", "hkus");
                if (bitmap != null) {
                    info.setIcon(bitmap);
                    // Same fill-parent, FIT_XY icon layout that createNewView applies to a loaded
                    // image, plus a themed background for the icon area.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    holder.icon.setLayoutParams(layoutParams);
                    holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.icon.setImageBitmap(bitmap);
                    holder.icon_bg.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.weituo_noticeyunying_floatbg));
                }
            }
        }
    }

    /**
     * 初始化订阅者
     */
    private DisposableObserver initSubcriberData() {

        mDataSubscriber = new DisposableObserver<ArrayList<BaseYunyingInfo>>() {

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }

            @Override

            public void onNext(ArrayList<BaseYunyingInfo> mDatas) {

                // The parameter shadows the field, so the outer instance's mDatas is named
                // explicitly; a null or empty list hides the view and skips the image request.
                HKUSWeiTuoYunYingText.this.mDatas = mDatas;
                if (HKUSWeiTuoYunYingText.this.mDatas == null || HKUSWeiTuoYunYingText.this.mDatas.isEmpty()) {
                    setVisibility(GONE);
                    return;
                }
                buildDisplay();
                // Images are requested only after the item views exist, so the completion callback
                // has views to update.
                requestImg("sp_key_hkus_text_status", initSubcriberBitmap(), "hkus");
            }
        };
        return mDataSubscriber;
    }

    @Override
    protected void initView() {

        mViewPager = (AutoScrollViewPager) findViewById(R.id.content_viewpager);
        super.initView();
    }

    @Override
    public void onBackground() {

        // While inactive, onDataUpdate clears mDatas instead of requesting. Resetting mHaveRequest
        // lets the next onForeground fetch again, and iteratorviews(false) here pairs with
        // iteratorviews(true) after buildDisplay.
        isOnforeground = false;
        mHaveRequest = false;
        iteratorviews(false);
    }


    @Override
    public void onForeground() {

        initTheme();
        isOnforeground = true;
        //前台请求数据，目前有2种情况，1 第一次进入    2 数据更新了，通知刷新   由于收到数据更新的通知，如果在后台的时候，会清空数据，所以这种case可以同时进行处理。
        // 这样可以减少请求和回调过程。
        if (mDatas == null && !mHaveRequest) {
            // The listener is registered only in this first-request branch.
            mHaveRequest = true;
            rxRequestData("sp_key_hkus_text_status", initSubcriberData());
            WeituoYunyingManager.getInstance().registerDataUpdateListener("sp_key_hkus_text_status", this);
        } else if (mNativeDataUpdate) {//本次push产生是否需要更新过公告的map。
            mNativeDataUpdate = false;
            rxRequestData("sp_key_hkus_text_status", initSubcriberData());//重新请求公告。
        } else {
            // With data already held and no pending update, the views are rebuilt so the effect
            // checks run again without a request.
            buildDisplay();
        }
    }

    public void notifyYYBChange(String qsid) {

        // The new qsid feeds checkHKUSEffect, so the rebuild may show a different set of items.
        mCurrentQsid = qsid;
        buildDisplay();
        requestImg("sp_key_hkus_text_status", mBitmapSubscriber, "hkus");
    }

    @Override
    protected void buildDisplay() {
        // Each build inflates new views. For example, with three items where one is not a TextInfo
        // and one fails checkHKUSEffect, one page is shown; zero pages hides the view.
        ArrayList<View> mViews = new ArrayList<>();
        if (mDatas == null || mDatas.isEmpty()) {
            return;
        }
        //判断条件 云营是否存在，云营是否超过生效期通知栏不为空，相等
        WeiTuoYunyingEffectManager weiTuoYunyingEffectManager = new WeiTuoYunyingEffectManager();
        for (int i = 0; i < mDatas.size(); i++) {
            BaseYunyingInfo info = mDatas.get(i);
            if (info instanceof TextInfo) {
                if (weiTuoYunyingEffectManager.checkHKUSEffect(info, false, "sp_key_hkus_text_status", "hkus", mCurrentQsid)) {
                    mViews.add(createNewView((TextInfo) info));
                }
            }
        }

        if (mViews.size() > 0) {
            setVisibility(VISIBLE);
            mEntryListViewPageAdapter.setData(mViews);
            // 视图数据更新之后
            iteratorviews(true);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    protected void initTheme() {

        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.weituo_noticeyunying_floatbg));
    }

    @Override
    public void parseRuntimeParam(EQParam eqParam) {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onRemove() {

        // Disposing stops the current data observer, and the listener added in onForeground is
        // removed under the same key.
        if (mDataSubscriber != null) {
            mDataSubscriber.dispose();
        }
        WeituoYunyingManager.getInstance().removeDataUpdateListener(this, "sp_key_hkus_text_status");
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public int OnNotifyProcess(String s) {

        return 0;
    }

    @Override
    public void onPageFinishInflate() {

    }

    /**
     * 关闭按钮关闭公告，其余点击跳转公告链接
     */
    @Override
    public void onClick(View v) {
        // The close icon holds its TextInfo as a plain tag, while item views use the keyed
        // yunying_info tag, so each branch reads its own tag.
        if (v.getId() == R.id.arrow_image) {
            handleYunYinTextCloseEvent((TextInfo) v.getTag());
        } else {
            handleYunYinTextClickEvent((TextInfo) v.getTag(R.id.yunying_info));
        }
    }

    /**
     * 公告内容点击事件
     *
     * @param info TextInfo
     */
    private void handleYunYinTextClickEvent(TextInfo info) {
        if (info == null || TextUtils.isEmpty(info.getJumpUrl())) {
            return;
        }
        // The reported position is 1-based: mCurrentIndex 0 sends "yunyingwei_1".
        HexinCBASUtil.sendPagefunctionPointCBAS(String.format("yunyingwei_%s", mCurrentIndex + 1));
        WeituoYunyingManager.getInstance().jumpPageFromWeituoYunying(info.getJumpUrl(), getContext());
    }

    /**
     * 公告关闭点击事件
     *
     * @param info TextInfo
     */
    private void handleYunYinTextCloseEvent(TextInfo info) {

        if (mDatas == null || mDatas.size() <= 0 || info == null || mEntryListViewPageAdapter == null || mEntryListViewPageAdapter.getmViews() == null) {
            return;
        }
        List<View> views = mEntryListViewPageAdapter.getmViews();
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            TextInfo infoCurrent = (TextInfo) v.getTag(R.id.yunying_info);
            // Views are matched by announcement id, not by object identity.
            if (TextUtils.equals(infoCurrent.getId(), info.getId())) {
                views.remove(v);
            }
        }
        // Dropping the item from the held list keeps later rebuilds from showing it again.
        mDatas.remove(info);
        if (mEntryListViewPageAdapter.getmViews().size() == 0) {
            setVisibility(GONE);
        }
        WeiTuoYunyingEffectManager manager = new WeiTuoYunyingEffectManager();
        // The close is stored in the effect counter for this key and scope; if the item's effect
        // count is "1", it is also recorded with recordEveryTimeEffectYunying.
        manager.updateEffectCount("sp_key_hkus_text_status", "hkus", info.getId(), IS_CLOSE);
        if (IS_CLOSE.equals(info.getEffectCount())) {
            WeituoYunyingManager.getInstance().recordEveryTimeEffectYunying(info.getId());
        }
        // The adapter is reset with the remaining views so the pager reflects the removal.
        if (views.size() > 0) {
            mEntryListViewPageAdapter.setData(views);
        } else {
            setVisibility(GONE);
        }
    }


    @Override
    public void onDataUpdate() {

        // In the foreground the data is refetched right away. In the background mDatas is cleared,
        // and because onBackground also cleared mHaveRequest, the next onForeground takes its
        // first branch and refetches.
        if (isOnforeground) {
            rxRequestData("sp_key_hkus_text_status", initSubcriberData());
        } else {
            mDatas = null;
        }
    }


    @Override
    public View getView(int position) {
        // The pager position is mapped to an item index. A stored view that already has a parent
        // cannot be added again, so a copy is built from its TextInfo.
        int itemPosition = getAdsPosition(position);
        View view = mEntryListViewPageAdapter.getmViews().get(itemPosition);
        if (view == null) {
            return null;
        }
        if (view.getParent() != null) {
            TextInfo info = (TextInfo) view.getTag(R.id.yunying_info);
            View newv = createNewView(info);
            return newv;
        } else {
            return view;
        }
    }


    /**
     * 根据公告信息创建公告view
     */
    private View createNewView(TextInfo info) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        Bitmap bitmap = WeituoYunyingManager.getInstance().loadBitmap(getContext(), info.getImgUrl(), "sp_key_hkus_text_status", "hkus");
        // A closable item uses the layout that contains the close icon; any other value uses the
        // normal layout.
        if (IS_CLOSE.equals(info.getIsClose())) {
            view = inflater.inflate(R.layout.view_weituo_yunying_text_content, null);
        } else {
            view = inflater.inflate(R.layout.view_weituo_yunying_text_content_normal, null);
        }
        // The TextInfo keeps a reference to the view built for it.
        info.setView(view);
        //view用完存入tag
        ViewHolder holder = (ViewHolder) view.getTag(R.id.yunying_view);
        if (holder == null) {
            holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.text_icon);
            holder.main_title = (TextView) view.findViewById(R.id.main_title);
            holder.sub_title = (TextView) view.findViewById(R.id.sub_title);
            holder.icon_bg = (RelativeLayout) view.findViewById(R.id.text_icon_layout);
            if (IS_CLOSE.equals(info.getIsClose())) {
                holder.arrow_image = (ImageView) view.findViewById(R.id.arrow_image);
            }
            view.setTag(R.id.yunying_view, holder);
        }
        //如果图片存在给icon图片赋值
        if (bitmap != null) {
            info.setIcon(bitmap);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.icon.setLayoutParams(layoutParams);
            holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.icon.setImageBitmap(bitmap);
        } else {
            // With no bitmap, a default image is shown at its own size, centred on a default
            // background colour.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.icon.setLayoutParams(layoutParams);
            holder.icon_bg.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.weituo_textyunying_default_img_bg));
            holder.icon.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.ad_small_default));
        }
        holder.main_title.setText(info.getMainTitle());
        holder.main_title.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_change_account_title));
        holder.sub_title.setText(info.getSubTitle());
        holder.sub_title.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_textyunying_subtitle));
        if (IS_CLOSE.equals(info.getIsClose())) {
            holder.arrow_image.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_text_yunying_close));
            holder.arrow_image.setOnClickListener(this);
            // The close icon gets the TextInfo directly, which onClick reads back for the close
            // handler.
            holder.arrow_image.setTag(info);
        }
        view.setOnClickListener(this);
        // The click handler, updateImageView, getView and the close handler all read this TextInfo
        // tag.
        view.setTag(R.id.yunying_info, info);
        return view;
    }

    @Override
    public void notifyNativeDataChanged() {
        // A change that arrives in the background only sets a flag, which onForeground consumes by
        // refetching.
        if (isOnforeground) {
            rxRequestData("sp_key_hkus_text_status", initSubcriberData());
        } else {
            mNativeDataUpdate = true;
        }
    }


    /**
     * 记录公告的viewholder
     */
    static class ViewHolder {
        private ImageView icon;
        private TextView main_title;
        private TextView sub_title;
        private ImageView arrow_image;
        private RelativeLayout icon_bg;
    }
}
