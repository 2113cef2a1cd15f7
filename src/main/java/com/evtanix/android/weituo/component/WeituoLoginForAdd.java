/*
 * Drives a login form for adding a trading account, built on WeituoLogin, and links that form to
 * the app's title bar, runtime data and saved-account store. onForeground resets the form,
 * registers this view as the title bar's back-on-top listener and clears the runtime reload flag;
 * onBackground removes the listener and sets a one-shot flag that makes the next request() do
 * nothing. The back action runs a single quick login with the default account. The runtime "switch
 * qs" value is shared state: loadQsLogo and clearPasswordText set it to "1", and onFrameIdle turns
 * "1" back to null and posts a retry runnable. Helper classes reach the two private fill methods
 * through the static call helpers.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.evtanix.android.view.TitleBar;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.AccountInfo;
import unnamed.AccountInfoStore;
import unnamed.AccountManager;
import com.evtanix.android.weituo.yyb.BaseAccount;
import unnamed.ClientInfoProvider;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.android.weituo.TransLoginInfo;
import unnamed.LoginForAddCallback;
import unnamed.LoginForAddRefreshRunnable;
import unnamed.LoginForAddRetryRunnable;
import com.evtanix.android.weituo.yyb.AccountRZRQStepTwo;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.util.HexinUtils;
import unnamed.TradeStatusUtils;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import unnamed.WeituoLoginManager;

public class WeituoLoginForAdd extends WeituoLogin implements TitleBar.OnBackActionOnTopListener {
    /**
     * Set by onBackground and read by request(), so the first request() after the view returns
     * from the background is swallowed once and the flag is cleared.
     */
    private boolean skipNextRequest = false;
    /**
     * Makes handleAccountInfo post the refresh runnable only on the first account-info delivery to
     * this instance.
     */
    private boolean firstShow = true;
    /**
     * Once set, this class never clears it, so onBackAction starts a quick login at most once per
     * instance; later back presses are still consumed.
     */
    private boolean backActionHandled = false;
    /**
     * Callback handed to WeituoLoginManager.loginWeiTuoQuick when the back action logs in.
     */
    WeituoLoginManager.LoginCallback queryCallback;

    /**
     * Static bridges that let helper classes such as the posted runnables call this view's private
     * fill methods.
     */
    public static void callLoadQsLogo(WeituoLoginForAdd add) {
        add.loadQsLogo();
    }

    public static void callClearPasswordText(WeituoLoginForAdd add) {
        add.clearPasswordText();
    }
    
    public WeituoLoginForAdd(Context context) {
        super(context);
        this.queryCallback = new LoginForAddCallback(this);
    }

    public WeituoLoginForAdd(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.queryCallback = new LoginForAddCallback(this);
    }

    @Override
    public void onForeground() {
        // refreshCount is reset to 0 on each foreground, and clearPasswordText returns early while
        // it is 0; in the shown code, a branch match in loadQsLogo lowers it to -1, which lets a
        // later clearPasswordText fill the form.
        pendingYybSwitch = true;
        refreshCount = 0;
        fillAccountName();
        enterMainFrame();

        // Phone verification is only forced for verify mode 10000 when the number is not yet
        // verified.
        if (!this.phoneNumManager.reload() && this.phoneVerifyMode == 10000) {
            this.gotoVerifyPhoneNum();
        }

        this.getNewAuthentiCode();
        applyTheme();
        
        if (this.jumpAppView != null) {
            this.jumpAppView.onForeground();
        }

        // The save-account switch is checked again on every return to the foreground, and the
        // keyboard is hidden before initKeyboard sets it up again.
        this.saveAccountSwitch.setChecked(true);
        if (this.hexinKeyboard != null) {
            this.hexinKeyboard.hideSoftKeyboard();
        }

        this.initKeyboard();
        RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (dataManager != null) {
            // result only copies iswtReload(), so a set reload flag is cleared here; an unset one
            // is left as it is.
            boolean result;
            if (dataManager.iswtReload()) {
                result = true;
            } else {
                result = false;
            }
            if (result) {
                dataManager.setIswtReload(false);
            }
        }

        // While this view is in front, back presses on top of the title bar come to onBackAction;
        // onBackground removes the listener.
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(this);
        }

        findViewById(R.id.jump_bank_divide).setVisibility(View.GONE);
    }

    @Override
    public void request() {
        // A request skipped here does not re-arm the flag, so only one request after each
        // onBackground is dropped.
        if (this.skipNextRequest) {
            this.skipNextRequest = false;
        } else {
            super.request();
        }

    }

    @Override
    public void onBackground() {
        super.onBackground();
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
        }

        // The flag is set after super.onBackground() has run, so the skip applies to the next
        // request() call.
        this.skipNextRequest = true;
    }

    @Override
    protected void gotoMainFrame() {
        // After login this view goes to frame 2602 through the middleware executor, not on the UI
        // thread.
        EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
        action.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(action);
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        // No title-bar structure is supplied for this page.
        return null;
    }

    @Override
    public boolean onBackAction() {
        // The guard is set before the login data is built, so even a back press that finds an
        // empty bizCode uses up the single quick-login attempt.
        if (!this.backActionHandled) {
            this.backActionHandled = true;
            BaseAccount account = AccountManager.getInstance().getDefaultAccount();
            // The branch info of the default account is turned into a business code; an empty code
            // means no login request is sent, and true is still returned.
            String bizCode = TransLoginInfo.buildLoginYYBInfo(account.getWeituoYYBInfo());
            if (!TextUtils.isEmpty(bizCode)) {
                String aName = account.getRemark();
                String accountType = "" + account.getAccountTypeInteger();
                // All credentials come from the stored default account, so the quick login needs
                // nothing typed into the form.
                TransLoginInfo reqInfo = new TransLoginInfo(account.getAccount(), account.getPWDText(), account.getComPWDText(), aName, accountType, account.getDynamicPWDText(), bizCode, null,account.isSaveComPWD(), "1", account.isSynccc());
                reqInfo.customType = "2";
                reqInfo.userId = MiddlewareProxy.getUserId();
                ClientInfoProvider cp = ClientInfoProvider.getInstance(MiddlewareProxy.getHexin());
                // The request and its time are stored as the last trade login before the login
                // starts.
                cp.setLastTransLoginData(reqInfo);
                cp.setLastTransLoginTime(System.currentTimeMillis());
                // For an AccountRZRQStepTwo with a non-null getRzrqAccount(), the extra credit
                // fields are filled. If flag 4 is not set in the branch's yybfunc, they take the
                // RZRQ zjzh and account; if it is set, they take the main account and password
                // text.
                if (account instanceof AccountRZRQStepTwo 
                        && ((AccountRZRQStepTwo) account).getRzrqAccount() != null) {
                    String param1;
                    String param2;
                    if (!TradeStatusUtils.hasFlag4(account.getWeituoYYBInfo().yybfunc)) {
                        param1 = ((AccountRZRQStepTwo) account).getRzrqAccount().getRzrqZjzh();
                        param2 = ((AccountRZRQStepTwo) account).getRzrqAccount().getRzrqAccount();
                    } else {
                        param1 = account.getAccount();
                        param2 = account.getPWDText();
                    }
                    reqInfo.strRzrqAccount = param1;
                    reqInfo.strRzrqPwd = param2;
                }

                // The request goes out with type 2 and the account's nature and branch info; the
                // result is delivered to queryCallback.
                WeituoLoginManager.getInstance().loginWeiTuoQuick(this.queryCallback, reqInfo, 2, account.getAccountNatureType(), account.getWeituoYYBInfo());
            }
        }

        // Always returns true, so the back press is consumed whether or not a login started.
        return true;
    }

    @Override
    public void handleAccountInfo(StuffCtrlStruct data) {
        super.handleAccountInfo(data);
        // The refresh is posted only after the base class has handled the account data, so the
        // runnable sees the updated fields.
        if (this.firstShow) {
            this.firstShow = false;
            post(new LoginForAddRefreshRunnable(this));
        }

    }

    @Override
    public void onFrameIdle() {
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        // A switch-qs value of "1" is used up here: it is set to null before the retry is posted,
        // so each "1" causes one retry.
        if ("1".equals(runtimeDataManager.getSwitchQs())) {
            runtimeDataManager.setSwitchQs((String) null);
            post(new LoginForAddRetryRunnable(this));
        }
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    /**
     * Fills the form from the saved AccountInfo whose key matches the runtime switch account,
     * using the account map entry for the current branch index. A null switch account leaves the
     * form untouched. A non-null one always sets switch-qs to "1" first, so even the early return
     * at refreshCount 0 leads to an onFrameIdle retry.
     */
    private void clearPasswordText() {
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        SparseArray<ArrayList<AccountInfo>> arrayList = AccountInfoStore.getInstance(getContext()).getAccountMap().get(getYybIndex());
        String ssact = runtimeDataManager.getSwitchAccount();
        if (ssact != null) {
            runtimeDataManager.setSwitchQs("1");
            AccountInfo accountInfo = null;

            if (refreshCount == 0) {
                return;
            }

            // The saved lists are searched in order and the first key match wins; the outer break
            // stops the search once the inner loop has found it.
            for (int i = 0; i < arrayList.size(); i++) {
                for (AccountInfo info : arrayList.get(i)) {
                    if (ssact.equals(info.key)) {
                        accountInfo = info;
                        break;
                    }
                }

                if (accountInfo != null) {
                    break;
                }
            }

            // A match whose tag passes hasNoSpecialChars restores the saved fields. No match, or a
            // failing tag, puts the raw switch account in the input and resets both password
            // fields and both switches.
            if (accountInfo != null && this.hasNoSpecialChars(accountInfo.tag)) {
                // Account types are reloaded only when a type list already exists and the saved
                // rank differs from the selected index.
                if (this.fundAccounts != null && this.accountIndex != accountInfo.rank) {
                    this.loadAccountTypes(accountInfo.rank);
                    if (this.fundAccounts.length == 0) {
                        this.fundAccounts = null;
                        this.accountTypeText.setText("");
                    } else {
                        // The saved rank is clamped to the list; for example, rank 5 with 3 type
                        // names selects index 2.
                        this.accountIndex = Math.min(accountInfo.rank, this.fundAccounts.length - 1);
                        AccountInfoStore.getInstance(getContext()).setAccountTypeIndex(this.accountIndex);
                        saveAccountTypeIndex(this.accountIndex);
                        this.accountTypeText.setText(this.fundAccounts[this.accountIndex]);
                        // Every branch in the account list gets the selected type name as its
                        // branchList.
                        Iterator<WeituoYYBInfo> pt = this.yybInfo.getAccountList().iterator();
                        while (pt.hasNext()) {
                            pt.next().branchList = this.fundAccounts[this.accountIndex];
                        }
                    }
                }

                // Mapping of saved fields: extra goes to the account input, isActive to the save
                // switch, brief to the comm password and isFavorite to the password switch. The
                // main password input is left unchanged in this branch.
                this.accountInput.setText(accountInfo.extra);
                this.saveAccountSwitch.setChecked(accountInfo.isActive);
                this.comPasswordInput.setText(accountInfo.brief);
                this.passwordSwitch.setChecked(accountInfo.isFavorite);
            } else {
                this.accountInput.setText(ssact);
                this.passwordInput.setText("");
                this.comPasswordInput.setText("");
                this.saveAccountSwitch.setChecked(true);
                this.passwordSwitch.setChecked(false);
            }
        }
    }

    /**
     * Loads the account type names of the current branch into fundAccounts, read from its
     * accountType list as WeituoYYBInfo.getAccountTypeText reads it; the caller then selects the
     * given rank, clamped to the list.
     */
    private void loadAccountTypes(int rank) {
        WeituoYYBInfo current = this.yybInfo.getCurrentAccount();
        // A null current branch or null accountType gives an empty string, and '|' separators
        // become '#'; a filtered "X|Y" would become "X#Y" and split into two names.
        String types = current == null || current.accountType == null ? ""
                : HexinUtils.filterAllLetter(current.accountType).replace('|', '#');
        // The explicit empty check matters because "".split("#") returns one empty element; here
        // it gives a zero-length array, which the caller treats as having no types.
        this.fundAccounts = types.length() == 0 ? new String[0] : types.split("#");
    }

    /**
     * Reads the runtime switch-qs value as a branch name unless it is null or "1". The first
     * branch whose yybname matches is selected through onItemClick, the value is set to "1" and
     * refreshCount is lowered. With no match, the value stays and nothing else changes.
     */
    private void loadQsLogo() {
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        String ssqs = runtimeDataManager.getSwitchQs();
        if (ssqs != null && !"1".equals(ssqs)) {
            ArrayList<WeituoYYBInfo> tradeAccountList = this.yybInfo.getAccountList();
            int size = tradeAccountList.size();
            for (int i = 0; i < size; i++) {
                if (tradeAccountList.get(i).yybname.equals(ssqs)) {
                    runtimeDataManager.setSwitchQs("1");
                    this.onItemClick(null, null, i, 0L, 0);
                    this.refreshCount--;
                    break;
                }
            }

        }
    }
}
