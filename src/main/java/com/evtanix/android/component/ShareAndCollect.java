/*
 * Drives a share icon and a collect icon for a news page, reading every title, URL, key and flag
 * from a StatusModel that setStatusModel must supply before any click. A collect click checks the
 * network, makes this view the ZXManager response listener, and hands the work to
 * WebCollectShareUtil. ZXManager then calls response: callback 2 carries an insert result,
 * callback 3 a cancel result, and callback 1 retries a pending collect after login.
 * filterErrorCollection briefly replaces the listener to move a collection stored under an older
 * action key onto the current key.
 */
package com.evtanix.android.component;

import unnamed.ConditionCheck;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtanix.android.component.share.WebCollectShareUtil;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.ZXManager;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.config.SPConfig;

import unnamed.ConditionCheck;

public class ShareAndCollect extends LinearLayout implements ZXManager.CollectionResponseListener {

    private ImageView mShareButton;
    private ImageView mCollectButton;

    /**
     * Stays null until setStatusModel; click handlers use it without a null check.
     */
    private NewsZXContentPage.StatusModel mStatusModel = null;

    public ShareAndCollect(Context context) {
        super(context);
    }

    public ShareAndCollect(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ShareAndCollect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initView must run first because initTheme sets the image on mShareButton.
        initView();
        initTheme();
    }

