/*
 * Shows the share channel dialog for one ShareData and sends the chosen share. show2 picks a
 * layout by the from type (1 client, 2 web), while showPopWindow picks one by share type, and each
 * variant fits its own cancel and dismiss listeners. The inflated view is handed this window, and
 * onShareChannelSelected dismisses the dialog, logs the channel and calls the matching channel
 * method. release clears data and context, after which the checked channel methods return false.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.android.ui.Page;
import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.evtanix.android.component.share.SinaWeiBoShare;
import com.evtanix.android.component.share.WeixinDialog2;
import com.evtanix.android.component.share.WeixinDialog3;
import com.evtanix.android.component.share.WeixinDialog4;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

public class SharePopWindow {
    /**
     * Static, so it holds across windows; shareToWeixinFriend sets 1, shareToWeixinFriends 2 and
     * shareToSinaWeibo 3, and the shareToHexin path leaves it unchanged.
     */
    public static int lastChannel = 1;
    /**
     * Holds whichever dialog a show method built last; the cancel listeners dismiss it directly.
     */
    Dialog dialog;
    /**
     * 1 for a client window and 2 for a web window, as set by SharePopWindowFactory; any other
     * value makes show2 show nothing.
     */
    private int mFromType;
    ShareData shareData;
    /**
     * Optional statistics page name; when it is empty, resolveStatPage uses the current page's id.
     */
    private String statPage;
    /**
     * Copied at construction, so a later setPageName on the data is not seen.
     */
    String pageName;

    private Context context;

    public SharePopWindow(ShareData shareData, int fromType, Context ctx) {
        this.shareData = shareData;
        this.mFromType = fromType;
        this.context = ctx;
        // A null shareData is accepted; the show methods then show nothing.
        if (shareData != null) {
            this.pageName = shareData.getPageName();
        }
    }

    /**
     * Returns true even when no dialog was shown.
     */
    public boolean show2() {
        LogUtils.logInfo("AM_SHARE", "SharePopWindow show() mFromType=" + this.mFromType);
        if (this.mFromType == 1) {
            showClientPopWindow2();
        } else if (this.mFromType == 2) {
            showWebPopWindow2();
        }
        return true;
    }

    private void showClientPopWindow2() {
        LogUtils.logInfo("AM_SHARE", "SharePopWindow showClientPopWindow()");
        if (this.context != null && this.shareData != null) {
            // The layout root must be a WeixinDialog4, or the cast throws.
            WeixinDialog4 weixinDialog = (WeixinDialog4) LayoutInflater.from(this.context).inflate(R.layout.weixindialog4, null);
            weixinDialog.setWeiXinShowPopWindow(this);
            this.dialog = DialogFactory.createCustomViewDialog(this.context, weixinDialog, "取消", null, null);
            if (this.dialog != null) {
                // Unlike the image-text and webpage listeners, this one also records a cancel
                // behavior key.
                this.dialog.findViewById(R.id.btn_right).setOnClickListener(new ClientPopCancelListener(this));
                this.dialog.show();
            }
        }
    }

    private void showWebPopWindow2() {
        LogUtils.logInfo("AM_SHARE", "SharePopWindow showWebPopWindow()");
        if (this.context != null && this.shareData != null) {
            WeixinDialog4 weixinDialog = (WeixinDialog4) LayoutInflater.from(this.context).inflate(R.layout.weixindialog4, null);
            weixinDialog.setWeiXinShowPopWindow(this);
            this.dialog = DialogFactory.createCustomViewDialog(this.context, weixinDialog, "取消", null, null);
            if (this.dialog != null) {
                this.dialog.findViewById(R.id.btn_right).setOnClickListener(new WebPopCancelListener(this));
                // Stretches the window to the screen width through its layout attributes before it
                // is shown.
                WindowManager.LayoutParams lp = this.dialog.getWindow().getAttributes();
                lp.horizontalMargin = 1.0f;
                lp.verticalMargin = 1.0f;
                lp.width = HexinUtils.getWindowWidth();
                this.dialog.onWindowAttributesChanged(lp);
                this.dialog.show();
            }
        }
    }

    public void showPopWindow() {
        // Only image-text and webpage types open a dialog; text shares open nothing here.
        if (this.shareData.getType() == ShareConstants.TYPE_IMAGE_TEXT) {
            showCompactPopWindow();
        } else if (this.shareData.getType() == ShareConstants.TYPE_WEBPAGE) {
            showWeixinPopWindow();
        }
    }

    private void showWeixinPopWindow() {
        LogUtils.logInfo("AM_SHARE", "SharePopWindow showWebPopWindow()");
        if (this.context != null && this.shareData != null) {
            WeixinDialog2 weixinDialog = (WeixinDialog2) LayoutInflater.from(this.context).inflate(R.layout.weixindialog2, null);
            weixinDialog.setWeiXinShowPopWindow(this);
            this.dialog = DialogFactory.createCustomViewDialog(this.context, weixinDialog, "取消", null, null);
            if (this.dialog != null) {
                this.dialog.findViewById(R.id.btn_right).setOnClickListener(new WeixinPopCancelListener(this));
                // Its dismiss listener logs on every dismissal, including after a channel is
                // chosen.
                this.dialog.setOnDismissListener(new WeixinPopDismissListener(this));
                WindowManager.LayoutParams lp = this.dialog.getWindow().getAttributes();
                lp.horizontalMargin = 1.0f;
                lp.verticalMargin = 1.0f;
                lp.width = HexinUtils.getWindowWidth();
                this.dialog.onWindowAttributesChanged(lp);
                this.dialog.show();
            }
        }
    }

    private void showCompactPopWindow() {
        LogUtils.logInfo("AM_SHARE", "SharePopWindow showWebPopWindow()");
        if (this.context != null && this.shareData != null) {
            WeixinDialog3 weixinDialog = (WeixinDialog3) LayoutInflater.from(this.context).inflate(R.layout.weixindialog3, null);
            weixinDialog.setWeiXinShowPopWindow(this);
            this.dialog = DialogFactory.createCustomViewDialog(this.context, weixinDialog, "取消", null, null);
            if (this.dialog != null) {
                this.dialog.findViewById(R.id.btn_right).setOnClickListener(new CompactPopCancelListener(this));
                // As in showWeixinPopWindow, the dismiss listener logs on any dismissal.
                this.dialog.setOnDismissListener(new CompactPopDismissListener(this));
                WindowManager.LayoutParams lp = this.dialog.getWindow().getAttributes();
                lp.horizontalMargin = 1.0f;
                lp.verticalMargin = 1.0f;
                lp.width = HexinUtils.getWindowWidth();
                this.dialog.onWindowAttributesChanged(lp);
                this.dialog.show();
            }
        }
    }

    /**
     * Called by the cancel listeners after they dismiss the dialog; afterwards the channel methods
     * that check shareData return false.
     */
    final void release() {
        if (this.shareData != null) {
            this.shareData = null;
        }
        if (this.context != null) {
            this.context = null;
        }
    }

    public boolean shareToWeixinFriend() {
        LogUtils.logInfo("AM_SHARE", "SharePopWindow onShareWeiXinFriend()");
        // Needs data and a non-null action key; an empty key passes.
        if (this.shareData == null || this.shareData.getActionKey() == null) {
            LogUtils.logInfo("AM_SHARE", "SharePopWindow onShareWeiXinFriend data illegal");
            return false;
        }
        lastChannel = 1;
        WeChatShare weiXinShare = new WeChatShare(this.context);
        if (this.shareData.getType() == ShareConstants.TYPE_TEXT) {
            // Content that is not blank is appended to the stored title, so the data changes.
            // Title "A" and content "B" become "A B", and a second call would append it again.
            if (!(this.shareData.getContent() == null || "".equals(this.shareData.getContent().trim()))) {
                this.shareData.setTitle(this.shareData.getTitle() + " " + this.shareData.getContent());
            }
            weiXinShare.shareWebPage2(this.shareData, 1);
        } else if (this.shareData.getType() == ShareConstants.TYPE_WEBPAGE) {
            weiXinShare.shareWebPage2(this.shareData, 1);
        } else if (this.shareData.getType() == ShareConstants.TYPE_IMAGE_TEXT) {
            weiXinShare.sharePic2(this.shareData, 1);
        }
        return true;
    }

    public boolean shareToWeixinFriends() {
        LogUtils.logInfo("AM_SHARE", "SharePopWindow onShareWeiXinFriends()");
        if (this.shareData == null || this.shareData.getActionKey() == null) {
            LogUtils.logInfo("AM_SHARE", "SharePopWindow onShareWeiXinFriends data illegal");
            return false;
        }
        lastChannel = 2;
        WeChatShare weiXinShare = new WeChatShare(this.context);
        if (this.shareData.getType() == ShareConstants.TYPE_TEXT) {
            // With an image path, the path is appended to the title with no separator instead of
            // the content; title "A" and path "p" give "Ap".
            if (TextUtils.isEmpty(this.shareData.getImagePath())) {
                if (!(this.shareData.getContent() == null || "".equals(this.shareData.getContent().trim()))) {
                    this.shareData.setTitle(this.shareData.getTitle() + " " + this.shareData.getContent());
                }
            } else {
                this.shareData.setTitle(this.shareData.getTitle() + "" + this.shareData.getImagePath());
            }
            weiXinShare.shareWebPage2(this.shareData, 2);
        } else if (this.shareData.getType() == ShareConstants.TYPE_WEBPAGE) {
            weiXinShare.shareWebPage2(this.shareData, 2);
        } else if (this.shareData.getType() == ShareConstants.TYPE_IMAGE_TEXT) {
            weiXinShare.sharePic2(this.shareData, 2);
        }
        return true;
    }

    public boolean shareToSinaWeibo() {
        LogUtils.logInfo("AM_SHARE", "SharePopWindow onShareSinaWeiBo()");
        if (this.shareData == null || this.shareData.getActionKey() == null) {
            return false;
        }
        lastChannel = 3;
        Intent intent = new Intent(this.context, SinaWeiBoShare.class);
        // The data travels as a Parcelable extra under "sina", so only the parceled fields reach
        // the activity; returns false even after it starts.
        intent.putExtra("INTENT_OPERATION", 1);
        Bundle bundle = new Bundle();
        bundle.putParcelable("sina", this.shareData);
        intent.putExtras(bundle);
        this.context.startActivity(intent);
        return false;
    }

    private void shareToHexin(int imageId) {
        // imageId is the channel number, 4 or 5. The helper is built from
        // MiddlewareProxy.getHexin() rather than this window's context, and types other than 1 to
        // 3 send nothing.
        QQShareHelper qqShare = new QQShareHelper(MiddlewareProxy.getHexin());
        if (this.shareData.getType() == ShareConstants.TYPE_TEXT) {
            qqShare.share(this.shareData, imageId);
        } else if (this.shareData.getType() == ShareConstants.TYPE_WEBPAGE) {
            qqShare.shareWebPage(this.shareData, imageId);
        } else if (this.shareData.getType() == ShareConstants.TYPE_IMAGE_TEXT) {
            qqShare.shareImage(this.shareData, imageId);
        }
    }

    public void onShareChannelSelected(int channel) {
        // Dismisses first, which fires any dismiss listener, then logs before sending. Channels
        // outside 1 to 5 send nothing.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        reportShareChannel(channel);
        if (channel == 1) {
            shareToWeixinFriend();
        } else if (channel == 2) {
            shareToWeixinFriends();
        } else if (channel == 3) {
            shareToSinaWeibo();
        } else if (channel == 4) {
            shareToHexin(channel);
        } else if (channel == 5) {
            shareToHexin(channel);
        }
    }

    private void reportShareChannel(int channel) {
        String flag = "";
        if (channel == 1) {
            flag = "weixinhy";
        } else if (channel == 2) {
            flag = "weixinpy";
        } else if (channel == 3) {
            flag = "weibo";
        } else if (channel == 4) {
            flag = "qq";
        } else if (channel == 5) {
            flag = "qqkj";
        }
        // Web windows log under a fixed prefix with the page name even when the flag is empty.
        // Example: channel 2 on a web window with page "news" logs "webpage_share.weixinpy.news".
        // Client windows skip empty flags.
        if (this.mFromType == 2) {
            HexinCBASUtil.logEvent(1, "webpage_share." + flag + "." + this.pageName, null, false);
        } else if (this.mFromType == 1 && !TextUtils.isEmpty(flag)) {
            HexinCBASUtil.logEvent(1, resolveStatPage() + "." + flag, null, false);
        }
    }

    public void setStatPage(String statPage) {
        this.statPage = statPage;
    }

    private String resolveStatPage() {
        // An explicit statPage wins, then the current page's id. With neither, "" is returned, so
        // the client event becomes, for example, ".qq".
        if (this.statPage == null || "".equals(this.statPage)) {
            Page page = MiddlewareProxy.getCurrentPage();
            if (!(page == null || page.getCBASId() == null)) {
                return page.getCBASId();
            }
        } else {
            return this.statPage;
        }
        return "";
    }
}
