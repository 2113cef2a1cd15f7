/*
 * Entry bar of a flash order: five child views (close text, buy text, left icon, right icon,
 * cancel icon) are found after inflation, themed, and all routed to one onClick. Each click is
 * forwarded to up to two independent listeners: a FlashOrderActionListener from FlashOrderManager
 * and a FlashOrderEventListener from the in-page container. When both are set, both receive the
 * same click. The stock info and index stored by setSupportInfo are handed to the callbacks that
 * take them. Until setSupportInfo is called, those callbacks get null and -1.
 */
package com.evtanix.android.weituo.flashorder;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;

import unnamed.FlashOrderManager;
import com.evtanix.app.event.struct.EQBasicStockInfo;

public class FlashOrderFirstView extends RelativeLayout implements View.OnClickListener {
    private TextView buyView;
    private ImageView cancelIcon;
    private TextView closeView;
    private FlashOrderManager.FlashOrderActionListener eventListener;
    private FlashOrderEventListener containerListener;
    private ImageView leftIcon;
    private TextView numberLabel;
    private TextView priceLabel;
    private ImageView rightIcon;
    private TextView sum;
    private EQBasicStockInfo supportInfo;
    /**
     * This is -1 until setSupportInfo runs. It and supportInfo, which is null until then, are
     * passed unchanged to the listeners.
     */
    private int supportIndex = -1;

    public FlashOrderFirstView(Context context) {
        super(context);
    }

    public FlashOrderFirstView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FlashOrderFirstView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override // android.view.View
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initViews must come before applyTheme, which colors the views it finds. Each id must
        // exist in the inflated layout, or setOnClickListener throws NullPointerException.
        initViews();
        applyTheme();
    }

    private void initViews() {
        this.closeView = (TextView) findViewById(R.id.flash_002);
        this.buyView = (TextView) findViewById(R.id.buy);
        this.leftIcon = (ImageView) findViewById(R.id.left_icon);
        this.rightIcon = (ImageView) findViewById(R.id.right_icon);
        this.cancelIcon = (ImageView) findViewById(R.id.cancel);
        this.priceLabel = (TextView) findViewById(R.id.price);
        this.numberLabel = (TextView) findViewById(R.id.number);
        this.sum = (TextView) findViewById(R.id.sum);
        this.closeView.setOnClickListener(this);
        this.buyView.setOnClickListener(this);
        this.leftIcon.setOnClickListener(this);
        this.rightIcon.setOnClickListener(this);
        this.cancelIcon.setOnClickListener(this);
    }

    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_gray_ffffff));
        int color = ThemeManager.getColor(getContext(), R.color.text_lightblue_color);
        // Price, number and sum share one text color.
        this.priceLabel.setTextColor(color);
        this.numberLabel.setTextColor(color);
        this.sum.setTextColor(color);
        this.closeView.setTextColor(ThemeManager.getColor(getContext(), R.color.gray_999999));
        this.leftIcon.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.actionbar_view_btn_xiala));
        this.rightIcon.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_order_right_icon));
        this.cancelIcon.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.common_delete));
        this.closeView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_order_first_bg_left));
        this.buyView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flash_order_first_bg_right));
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Without an action listener this block is skipped, but the container listener below may
        // still handle the click.
        if (this.eventListener != null) {
            if (view == this.closeView) {
                this.eventListener.onClose();
            } else if (view == this.cancelIcon) {
                this.eventListener.onCancel();
            } else if (view == this.leftIcon) {
                // For this listener the left icon means sell, the right icon opens the trade path,
                // and the buy text means buy.
                this.eventListener.onSell(this.supportInfo, this.supportIndex);
            } else if (view == this.rightIcon) {
                this.eventListener.onTrade(this.supportInfo, this.supportIndex);
            } else if (view == this.buyView) {
                this.eventListener.onBuy(this.supportInfo, this.supportIndex);
            }
        }
        // The in-page container listens through FlashOrderEventListener; the same five views
        // lead to its close, cancel-order, sell, trade-page and buy actions.
        if (this.containerListener != null) {
            if (view == this.closeView) {
                this.containerListener.dissmissFlashOrderView();
            } else if (view == this.cancelIcon) {
                // The container's cancel-order handler receives the stored stock info and index,
                // for example null and -1 when setSupportInfo was never called.
                this.containerListener.handleGotoWeiTuoCheDanPage(this.supportInfo, this.supportIndex);
            } else if (view == this.leftIcon) {
                // For the sell and buy sheets the container gets an icon view rather than stock
                // data. It gets the left icon for sell and the right icon for buy, even though the
                // buy click comes from the buy text.
                this.containerListener.handleShowFlashSaleView(this.leftIcon);
            } else if (view == this.rightIcon) {
                this.containerListener.handleGotoWeiTuoBuyPage();
            } else if (view == this.buyView) {
                this.containerListener.handleShowFlashBuyView(this.rightIcon);
            }
        }
    }

    public void setSupportInfo(EQBasicStockInfo stockInfo, int i) {
        this.supportInfo = stockInfo;
        this.supportIndex = i;
    }

    public void addFlashOrderEventListener(FlashOrderManager.FlashOrderActionListener flashOrderActionListener) {
        // Each overload replaces only the listener of its own type; the other listener stays
        // registered.
        this.eventListener = flashOrderActionListener;
    }

    public void addFlashOrderEventListener(FlashOrderEventListener flashOrderEventListener) {
        this.containerListener = flashOrderEventListener;
    }

    public void removeFlashOrderEventListener() {
        // This clears both listeners, after which clicks do nothing.
        this.eventListener = null;
        this.containerListener = null;
    }

    /**
     * The entry view itself opens no progress dialog, so there is none to close.
     */
    public void dismissProgressDialog() {
    }

    /**
     * Actions of the entry view inside FlashOrderBaseContainer.
     */
    public interface FlashOrderEventListener {
        void dissmissFlashOrderView();

        void handleGotoWeiTuoBuyPage();

        /**
         * From onClick, type receives the stored supportIndex.
         */
        void handleGotoWeiTuoCheDanPage(EQBasicStockInfo info, int type);

        void handleShowFlashBuyView(ImageView buyTextView);

        void handleShowFlashSaleView(ImageView saleTextView);

        void handleGotoWeiTuoSalePage(EQBasicStockInfo info, int type);

        void handleShowFlashCheView(EQBasicStockInfo info, int type);

        void handleGotoChiCangPage();
    }
}
