/*
 * Shows a clickable notice bar built from a JSON entry in HXCommonEntryConfig: the "wtlogin" entry
 * on foreground, or a caller-chosen key in initData. parseConfig copies the entry's fields into
 * this view, then refreshView picks one of two layouts and replaces the children with it, then
 * applyTheme colours the result. The open-account layout is used when the user has more than one
 * account, there are no duplicate bindings and the current page is not one of two excluded ids.
 * Otherwise a bar with title, message and action button is shown, and a click sends a CBAS jump
 * event and loads actionInfo as a URL.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.ad.HXCommonEntryConfig;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.HxURLIntent;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.evtanix.android.weituo.yyb.BaseAccount;
import unnamed.BindingAccountManager;
import unnamed.ClientHtmlJump;
import com.evtanix.android.ui.Component;
import com.evtanix.android.component.model.CbasJumpPageModel;
import unnamed.JumpAppOpenAccountClickListener;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;

public class JumpAppView extends LinearLayout implements View.OnClickListener, Component {

	public static final String KEY_MESSAGE = "message";

	public static final String KEY_TITTLE = "title";


	private TextView titleView;

	private TextView messageView;

	private String title = null;

	private String message = null;

	private TextView actionButton;

	private String actionName = null;

	private String actionInfo = null;

	private String appId = "";

	/**
	 * True when actionInfo contains the client-side JumpApplication marker; in that case the
	 * button shows open or download.
	 */
	private boolean isJumpAction = false;
	
	public JumpAppView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Does nothing when the title is null or empty, leaving the current children in place.
	 */
	protected void refreshView() {
		View barView = null;
		if (title != null && !title.equals("")) {
			List<BaseAccount> accountInfo = WeituoAccountManager.getInstance().getAccounts();
			String hx_id = MiddlewareProxy.getUserId();
			int currentPageId = MiddlewareProxy.getCurrentPageId();
			boolean outer = BindingAccountManager.getInstance().hasDuplicateBindings(hx_id, accountInfo);
			if (accountInfo != null
					&& accountInfo.size() > 1
					&& !outer
					 && currentPageId != 2628
					 && currentPageId != 2925){
				// Inflated with this view as parent but not attached, so the layout params resolve
				// against this LinearLayout.
				barView = LayoutInflater.from(getContext()).inflate(R.layout.trade_jumpapp_open_account, this, false);
				((ImageView)barView.findViewById(R.id.user_img)).setImageResource
				(ThemeManager.getDrawableRes(getContext(),R.drawable.bar_trade_account_icon));
				((TextView)barView.findViewById(R.id.open_acc_tv)).setTextColor
				(ThemeManager.getColor(getContext(),R.color.bar_text_color));
				// In this layout the click goes to the open-account listener instead of onClick.
				setOnClickListener(new JumpAppOpenAccountClickListener(this));
				setVisibility(VISIBLE);
			}else {
				barView = LayoutInflater.from(getContext()).inflate(R.layout.trade_jumpapp_bar, null);
				titleView = (TextView) barView.findViewById(R.id.middleview);
				messageView = (TextView) barView.findViewById(R.id.lefttextview);
				actionButton = (TextView) barView.findViewById(R.id.openappbutton);
				titleView.setText(title);
				setOnClickListener(this);
				if (message != null && !"".equals(message.trim())) {
					messageView.setText(message);
					messageView.setVisibility(View.VISIBLE);
				} else {
					messageView.setVisibility(View.GONE);
				}

				if (actionName != null && !"".equals(actionName.trim())) {
					actionButton.setText(actionName);
					actionButton.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE keeps the button's space. changeButtonStatues makes it visible
					// again for jump actions.
					actionButton.setVisibility(View.INVISIBLE);
				}
				setVisibility(View.VISIBLE);
				if (isJumpAction) {
					changeButtonStatues();
				}
			}
		}
		if(barView != null){
			this.removeAllViews();
			this.addView(barView);
		}
	}
	
	/**
	 * Runs after parseAndRefresh, so freshly inflated text views get their colours. Fields not yet
	 * created are skipped.
	 */
	private void applyTheme(){
		this.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 
				R.drawable.transaction_notice));
		setClickable(true);
		if(titleView != null){
			titleView.setTextColor(ThemeManager.getColor(
					getContext(), R.color.input_text_color));
		}
		if(messageView != null){
			messageView.setTextColor(ThemeManager.getColor(
					getContext(), R.color.bar_text_color));
		}
		if(actionButton != null){
			actionButton.setTextColor(ThemeManager.getColor(
					getContext(), R.color.bar_text_color));
		}
	}
	
	

	protected void parseAndRefresh(JSONObject jsonObject) {
		parseConfig(jsonObject);
		refreshView();
	}



	@Override
	public void onBackground() {
		// do nothing
	}

	@Override
	public void onForeground() {
		// Rereads the "wtlogin" entry on every foreground, so config changes show without
		// recreating the view.
		parseAndRefresh(getViewSrc());
		applyTheme();
	}

	/**
	 * A null source is ignored, and the view keeps its current content.
	 */
	public void initData(String dataSource) {
		if(dataSource != null){
			parseAndRefresh(HXCommonEntryConfig
					.getInstance().getConfigData(dataSource));
			applyTheme();
		}
	}

	public JSONObject getViewSrc() {
		return HXCommonEntryConfig.getInstance().getConfigData(
				"wtlogin");
	}

	@Override
	public void onRemove() {
		// do nothing
	}

	@Override
	public void onActivity() {
		// do nothing
	}

	@Override
	public void lock() {
		// do nothing
	}

	@Override
	public void unlock() {
		// do nothing
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		// do nothing
	}
	
	private void checkJumpAction() {
		if (actionInfo != null
				&& actionInfo
						.contains("client.html?action=JumpApplication")) {
			isJumpAction = true;
		}else {
			isJumpAction = false;
		}
	}

	/**
	 * get throws when "title" is absent. Because title is assigned first, every field then keeps
	 * its previous value. The optString fields become "" when absent.
	 */
	private void parseConfig(JSONObject jsonData) {
		if (jsonData != null) {
			try {
				title = String.valueOf(jsonData.get(KEY_TITTLE));
				message = String.valueOf(jsonData
						.optString(KEY_MESSAGE));
				appId = String.valueOf(jsonData.optString("id"));
				actionName = String.valueOf(jsonData.optString("actionname"));
				actionInfo = String.valueOf(jsonData.optString("actioninfo"));
				checkJumpAction();
			} catch (JSONException e) {
				
			}
		}
	}
	
	/**
	 * Always returns 0, whatever message it is given.
	 */
	public int OnNotifyProcess(String message) {
		return 0;
	}

	/**
	 * 检测手机中是否有在actioninfo中配置的页面
	 * 
	 * @param context
	 */
	private boolean hasTargetActivity(Context context) {
		boolean result = false;
		if (actionInfo != null && !"".equals(actionInfo)) {
			String pcName = "";
			String className = "";
			// Each "^"-separated entry is matched by its prefix.
			String[] actionInfoArray = HexinUtils.split(actionInfo, "^");
			for (String actionInfo : actionInfoArray) {
				if (actionInfo.startsWith("packageName")&&actionInfo.length()
						>"packageName".length()) {
					// Skips the name plus one separator character. For example, "packageName"
					// followed by one separator and "abc" gives "abc", and one separator with
					// nothing after it gives "".
					pcName = actionInfo.substring("packageName".length() + 1);
				} else if (actionInfo.startsWith("className")&&actionInfo.
						length()>"className".length()) {
					className = actionInfo.substring("className".length() + 1);
				}
			}
			// A nonzero result from hasIntentActivity means a matching activity is installed.
			result = HexinUtils
					.hasIntentActivity(pcName, className, context) != 0;
		}
		return result;
	}

	/**
	 * Does nothing unless this is a jump action and the action button exists.
	 */
	public void changeButtonStatues() {
		if (isJumpAction && actionButton != null) {
			actionButton.setVisibility(View.VISIBLE);
			if (hasTargetActivity(getContext())) {
				actionButton.setText(getContext().getResources().getString(
						R.string.jumpapp_open));
			} else {
				actionButton.setText(getContext().getResources().getString(
						R.string.jumpapp_download));
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Uses the string "2804" as the default when actionInfo yields no web id.
		String nlpUrl = ClientHtmlJump.getWebIdOrDefault(actionInfo, String.valueOf(2804));
		HexinCBASUtil.sendStandardJumpPageCbas("yunying",  
				new CbasJumpPageModel(nlpUrl));
		// The context must be an Activity, or this cast throws.
		new HxURLIntent().urlLoading(null, actionInfo,
				null, null, (Activity) getContext(), null, false);
	}

	@Override
	public void onPageFinishInflate() {}
}
