/*
 * Shows the user's HS trade accounts in two swipeable lists, one for accounts bound to the current
 * user id and one for accounts not yet bound, and routes taps to binding, unbinding, login and
 * account-management frames. initData rebuilds both lists from WeituoAccountManager and
 * BindingAccountManager when the page comes to the foreground or when the account list arrives. It
 * leaves for the management frame when there is no account list or at most one bound account.
 * Unbinding sends a request, removes and saves the binding locally, then shows a prompt or
 * rebuilds the lists. The progress dialog, current account, handler and open slide view are shared
 * state that the static methods taking a page read or change from outside.
 */
package com.evtanix.android.weituo.ykfx.View;

import unnamed.AccountManager;
import com.evtanix.plat.android.R;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.swipe.HXSlideListView;
import com.evtanix.android.view.swipe.SlideView;
import com.evtanix.android.weituo.component.HXProgressDialogWithCloseBtn;
import com.evtanix.android.weituo.component.JumpAppView;
import com.evtanix.android.weituo.component.SimpleWeituoLogin;
import com.evtanix.android.weituo.ykfx.BindingWTInfo;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountListListener;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.event.action.EQGotoFrameAction;
import unnamed.BindFailedRunnable;
import unnamed.BindSuccessCallback;
import unnamed.BindingAccountManager;
import unnamed.BindingCallback;
import unnamed.BindingItem;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import unnamed.DeleteAccountListener;
import unnamed.DialogActionListener;
import unnamed.DialogFactory;
import unnamed.DialogMenuListener;
import unnamed.DialogRetryListener;
import com.evtanix.android.weituo.TransLoginInfo;
import unnamed.EditAccountListener;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.InitDataRunnable;
import unnamed.HXSlideItemClickListener;
import unnamed.ListContentCallback;
import unnamed.LoginBindCallback;
import unnamed.LoginEventHandler;
import com.evtanix.android.WeituoNewUtil;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.ProgressCancelListener;
import unnamed.ProgressDismissListener;
import unnamed.QsJumpController;
import unnamed.RemoveAccountListener;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.HexinCBASUtil;
import unnamed.ThemeChangeListener;
import unnamed.TradeModeTabs;
import unnamed.UnbindAccountListener;
import unnamed.WeiTuoHelper;
import unnamed.WeiTuoLoginHandler;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import unnamed.WeituoLoginManager;

/**
 * A page component: onForeground registers it as an account-list listener and loads data, and
 * onBackground undoes both, so the two calls must stay paired.
 */
