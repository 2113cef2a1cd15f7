package com.evtanix.android.weituo.flashorder;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evtanix.middleware.MiddlewareProxy;

import java.util.HashMap;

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
 * Base flash-order view. Every hook is a no-op or default here, so only the alert dialogs and the
 * cancel-order frame choice work without a subclass.
 */
public class FlashOrderBaseView extends RelativeLayout implements FlashOrderView {
    public SafeDialog dialog;
    public int flashOrderType = 1;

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

    public void setOrderViewType(int i) {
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
        createSingleButtonDialog.findViewById(R.id.single_button).setOnClickListener(new FlashOrderCancelClickListener(this, createSingleButtonDialog));
        return createSingleButtonDialog;
    }

    private SafeDialog buildTwoButtonDialog(String str) {
        String string = getResources().getString(R.string.flash_order_dialog_title);
        String string2 = getResources().getString(R.string.flash_order_dialog_button_cancel);
        String string3 = getResources().getString(R.string.flash_order_dialog_button_other);
        SafeDialog createTwoButtonDialog = DialogFactory.createTwoButtonDialog(getContext(), string, str, string2, string3);
        // In the two-button dialog, btn_right closes and single_button confirms. In the
        // single-button dialog, single_button cancels.
        createTwoButtonDialog.findViewById(R.id.btn_right).setOnClickListener(new FlashOrderCloseClickListener(this, createTwoButtonDialog));
        createTwoButtonDialog.findViewById(R.id.single_button).setOnClickListener(new FlashOrderConfirmClickListener(this, createTwoButtonDialog));
        return createTwoButtonDialog;
    }

    @Override // unnamed.FlashOrderView
    public void showConfirmDialog(String str, String str2, String str3, String str4, int i) {
    }

    /**
     * Support type 1 or 4 gives 5001 when the active account's app info has a cancel-order page,
     * else the default frame. Type 2 or 3 keeps 2911. Type 5 uses the default frame only if a
     * non-simulated login account exists, else 2911. Any other type, including -1, gives 2602.
     */
    private int getCheDanFrameId() {
        int frameId = 2911;
        switch (getCurrentSupportType()) {
            case 1:
            case 4: {
                BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
                frameId = account != null && account.getWeituoYYBInfo() != null && account.getWeituoYYBInfo().hasCheDanPage
                        ? 5001 : WeituoNewUtil.getReloginPageId();
                break;
            }
            case 2:
            case 3:
                break;
            case 5:
                if (MiddlewareProxy.getCommonLoginWeituoAccountWithnotMoni() != null) {
                    frameId = WeituoNewUtil.getReloginPageId();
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
