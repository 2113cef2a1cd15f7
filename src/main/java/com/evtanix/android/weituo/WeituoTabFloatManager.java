/*
 * Shows a floating image popup above the bottom tab bar and, when the tab at index 3 is selected,
 * turns it into a card dialog, using card data from WeituoYunyingManager. onDataUpdate enables the
 * display flag and calls requestDisplayView, which leads to requestData. onDataArrived then
 * filters the cards, keeps the last one in mCardInfo and calls checkImageUrl. The popup image is
 * loaded from cache or the web, buildDisplay shows the popup, and only then is the card image
 * fetched. adjustTabFloatStatus reacts to page switches by hiding the popup, opening the card
 * dialog or requesting the popup again. setContext must be called before any data arrives, and the
 * listener callbacks post their work to a main-looper Handler.
 */
package com.evtanix.android.weituo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evtanix.android.weituo.component.HexinDialog;
import com.evtanix.android.weituo.model.CardInfo;
import com.evtanix.middleware.HTTPStatManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.business.ClientHtmlJump;
import com.evtanix.util.config.SPConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 浮窗工具类
 *交易页弹出浮窗工具类
 *1）：组织浮窗视图
 *2）：请求/更新/缓存数据
 *3）：卡片浮窗弹窗
 *4）：卡片广告弹窗
 */