public class WeiTuoLoginBindListPage extends LinearLayout implements View.OnClickListener, ThemeChangeListener, Component, ComponentContainer,
		HXSlideItemClickListener, SlideView.OnSlideListener, AccountListListener {

	private HXSlideListView boundListView;
	private HXSlideListView unboundListView;
	private TextView boundTitle;
	private TextView unboundTitle;
	private View dividerView;
	private Dialog progressDialog;
	private JumpAppView jumpAppView;

	/**
	 * Set by startLoginCheck when a binding starts, read by the error 3054 branch of
	 * handleAccountEventInstance, and cleared in onRemove.
	 */
	private BaseAccount currentAccount;

	private TextView addAccountButton;
	private BoundListAdapter boundAdapter;
	private UnboundListAdapter unboundAdapter;

	/**
	 * Passed to BindingAccountManager.startBinding as the login callback for each login check this
	 * page starts.
	 */
	private WeituoLoginManager.LoginCallback accountListener = new LoginEventHandler(this);
	
	private TextView moreAccountTip;

	/**
	 * Bound to the main looper, so messages it receives, such as the what=1 message from
	 * startLoginCheck, are handled on the UI thread.
	 */
	private Handler handler = new WeiTuoLoginHandler(this, Looper.getMainLooper());
	
	/**
	 * The row last slid open (status 2); onSlide closes it when a different row starts sliding, so
	 * at most one row stays open.
	 */
	private SlideView openSlideView;

	/**
	 * The static methods below take the page as their first argument and reach its private fields
	 * and methods; several forward to a method with a different name, so check the target before
	 * relying on one.
	 */
	public static Dialog getProgressDialog(WeiTuoLoginBindListPage page) {
		return page.progressDialog;
	}

	public static Dialog setProgressDialog(WeiTuoLoginBindListPage page, Dialog dialog) {
		page.progressDialog = dialog;
		return page.progressDialog;
	}

	public static BaseAccount setCurrentAccount(WeiTuoLoginBindListPage page, BaseAccount account) {
		page.currentAccount = account;
		return page.currentAccount;
	}

	public static void showPromptDialogFor(WeiTuoLoginBindListPage page, BaseAccount account, int idenitityOrDeleAction, String message) {
		page.showPromptDialog(account, idenitityOrDeleAction, message);
	}

	public static void handleLoginResult(WeiTuoLoginBindListPage page, StuffResourceStruct response) {
		page.handleLoginResultInstance(response);
	}

	public static void handleAccountEvent(WeiTuoLoginBindListPage page, StuffTextStruct response, TransLoginInfo requestInfo) {
		page.handleAccountEventInstance(response, requestInfo);
	}

	public static void showLoginProgressFor(WeiTuoLoginBindListPage page, String message) {
		page.showLoginProgress(message);
	}

	public static Handler getHandler(WeiTuoLoginBindListPage page) {
		return page.handler;
	}

	/**
	 * Forwards to loginAccount, which opens the trade login for the account with tip type 6.
	 */
	public static void removeAccountFor(WeiTuoLoginBindListPage page, BaseAccount account) {
		page.loginAccount(account);
	}

	public static void clearBindingStateFor(WeiTuoLoginBindListPage page) {
		page.clearBindingState();
	}

	public static void unbindAccountFor(WeiTuoLoginBindListPage page, BaseAccount account) {
		page.unbindAccount(account);
	}

	public static void openAccountManagementFor(WeiTuoLoginBindListPage page) {
		page.openAccountManagementPage();
	}

	/**
	 * Forwards to startLoginCheck, which starts a binding and, if it starts, posts the holding
	 * title to the handler.
	 */
	public static void requestVerifyFor(WeiTuoLoginBindListPage page, BaseAccount account) {
		page.startLoginCheck(account);
	}

	public static BaseAccount getCurrentAccount(WeiTuoLoginBindListPage page) {
		return page.currentAccount;
	}

	/**
	 * Forwards to unbindAccountFromList, which drops the binding without removing the account from
	 * AccountManager.
	 */
	public static void startLoginCheckFor(WeiTuoLoginBindListPage page, BaseAccount account) {
		page.unbindAccountFromList(account);
	}

	public static SlideView getOpenSlideView(WeiTuoLoginBindListPage page) {
		return page.openSlideView;
	}

	/**
	 * Forwards to requestVerifyCode, which opens the trade login with the verify-code tip.
	 */
	public static void loginWithPasswordFor(WeiTuoLoginBindListPage page, BaseAccount account) {
		page.requestVerifyCode(account);
	}

	public static void addAccount(WeiTuoLoginBindListPage page) {
		page.startAddAccount();
	}

	/**
	 * Forwards to loginWithPassword, which first asks for the protect password if the user has
	 * none stored under key 3.
	 */
	public static void loginAccountFor(WeiTuoLoginBindListPage page, BaseAccount account) {
		page.loginWithPassword(account);
	}

	public WeiTuoLoginBindListPage(Context context) {
		super(context);
	}

	public WeiTuoLoginBindListPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public WeiTuoLoginBindListPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Handles a text reply to an account request: error id 3054 reopens the trade login for
	 * currentAccount with the reply text as the tip, and any other id shows the text as a failure
	 * message.
	 */
	private void handleAccountEventInstance(StuffTextStruct response, TransLoginInfo requestInfo) {
		int errorCode = response.getId();
		String message = response.getContent();
		// This branch needs currentAccount to be set by an earlier startLoginCheck; after onRemove
		// it is null.
		if (errorCode == 3054) {
			SimpleWeituoLogin.LoginParams arg = new SimpleWeituoLogin.LoginParams();
			arg.tipType = 2;
			arg.tipText = message;
			BindingAccountManager.getInstance().openTrade(currentAccount, false, 2940, arg, false);
		} else {
			showToastOnUi(requestInfo, message);
		}
	}

	/**
	 * Only a response of type 1 leads to the trade host frame; other types are ignored.
	 */
	private void handleLoginResultInstance(StuffResourceStruct response) {
		if (1 == response.getType()) {
			launchLogin();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	/**
	 * The bound list sends item clicks to this page's onItemClick, while the unbound list uses
	 * UnboundItemClickListener, so the two lists react to taps differently.
	 */
	private void initViews() {
		unboundListView = (HXSlideListView) findViewById(R.id.weituo_bind_list);
		unboundListView.setIsHasInnerButton(true);
		boundListView = (HXSlideListView) findViewById(R.id.bound_list);
		dividerView = findViewById(R.id.middle_div);
		unboundTitle = (TextView) findViewById(R.id.weituo_account);
		boundTitle = (TextView) findViewById(R.id.bound_account);
		addAccountButton = (TextView) findViewById(R.id.bangding);
		jumpAppView = (JumpAppView) findViewById(R.id.jump_app_view);

		addAccountButton.setOnClickListener(this);
		boundAdapter = new BoundListAdapter();
		boundListView.setOnHXSlideOnItemClickListener(this);
		boundListView.setAdapter(boundAdapter);

		unboundAdapter = new UnboundListAdapter();
		unboundListView.setAdapter(unboundAdapter);
		unboundListView.setOnHXSlideOnItemClickListener(new UnboundItemClickListener());

		moreAccountTip = (TextView) findViewById(R.id.more_account_tip);
	}

	/**
	 * Reads every color through ThemeManager, so calling it again after a theme change recolors
	 * the page; row colors are set in the adapters' getView instead.
	 */
	private void applyTheme() {
		int bgColor = ThemeManager.getColor(getContext(), R.color.white_FFFFFFFF);
		int unboundTextColor = ThemeManager.getColor(getContext(), R.color.gray_999999);
		int boundColor = ThemeManager.getColor(getContext(), R.color.bound_line);
		setBackgroundColor(bgColor);
		addAccountButton.setTextColor(ThemeManager.getColorStateList(getContext(), R.drawable.red_btn_bg_with_red_border_selector));
		boundTitle.setTextColor(unboundTextColor);
		boundTitle.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.gray_F2F2F2));
		unboundTitle.setBackgroundColor(bgColor);
		dividerView.setBackgroundColor(boundColor);
		findViewById(R.id.iv_bound_top_tag).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.white_FFFFFFFF));
		findViewById(R.id.iv_bound_bottom_tag).setBackgroundColor(boundColor);
		moreAccountTip.setTextColor(ThemeManager.getColor(getContext(), R.color.txt_gray));
		moreAccountTip.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.bg_gray));
	}

	/**
	 * Rebuilds both lists. Example: 3 HS accounts of which 2 are bound gives 2 bound rows and 1
	 * unbound account; with only 1 bound it leaves for the management frame instead.
	 */
	public void initData() {
		ArrayList<BaseAccount> weituoAccounts = WeituoAccountManager.getInstance().getHSAccounts();
		// Bound accounts are looked up per user id, so the same accounts can count as bound for
		// one user and unbound for another.
		ArrayList<BaseAccount> boundAccounts = BindingAccountManager.getInstance().filterBoundItems(
				MiddlewareProxy.getUserId(), weituoAccounts);
		ArrayList<BaseAccount> unboundAccounts = new ArrayList<BaseAccount>();
		List<BindingItem> bounds = new ArrayList<BindingItem>();
		List<BindingItem> unbounds = new ArrayList<BindingItem>();

		boolean needReturn = true;
		if (weituoAccounts != null) {// 已登陆普通账户
			needReturn = false;

			if (boundAccounts != null) {
				// Removes the bound entries from the list returned by getHSAccounts itself, and
				// that same list then serves as the unbound list.
				weituoAccounts.removeAll(boundAccounts);
			}
			unboundAccounts = weituoAccounts;

			int boundSize = boundAccounts.size();
			int unboundSize = unboundAccounts.size();

			// With zero or one bound account this page is not shown: it jumps to the management
			// frame and returns before the adapters or the jump-app margin are updated.
			if (boundSize <= 1) {
				openAccountManagementPage();
				return;
			}

			for (BaseAccount boundAccount : boundAccounts) {
				if (boundAccount != null) {
					BindingItem item = new BindingItem();
					// Bound rows are marked selected, not enabled and not visible, while unbound
					// rows below are unselected and enabled.
					item.selected = true;
					item.account = boundAccount;
					item.accountId = boundAccount.getQsName();
					item.accountName = boundAccount.getQsId();
					item.bindType = boundAccount.getAccountNatureType();
					item.enabled = false;
					item.visible = false;
					bounds.add(item);
				}
			}

			boundAdapter.setData(bounds);
			boundListView.notifyAllDataChanged();

			// The unbound list and its title are shown only when at least one unbound account
			// exists.
			if (unboundSize > 0) {
				for (BaseAccount unboundAccount : unboundAccounts) {// 未绑定列表
					if (unboundAccount != null) {
						BindingItem item = new BindingItem();
						item.selected = false;
						item.account = unboundAccount;
						item.accountId = unboundAccount.getQsName();
						item.accountName = unboundAccount.getQsId();
						item.bindType = unboundAccount.getAccountNatureType();
						item.enabled = true;
						unbounds.add(item);
					}
				}
				setListVisible(true);
				unboundAdapter.setData(unbounds);
				unboundListView.notifyAllDataChanged();
			} else {
				// Still resets the adapter to the empty list so stale rows from an earlier load
				// are not kept.
				unboundAdapter.setData(unbounds);
				setListVisible(false);
			}
		}

		// needReturn stays true only when getHSAccounts returned null.
		if (needReturn) {
			openAccountManagementPage();
		} else {
			updateJumpAppMargin();
		}
	}

	/**
	 * Toggles the unbound list and its title together; GONE also removes them from layout, which
	 * shifts the views below.
	 */
	private void setListVisible(boolean isVisible) {
		int visible = isVisible ? View.VISIBLE : View.GONE;
		unboundListView.setVisibility(visible);
		unboundTitle.setVisibility(visible);
	}

	private void openAccountManagementPage() {
		MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2602));
	}

	/**
	 * Builds a prompt by mode: 1 and 5 report a bind, 2 and 3 report an unbind, 4 asks about
	 * unbinding with an extra button, and 6 shows the manual-input text. Modes 1, 2, 3, 5 and 6
	 * replace the message argument; mode 4 keeps the caller's message.
	 */
	private void showPromptDialog(BaseAccount account, int idenitityOrDelet, String message) {
		String title = getResources().getString(R.string.ykfx_dialog_title_tip);
		String text = null;
		String rightBtnText = null;
		String leftBtnText = null;
		if (idenitityOrDelet == 1) {
			text = getResources().getString(R.string.ykfx_bind_success_tip);
			message = getResources().getString(R.string.ykfx_bind_success);
			rightBtnText = getResources().getString(R.string.ykfx_mamual_input_accept);
		} else if (idenitityOrDelet == 5) {
			text = getResources().getString(R.string.ykfx_bind_success_tip);
			message = getResources().getString(R.string.ykfx_has_bind_success);
			rightBtnText = getResources().getString(R.string.ykfx_mamual_input_accept);
		} else if (idenitityOrDelet == 2) {
			text = getResources().getString(R.string.ykfx_bind_success_tip);
			message = getResources().getString(R.string.ykfx_unbind_success_tip);
			rightBtnText = getResources().getString(R.string.cancel);
		} else if (idenitityOrDelet == 3) {
			text = getResources().getString(R.string.ykfx_bind_success_tip);
			message = getResources().getString(R.string.ykfx_unbind_success);
			rightBtnText = getResources().getString(R.string.ykfx_mamual_input_accept);
		} else if (idenitityOrDelet == 4) {
			text = getResources().getString(R.string.ykfx_dialog_defualt_notapply_text);
			rightBtnText = getResources().getString(R.string.license_cancel);
			title = getResources().getString(R.string.ykfx_dialog_title_tip);
			leftBtnText = getResources().getString(R.string.ykfx_dialog_defualt_notapply_unbind);
		} else if (idenitityOrDelet == 6) {
			text = getResources().getString(R.string.ykfx_mamual_input_title);
			rightBtnText = getResources().getString(R.string.ykfx_mamual_input_accept);
			title = getResources().getString(R.string.ykfx_dialog_title_tip);
			message = getResources().getString(2131165902);
		}

		// Mode 3 gets a single-button dialog, mode 4 a three-button dialog, and every other mode a
		// two-button dialog.
		Dialog dialog = null;
		if (idenitityOrDelet == 3) {
			dialog = DialogFactory.createSingleButtonDialog(getContext(), text, message, rightBtnText);
		} else if (idenitityOrDelet == 4) {
			dialog = DialogFactory.createThreeButtonDialog(getContext(), text, message, title, leftBtnText, rightBtnText);
		} else {
			dialog = DialogFactory.createTwoButtonDialog(getContext(), text, message, title, rightBtnText);
		}
		// Each button id is looked up and checked for null because the one-, two- and three-button
		// layouts may not all contain every id; the listeners get the mode so they can act on it.
		Button rightButton = (Button) dialog.findViewById(R.id.btn_left);
		if (rightButton != null) {
			rightButton.setOnClickListener(new DialogActionListener(this, dialog, idenitityOrDelet));
		}
		Button retryButton = (Button) dialog.findViewById(R.id.btn_center);
		if (retryButton != null) {
			retryButton.setOnClickListener(new DialogRetryListener(this, dialog, idenitityOrDelet));
		}
		Button leftButton = (Button) dialog.findViewById(R.id.btn_right);
		if (leftButton != null) {
			leftButton.setOnClickListener(new DialogMenuListener(this, dialog, idenitityOrDelet, account));
		}
		// Touching outside never closes the prompt, and the back key closes it only in modes 1, 4
		// and 5.
		dialog.setCanceledOnTouchOutside(false);
		if (idenitityOrDelet != 1 && idenitityOrDelet != 4 && idenitityOrDelet != 5) {
			dialog.setCancelable(false);
		}
		dialog.show();
	}

	/**
	 * Removes the account from AccountManager, then, if a binding exists, sends an unbind request
	 * (code 2), removes the binding locally and saves. A recount with exactly one bound account
	 * left shows a prompt instead of refreshing; any other case falls through to initData.
	 */
	private void unbindAccount(BaseAccount account) {
		if (account != null) {
			AccountManager.getInstance().removeAccount(account, true);

			BindingWTInfo binding = BindingAccountManager.getInstance().findBinding(
					MiddlewareProxy.getUserId(), account);
			if (binding != null) {
				ArrayList<BindingWTInfo> list = new ArrayList<BindingWTInfo>();
				list.add(binding);
				BindingAccountManager.getInstance().sendBindingRequest(2, list);
				BindingAccountManager.getInstance().removeBinding(
						MiddlewareProxy.getUserId(), binding);
				BindingAccountManager.getInstance().persistBindings(MiddlewareProxy.getUserId(), false);

				ArrayList<BaseAccount> weituoAccounts = WeituoAccountManager.getInstance().getHSAccounts();
				ArrayList<BaseAccount> boundAccounts = BindingAccountManager.getInstance().filterBoundItems(
						MiddlewareProxy.getUserId(), weituoAccounts);
				// Example: the recount gives 1 bound out of 3 accounts, so mode 2 is shown; 1
				// bound out of 1 account clears all bindings for the user and shows mode 3. With 0
				// bound, initData runs and leaves for the management frame.
				if (boundAccounts.size() == 1 && weituoAccounts.size() > 1) {
					showPromptDialog(null, 2, null);
					return;
				} else if (boundAccounts.size() == 1 && weituoAccounts.size() <= 1) {
					clearBindingState();
					showPromptDialog(null, 3, null);
					return;
				}
			}
		}
		initData();
	}

	/**
	 * Same steps as unbindAccount except that the account stays in AccountManager and a null
	 * account is not checked first.
	 */
	private void unbindAccountFromList(BaseAccount account) {
		BindingWTInfo binding = BindingAccountManager.getInstance().findBinding(
				MiddlewareProxy.getUserId(), account);
		if (binding != null) {
			ArrayList<BindingWTInfo> list = new ArrayList<BindingWTInfo>();
			list.add(binding);
			BindingAccountManager.getInstance().sendBindingRequest(2, list);
			BindingAccountManager.getInstance().removeBinding(
					MiddlewareProxy.getUserId(), binding);
			BindingAccountManager.getInstance().persistBindings(MiddlewareProxy.getUserId(), false);

			ArrayList<BaseAccount> weituoAccounts = WeituoAccountManager.getInstance().getHSAccounts();
			ArrayList<BaseAccount> boundAccounts = BindingAccountManager.getInstance().filterBoundItems(
					MiddlewareProxy.getUserId(), weituoAccounts);
			if (boundAccounts.size() == 1 && weituoAccounts.size() > 1) {
				showPromptDialog(null, 2, null);
				return;
			} else if (boundAccounts.size() == 1 && weituoAccounts.size() <= 1) {
				clearBindingState();
				showPromptDialog(null, 3, null);
				return;
			}
		}
		initData();
	}

	/**
	 * Without a stored value under key 3 for this user, the protect-password dialog runs first and
	 * BindingCallback takes over; otherwise it goes straight to frame 2939 with parameter 25 set
	 * to 5.
	 */
	private void startAddAccount() {
		if (!BindingAccountManager.getInstance().hasValue(
				MiddlewareProxy.getUserId(), 3)) {
			BindingAccountManager.getInstance().showProtectPasswordDialog(getContext(), new BindingCallback(this));
		} else {
			EQGotoFrameAction action = new EQGotoFrameAction(1,
					2939);
			EQParam param = new EQParam(25,
					Integer.valueOf(5));
			action.setParam(param);
			MiddlewareProxy.executorAction(action);
		}
	}

	/**
	 * Clears every binding stored for the current user id, not just one account.
	 */
	private void clearBindingState() {
		BindingAccountManager.getInstance().clearBindings(MiddlewareProxy.getUserId());
	}

	/**
	 * Opens the trade login for the account with tip type 6; the final true differs from the false
	 * used by the verify-code paths.
	 */
	private void loginAccount(BaseAccount account) {
		SimpleWeituoLogin.LoginParams arg = new SimpleWeituoLogin.LoginParams();
		arg.tipType = 6;
		BindingAccountManager.getInstance().openTrade(account, false, 2940, arg, true);
	}

	/**
	 * Posting makes BindFailedRunnable run on the UI thread whichever thread calls this.
	 */
	private void showToastOnUi(TransLoginInfo requestInfo, String message) {
		post(new BindFailedRunnable(this, message));
	}

	@Override
	public void onPageFinishInflate() {
		if (jumpAppView != null) {
			jumpAppView.onPageFinishInflate();
		}
	}

	public int OnNotifyProcess(String key) {
		return 0;
	}

	/**
	 * Dismisses a showing progress dialog so it does not outlive the page, unregisters from
	 * AccountManager, and resets the login manager.
	 */
	@Override
	public void onBackground() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		AccountManager.getInstance().removeListener(this);
		WeituoLoginManager.getInstance().reset();
	}

	/**
	 * hasAccounts also navigates away when there are no accounts, so the rest of the setup runs
	 * only when the page will stay.
	 */
	@Override
	public void onForeground() {
		applyTheme();
		if (hasAccounts()) {
			AccountManager.getInstance().addListener(this);
			initData();
			if (jumpAppView != null) {
				jumpAppView.onForeground();
			}
			updateMoreAccountTip();
			BindingAccountManager.getInstance().removeValue(MiddlewareProxy.getUserId(), 1);
			// Runs after initData because it reads the unbound adapter's count.
			trackPageView();
		}
	}

	/**
	 * The tip is visible only while QsJumpController reports that the trade state is ready.
	 */
	private void updateMoreAccountTip() {
		if (QsJumpController.getInstance().isTradeStateReady()) {
			moreAccountTip.setVisibility(View.VISIBLE);
		} else {
			moreAccountTip.setVisibility(View.GONE);
		}
	}

	/**
	 * Has a side effect: with a null or empty account list it jumps to the management frame before
	 * returning false.
	 */
	private boolean hasAccounts() {
		WeituoAccountManager m = WeituoAccountManager.getInstance();
		if (m.getHSAccounts() != null && m.getHSAccounts().size() > 0) {
			return true;
		} else {
			openAccountManagementPage();
			return false;
		}

	}

	/**
	 * Logs one page id when any unbound row exists and the other when every account is bound; the
	 * count includes divider rows but is still greater than zero only when there are unbound
	 * accounts.
	 */
	private void trackPageView() {
		int count = unboundAdapter.getCount();
		Object[] pageids = null;
		if (count > 0) {
			pageids = new Object[1];
			pageids[0] = "page_jiaoyi.denglu.duozhanghu.bufenbang";
			HexinCBASUtil.logEvents(pageids);
		} else {
			pageids = new Object[1];
			pageids[0] = "page_jiaoyi.denglu.duozhanghu.quanbang";
			HexinCBASUtil.logEvents(pageids);
		}
	}

	/**
	 * Releases the jump-app view and the current account so a later error 3054 reply no longer
	 * reopens a login for it.
	 */
	@Override
	public void onRemove() {
		if (jumpAppView != null) {
			jumpAppView.onRemove();
			jumpAppView = null;
		}
		currentAccount = null;
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		return TradeModeTabs.getInstance().createTabView(0, 0);
	}

	@Override
	public boolean getBottomVisiable() {
		return true;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
	}

	@Override
	public void onComponentContainerBackground() {
	}

	@Override
	public void onComponentContainerForeground() {
	}

	@Override
	public void onComponentContainerRemove() {
	}

	/**
	 * Caches a row's views in the row's tag so recycled rows skip repeated findViewById calls.
	 */
	static class AccountItemHolder {
		View itemContainer;
		TextView nameText;
		TextView actionText;
	}

	/**
	 * Handles taps on unbound rows: after a bounds check it maps the display position to an
	 * account and opens its trade login through loginAccount.
	 */
	class UnboundItemClickListener implements HXSlideItemClickListener {

		@Override
		public void onItemClick(int position) {
			// Positions at or beyond the display row count, which includes dividers, are ignored.
			if (unboundAdapter.getCount() > position) {
				HexinCBASUtil.logEvents(new Object[]{"jiaoyi.denglu.duozhanghuliebiao.weibang"});
				BindingItem item = (BindingItem) unboundAdapter
						.getItem(position);
				if (item != null && item.account != null) {
					removeAccountFor(WeiTuoLoginBindListPage.this, item.account);
				}
			}
		}

	}

	/**
	 * Feeds the unbound list, placing a divider row between each pair of accounts so one data item
	 * can cover two display positions.
	 */
	public class UnboundListAdapter implements ListContentCallback {
		private List<BindingItem> data;
		/**
		 * Exposes the enclosing page publicly to whoever holds the adapter.
		 */
		public final WeiTuoLoginBindListPage page = WeiTuoLoginBindListPage.this;

		public void setData(List<BindingItem> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			// A null list, as before the first setData, shows as zero rows.
			return data == null ? 0 : getDataSize();
		}

		// Accounts at even positions, dividers between them at odd positions
		private int getDataSize() {
			// Example: 3 accounts give 3 + 3 - 1 = 5 rows (account, divider, account, divider,
			// account); 1 account gives 1 row and 0 give 0.
			int size = data.size();
			return size >= 2 ? (size + size - 1) : size;
		}

		/**
		 * Example: positions 0 and 1 map to index 0, 2 and 3 to 1, 4 to 2, so a divider row maps
		 * to the account above it.
		 */
		private int toDataIndex(int position) {
			if (position < 2) {
				return 0;
			}
			return position / 2;
		}

		public Object getItem(int position) {
			return data == null ? null : data
					.get(toDataIndex(position));
		}

		@Override
		public View getView(int position, View convertView) {
			View convert = convertView;
			AccountItemHolder holder = null;
			if (position % 2 == 0) {
				if (convert == null) {
					convert = LayoutInflater.from(getContext()).inflate(
							R.layout.component_slide_weituo_list_view, null);
					holder = new AccountItemHolder();
					holder.itemContainer = convert
							.findViewById(R.id.account_name_container);
					holder.nameText = (TextView) convert
							.findViewById(R.id.account_name);
					holder.actionText = (TextView) convert
							.findViewById(R.id.text_bind_action);
					convert.setTag(holder);
				} else {
					holder = (AccountItemHolder) convert.getTag();
				}
				BindingItem item = (BindingItem) unboundAdapter.getItem(position);
				if (item != null) {
					int bgColor = ThemeManager.getColor(getContext(), R.color.list_item_bg);
					int textColor = getResources().getColor(R.color.list_item_text_color);
					holder.itemContainer.setBackgroundColor(bgColor);
					holder.nameText.setTextColor(textColor);
					holder.actionText.setVisibility(View.GONE);
					holder.itemContainer.setOnClickListener(new RemoveAccountListener(this, item));
				}
				// The inflated row layout's root must be a BindAccountSlideView, or this cast
				// throws; the row is registered with the page so onSlide can close other open
				// rows.
				BindAccountSlideView accountSlideView = (BindAccountSlideView) convert;
				if (accountSlideView != null) {
					accountSlideView.initData(item);
					accountSlideView.setOnSlideListener(WeiTuoLoginBindListPage.this);
					accountSlideView.initTheme();
					Button bindButton = accountSlideView.getBindButton();
					if (bindButton != null) {
						bindButton.setOnClickListener(new EditAccountListener(this, item));
					}
				}
			} else {
				// Divider rows are recolored on every bind so a theme change shows on them after
				// notifyAllDataChanged.
				if (convert == null) {
					convert = LayoutInflater.from(getContext()).inflate(
							R.layout.empty_listviw_divider, null);
				}
				convert.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.white_FFFFFFFF));
			}
			return convert;
		}
	}

	/**
	 * Feeds the bound list with one row per item; each row shows a visible red action that unbinds
	 * and a name whose tap goes to DeleteAccountListener.
	 */
	public class BoundListAdapter implements ListContentCallback {
		private List<BindingItem> data;
		public final WeiTuoLoginBindListPage page = WeiTuoLoginBindListPage.this;

		public void setData(List<BindingItem> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		public Object getItem(int position) {
			return data == null ? null : data.get(position);
		}

		@Override
		public View getView(int position, View convertView) {
			View convert = convertView;
			AccountItemHolder holder = null;
			if (convert == null) {
				convert = LayoutInflater.from(getContext()).inflate(
						R.layout.component_slide_weituo_list_view, null);
				holder = new AccountItemHolder();
				holder.itemContainer = convert
						.findViewById(R.id.account_name_container);
				holder.nameText = (TextView) convert
						.findViewById(R.id.account_name);
				holder.actionText = (TextView) convert
						.findViewById(R.id.text_bind_action);
				convert.setTag(holder);
			} else {
				holder = (AccountItemHolder) convert.getTag();
			}
			BindingItem item = (BindingItem) boundAdapter.getItem(position);
			if (item != null) {
				int itemBgColor = ThemeManager.getColor(getContext(), R.color.list_item_bg);
				int textColor = getResources().getColor(R.color.list_item_text_color);
				int actionBgColor = ThemeManager.getColor(getContext(), R.color.red_E93030);
				holder.nameText.setTextColor(textColor);
				holder.nameText.setBackgroundColor(itemBgColor);
				holder.nameText.setOnClickListener(new DeleteAccountListener(this, item));

				holder.actionText.setVisibility(View.VISIBLE);
				holder.actionText.setTextColor(ThemeManager.getColor(getContext(), R.color.white_FFFFFF));
				holder.actionText.setBackgroundColor(actionBgColor);
				holder.actionText.setOnClickListener(new UnbindAccountListener(this, item));
			}
			// Every bound row also reports slides to the page, sharing the single open-row rule
			// with the unbound list.
			BindAccountSlideView accountSlideView = (BindAccountSlideView) convert;
			if (accountSlideView != null) {
				accountSlideView.initData(item);
				accountSlideView.setOnSlideListener(WeiTuoLoginBindListPage.this);
				accountSlideView.initTheme();
			}
			return convert;
		}
	}

	/**
	 * Only the add-account button is wired here; it logs an event and goes to frame 2012 with
	 * parameter 0 set to -1, a separate route from startAddAccount.
	 */
	@Override
	public void onClick(View v) {
		if (addAccountButton == v) {
			HexinCBASUtil.logEvent("tianjia");
			EQGotoFrameAction action = new EQGotoFrameAction(0, 2012);
			action.setParam(new EQParam(0, Integer.valueOf(-1)));
			MiddlewareProxy.executorAction(action);
		}
	}

	/**
	 * Taps on bound rows always ask for the protect password first, and BindSuccessCallback then
	 * receives the tapped account.
	 */
	@Override
	public void onItemClick(int position) {
		if (boundAdapter.getCount() > position) {
			HexinCBASUtil.logEvents(new Object[]{"jiaoyi.denglu.duozhanghuliebiao.yibang"});
			BindingItem item = (BindingItem) boundAdapter.getItem(position);
			if (item != null) {
				BaseAccount account = item.account;
				BindingAccountManager.getInstance().showProtectPasswordDialog(getContext(), new BindSuccessCallback(this, account));
			}
		}
	}

	/**
	 * Opens the trade login with tip type 2 and the verify-code text, the same tip type the error
	 * 3054 branch uses.
	 */
	private void requestVerifyCode(BaseAccount account) {
		SimpleWeituoLogin.LoginParams arg = new SimpleWeituoLogin.LoginParams();
		arg.tipType = 2;
		arg.tipText = getResources().getString(
				R.string.weituo_bind_verify_code_tips);
		BindingAccountManager.getInstance().openTrade(account, false, 2940, arg, false);
	}

	/**
	 * Runs the trade host action with no parameter.
	 */
	private void launchLogin() {
		MiddlewareProxy.executorAction(WeituoNewUtil.getWtHostAction((EQParam) null));
	}

	/**
	 * Only when startBinding accepts the account does it remember the account and send a what=1
	 * message carrying the holding title; Message.obtain reuses a pooled message.
	 */
	private void startLoginCheck(BaseAccount account) {
		if (BindingAccountManager.getInstance().startBinding(account, accountListener, false)) {
			currentAccount = account;
			String title = WeiTuoHelper.getHoldingTitle(account);
			Message msg = Message.obtain();
			msg.obj = title;
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Same protect-password check as startAddAccount; with the value present it opens the trade
	 * login with tip type 1 directly.
	 */
	private void loginWithPassword(BaseAccount account) {
		if (!BindingAccountManager.getInstance().hasValue(MiddlewareProxy.getUserId(), 3)) {
			BindingAccountManager.getInstance().showProtectPasswordDialog(getContext(), new LoginBindCallback(this, account));
		} else {
			SimpleWeituoLogin.LoginParams arg = new SimpleWeituoLogin.LoginParams();
			arg.tipType = 1;
			BindingAccountManager.getInstance().openTrade(account, false, 2940, arg, true);
		}
	}

	/**
	 * A slide of any row first closes the previously opened row; only status 2 logs the event and
	 * records the row as open.
	 */
	@Override
	public void onSlide(View view, int status) {
		if (openSlideView != null && openSlideView != view) {
			openSlideView.goToDefault();
		}

		if (status == 2) {
			HexinCBASUtil.logEvent("movetoleft");
			openSlideView = (SlideView) view;
		}
	}

	/**
	 * Replaces any showing progress dialog, shows a new one with the message, and starts its
	 * waiting view with a cancel listener only after show so the view is on screen.
	 */
	private void showLoginProgress(String message) {
		HexinCBASUtil.logEvents(new Object[]{"jiaoyi.duozhanghu.dengluzhong"});
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		HXProgressDialogWithCloseBtn dialogView = (HXProgressDialogWithCloseBtn) LayoutInflater
				.from(getContext()).inflate(
						R.layout.weituo_login_progress_dialog_view_with_close_button, null);
		dialogView.setDialogContent(message, true);
		progressDialog = HXProgressDialogWithCloseBtn.createDialog(dialogView);
		progressDialog.setOnDismissListener(new ProgressDismissListener(this, dialogView));
		progressDialog.show();
		dialogView.showWaitingView(new ProgressCancelListener(this));
	}

	/**
	 * Sets the jump-app view's top margin from the row counts: above 4 rows it is the neg8
	 * dimension. Example: 2 bound and 0 unbound rows give (5 - 2) row heights minus that
	 * dimension; 2 bound and 1 unbound give (4 - 3) = 1 row height minus it; exactly 4 rows give
	 * the row height times the remainder, e.g. 3 bound and 1 unbound give 0.
	 */
	private void updateJumpAppMargin() {
		int boundCount = boundAdapter.getCount();
		int unboundCount = unboundAdapter.getCount();
		int dividerHeight = getResources().getDimensionPixelSize(R.dimen.dialog_margin_neg8);
		if (boundCount + unboundCount <= 4) {
			// The unbound count is display rows including dividers, and the base is 4 instead of 5
			// when any unbound row exists.
			int result = unboundCount > 0 ? (4 - boundCount - unboundCount) : (5 - boundCount - unboundCount);
			if (boundCount + unboundCount == 4) {
				result = getResources().getDimensionPixelSize(R.dimen.weituo_login_list_divider_height) * result;
			} else {
				result = getResources().getDimensionPixelSize(R.dimen.weituo_login_list_divider_height) * result - dividerHeight;
			}
			dividerHeight = result;
		}
		if (jumpAppView != null) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) jumpAppView.getLayoutParams();
			if (params != null) {
				params.topMargin = dividerHeight;
				jumpAppView.setLayoutParams(params);
			}
		}
	}

	/**
	 * Row colors are applied in the adapters' getView, so both lists are rebound after the page
	 * colors change.
	 */
	@Override
	public void notifyThemeChanged() {
		applyTheme();
		if (boundListView != null) {
			boundListView.notifyAllDataChanged();
		}
		if (unboundListView != null) {
			unboundListView.notifyAllDataChanged();
		}
	}

	/**
	 * Reloads the lists on the UI thread whether or not the account list arrived successfully.
	 */
	@Override
	public void onWeituoAccountListArrive(boolean isSucc) {
		post(new InitDataRunnable(this));
	}

	public void onWeituoAccountListChange() {
	}

	public void onWeituoAccountInfoChange(BaseAccount account) {
	}
}
