/*
 * Shows a dialog listing trading accounts and switches to the one the user taps. showAccounts
 * turns the BaseAccount list into AccountItem rows with toItems, picks the current row from the
 * account managers by dialog type, and builds the dialog in showDialog. The dialog holds an
 * AccountSwitchLayout with a title, an AccountListView and an add-account footer. A tapped row
 * reaches onItemSelected, which looks up the live account with findTarget and then logs in with
 * its stored password, opens a frame for it, or just closes the dialog. dialogType, set by
 * showAccounts, steers which lists are read and how rows are drawn, so showAccounts must run
 * before the list or its handlers are used.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.android.weituo.yyb.RzrqAccount;
import com.evtanix.android.weituo.yyb.AccountThird;
import com.evtanix.android.weituo.yyb.AccountRZRQStepOne;
import com.evtanix.android.weituo.yyb.AccountRZRQStepTwo;
import com.evtanix.android.weituo.yyb.AccountHS;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.plat.android.R;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.UserInfo;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.RuntimeDataManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.ykfx.BindingWTInfo;
import com.evtanix.android.weituo.yyb.QsAppInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

public class WeituoAccountSwitchDialog {

	private Context context;

	/**
	 * Rows shown by the adapter; while null the adapter reports zero rows.
	 */
	protected ArrayList<AccountItem> accountItems = null;

	/**
	 * Passed to WeituoLoginManager.loginWeiTuo when a row with a stored password is picked.
	 */
	private WeituoLoginManager.LoginCallback callback = null;

	protected Dialog dialog;

	/**
	 * Set from showAccounts' type: 2, 3 and 4 read margin, stock and fund accounts from
	 * AccountManager, any other value reads WeituoAccountManager. Types 1, 3 and 4 also change how
	 * rows are drawn and what the footer opens.
	 */
	private int dialogType;

	/**
	 * Row treated as current; getView marks it with a check icon, and onItemSelected only closes
	 * the dialog when it is picked again.
	 */
	protected AccountItem selectedItem = null;

	private boolean pending = false;

	private int tabMode = 1;

	/**
	 * Title bar text, read once when the layout is built.
	 */
	private String title = "切换账号";

	/**
	 * The raw list last given to showAccounts, kept next to the filtered rows.
	 */
	public ArrayList<BaseAccount> accounts = null;

	/**
	 * Dialog content: a title, a one-pixel divider, the account list, another divider and the
	 * add-account footer. The vertical orientation is set by showDialog, not here.
	 */
	class AccountSwitchLayout extends LinearLayout implements View.OnClickListener {

		private AccountListView listView;

		private View footerView = null;

		private TextView titleView = null;

		public AccountSwitchLayout(Context context) {
			super(context);
			buildLayout();
		}

		@Override
		protected void onFinishInflate() {
			super.onFinishInflate();
		}

		private void buildLayout() {
			listView = new AccountListView(getContext());
			listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			listView.setDivider(getResources().getDrawable(R.color.dialog_divide_line));
			listView.setCacheColorHint(getResources().getColor(R.color.list_divider));
			LayoutInflater inflater = LayoutInflater.from(getContext());
			titleView = new TextView(getContext());
			titleView.setText(title);
			titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources()
					.getDimensionPixelSize(R.dimen.title_bar_height)));
			titleView.setGravity(Gravity.CENTER);
			// The size is given in raw pixels because getDimensionPixelSize has already converted
			// the dimension.
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
					R.dimen.dialog_title_text_size));

			// Footer row for adding an account; its clicks come back to onClick below.
			footerView = inflater.inflate(R.layout.item_add_account, null);
			footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources()
					.getDimensionPixelSize(R.dimen.switch_account_margin)));
			footerView.setOnClickListener(this);
			footerView.setBackgroundResource(ThemeManager.getDrawableRes(
					getContext(),
					R.drawable.weituo_clear_account_list_selector));
			((TextView) footerView.findViewById(R.id.text))
					.setTextColor(ThemeManager.getColor(getContext(), R.color.title_bar_text_color));

			((ImageView) footerView.findViewById(R.id.icon)).setImageBitmap(ThemeManager.getTransformedBitmap(
					getContext(),
					R.drawable.add_account));
			View view = new View(getContext());
			View linearBottom = new View(getContext());
			// One params object, 1 pixel high and full width, is shared by both divider views.
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
			view.setLayoutParams(layoutParams);
			linearBottom.setLayoutParams(layoutParams);
			view.setBackgroundColor(ThemeManager.getColor(
					getContext(),
					R.color.dialog_divide_line));
			linearBottom.setBackgroundColor(ThemeManager.getColor(
					getContext(),
					R.color.dialog_divide_line));
			listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.dialog_divide_line)));
			listView.setDividerHeight(1);
			titleView.setTextColor(ThemeManager.getColor(getContext(), R.color.title_bar_text_color));
			// The add order is the top-to-bottom order once showDialog makes this layout vertical.
			addView(titleView);
			addView(view);
			addView(listView);
			addView(linearBottom);
			addView(footerView);

		}

		@Override
		public void onClick(View v) {
			// Only the footer is handled: initList starts the add-account navigation, then this
			// dialog closes.
			if (v == footerView) {
				initList();
				dialog.dismiss();
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// After a normal measure, a layout at least half the screen tall caps the list at 40%
			// of the screen. On a 2000-pixel screen, a 1100-pixel layout sets the list to 800
			// pixels with an overlaid scrollbar. setLayoutParams requests a new layout, so the cap
			// applies on the next pass.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			if ((dm.heightPixels * 0.5) <= getMeasuredHeight()) {
				// The cast holds because addView converted the plain ViewGroup.LayoutParams into
				// LinearLayout ones.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
				params.height = (int) (dm.heightPixels * 0.4);
				listView.setLayoutParams(params);
				listView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			}
		}
	}

	/**
	 * 账号列表
	 */
	class AccountListView extends ListView implements AdapterView.OnItemClickListener {
		private AccountListAdapter selectedAdapter;

		public AccountListView(Context context) {
			super(context);
			initAdapter();
		}

		private void initAdapter() {
			selectedAdapter = new AccountListAdapter();
			// Single choice mode, with this view as item listener, so each tap is handed to the
			// outer onItemSelected.
			setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			setOnItemClickListener(this);
			setAdapter(selectedAdapter);
		}

		@Override
		protected void onFinishInflate() {
			super.onFinishInflate();
			// onFinishInflate runs only for views inflated from XML; this list is built in code,
			// so the divider set in buildLayout is the one shown.
			setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.dialog_list_item_divider)));
			setDividerHeight(1);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions map straight to accountItems, as the list has no header views.
			AccountItem item = selectedAdapter.getAccountItem(position);
			onItemSelected(item);
		}

		class AccountListAdapter extends BaseAdapter {
			/**
			 * The arrow image is for rows of bizType 2 and 6.
			 */
			private LayoutInflater inflater = LayoutInflater.from(getContext());
			private Drawable arrowDrawable = getResources().getDrawable(
					ThemeManager.getDrawableRes(
							getContext(),
							R.drawable.arrow_left));
			/**
			 * Float.valueOf throws NumberFormatException if the scale string is not a number, and
			 * the adapter is then never built.
			 */
			float scale = Float.valueOf(getResources().getString(R.string.scale));

			public Object getItem(int position) {
				return getAccountItem(position);
			}

			public AccountListAdapter() {
				// Explicit bounds are needed because setCompoundDrawables draws with the
				// drawable's own bounds. A minimum width of 48 with a scale of 1.5 gives a width
				// of 32.
				arrowDrawable.setBounds(
						0,
						0,
						(int) (arrowDrawable.getMinimumWidth() / scale),
						(int) (arrowDrawable.getMinimumHeight() / scale));
			}

			public int getCount() {
				// Zero rows when accountItems is null, so the list can be attached before any rows
				// exist.
				return accountItems == null ? 0 : accountItems.size();
			}

			public AccountItem getAccountItem(int position) {
				// There is no range check: position must be below getCount.
				return accountItems.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				// Background and text colours are set only when a row is first inflated; a
				// recycled row keeps them and only gets its data refreshed below.
				if (view == null) {
					view = inflater.inflate(R.layout.account_item, null);
					view.setBackgroundResource(ThemeManager.getDrawableRes(
							getContext(),
							R.drawable.weituo_clear_account_list_selector));
					((TextView) view.findViewById(R.id.label))
							.setTextColor(ThemeManager.getColor(getContext(), R.color.title_bar_text_color));
					((TextView) view.findViewById(R.id.field_text))
							.setTextColor(ThemeManager.getColor(getContext(), R.color.gray_555555));
				}

				AccountItem item = getAccountItem(position);
				ImageView icon = (ImageView) view.findViewById(R.id.icon);
				icon.setImageResource(HexinUtils.getQSLogoResourceId(getContext(), item.qsId));

				TextView accountNameView = (TextView) view.findViewById(R.id.label);
				// A new HangqingConfigManager is created for every row drawn; its "qs" value
				// stands in for an empty displayName.
				HangqingConfigManager cr = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity());
				String qs = cr.getConfig("qs");
				accountNameView.setText(TextUtils.isEmpty(item.displayName) ? qs : item.displayName);

				// bizType 7 rows show only the logo and name: the account text, check mark and
				// bound marker are gone and the arrow is removed.
				if (item.bizType == 7) {
					setRowVisibility(View.GONE, view);
					TextView text = ((TextView) view.findViewById(R.id.label));
					text.setCompoundDrawables(null, null, null, null);
				} else {
					setRowVisibility(View.VISIBLE, view);
					String account = item.account;
					// formatWeituoAccountStr is applied only when dialogType is not 1, 3 or 4 and
					// bizType is neither 3 nor 4; otherwise the number shows as stored.
					if (dialogType != 3 && dialogType != 4 && dialogType != 1) {
						if (item.bizType != 4 && item.bizType != 3) {
							account = BaseAccount.formatWeituoAccountStr(item.account);
						}
					}
					((TextView) view.findViewById(R.id.field_text)).setText(item.label + "：" + account);

					// A row is checked when its sortKey equals the selected row's non-zero
					// sortKey. It is also checked when supportsSelection is true and isSameAccount
					// matches. In this class supportsSelection is false, so rows with sortKey 0
					// are never checked.
					if (selectedItem != null
							&& (selectedItem.sortKey == item.sortKey && selectedItem.sortKey != 0 || (supportsSelection()
									&& item.isSameAccount(selectedItem)))) {
						((ImageView) view.findViewById(R.id.selection)).setImageResource(R.drawable.small_icon_checked);
						((ImageView) view.findViewById(R.id.selection)).setVisibility(View.VISIBLE);
					} else {
						((ImageView) view.findViewById(R.id.selection)).setVisibility(View.INVISIBLE);
					}
					// Dialog types 3 and 4 show no arrow; other types put the right-hand arrow
					// only on rows of bizType 2 and 6.
					if (dialogType == 3 || dialogType == 4) {
						((TextView) view.findViewById(R.id.label)).setCompoundDrawables(null, null, null, null);
					} else {
						if ((item.bizType == 2) || (item.bizType == 6)) {
							((TextView) view.findViewById(R.id.label)).setCompoundDrawables(
									null,
									null,
									arrowDrawable,
									null);
						} else {
							((TextView) view.findViewById(R.id.label)).setCompoundDrawables(null, null, null, null);
						}
					}

					// bizType 4 and 3 rows get a badge image (xy and pt); all other rows hide it.
					if (item.bizType == 4) {
						view.findViewById(R.id.favor).setVisibility(View.VISIBLE);
						((ImageView) view.findViewById(R.id.favor)).setImageResource(R.drawable.xy);
					} else if (item.bizType == 3) {
						view.findViewById(R.id.favor).setVisibility(View.VISIBLE);
						((ImageView) view.findViewById(R.id.favor)).setImageResource(R.drawable.pt);
					} else {
						view.findViewById(R.id.favor).setVisibility(View.GONE);
					}

					// Types 1, 3 and 4 hide the broker logo.
					if (dialogType == 3 || dialogType == 4 || dialogType == 1) {
						view.findViewById(R.id.icon).setVisibility(View.GONE);
					}

					// The bound marker shows when toItem found binding info for this account.
					if (item != null && item.bindingInfo != null) {
						view.findViewById(R.id.binded).setVisibility(View.VISIBLE);
						((TextView) view.findViewById(R.id.binded)).setText(R.string.binded_dzh);
					} else {
						view.findViewById(R.id.binded).setVisibility(View.GONE);
					}
				}
				return view;
			}

			/**
			 * Hidden with GONE for bizType 7 and shown again for other rows, since a recycled row
			 * may come from either kind.
			 */
			private void setRowVisibility(int visibility, View view) {
				if (view != null) {
					view.findViewById(R.id.field_text).setVisibility(visibility);
					view.findViewById(R.id.selection).setVisibility(visibility);
					view.findViewById(R.id.binded).setVisibility(visibility);
				}
			}
		}

	}

	/**
	 * Returns false and shows nothing when context is null or no account has an account number.
	 * Otherwise it stores the lists and callback, picks the current row and shows the dialog. It
	 * returns true even when dialog.show threw inside showDialog.
	 */
	public boolean showAccounts(Context context, ArrayList<BaseAccount> accounts, WeituoLoginManager.LoginCallback callback,
			int type) {
		boolean bshow = false;
		if (context == null) {
			return false;
		}

		this.context = context;
		// The rows are built first, and the accounts, callback and type are stored only once at
		// least one row exists, so a call that returns false keeps the previous ones.
		this.accountItems = toItems(accounts);
		if (accountItems == null || accountItems.size() == 0) {
			return false;
		}
		this.accounts = accounts;
		this.callback = callback;
		this.dialogType = type;
		BaseAccount currentTrade;
		// The current account is the newest margin, stock or fund account for types 2, 3 and 4,
		// and the last selected account for every other type.
		if (type == 2) {
			currentTrade = AccountManager.getInstance().getNewestMarginAccount();
		} else if (type == 3) {
			currentTrade = AccountManager.getInstance().getNewestStockAccount();
		} else if (type == 4) {
			currentTrade = AccountManager.getInstance().getNewestFundAccount();
		} else {
			currentTrade = WeituoAccountManager.getInstance().getLastSelectAccount();
		}
		if (currentTrade == null) {
			selectedItem = null;
		} else {
			selectedItem = toItem(currentTrade);
		}
		// toItem yields null for an account without an account number. The first row is then
		// preselected; with no current account, selectedItem stays null.
		if (selectedItem == null && currentTrade != null) {
			selectedItem = accountItems.get(0);
		}
		showDialog(context);
		bshow = true;
		return bshow;
	}

	/**
	 * 切换默认的账号
	 * 
	 * @param account
	 */
	public void onItemSelected(AccountItem account) {
		/**
		 * 切换到和当前相同的账号，则直接关闭窗口
		 */
		if (selectedItem != null && account != null && selectedItem.isSameAccount(account)) {
			dialog.dismiss();
		} else {
			// findTarget looks the row up in the live list for this dialog type; with no match the
			// dialog just closes.
			BaseAccount target = findTarget(account, dialogType);
			if (target == null) {
				dialog.dismiss();
			} else if (target != null) {
				// An account with a stored password logs in directly. Otherwise an AccountThird
				// with QsAppInfo opens frame 2608 with that info, type 1 goes through
				// saveYybAndOpen, and type 2 opens frame 2924 with the account.
				if (!TextUtils.isEmpty(target.getPWDText())) {
					WeituoYYBInfo appInfo = target.getWeituoYYBInfo();
					if (appInfo == null) {
						// Without branch info on the account, it is looked up by the account's
						// wtId and qsId.
						appInfo = WeituoAccountManager.getInstance().getYYBInfoAutoJudgeZZType(
								target.getWtId(),
								target.getQsId());
					}

					String opentime = TransLoginInfo.buildLoginYYBInfo(appInfo);
					int bizType = target.getAccountNatureType();
					// getRemark must hold an integer string here; Integer.parseInt throws
					// NumberFormatException on null or non-numeric text.
					int type = Integer.parseInt(target.getRemark());
					ClientInfoProvider provider = ClientInfoProvider.getInstance(MiddlewareProxy.getHexin());
					// Argument mapping: getComPWDText goes in as password, getDynamicPWDText as
					// sessionKey, and getPWDText as token.
					TransLoginInfo requestInfo = buildRequest(
							opentime,
							target.getComPWDText(),
							type,
							target.getAccountTypeInteger(),
							target.getDynamicPWDText(),
							target.getAccount(),
							target.getPWDText(),
							bizType,
							target.isSaveComPWD(),
							"1",
							getUserKey(),
							target.isSynccc());
					// The login data and current time are stored on ClientInfoProvider before the
					// login starts.
					provider.setLastTransLoginData(requestInfo);
					provider.setLastTransLoginTime(System.currentTimeMillis());
					// bizType 6 rows add margin credentials. When TradeStatusUtils.hasFlag4 holds
					// for yybfunc, the account's own number and password are used. Otherwise the
					// RzrqAccount held by the AccountRZRQStepTwo supplies them, and only when it
					// and both of its values are non-null.
					if (account.bizType == 6) {
						if (TradeStatusUtils.hasFlag4(appInfo.yybfunc)) {
							requestInfo.strRzrqAccount = target.getAccount();
							requestInfo.strRzrqPwd = target.getPWDText();
						} else {
							RzrqAccount sessionInfo = ((AccountRZRQStepTwo) target).getRzrqAccount();
							if (sessionInfo != null && sessionInfo.getRzrqAccount() != null && sessionInfo.getRzrqPwd() != null) {
								requestInfo.strRzrqAccount = sessionInfo.getRzrqAccount();
								requestInfo.strRzrqPwd = sessionInfo.getRzrqPwd();
							}
						}
					} 
					requestInfo.strAnnouncement = "2";
					WeituoLoginManager.getInstance().loginWeiTuo(
							callback,
							requestInfo,
							2,
							target.getAccountNatureType(),
							appInfo);
					// After the login starts, a message with what 1 and the target's holding
					// description goes to SwitchAccountManager's handler.
					Message msg = new Message();
					msg.what = 1;
					msg.obj = WeiTuoHelper.getHoldingDesc(target);

					SwitchAccountManager.getInstance().handler.sendMessage(msg);
				} else if (target instanceof AccountThird && target.getWeituoYYBInfo() instanceof QsAppInfo) {
					EQGotoFrameAction request2 = new EQGotoFrameAction(0, 2608);
					EQGotoParam param = new EQGotoParam(41, (QsAppInfo) target.getWeituoYYBInfo());
					request2.setParam(param);
					request2.setRuningInUIThread(false);
					MiddlewareProxy.executorAction(request2);
				} else if (dialogType == 1) {
					// For type 1, saveYybAndOpen runs only for accounts that are not
					// AccountRZRQStepTwo or have no RzrqAccount yet; an AccountRZRQStepTwo with
					// one only closes the dialog.
					if (account == null || !(target instanceof AccountRZRQStepTwo)
							|| ((AccountRZRQStepTwo) target).getRzrqAccount() == null) {
						saveYybAndOpen(target);
					}
				} else if (dialogType == 2) {
					EQGotoFrameAction request = new EQGotoFrameAction(0, 2924);
					EQParam param = new EQParam(0, target);
					request.setParam(param);
					MiddlewareProxy.executorAction(request);
				}
				// Every branch with a found target ends by closing the dialog, including those
				// that started no action.
				dialog.dismiss();
			}
		}
	}

	/**
	 * Searches the same kind of list that showAccounts took the current account from. It returns
	 * the first account whose isMe matches the row's account, secondaryKey and bizType. It returns
	 * null when the list is null, empty or has no match, and item must be non-null whenever the
	 * list has entries.
	 */
	private BaseAccount findTarget(AccountItem item, int dialogType) {
		ArrayList<BaseAccount> loggedTable = null;
		if (dialogType == 2) {
			loggedTable = AccountManager.getInstance().getMarginAccounts();
		} else if (dialogType == 3) {
			loggedTable = AccountManager.getInstance().getActiveStockAccounts();
		} else if (dialogType == 4) {
			loggedTable = AccountManager.getInstance().getActiveFundAccounts();
		} else {
			loggedTable = WeituoAccountManager.getInstance().getHSAccounts();
		}
		if (loggedTable != null && loggedTable.size() > 0) {
			for (BaseAccount acc : loggedTable) {
				if (acc.isMe(item.account, item.secondaryKey, item.bizType)) {
					return acc;
				}
			}
		}
		return null;
	}

	private void requestAccountData() {
		// Fixed request that initList sends before it navigates.
		MiddlewareProxy.request(2602, 20307, 10000, 1310720, "");
	}

	protected void showDialog(Context context) {
		if (context == null) {
			return;
		}

		this.context = context;
		// A new dialog is built only if none exists or the last one is not showing, so a call
		// while it is visible keeps the open dialog.
		if (dialog == null || !dialog.isShowing()) {
			AccountSwitchLayout root = new AccountSwitchLayout(context);
			root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			root.setBackgroundResource(ThemeManager.getDrawableRes(
					context,
					R.drawable.dialog_bottom_bg));
			root.setOrientation(LinearLayout.VERTICAL);
			dialog = new Dialog(context, R.style.dialog);
			dialog.setContentView(root);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			// The width is written into the window's attributes before show() adds the window.
			dialog.getWindow().getAttributes().width = context.getResources().getDimensionPixelSize(
					R.dimen.dialog_width);
			// A failing show, such as one on a finishing activity, is only printed; the dialog
			// field still holds the dialog that was not shown.
			try {
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Display row built by toItem. isSameAccount compares account, bizType, qsId and accountKey,
	 * while findTarget matches on account, secondaryKey and bizType.
	 */
	static class AccountItem {
		/**
		 * 券商ID
		 */
		String qsId;

		/**
		 * key
		 */
		String accountKey;

		/**
		 * 账号可读名称
		 */
		String displayName;

		/**
		 * 业务标签显示
		 */
		String label;

		/**
		 * 账号
		 */
		String account;

		/**
		 * {@link Account#getAccountType()}
		 */
		String secondaryKey;

		/**
		 * {@link Account#getAccountNature()}
		 */
		int bizType;

		/**
		 * 最近使用时间
		 */
		long sortKey = 0;

		/**
		 * 绑定信息
		 */
		BindingWTInfo bindingInfo = null;

		/**
		 * 是否和另一个账号相同
		 * 
		 * @param account
		 *            另一个账号
		 * @return true 相同 false 不相同
		 */
		public boolean isSameAccount(AccountItem account) {

			// A null argument is never the same, and TextUtils.equals counts two null fields as
			// equal.
			return account == null ? false : TextUtils.equals(account.account, this.account)
					&& account.bizType == this.bizType && TextUtils.equals(account.qsId, this.qsId)
					&& TextUtils.equals(account.accountKey, this.accountKey);
		}

	}

	/**
	 * 当前列表允许选中
	 * 
	 * @return ture 允许选中 false 不允许选中
	 */
	protected boolean supportsSelection() {
		// Returning false means only the sortKey rule marks the current row; a subclass returning
		// true also marks rows that isSameAccount matches.
		return false;
	}

	/**
	 * Returns null unless opentime is non-empty; only then does it reset RuntimeDataManager and
	 * build TransLoginInfo with "1" and null in fixed places, adding the nature type and user id.
	 */
	private TransLoginInfo buildRequest(String opentime, String password, int type, int accountTypeCode,
			String sessionKey, String accountNo, String token, int bizType, boolean isSavePass, String source,
			String userKey, boolean isSyncCC) {
		TransLoginInfo requestInfo = null;
		if (opentime != null && !"".equals(opentime)) {
			RuntimeDataManager rdm = MiddlewareProxy.getmRuntimeDataManager();
			if (rdm != null) {
				// 清除模拟账号状态
				rdm.setMoniAccount(null);
				rdm.setMoniMode(false);
			}
			requestInfo = new TransLoginInfo(
					accountNo,
					token,
					password,
					String.valueOf(type),
					String.valueOf(accountTypeCode),
					sessionKey,
					opentime,
					null, isSavePass, "1", isSyncCC);
			requestInfo.accountNatureType = bizType;
			requestInfo.userId = userKey;
		}
		return requestInfo;
	}

	private String getUserKey() {
		// Empty string when getUserInfo returns null.
		String userKey = "";
		UserInfo userInfo = MiddlewareProxy.getUserInfo();
		if (userInfo != null) {
			userKey = userInfo.getUserId();
		}
		return userKey;
	}

	/**
	 * 设置模式
	 * 
	 * @param tabMode
	 */
	public void setMode(int tabMode) {
		this.tabMode = tabMode;
	}

	/**
	 * 保存当前所选账号的jydm,yybindex
	 */
	private void saveYybAndOpen(BaseAccount item) {
		// -1 marks an account with no remark; a remark that is not a number still makes parseInt
		// throw.
		int index = -1;
		if (item.getRemark() != null) {
			index = Integer.parseInt(item.getRemark());
		}
		// Only AccountHS and AccountRZRQStepOne accounts open frame 4010; any other kind is
		// ignored.
		if (item instanceof AccountHS || item instanceof AccountRZRQStepOne) {
			EQGotoFrameAction request = new EQGotoFrameAction(0, 4010);
			RuntimeDataManager rdm = MiddlewareProxy.getmRuntimeDataManager();
			if (context != null && index != -1) {
				MiddlewareProxy.saveYybIndex(context, index);
			}
			// rdm and getWeituoYYBInfo are used without checks, so both must be non-null for these
			// accounts.
			rdm.setTradeAppId(item.getWeituoYYBInfo().wtid);
			rdm.setTradeAccountNo(item.getAccount());
			MiddlewareProxy.executorAction(request);
		}
	}

	/**
	 * Sends requestAccountData, then navigates. Types 1, 3 and 4 store a branch index and open
	 * frame 4010: type 1 picks the PT or XY index by the TradeModeTabs mode, type 3 uses PT and
	 * type 4 uses XY. Any other type opens frame 2925 with parameter 45 set to -1.
	 */
	public void initList() {
		requestAccountData();
		EQGotoFrameAction request = null;
		if (dialogType == 1) {
			TradeModeTabs tabs = TradeModeTabs.getInstance();
			if (tabs != null && context != null) {
				// Mode 3 stores the PT index, every other mode the XY index; with no tabs or
				// context, nothing is stored.
				if (tabs.getMode() == 3) {
					MiddlewareProxy.saveYybIndex(context, MiddlewareProxy.getPTYybIndex(context));
				} else {
					MiddlewareProxy.saveYybIndex(context, MiddlewareProxy.getXYYybIndex(context));
				}
			}
			request = new EQGotoFrameAction(0, 4010);
		} else if (dialogType == 3) {
			if (context != null) {
				MiddlewareProxy.saveYybIndex(context, MiddlewareProxy.getPTYybIndex(context));
			}
			request = new EQGotoFrameAction(0, 4010);
		} else if (dialogType == 4) {
			if (context != null) {
				MiddlewareProxy.saveYybIndex(context, MiddlewareProxy.getXYYybIndex(context));
			}
			request = new EQGotoFrameAction(0, 4010);
		} else {
			request = new EQGotoFrameAction(1, 2925);
			EQParam param = new EQParam(45, Integer.valueOf(-1));
			request.setParam(param);
		}
		MiddlewareProxy.executorAction(request);
	}

	/**
	 * 将account列表转化为item列表
	 */
	public ArrayList<AccountItem> toItems(ArrayList<BaseAccount> accounts) {
		// Returns null, not an empty list, for a null or empty input, and drops the accounts
		// toItem rejects. Two accounts of which one has no number give a one-row list.
		ArrayList<AccountItem> filterAccounts = null;
		if (accounts != null && accounts.size() != 0) {
			filterAccounts = new ArrayList<AccountItem>();
			for (int i = 0; i < accounts.size(); i++) {
				BaseAccount account = accounts.get(i);
				AccountItem item = toItem(account);
				if (item != null) {
					filterAccounts.add(item);
				}
			}
		}
		return filterAccounts;
	}

	/**
	 * 将account转化为item
	 */
	public AccountItem toItem(BaseAccount account) {
		// Accounts without an account number get no row.
		if (account == null || TextUtils.isEmpty(account.getAccount())) {
			return null;
		}
		// The binding is looked up for the current user id; a null result leaves the row without a
		// bound marker.
		BindingWTInfo info = BindingAccountManager.getInstance().findBinding(MiddlewareProxy.getUserId(), account);

		AccountItem item = new AccountItem();
		item.qsId = account.getQsId();
		item.displayName = account.getQsName();
		item.accountKey = account.getWtId();
		item.label = account.getAccountTypeName();
		item.account = account.getAccount();
		item.secondaryKey = account.getAccountType();
		// The last login success time becomes sortKey, which getView compares to pick the checked
		// row.
		item.sortKey = account.getLoginSuccessTime();
		item.bizType = account.getAccountNatureType();
		item.bindingInfo = info;

		return item;
	}

}