    private void initView() {
        mShareButton = (ImageView) findViewById(R.id.zx_share_iv);
        mCollectButton = (ImageView) findViewById(R.id.zx_collect_iv);

        mCollectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline clicks only show a toast and change neither the listener nor the flags.
                if (!ConditionCheck.isNetworkAvailable()) {
                    WebCollectShareUtil.showCollectToast(getContext(),
                            getContext().getString(R.string.zx_net_not_connect));
                    return;
                }
                // Takes the listener back, since filterErrorCollection may have installed a
                // temporary one.
                if (ZXManager.getInstance().getResponseListener() != ShareAndCollect.this) {
                    ZXManager.getInstance().setResponseListener(ShareAndCollect.this);
                }
                // 未登录时，标记登录后需要重新收藏
                if (MiddlewareProxy.isUserInfoTemp()) {
                    // With a temporary user the flag stays set unless the collect goes through, so
                    // a later callback 1 can repeat it.
                    mStatusModel.mNeedReCollect = true;
                }

                boolean doCollect =
                        WebCollectShareUtil.handleCollectionClickEvent(mStatusModel.mCollectionTitle,
                                mStatusModel.mShareUrl, mStatusModel.mActionKey);
                if (doCollect) {
                    // 发收藏cbas数据
                    String tempActionKey = mStatusModel.mSeq == null ? mStatusModel.mActionKey : mStatusModel.mSeq;
                        HexinCBASUtil.sendStandardFunctionActionCbas(1, "webpage_shoucang." + tempActionKey, null,
                                false);
                    mStatusModel.mNeedReCollect = false;
                }
            }
        });
        mShareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
    }

    private void initTheme() {
        int drawableRes = ThemeManager.getDrawableRes(getContext(), R.drawable.share);
        mShareButton.setImageResource(drawableRes);
    }

    /**
     * 获取分享控件
     *
     * @return View
     */
    public View getShareButton() {
        return mShareButton;
    }

    /**
     * 获取收藏控件
     *
     * @return View
     */
    public View getCollectButton() {
        return mCollectButton;
    }
    
    /**
     * 由分享图标事件回调得到
     * 发送分享cbas数据并开启分享框。
     */
    public void showShareDialog() {

        // One id, seq first and action key otherwise, is used for both the report and the share
        // call.
        String shareId = mStatusModel.mSeq == null ?
        		mStatusModel.mActionKey : mStatusModel.mSeq;

        HexinCBASUtil.sendStandardFunctionActionCbas(
                    1, "webpage.share." + shareId, null, false);
        // 分享
        MiddlewareProxy.handleWebPlatformsShare(getContext(), "",
                        mStatusModel.mSummaryInfoStr, mStatusModel.mShareUrl,
                        "zx", shareId, mStatusModel.mPlatforms, "yes", null);
    }

    @Override
    public void response(int id, int callback) {
        // Responses that arrive before setStatusModel are dropped.
        if (mStatusModel == null) {
            return;
        }
        if (callback == 2) {
            handleInsertResultEvent(id);
        } else if (callback == 3) {
            // Id 0 clears the icon and confirms the cancel; any other id shows an error. Both
            // paths re-enable the button and clear the flag.
            if (id == 0) {
                setCollectBtnChecked(false);
                WebCollectShareUtil.showCollectToast(getContext(), getContext().getString(R.string.collection_cancel));
            } else {
                WebCollectShareUtil.showCollectToast(getContext(),
                        getContext().getString(R.string.collection_back_error));
            }
            mCollectButton.setEnabled(true);
            mStatusModel.mNeedReCollect = false;
        } else if (callback == 1) {
            // Runs only when a collect is pending and authorization succeeded. If the item already
            // exists by action key and URL, the flag is cleared; otherwise doClickTask collects
            // again.
            if (mStatusModel.mNeedReCollect && mStatusModel.hasAuthSuccess) {
                boolean res = ZXManager.getInstance().isNewsInfoExist(mStatusModel.mActionKey, mStatusModel.zxUrl);
                displayBannerAfterReturnONForeground(res);
                // 如果存在，则不需要进行插入操作
                if (res) {
                    mStatusModel.mNeedReCollect = false;
                } else {
                    doClickTask();
                }
            }
        }
    }

    /**
     * 根据isCollect返回的字段来标志该股资讯当前的收藏状态
     *
     * @param isCollect 用于标志咨讯的收藏状态，true代表已收藏，false代表未收藏。
     */
    public void setCollectBtnChecked(boolean isCollect) {
        // Both icons are resolved through ThemeManager, so they follow the current theme.
        if (isCollect) {
            int drawableRes = ThemeManager.getDrawableRes(getContext(), R.drawable.collect);
            mCollectButton.setImageResource(drawableRes);
        } else {
            int drawableRes = ThemeManager.getDrawableRes(getContext(), R.drawable.no_collect);
            mCollectButton.setImageResource(drawableRes);
        }
    }

    /**
     * 设置状态参数；(必须)
     */
    public void setStatusModel(NewsZXContentPage.StatusModel statusModel) {
        this.mStatusModel = statusModel;
    }

    /**
     * 插入收藏返回处理
     */
    private void handleInsertResultEvent(int id) {
        // Id 0 marks the item collected; -2 and -1 have their own messages and any other id gets a
        // generic error.
        if (id == 0) {
            // 收藏成功后改变收藏按钮样式
            setCollectBtnChecked(true);
            // 收藏成功提示语
            int successTimes =
                    SPConfig.getIntSPValue("_sp_msg_center_profile",
                            "sp_key_collection_success_times", 0);
            // Only when the stored success count is exactly 1 is a dialog shown instead of the
            // toast.
            if (successTimes == 1) {
                String tempActionKey = mStatusModel.mSeq == null ? mStatusModel.mActionKey : mStatusModel.mSeq;
                WebCollectShareUtil.showCollectDialog(getContext(), tempActionKey);
            } else {
                WebCollectShareUtil.showCollectToast(getContext(),
                        getContext().getString(R.string.collection_successful));
            }
        } else if (id == -2) {
            WebCollectShareUtil.showCollectToast(getContext(), getContext().getString(R.string.collection_error));
        } else if (id == -1) {
            WebCollectShareUtil.showCollectToast(getContext(), getContext().getString(R.string.collection_manaey_msg));
        } else {
            WebCollectShareUtil.showCollectToast(getContext(), getContext().getString(R.string.collection_back_error));
        }
        // Every result re-enables the button that doClickTask disabled and clears the pending
        // flag.
        mCollectButton.setEnabled(true);
        mStatusModel.mNeedReCollect = false;
    }

    /**
     * 根据查询到的收藏状态刷新收藏按钮，必要时归并错误收藏，并通知父容器显示
     */
    private void displayBannerAfterReturnONForeground(boolean result) {
        // 两端actionkey都存在，且当前actionkey为非数字字符
        if (!TextUtils.isEmpty(mStatusModel.mActionKey) && !TextUtils.isEmpty(mStatusModel.mActionkeyFromCollection)
                && !HexinUtils.isNumerical(mStatusModel.mActionKey)) {
            // The merge runs only when the action keys differ and the share URL matches the page
            // URL.
            if (!mStatusModel.mActionKey.equals(mStatusModel.mActionkeyFromCollection)) {
                // 如果URL相同，则归并收藏
                if (HexinUtils.isSameUrl(mStatusModel.mShareUrl, mStatusModel.mUrl)) {
                    filterErrorCollection();
                }
            }
        }
        // The icon reflects the lookup result; a merge may set it to checked again once its insert
        // succeeds.
        setCollectBtnChecked(result);
        notifyShowView();
    }

    private void notifyShowView() {
        // Only a ZXCommentBarContainer parent is told which views to show; other parents are left
        // alone.
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent instanceof ZXCommentBarContainer) {
            ((ZXCommentBarContainer) parent).showViewByFlag(mStatusModel.mZXShowFlag, mStatusModel.mExtraFlag);
        }
    }

    /**
     * The temporary listener reacts only to a successful insert (callback 2, id 0) and then
     * removes itself. Until then this view receives no responses, which is why click paths
     * register it again.
     */
    protected void filterErrorCollection() {
        // 删除错误收藏，重新插入URL+ACTIONKEY
        ZXManager.getInstance().setResponseListener(new ZXManager.CollectionResponseListener() {

            @Override
            public void response(int id, int callback) {
                if (callback == 2 && id == 0) {
                    setCollectBtnChecked(true);
                    ZXManager.getInstance().removeResponseListener();
                }
            }
        });
        // The old entry is deleted before the insert, so the item ends up stored only under the
        // current action key.
        ZXManager.getInstance().deleteNewsInfo(mStatusModel.mActionkeyFromCollection);
        ZXManager.getInstance().insertNewsInfo(mStatusModel.mShareUrl, mStatusModel.mCollectionTitle,
                mStatusModel.mActionKey);
    }

    private void doClickTask() {
        // Re-registers this view in case the temporary merge listener is still installed.
        if (ZXManager.getInstance().getResponseListener() != this) {
            ZXManager.getInstance().setResponseListener(this);
        }

        boolean doCollect = WebCollectShareUtil.handleCollectionClickEvent(
                mStatusModel.mCollectionTitle, mStatusModel.mShareUrl, mStatusModel.mActionKey);
        // After a successful start the button stays disabled until a response re-enables it;
        // otherwise the flag remains set for another retry.
        if (doCollect) {
            // 发收藏cbas数据
            String tempActionKey = mStatusModel.mSeq == null ? mStatusModel.mActionKey : mStatusModel.mSeq;
            HexinCBASUtil.sendStandardFunctionActionCbas(1, "webpage_shoucang." + tempActionKey,
                    null, false);
            mCollectButton.setEnabled(false);
            mStatusModel.mNeedReCollect = false;
        } else {
            mStatusModel.mNeedReCollect = true;
        }
    }

}
