/*
 * Shows a swipeable carousel of promotional images for the HK/US trading screen, using a pager and
 * adapter inherited from the base view. On foreground with no data it shows a bundled default
 * picture, requests the item list and registers for update notifications. When the list arrives,
 * it builds the carousel from what is already cached and starts a second observer that counts
 * image events, rebuilding once the count equals mRecordALLIMAGE. Building skips rejected
 * BigPicInfo entries and items with no bitmap yet, and falls back to the default picture if
 * nothing remains. onRemove disposes both observers and unregisters the listener.
 */
package com.evtanix.android.weituo.hkustrade.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.view.AutoScrollViewPager;
import com.evtanix.android.weituo.WeiTuoYunyingEffectManager;
import com.evtanix.android.weituo.WeituoYunyingManager;
import com.evtanix.android.weituo.model.BaseYunyingInfo;
import com.evtanix.android.weituo.model.BigPicInfo;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinCBASUtil;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class HKUSWeiTuoBigPicView extends WeiTuoYunyingBaseView implements Component, View.OnClickListener, WeituoYunyingManager.DataUpdateListener {

    /**
     * Receives one event per image requested through requestImg; it is recreated for each new data
     * list so that events from an earlier request are disposed with it.
     */
    private DisposableObserver mBitmapSubscriber;

    /**
     * Receives the item list from rxRequestData; onDataUpdate replaces it so each refresh uses a
     * new subscription.
     */
    private DisposableObserver mDataSubscriber;

    public HKUSWeiTuoBigPicView(Context context) {
        super(context);
    }

    public HKUSWeiTuoBigPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HKUSWeiTuoBigPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both observers are created before initView, so they exist when the first request is
        // made.
        initSubcriberBitmap();
        initSubcriberData();
        initView();
    }

    @Override
    protected void initView() {
        // mViewPager is set first so the base initialisation runs with the pager in place.
        mViewPager = (AutoScrollViewPager) findViewById(R.id.bigpic_viewpager);
        super.initView();
    }

    @Override
    protected void initTheme() {

    }

    private void initSubcriberBitmap() {
        if (mBitmapSubscriber == null) {
            mBitmapSubscriber = new DisposableObserver() {
                @Override
                public void onNext(Object aBoolean) {
                    // For example, with mRecordALLIMAGE at 3, only the third event calls
                    // buildDisplay, so the carousel is rebuilt once rather than after every image.
                    mRecordCurrentImage++;
                    if (mRecordALLIMAGE == mRecordCurrentImage) {
                        buildDisplay();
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

    private void initSubcriberData() {
        if (mDataSubscriber == null) {
            mDataSubscriber = new DisposableObserver<ArrayList>() {
                @Override
                public void onNext(ArrayList datas) {
                    // Show whatever is already cached right away, then drop the old bitmap
                    // observer and start a new one so counts from a previous list do not mix with
                    // this one.
                    mDatas = datas;
                    buildDisplay();
                    if (mBitmapSubscriber != null) {
                        mBitmapSubscriber.dispose();
                        mBitmapSubscriber = null;
                    }
                    initSubcriberBitmap();
                    requestImg("sp_key_hkus_bigpic_status", mBitmapSubscriber, "hkus");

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

    @Override
    public void onForeground() {
        isOnforeground = true;
        // Null data means either the first showing or an update that arrived while in the
        // background.
        if (mDatas == null) {
            // 数据未到之前先展示默认的广告位
            displayDefaultPic();
            rxRequestData("sp_key_hkus_bigpic_status", mDataSubscriber);
            WeituoYunyingManager.getInstance().registerDataUpdateListener("sp_key_hkus_bigpic_status", this);
        } else {
            buildDisplay();
        }
    }

    @Override
    protected void buildDisplay() {
        // 需要显示的列表
        if (mDatas != null && !mDatas.isEmpty()) {
            List<View> views = new ArrayList<>();
            WeiTuoYunyingEffectManager manager = new WeiTuoYunyingEffectManager();
            for (int i = 0; i < mDatas.size(); i++) {
                BaseYunyingInfo info = mDatas.get(i);
                // Only BigPicInfo entries are checked for validity; other info types go straight
                // to bitmap loading.
                if (info instanceof BigPicInfo) {
                    // 大图需要检查是否有效，无效的跳过
                    if (!manager.checkBigPicEffect((BigPicInfo) info)) {
                        continue;
                    }
                }
                // A null bitmap leaves the item out of this build; the bitmap observer can trigger
                // another build later.
                Bitmap img = WeituoYunyingManager.getInstance().loadBitmap(getContext(), info.getImgUrl(), "sp_key_hkus_bigpic_status", "hkus");
                if (img != null) {
                    img = ThemeManager.getTransformedBitmap(img);
                    ImageView imgView = new ImageView(getContext());
                    imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imgView.setImageBitmap(img);
                    // The tag carries the info so onClick can read its jump URL.
                    imgView.setTag(info);
                    imgView.setOnClickListener(this);
                    views.add(imgView);
                }
            }
            // If every item was filtered out, show the default picture instead of an empty pager;
            // an empty or null mDatas changes nothing.
            if (views.size() > 0) {
                mEntryListViewPageAdapter.setData(views);
                iteratorviews(true);
            } else {
                displayDefaultPic();
            }
        }
    }

    private void displayDefaultPic() {
        // Forced visible because the default picture is shown before any data exists.
        setVisibility(VISIBLE);
        // 展示默认的图片广告位
        ArrayList<View> views = new ArrayList<>();
        ImageView imgView = new ImageView(getContext());
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        imgView.setImageResource(R.drawable.hkus_weituo_bigpic);
        views.add(imgView);
        mEntryListViewPageAdapter.setData(views);
    }

    @Override
    public View getView(int position) {
        // The pager position is mapped through getAdsPosition before indexing the adapter's views.
        View item = mEntryListViewPageAdapter.getmViews().get(getAdsPosition(position));
        if (!(item instanceof ImageView)) {
            return null;
        }
        // A view can have only one parent, so an item that is already attached is replaced by a
        // copy that shares its drawable, tag and click listener.
        if (item.getParent() != null) {
            // item已在其他的父容器中，因此需要创建新的ImageView，再把图片拷贝
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setImageDrawable(((ImageView) item).getDrawable());
            view.setTag(item.getTag());
            view.setOnClickListener(this);
            return view;
        }
        return item;
    }

    @Override
    public void onBackground() {
        isOnforeground = false;
        // Pauses the iteration that buildDisplay starts with iteratorviews(true).
        iteratorviews(false);
    }

    @Override
    public void onRemove() {
        if (mDataSubscriber != null) {
            mDataSubscriber.dispose();
        }
        if (mBitmapSubscriber != null) {
            mBitmapSubscriber.dispose();
        }
        WeituoYunyingManager.getInstance().removeDataUpdateListener(this, "sp_key_hkus_bigpic_status");
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void parseRuntimeParam(EQParam eqParam) {

    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onClick(View v) {
        BaseYunyingInfo info = (BaseYunyingInfo) v.getTag();
        // Items without a jump URL ignore clicks.
        if (!TextUtils.isEmpty(info.getJumpUrl())) {
            // The reported slot is 1-based; for example, mCurrentIndex 0 sends
            // shouye.yunyingwei_1.
            HexinCBASUtil.sendPagefunctionPointCBAS(String.format("shouye.yunyingwei_%s", mCurrentIndex + 1));
            WeituoYunyingManager.getInstance().jumpPageFromWeituoYunying(info.getJumpUrl(), getContext());
        }
    }

    @Override
    public void onDataUpdate() {
        // In the foreground the list is re-requested with a fresh observer; in the background only
        // mDatas is cleared, so the next onForeground does the reload.
        if (isOnforeground) {
            if (mDataSubscriber != null) {
                mDataSubscriber.dispose();
                mDataSubscriber = null;
            }
            initSubcriberData();
            rxRequestData("sp_key_hkus_bigpic_status", mDataSubscriber);
        } else {
            mDatas = null;
        }
    }

    @Override
    public int OnNotifyProcess(String s) {
        return 0;
    }

    @Override
    public void notifyNativeDataChanged() {

    }
}
