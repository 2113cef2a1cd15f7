package com.evtanix.android.weituo.flashorder;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.middleware.MiddlewareProxy;

import java.util.HashMap;
import java.util.Map;

import com.evtanix.android.weituo.yyb.BaseAccount;
import unnamed.DialogFactory;
import unnamed.FlashOrderCancelClickListener;
import unnamed.FlashOrderCloseClickListener;
import unnamed.FlashOrderConfirmClickListener;
import unnamed.FlashOrderDismissListener;
import unnamed.FlashOrderView;
import com.evtanix.android.WeituoNewUtil;
import unnamed.SafeDialog;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;

/**
 * Base flash-order view. Every hook is a no-op or default here, so only the alert dialogs, the
 * cancel-order frame choice and the spoken text of the price and number labels work without a
 * subclass. The views driven through FlashOrderView (HS, HK, US) and those driven through
 * IFlashOrderView (GGT, RZRQ) share it.
 */
public class FlashOrderBaseView extends RelativeLayout implements FlashOrderView, IFlashOrderView {
    public SafeDialog dialog;
    public int flashOrderType = 1;

    protected int mOrderType = 1;
    protected Dialog mDialog;
    protected EQBasicStockInfo mStockInfo;
    protected View mChicangViewController;
    private TextView mPriceLabel;
    private TextView mNumberLabel;

    /**
     * Static bridge to the private getCheDanFrameId, for code outside this class.
     */
    public static int cheDanFrameIdOf(FlashOrderBaseView flashOrderBaseView) {
        return flashOrderBaseView.getCheDanFrameId();
    }

    public void changeOrderBtnVisible(boolean z) {
    }

    public void clearData() {
    }

    public void hideKeyboard() {
    }

    public boolean isKeyboardShow() {
        return false;
    }

    public void refreshFlashOrderView() {
    }

    public void removeData() {
    }

    @Override // unnamed.FlashOrderView
    public void setFlashOrderNumber(String str) {
    }

    @Override // unnamed.FlashOrderView
    public void setFlashOrderPrice(String str) {
    }

    /**
     * Keeps the type under both names the subclasses read.
     */
    public void setOrderViewType(int i) {
        this.flashOrderType = i;
        this.mOrderType = i;
    }

    /**
     * The IFlashOrderView form of setFlashOrderPrice(String), so a view written for
     * FlashOrderView also takes it. fromQuote is true when the price was not typed; only then is
     * it spoken with its label.
     */
    @Override // IFlashOrderView
    public void setFlashOrderPrice(String price, boolean fromQuote) {
        setFlashOrderPrice(price);
        if (fromQuote) {
            setPriceSpeech(price);
        }
    }

    @Override // IFlashOrderView
    public void setFlashOrderNumber(String number, boolean isMax) {
        setFlashOrderNumber(number);
        if (isMax) {
            setOrderNumberSpeech(number);
        }
    }

    @Override // IFlashOrderView
    public void setViewData(Map<String, String> data) {
        setViewData(data == null ? null : new HashMap<String, String>(data));
    }

    @Override // IFlashOrderView
    public void changeCurrentPriceVisible(boolean visible) {
    }

    @Override // IFlashOrderView
    public void changeLiabilityVisible(boolean visible, boolean isRzLiability) {
    }

    @Override // IFlashOrderView
    public void initMultipleButton(int type, String[] titles) {
    }

    /**
     * The labels whose spoken text follows the price and number fields.
     */
    public void setPriceEditTextLabel(TextView label) {
        this.mPriceLabel = label;
    }

    public void setOrderNumEditTextLabel(TextView label) {
        this.mNumberLabel = label;
    }

    /**
     * The price label is read out with the price after it, e.g. "价格 12.35".
     */
    public void setPriceSpeech(String price) {
        setSpeech(mPriceLabel, price);
    }

    public void setOrderNumberSpeech(String number) {
        setSpeech(mNumberLabel, number);
    }

    private void setSpeech(TextView label, String value) {
        if (label != null) {
            label.setContentDescription(TextUtils.isEmpty(value) ? label.getText() : label.getText() + " " + value);
        }
    }

    /**
     * Posted once the view is shown; the default does nothing.
     */
    public Runnable getRunnable() {
        return new Runnable() {
            @Override
            public void run() {
            }
        };
    }

    public ImageView getChicangViewController() {
        return mChicangViewController instanceof ImageView ? (ImageView) mChicangViewController : null;
    }

    public EQBasicStockInfo getStockInfo() {
        return mStockInfo;
    }

    /**
     * The latest price of the stock from the quote; views that show it override this.
     */
    public void notifyStockCurrentPriceChange(String price) {
    }

