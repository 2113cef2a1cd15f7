/*
 * Renders one bindable account row inside a RelativeLayout: after inflation it caches its child
 * views, builds the arrow rotation and loads the asset hint format, and initData then fills the
 * row from a BindingItem. The row shows a logo, a name and a formatted account number. It also
 * shows either a bind button or a confirmation status with an arrow, chosen from the item's
 * selected and enabled flags plus the caller's isShow flag. initTheme recolours the children, and
 * its null checks skip any view that onFinishInflate has not yet found.
 */
package com.evtanix.android.weituo.ykfx.View;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.util.HexinUtils;

import unnamed.BindingItem;
import unnamed.CreditAccount;

public class BindAccountItemView extends RelativeLayout {

	public static final String DEFAULTVALUE = "--";
	private TextView nameView;
	private TextView valueView;
	private ImageView logoView;
	private Button bindButton;
	private String hintFormat = "";
	/**
	 * Parsed from a string resource with Float.valueOf, which throws NumberFormatException if that
	 * string is not a number; used only to shrink the arrow drawable's bounds.
	 */
	float density;
	private Drawable arrowDrawable;
	private View statusLayout;
	private ImageView arrowIcon;
	private TextView statusText;
	private RotateAnimation arrowAnimation;
	private View divider;

	public BindAccountItemView(Context context) {
		super(context);
		// Each constructor loads the arrow drawable and density here because onFinishInflate sets
		// the drawable's bounds and needs both fields already filled.
		arrowDrawable = getResources().getDrawable(ThemeManager.getDrawableRes(getContext(), R.drawable.arrow_icon));
		density = Float.valueOf(getResources().getString(R.string.density));
	}

	public BindAccountItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		arrowDrawable = getResources().getDrawable(ThemeManager.getDrawableRes(getContext(), R.drawable.arrow_icon));
		density = Float.valueOf(getResources().getString(R.string.density));
	}

	public BindAccountItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		arrowDrawable = getResources().getDrawable(ThemeManager.getDrawableRes(getContext(), R.drawable.arrow_icon));
		density = Float.valueOf(getResources().getString(R.string.density));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
		hintFormat = getResources().getString(R.string.account_hint_format);
		// The bounds are the drawable's minimum size divided by density, e.g. a 48 by 24 pixel
		// icon with density 1.5 becomes 32 by 16; setCompoundDrawables later draws the icon at
		// these bounds.
		arrowDrawable.setBounds(0, 0, (int) (arrowDrawable.getMinimumWidth() / density), (int) (arrowDrawable.getMinimumHeight() / density));
	}

	private void initViews() {
		logoView = (ImageView) findViewById(R.id.bindaccount_item_qs_image);
		nameView = (TextView) findViewById(R.id.bindaccount_item_qs_name);
		valueView = (TextView) findViewById(R.id.bindaccount_item_asset);
		statusLayout = findViewById(R.id.bindaccount_item_status_layout);
		bindButton = (Button) findViewById(R.id.bindaccount_item_bind);
		divider = findViewById(R.id.bindaccount_item_hori_divider);
		arrowIcon = (ImageView) findViewById(R.id.bindaccount_item_arrow_icon);
		statusText = (TextView) findViewById(R.id.bindaccount_item_status_text);
		// Turns the arrow half a turn about its own centre in 250 ms at constant speed; fill-after
		// keeps it at 180 degrees once finished, until clearAnimation resets it.
		arrowAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		arrowAnimation.setInterpolator(new LinearInterpolator());
		arrowAnimation.setDuration(250);
		arrowAnimation.setFillAfter(true);
	}

	public Button getBindButton() {
		return bindButton;
	}

	/**
	 * A null item leaves the row unchanged; a null account shows "--" in place of a formatted
	 * account number.
	 */
	public void initData(BindingItem data, boolean isShow) {
		if (data != null) {
			String assetNo = DEFAULTVALUE;
			if (data.account == null) {
				assetNo = DEFAULTVALUE;
			} else {
				assetNo = CreditAccount.formatAccountNo(data.account.getAccount());
			}
			// accountId goes into the name slot and accountName into the logo-lookup slot of
			// updateLogoAndText.
			updateLogoAndText(data.accountId, data.accountName, assetNo, data.bindType);
			updateBindState(data.selected, data.enabled, isShow);
		}
	}

	/**
	 * Three outcomes: disabled hides both the status and the bind button; enabled but neither
	 * selected nor isShow shows only the bind button; enabled with selected or isShow shows only
	 * the status, where isShow gives the confirmed look with an up arrow that rotates, and
	 * otherwise the to-confirm look with a down arrow.
	 */
	private void updateBindState(boolean selected, boolean enabled, boolean isShow) {
		if (enabled) {
			boolean showStatus = selected || isShow;
			if (showStatus) {
				statusLayout.setVisibility(View.VISIBLE);
				bindButton.setVisibility(View.GONE);
				if (isShow) {
					arrowIcon.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.ykfx_agreement_arrow_up));
					statusText.setText(R.string.agreement_confrim);
					statusText.setTextColor(ThemeManager.getColor(getContext(), R.color.ykfx_allstock_hq_url_color));
					arrowIcon.startAnimation(arrowAnimation);
				} else {
					// Clearing first drops a rotation left from an earlier isShow state, since
					// fill-after would otherwise keep the new down arrow turned upside down.
					arrowIcon.clearAnimation();
					arrowIcon.setImageResource(R.drawable.ykfx_agreement_arrow_down);
					statusText.setText(R.string.agreement_to_confirm);
					statusText.setTextColor(ThemeManager.getColor(getContext(), R.color.ykfx_yellow_border_color));
				}
			} else {
				statusLayout.setVisibility(View.GONE);
				bindButton.setVisibility(View.VISIBLE);
			}
		} else {
			statusLayout.setVisibility(View.GONE);
			bindButton.setVisibility(View.GONE);
		}
	}

	/**
	 * The second argument selects the logo through HexinUtils.getQSLogoResourceId, the first is
	 * shown as the name, and the hint goes into the format string from onFinishInflate, which is
	 * empty, giving empty text, until inflation finishes.
	 */
	private void updateLogoAndText(String name, String qsid, String hint, int bindType) {
		if (logoView != null) {
			logoView.setImageBitmap(ThemeManager.getTransformedBitmap(this.getContext(), HexinUtils.getQSLogoResourceId(getContext(), qsid)));
		}
		if (nameView != null) {
			nameView.setText(name);
		}
		if (valueView != null) {
			valueView.setText(String.format(hintFormat, hint));
		}
		// bind types 2 and 6 are margin-trading (rzrq) accounts and get the tip icon
		if(bindType == 2 || bindType == 6){
			// Reuses the one arrow drawable sized in onFinishInflate and places it at the right of
			// the name text.
			nameView.setCompoundDrawables(null, null, arrowDrawable, null);
		}else{
			nameView.setCompoundDrawables(null, null, null, null);
		}
	}

	/**
	 * Only static colours and backgrounds are set here; the status text colour is chosen in
	 * updateBindState on each data update instead.
	 */
	public void initTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.ykfx_bind_item_expand_bg_color));
		if (valueView != null) {
			valueView.setTextColor(ThemeManager.getColor(getContext(), R.color.ykfx_allstock_hq_url_color));
		}

		if (nameView != null) {
			nameView.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
		}
		if (bindButton != null) {
			bindButton.setTextColor(ThemeManager.getColor(getContext(), R.color.ykfx_yellow_border_color));
			bindButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.ykfx_button_empty_bg));
		}

		if (divider != null) {
			divider.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.ykfx_bind_list_divider_bg));
		}

	}

}
