/*
 * Shows one bound account as a swipeable SlideView row with a logo, a name, a formatted account
 * number, an optional bind button and an optional tag strip. onFinishInflate caches the children
 * and loads the hint format. initData fills them from a BindingItem and records its bind type,
 * which initTheme reuses to rebuild the margin tip icon from the current theme.
 */
package com.evtanix.android.weituo.ykfx.View;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.swipe.SlideView;
import com.evtanix.util.HexinUtils;

import unnamed.BindingItem;
import unnamed.CreditAccount;

public class BindAccountSlideView extends SlideView {

	public static final String DEFAULTVALUE = "--";
	private TextView nameView;
	private TextView valueView;
	private View tagLayout;
	private ImageView logoView;
	private View divider;
	private Button bindButton;
	private String hintFormat = "";
	float density;
	/**
	 * Bind type last shown; it stays -1 until data is set, so an earlier initTheme shows no tip
	 * icon.
	 */
	private int accountType = -1;

	public BindAccountSlideView(Context context) {
		super(context);
		density = Float.valueOf(getResources().getString(R.string.density));
	}

	public BindAccountSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = Float.valueOf(getResources().getString(R.string.density));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
		hintFormat = getResources().getString(R.string.account_hint_format);
	}

	private void initViews() {

		bindButton = (Button) findViewById(R.id.bindaccount_item_bind);
		logoView = (ImageView) findViewById(R.id.bindaccount_item_qs_image);
		nameView = (TextView) findViewById(R.id.bindaccount_item_qs_name);
		valueView = (TextView) findViewById(R.id.bindaccount_item_asset);
		divider = findViewById(R.id.bindaccount_item_hori_divider);
		tagLayout = findViewById(R.id.bindaccount_item_tag);
	}

	public void initData(BindingItem data) {
		// A null item or account shows "--" for both name and number, uses an empty logo key and
		// passes type 1, so no tip icon appears; bind button and tag visibility keep their
		// previous state.
		if (data == null || data.account == null) {
			updateLogoAndText(DEFAULTVALUE, "", DEFAULTVALUE, 1);
		} else {
			// enabled controls the bind button and visible controls the tag strip, each on its
			// own.
			bindButton.setVisibility(data.enabled ? View.VISIBLE : View.GONE);
			tagLayout.setVisibility(data.visible ? View.VISIBLE : View.GONE);
			updateLogoAndText(data.accountId, data.accountName, CreditAccount.formatAccountNo(data.account.getAccount()), data.bindType);
		}
	}

	private void updateLogoAndText(String name, String qsid, String hint, int bindType) {
		accountType = bindType;
		if (logoView != null) {
			logoView.setImageBitmap(ThemeManager.getTransformedBitmap(this.getContext(), HexinUtils.getQSLogoResourceId(getContext(), qsid)));
		}
		if (nameView != null) {
			nameView.setText(name);
		}
		if (valueView != null) {
			valueView.setText(String.format(hintFormat, hint));
		}
		setRzrqTipsLogoByAccountType(accountType);
	}

	private void setRzrqTipsLogoByAccountType(int bindType) {
		// bind types 2 and 6 are margin-trading (rzrq) accounts and get the tip icon
		if(bindType == 2 || bindType == 6){
			// The drawable is loaded again on every call so a theme change takes effect; its
			// bounds are minimum size over density, e.g. a 48 pixel width at density 2 gives 24.
			Drawable arrowDrawable = getResources().getDrawable(ThemeManager.getDrawableRes(getContext(), R.drawable.arrow_icon));
			arrowDrawable.setBounds(0, 0, (int) (arrowDrawable.getMinimumWidth() / density), (int) (arrowDrawable.getMinimumHeight() / density));
			nameView.setCompoundDrawables(null, null, arrowDrawable, null);
		}else{
			nameView.setCompoundDrawables(null, null, null, null);
		}
	}
	
	public void initTheme() {
		// Keeps the colour in backgroundColor, a field inherited from SlideView, as well as
		// applying it to this view.
		backgroundColor = ThemeManager.getColor(getContext(), R.color.ykfx_bind_item_bg_color);
		setBackgroundColor(backgroundColor);

		if (valueView != null) {
			valueView.setTextColor(ThemeManager.getColor(getContext(), R.color.ykfx_allstock_hq_url_color));
		}

		if (nameView != null) {
			nameView.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
			// Rebuilds the tip icon under the new theme, which relies on accountType from the last
			// initData.
			setRzrqTipsLogoByAccountType(accountType);
		}

		if (divider != null) {
			divider.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.ykfx_bind_list_divider_bg));
		}

		if (bindButton != null) {
			bindButton.setTextColor(ThemeManager.getColor(getContext(), R.color.ykfx_yellow_border_color));
			bindButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.ykfx_button_empty_bg));
		}
		// tagLayout has no null check, unlike the other children, so this call needs the tag view
		// to be present in the inflated layout.
		tagLayout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.ykfx_bind_list_divider_bg));

	}

	public Button getBindButton() {
		return bindButton;
	}

}