    /**
     * Whether an in-view confirm layout is showing; only views with one override these.
     */
    public boolean isConfirmLayoutViewShow() {
        return false;
    }

    public boolean setConfirmLayoutView(boolean isShow) {
        return false;
    }

    public void setStockInfo(EQBasicStockInfo stockInfo, int i, BaseAccount account) {
    }

    public FlashOrderBaseView(Context context) {
        super(context);
    }

    public FlashOrderBaseView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FlashOrderBaseView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override // unnamed.FlashOrderView
    public void setViewData(HashMap<String, String> hashMap) {
    }

    /**
     * The -1 default falls into the default branch of getCheDanFrameId, which yields frame 2602.
     */
    public int getCurrentSupportType() {
        return -1;
    }

    /**
     * While a dialog is showing, new alerts are dropped rather than queued. Types 3004 and 3006
     * get the two-button dialog and every other type gets one button. The dismiss listener
     * receives the same type.
     */
    @Override // unnamed.FlashOrderView
    public void showAlertDialog(String str, int i) {
        SafeDialog safeDialog = this.dialog;
        if (safeDialog == null || !safeDialog.isShowing()) {
            if (i != 3004 && i != 3006) {
                this.dialog = buildSingleButtonDialog(str);
            } else {
                this.dialog = buildTwoButtonDialog(str);
            }
            this.dialog.setOnDismissListener(new FlashOrderDismissListener(this, i));
            this.dialog.show();
        }
    }

    private SafeDialog buildSingleButtonDialog(String str) {
        String string = getResources().getString(R.string.flash_order_dialog_title);
        String string2 = getResources().getString(R.string.flash_order_dialog_button_single);
        SafeDialog createSingleButtonDialog = DialogFactory.createSingleButtonDialog(getContext(), string, str, string2);
        createSingleButtonDialog.findViewById(R.id.btn_left).setOnClickListener(new FlashOrderCancelClickListener(this, createSingleButtonDialog));
        return createSingleButtonDialog;
    }

    private SafeDialog buildTwoButtonDialog(String str) {
        String string = getResources().getString(R.string.flash_order_dialog_title);
        String string2 = getResources().getString(R.string.flash_order_dialog_button_cancel);
        String string3 = getResources().getString(R.string.flash_order_dialog_button_other);
        SafeDialog createTwoButtonDialog = DialogFactory.createTwoButtonDialog(getContext(), string, str, string2, string3);
        // In the two-button dialog, btn_right closes and btn_left confirms. In the
        // single-button dialog, btn_left cancels.
        createTwoButtonDialog.findViewById(R.id.btn_right).setOnClickListener(new FlashOrderCloseClickListener(this, createTwoButtonDialog));
        createTwoButtonDialog.findViewById(R.id.btn_left).setOnClickListener(new FlashOrderConfirmClickListener(this, createTwoButtonDialog));
        return createTwoButtonDialog;
    }

    @Override // unnamed.FlashOrderView
    public void showConfirmDialog(String str, String str2, String str3, String str4, int i) {
    }

    /**
     * Support type 1 or 4 gives 5001 (the simulated trading page) when the active account is simulated,
     * else the trade navigation. Type 2 or 3 keeps 2911. Type 5 uses the trade navigation only if a
     * non-simulated login account exists, else 2911. Any other type, including -1, gives 2602.
     * The trade navigation, not the re-login page 2607 that no page node holds, is the frame whose
     * jump (QsJumpController.jumpByAction) takes the listener's trade target 9 to 当日委托 (2610).
     */
    private int getCheDanFrameId() {
        int frameId = 2911;
        switch (getCurrentSupportType()) {
            case 1:
            case 4: {
                BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
                frameId = account != null && account.getWeituoYYBInfo() != null && account.getWeituoYYBInfo().isMoni
                        ? 5001 : WeituoNewUtil.getPageNaviId();
                break;
            }
            case 2:
            case 3:
                break;
            case 5:
                if (MiddlewareProxy.getCommonLoginWeituoAccountWithnotMoni() != null) {
                    frameId = WeituoNewUtil.getPageNaviId();
                }
                break;
            default:
                frameId = 2602;
                break;
        }
        return frameId;
    }

    public int getFlashOrderType() {
        return this.flashOrderType;
    }

    /**
     * Type 1 selects the first prefix and every other type the second. Both end with a dot.
     */
    public String getCbasPrefix() {
        return this.flashOrderType == 1 ? "fenshi_xiadan_kjmairu." : "fenshi_xiadan_kjmaichu.";
    }
}
