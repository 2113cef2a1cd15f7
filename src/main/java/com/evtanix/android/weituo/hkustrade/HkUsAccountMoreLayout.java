/*
 * Account card on the HK/US trade screen. bindViews finds the children once inflation finishes,
 * initTheme applies theme colours and drawables, and refreshAccountLayoutInfo fills the name,
 * subtitle and broker logo. The logo comes from AccountManager's newest margin account, while the
 * text comes from WeituoAccountManager's last logged-in account. switchFuntionBtn picks which area
 * is visible and clickable, and every click is forwarded to the listener set through
 * setHkUsAccountLayoutOnClickListener.
 */
package com.evtanix.android.weituo.hkustrade;

import unnamed.AccountManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import com.evtanix.android.weituo.yyb.AccountUS;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;

public class HkUsAccountMoreLayout extends RelativeLayout
    implements View.OnClickListener{
    private ImageView logoView;
    private TextView nameText;
    private TextView subtitleText;
    private RelativeLayout primaryButtonArea;
    private ImageView arrowView;
    private RelativeLayout secondaryButtonArea;
    private View switchButton;
    private TextView statusText;
    private View.OnClickListener clickListener;

    public HkUsAccountMoreLayout(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public HkUsAccountMoreLayout(Context context) {
        super(context);
    }

    public void setHkUsAccountLayoutOnClickListener(View.OnClickListener listener){
        this.clickListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }
    /**
     * Must run before initTheme, switchFuntionBtn or showQSAccountData, which dereference these
     * fields.
     */
    private void bindViews(){
    	logoView = findViewById(R.id.hkus_logo_qs);
    	nameText = findViewById(R.id.hkus_account_name);
    	subtitleText = findViewById(R.id.hkus_account_info);
    	primaryButtonArea = findViewById(R.id.hkus_account_option_switch_area);
    	arrowView = findViewById(R.id.account_switch_arrow);
    	secondaryButtonArea = findViewById(R.id.account_online_register_area);
    	switchButton = findViewById(R.id.hkus_account_online_button);
    	statusText = findViewById(R.id.hkus_account_desc);
    }
    public void initTheme(){
    	int textColor = ThemeManager.getColor(getContext(), R.color.hkus_account_real_text_color);
    	int subtitleTextColor = ThemeManager.getColor(getContext(), R.color.hkus_account_sub_text_color);
    	setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hkus_trade_online_account_bg));
    	updateLogo();
    	nameText.setTextColor(textColor);
    	subtitleText.setTextColor(subtitleTextColor);
    	arrowView.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hkus_trade_option_switch));
    	switchButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.trade_sameaccount_open_btn));
    	statusText.setTextColor(textColor);
    }
    /**
     * With no margin account, the logo keeps whatever image it already had.
     */
    private void updateLogo(){
    	BaseAccount tmpAccount = AccountManager.getInstance().getNewestMarginAccount();
        if(tmpAccount != null){
            String targetLoginKey = tmpAccount.getQsId();
            int resId = HexinUtils.getQSLogoResourceId(getContext(), targetLoginKey);
            Bitmap bitmap = ThemeManager.getTransformedBitmap(getContext(), resId);
            logoView.setImageBitmap(bitmap);
        }
    }
    /**
     * With several accounts, the whole card takes clicks and shows the switch area. Otherwise the
     * card stops taking clicks, and the online button and register area take them instead. Both
     * branches register this view, so onClick receives the tapped view.
     */
    public void switchFuntionBtn(){
        if(AccountManager.getInstance().hasMultipleAccounts()){
        	switchButton.setOnClickListener(null);
        	setOnClickListener(this);
        	primaryButtonArea.setVisibility(View.VISIBLE);
        	secondaryButtonArea.setVisibility(View.GONE);
        }else{
        	setOnClickListener(null);
        	switchButton.setOnClickListener(this);
        	primaryButtonArea.setVisibility(View.GONE);
        	secondaryButtonArea.setVisibility(View.VISIBLE);
            secondaryButtonArea.setOnClickListener(this);
        }
    }
    /**
     * Nothing is written unless a last account exists with both a number and a name. An AccountUS
     * shows the name with its formatted number plus a fixed subtitle; other accounts show the
     * plain name, with the number appended to the trade-line label.
     */
    public void showQSAccountData(){
        BaseAccount curAccount = WeituoAccountManager.getInstance().getLastLoginAccount();
        if(curAccount != null){
            String cardCode = curAccount.getAccount();
            String cardName = curAccount.getQsName();
            if(cardCode != null && cardName != null){
                if(curAccount instanceof AccountUS){
                    nameText.setText(cardName + "("+BaseAccount.formatWeituoAccountStr(cardCode)+")");
                    subtitleText.setText(getResources().getString(R.string.hkus_original_margin_trade_account));
                }else{
                    nameText.setText(cardName);
                    subtitleText.setText(getResources().getString(R.string.hkus_trade_line)+cardCode);
                }
                
            }
        }
    }
    public void refreshAccountLayoutInfo(){
    	this.showQSAccountData();
        updateLogo();
    }
	/**
	 * Passes on the tapped view, so the listener can tell the card from the button or register
	 * area; with no listener set, clicks are ignored.
	 */
	@Override
	public void onClick(View v) {
		if(clickListener != null)clickListener.onClick(v);
	}
}