public class WeituoTabFloatManager implements
        WeituoYunyingManager.DataArriveListener,
        WeituoYunyingManager.DataUpdateListener,
        WeituoYunyingManager.BitmapDownloadListener {

    /**
     * Created lazily by the synchronized getInstance, so all callers and listener registrations
     * share the same popup, dialog and counters.
     */
    private static WeituoTabFloatManager mInstance = null;

    /**
     * The screen width is divided by this count to get one tab slot's width when positioning the
     * popup.
     */
    private static final int ALL_TAB_VIEW_SIZE = 5;
    /**
     * Compared with MiddlewareProxy.getProtraitTabIndexSelect(). Selecting this index opens the
     * card dialog instead of the popup.
     */
    private static final int JIAOYI_TAB_VIEW_POSITION = 3;
    private static final String FLAG_INVALID = "-1";
    /**
     * Counters are incremented right after each web request, including the first, and retries
     * happen only while the count is below this value. So each image is requested at most 3 times
     * per card.
     */
    private static final int MAX_DOWNLOAD_COUNT = 3;//图片最大下载次数
    private static final int LOAD_IMAGE_INCOMPLETE = 0;//图片没有下载完整，不能展示
    private static final int LOAD_IMAGE_COMPLETE = 1;//图片已经下载完整，可以展示
    private Context mContext;
    /**
     * Popup and dialog work must run on the UI thread, so the callbacks post through this
     * main-looper handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private PopupWindow mWeituoGuide;
    private LinearLayout mTabView;
    /**
     * Holds LOAD_IMAGE_INCOMPLETE or LOAD_IMAGE_COMPLETE for the card image. jumpCardDialog opens
     * the dialog only when it is complete.
     */
    private int mRecordCardImageDownLoad = 0;
    private CardInfo mCardInfo = null;
    private Dialog mCardDialog;
    /**
     * Set to 1 when the card image is clicked, so the dismiss listener skips its "closed without
     * click" analysis.
     */
    private int mFlagClickDialog = 0;
    private int mDownloadPopCount = 0;
    private int mDownloadCardCount = 0;
    /**
     * Gates requestDisplayView. onDataUpdate sets it to true, and jumpCardDialog clears it once
     * the popup has been converted to the card dialog.
     */
    private boolean mTabFloatDisplay = false;

    public static synchronized WeituoTabFloatManager getInstance() {
        if (mInstance == null) {
            mInstance = new WeituoTabFloatManager();
        }
        return mInstance;
    }

    private WeituoTabFloatManager() {

    }

    /**
     * 给本地数据赋值，用作获取资源等操作
     *
     * @param context
     * @param tabView
     */
    public void setContext(Context context, LinearLayout tabView) {
        // mTabView serves both as the popup anchor and as the visibility test in isShownBottomTab.
        mContext = context;
        mTabView = tabView;
    }

    /**
     * Requires a non-null mCardInfo. Returns early while a popup is showing, so no duplicate popup
     * is created. The popup is a square sized by weituo_tab_popwindow_width and uses the cached
     * image.
     */
    private void buildDisplay() {
        if (mWeituoGuide != null && mWeituoGuide.isShowing()) {
            return;
        }

        String imageUrl = mCardInfo.getPopupImgUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            Bitmap bitmap = WeituoYunyingManager.getInstance().loadBitmap(mContext, imageUrl, "sp_key_card_status", "a");
            if (bitmap != null) {
                int imageH = mContext.getResources().getDimensionPixelSize(R.dimen.weituo_tab_popwindow_width);
                ImageView imageView = new ImageView(mContext);
                imageView.setImageBitmap(bitmap);
                mWeituoGuide = new PopupWindow(imageView, imageH, imageH);
                //设置浮窗谈出位置
                if (isShownBottomTab() && !isJiaoyiTabViewSelected() && !mWeituoGuide.isShowing()) {
                    int tabHeight = mContext.getResources().getDimensionPixelSize(R.dimen.tab_bar_new);
                    int tabWidth = mContext.getResources().getDisplayMetrics().widthPixels / ALL_TAB_VIEW_SIZE;
                    // The popup is centred over the tab at index 3. For example, width 1080 gives
                    // tabWidth 216, and imageH 120 gives offsetWidth 216+108-60 = 264 from the
                    // right edge. The popup centre is then at 756, which is the middle of the slot
                    // from 648 to 864.
                    int offsetWidth = tabWidth + tabWidth / 2 - imageH / 2;
                    // Measured from the bottom edge, so the popup sits 2px above the tab bar.
                    int offsetHeight = tabHeight + 2;
                    mWeituoGuide.showAtLocation(mTabView, Gravity.BOTTOM | Gravity.RIGHT, offsetWidth, offsetHeight);
                    // An empty group id is reported as user_type "0" in the exposure stat.
                    String groupID = SPConfig.getStringSPValue("sp_group_trade_ad", "groupid");
                    if (TextUtils.isEmpty(groupID)) {
                        groupID = "0";
                    }
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("user_type", groupID);
                    HTTPStatManager.sendNonClickStat(1, "tradead", mCardInfo.getBuryId(), "", map);
                }
            }
        }
    }

    /**
     * 请求弹窗
     */
    public void requestDisplayView() {
        // Posted so the flag is read and the request made on the main thread. Nothing is requested
        // while the flag is false.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getFloatDsiplayFlag()) {
                    requestData();
                }
            }
        });
    }

    /**
     * 前台页面切换时，判断交易tab显示与否，调整弹窗位置
     */
    public void adjustTabFloatStatus() {
        // There are three cases: the tab bar is hidden, so the popup is dismissed; the trade tab
        // is selected, so the popup becomes the card dialog; otherwise an existing but hidden
        // popup is requested again.
        if (!isShownBottomTab()) {
            if (mWeituoGuide != null && mWeituoGuide.isShowing()) {
                mWeituoGuide.dismiss();
            }
        } else {
            if (isJiaoyiTabViewSelected()) {
                jumpCardDialog();
            } else {
                // A null popup, either never built or cleared by dismissPopWindow, does not
                // trigger a new request.
                if (mWeituoGuide != null && !mWeituoGuide.isShowing()) {
                    requestDisplayView();
                }
            }
        }
    }

    private void requestData() {
        // The result comes back asynchronously through onDataArrived on this instance.
        WeituoYunyingManager.getInstance().requestYunyingData("sp_key_card_status", this);
    }

    private boolean isShownBottomTab() {
        // A tab bar with null layout params or a height of 0 counts as hidden.
        return mTabView != null && mTabView.getLayoutParams() != null && mTabView.getLayoutParams().height != 0;
    }

    /**
     * Called once per chosen card. It resets all download state, then handles the popup image
     * first, because the card image is only fetched after the popup is shown.
     */
    private void checkImageUrl() {
        mDownloadPopCount = 0;
        mDownloadCardCount = 0;
        mRecordCardImageDownLoad = 0;
        //判断是否有浮窗图片的缓存
        boolean isExist = WeituoYunyingManager.getInstance().isImageExist(mContext, mCardInfo.getPopupImgUrl(), "sp_key_card_status", "a");
        if (!isExist) {
            //图片没缓存，请求图片数据
            WeituoYunyingManager.getInstance().loadBitmapFromWeb(mCardInfo.getPopupImgUrl(), "sp_key_card_status", WeituoTabFloatManager.this);
            mDownloadPopCount++;
        } else {
            //图片有缓存，展示浮窗，并且下载卡片图片
            buildDisplay();
            downLoadCardBitmap();
        }
    }

    @Override
    public void onDataArrived(final Object obj) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The last card that passes the filter is chosen. For example, with [c1, c2, c3]
                // where c2 is expired, the list becomes [c1, c3] and c3 is used. An empty result
                // leaves the previous mCardInfo in place.
                List<CardInfo> cardList = checkDataEffect(obj);
                if (cardList == null || cardList.size() == 0) {
                    return;
                }
                mCardInfo = cardList.get(cardList.size() - 1);
                //检查图片缓存，决定展示或下载
                checkImageUrl();

            }
        });
    }

    /**
     * 启动卡片详情弹窗
     */
    private void jumpCardDialog() {
        // Acts only on a popup that is currently showing. Clearing the flag stops further
        // requestDisplayView calls until the next onDataUpdate.
        if (mWeituoGuide == null || !mWeituoGuide.isShowing()) {
            return;
        }
        setFloatDisplayFlag(false);
        dismissPopWindow();
        WeiTuoYunyingEffectManager effectManager = new WeiTuoYunyingEffectManager();
        // The effect count is updated before the image check, so the conversion is counted even
        // when no dialog can open.
        effectManager.updateEffectCount("sp_key_card_status", "a", mCardInfo.getId(), "1");
        //卡片图片未下载完整
        if (mRecordCardImageDownLoad != LOAD_IMAGE_COMPLETE) {
            return;
        }
        mFlagClickDialog = 0;
        mCardDialog = getCardDialog();
        if (mCardDialog != null) {
            mCardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Analysis type 4 is sent only when the dialog closes without an image click,
                    // with frame id -1.
                    if (mFlagClickDialog == 0 && mCardInfo != null && !TextUtils.isEmpty(mCardInfo.getBuryId())) {
                        WeituoYunyingManager.getInstance().sendCbasAnalysis(4,
                                mCardInfo.getBuryId(), -1, FLAG_INVALID);
                    }
                }
            });
            mCardDialog.show();
        }
    }

    private List<CardInfo> checkDataEffect(Object obj) {
        // The list received from the manager is filtered in place by removing each card that fails
        // checkCardEffect.
        ArrayList<CardInfo> cardInfoList = (ArrayList<CardInfo>) obj;
        WeiTuoYunyingEffectManager effectManager = new WeiTuoYunyingEffectManager();
        for (int i = 0; i < cardInfoList.size(); i++) {
            CardInfo cardInfo = cardInfoList.get(i);
            boolean isEffect = effectManager.checkCardEffect(cardInfo);
            if (!isEffect) {
                cardInfoList.remove(cardInfo);
                // Steps the index back after a removal so the element shifted into slot i is still
                // checked. For example, removing b from [a, b, c] at i=1 brings the loop back to
                // i=1 for c.
                i--;
            }
        }
        return cardInfoList;
    }

    /**
     * Returns null when the card bitmap cannot be loaded from cache, and jumpCardDialog then shows
     * nothing.
     */
    private HexinDialog getCardDialog() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.weituo_card_dialog, null);
        ImageView imageView = (ImageView) v.findViewById(R.id.imageView);
        ImageView closeView = (ImageView) v.findViewById(R.id.close_icon);
        Bitmap bitmap = WeituoYunyingManager.getInstance().loadBitmap(mContext, mCardInfo.getCardImgUrl(), "sp_key_card_status", "a");
        if (bitmap == null) {
            return null;
        }
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismissCardDialog triggers onDismiss, so a click is not also reported
                // as a close.
                mFlagClickDialog = 1;
                //点击图片，执行跳转。页面完成展示，其它操作随后。
                if (mCardInfo != null && !TextUtils.isEmpty(mCardInfo.getJumpUrl())) {
                    // The frame id is parsed from the jump URL with "2804" as the fallback. The
                    // analysis is sent only when the result is an integer, so parseInt cannot
                    // throw.
                    String frameId = ClientHtmlJump.parseFrameIdFromJumpUrl(mCardInfo.getJumpUrl(), String.valueOf(2804));
                    if (HexinUtils.isInteger(frameId)) {
                        WeituoYunyingManager.getInstance().sendCbasAnalysis(3,
                                mCardInfo.getBuryId(), Integer.parseInt(frameId), FLAG_INVALID);
                    }
                    WeituoYunyingManager.getInstance().jumpPageFromWeituoYunying(mCardInfo.getJumpUrl(), mContext);
                    dismissCardDialog();
                    if (mCardInfo != null && !TextUtils.isEmpty(mCardInfo.getBuryId())) {
                        String groupID = SPConfig.getStringSPValue("sp_group_trade_ad", "groupid");
                        if (TextUtils.isEmpty(groupID)) {
                            groupID = "0";
                        }
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("user_type", groupID);
                        // The image click is reported with 1, and the close icon uses 0 in the
                        // same stat.
                        HTTPStatManager.sendClickStat("tradead", mCardInfo.getBuryId(), "", 1, map);
                    }
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mFlagClickDialog stays 0 here, so the dismiss listener also sends the type 4
                // analysis.
                dismissCardDialog();
                if (mCardInfo != null && !TextUtils.isEmpty(mCardInfo.getBuryId())) {
                    String groupID = SPConfig.getStringSPValue("sp_group_trade_ad", "groupid");
                    if (TextUtils.isEmpty(groupID)) {
                        groupID = "0";
                    }
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("user_type", groupID);
                    HTTPStatManager.sendClickStat("tradead", mCardInfo.getBuryId(), "", 0, map);
                }
            }
        });

        HexinDialog cardDialog = new HexinDialog(mContext, R.style.JiaoYiDialog);
        int width = (int) mContext.getResources().getDimension(R.dimen.weituo_cardyunying_width);
        cardDialog.setContentView(v, new ViewGroup.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Outside touches do not close the dialog; only the close icon or an image click does.
        cardDialog.setCanceledOnTouchOutside(false);
        cardDialog.getWindow().setWindowAnimations(R.style.PopupAnimationSlide);
        return cardDialog;
    }

    /**
     * A cached card image is marked complete immediately. Otherwise completion waits for
     * onBitmapDownloadComplete.
     */
    private void downLoadCardBitmap() {
        mRecordCardImageDownLoad = 0;
        //判断是否有卡片图片的缓存
        boolean isExist = WeituoYunyingManager.getInstance().isImageExist(mContext, mCardInfo.getCardImgUrl(), "sp_key_card_status", "a");
        if (!isExist) {
            //图片没缓存，请求卡片图片数据
            WeituoYunyingManager.getInstance().loadBitmapFromWeb(mCardInfo.getCardImgUrl(), "sp_key_card_status", WeituoTabFloatManager.this);
            mDownloadCardCount++;
        } else {
            //图片有缓存
            mRecordCardImageDownLoad = LOAD_IMAGE_COMPLETE;
        }
    }

    @Override
    public void onBitmapDownloadComplete(final String imageKey, final boolean isSuccess) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                //判断是否是浮窗图片
                if (mCardInfo != null && TextUtils.equals(imageKey, HexinUtils.createBitmapName(mCardInfo.getPopupImgUrl()))) {
                    if (isSuccess) {
                        buildDisplay();
                        // The card image download starts only after the popup image has succeeded.
                        downLoadCardBitmap();
                    } else {
                        //下载失败，在次数限制内重新下载
                        if (mDownloadPopCount < MAX_DOWNLOAD_COUNT) {
                            WeituoYunyingManager.getInstance().loadBitmapFromWeb(mCardInfo.getPopupImgUrl(), "sp_key_card_status", WeituoTabFloatManager.this);
                            mDownloadPopCount++;
                        }
                    }
                }

                //判断是否是卡片图片
                if (mCardInfo != null && TextUtils.equals(imageKey, HexinUtils.createBitmapName(mCardInfo.getCardImgUrl()))) {
                    if (isSuccess) {
                        mRecordCardImageDownLoad = LOAD_IMAGE_COMPLETE;
                    } else {
                        if (mDownloadCardCount < MAX_DOWNLOAD_COUNT) {
                            // The retry goes through downLoadCardBitmap, which checks the cache
                            // again and increments mDownloadCardCount.
                            downLoadCardBitmap();
                        }
                    }
                }
            }
        });
    }

    public void dismissPopWindow() {
        if (mWeituoGuide != null && mWeituoGuide.isShowing()) {
            mWeituoGuide.dismiss();
            // Clearing the reference stops adjustTabFloatStatus from requesting the popup again
            // after a dismissal. A popup that is not showing keeps its reference.
            mWeituoGuide = null;
        }
    }

    private void dismissCardDialog() {
        if (mCardDialog != null && mCardDialog.isShowing()) {
            mCardDialog.dismiss();
            mCardDialog = null;
        }
    }

    public void setFloatDisplayFlag(Boolean flag) {
        mTabFloatDisplay = flag;
    }

    public Boolean getFloatDsiplayFlag() {
        return mTabFloatDisplay;
    }

    private boolean isJiaoyiTabViewSelected() {
        return MiddlewareProxy.getProtraitTabIndexSelect() == JIAOYI_TAB_VIEW_POSITION;
    }

    /**
     * 认证完成后，开始监听数据更新，并清理当前弹窗
     */
    public void onAuthFinish() {
        // Registration happens at once on the caller's thread, while the cleanup below is posted
        // to the main thread.
        WeituoYunyingManager.getInstance().registerDataUpdateListener("sp_key_card_status", this);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissPopWindow();
                dismissCardDialog();
                // mCardInfo and mRecordCardImageDownLoad are left as they are.
                mDownloadCardCount = 0;
                mDownloadPopCount = 0;
            }
        });
    }

    @Override
    public void notifyNativeDataChanged() {

    }

    @Override
    public void onDataUpdate() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // requestDisplayView posts again, so the flag check and the request run on a later
                // main-loop pass.
                setFloatDisplayFlag(true);
                requestDisplayView();
            }
        });

    }
}
