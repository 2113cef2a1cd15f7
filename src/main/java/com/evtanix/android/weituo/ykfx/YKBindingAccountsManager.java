/*
 * Keeps, per user id, an in-memory list of bound trading-account records and saves it as a JSON
 * array in a per-user file under the app files directory. It uses that list to filter account
 * lists, choose a navigation step and log in with a stored binding record.
 * mBindingAccountWithUserIdMap is the shared state: the add and remove methods edit it,
 * saveBindingWTInfoToCache writes it out, and readBindingWTInfoFromCache fills it only when the
 * user has no entry yet, so a later read never replaces in-memory edits. gotoZHFenXiPage runs a
 * chain of steps: types 2 to 5 each either open a page or call back with a later type, and the
 * chain ends at 6 or 7.
 */
package com.evtanix.android.weituo.ykfx;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.component.pwdseting.BandingProtectPasswordKeyDialogView;
import unnamed.PasswordStateCallback;
import com.evtanix.android.service.UnifyUrlManager;
import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinDialog;
import com.evtanix.android.weituo.component.SimpleWeituoLogin;
import com.evtanix.android.weituo.component.hkustrade.yyb.WeituoLoginManager;
import com.evtanix.android.weituo.keeplogin.TokenManager;
import com.evtanix.android.weituo.keeplogin.sixpassport.SixPassportEncryptModel;
import com.evtanix.android.weituo.ykfx.View.AccountProtocolSignListPage;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.session.ConfigManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.business.ChiCangSyncManagerUtil;
import com.evtanix.util.config.FileConfig;
import com.evtanix.util.config.SPConfig;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared through getInstance, so both maps and the dialog field hold state across all callers for
 * the life of the process.
 */
public class YKBindingAccountsManager {
    /**
     * Legacy file suffix, read only through FileConfig during migration in
     * readBindingWTInfoFromCache and then deleted.
     */
    private static final String BINDING_USER_INFO_FILE_2 = "binding_2.bat";
    /**
     * Current file suffix; the full name is the user id followed directly by this suffix, and the
     * file sits under the app files directory.
     */
    private static final String BINDING_USER_INFO_FILE_2_NEW = "binding_2.txt";
    private static YKBindingAccountsManager mInstance;
    /**
     * Only stored and returned by its setter and getter; nothing else in this class reads it.
     */
    private List<BaseAccount> mCurrentSupportYKAccount;
    /**
     * Single password dialog; each show method cancels a still-visible one before creating a new
     * one, so at most one is on screen.
     */
    private HexinDialog mDialog;
    /**
     * Created lazily on the first startRemainsRequest and reused for later requests.
     */
    private YKBindingRemainsClient mYKBindingRemainsClient;
    /**
     * User id to that user's records; a record with binding false has been added in memory but not
     * yet written by saveBindingWTInfoToCache.
     */
    private Map<String, ArrayList<BindingWTInfo>> mBindingAccountWithUserIdMap = new HashMap();
    /**
     * Fallback for getLastBindingKey, used only when no correct key is recorded for the current
     * user.
     */
    private String mLastBindingKey = "";
    /**
     * User id to the protect password the user entered correctly; it is kept in memory only and is
     * cleared by removeRightBindingKey or clearAllBindingData.
     */
    private Map<String, String> mRightQuickPwdMap = new HashMap();

    /**
     * Creates the user's list on first use, removes the first record that isSameAccount matches
     * and appends the new one at the end, so re-adding an account moves it to the end. Nothing is
     * written to disk here.
     */
    public void addBindingWTAccount(String userId, BindingWTInfo info) {
        ArrayList<BindingWTInfo> list = this.mBindingAccountWithUserIdMap.get(userId);
        if (list == null) {
            ArrayList<BindingWTInfo> list2 = new ArrayList<>();
            this.mBindingAccountWithUserIdMap.put(userId, list2);
            list = list2;
        }
        // The size is read only once, which holds because the loop stops right after the one
        // removal it makes.
        int size = list.size();
        int i = 0;
        while (true) {
            if (i < size) {
                if (list.get(i).isSameAccount(info)) {
                    list.remove(i);
                    break;
                }
                i++;
            } else {
                break;
            }
        }
        list.add(info);
    }

    /**
     * Ignores empty ids and users with no list, and removes only the first record whose qsid
     * matches. The file is rewritten, with no remains request, only when a record was removed.
     * Because the save step writes only when two or more records remain, removing one record from
     * a list of two leaves the old file content in place.
     */
    public void removeBindingInfoByQSIdAndSaveToCache(String userId, String qsId) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(qsId)) {
            return;
        }
        ArrayList<BindingWTInfo> list = this.mBindingAccountWithUserIdMap.get(userId);
        if (list == null) {
            return;
        }
        boolean removeResult = false;
        if (list.size() > 0) {
            Iterator<BindingWTInfo> wtinfoIt = list.iterator();
            while (true) {
                if (!wtinfoIt.hasNext()) {
                    break;
                }
                BindingWTInfo wtInfo = wtinfoIt.next();
                if (TextUtils.equals(qsId, wtInfo.qsid)) {
                    wtinfoIt.remove();
                    removeResult = true;
                    break;
                }
            }
        }
        if (removeResult) {
            saveBindingWTInfoToCache(userId, false);
        }
    }

    /**
     * Removes the first record that matches by isSameAccount, in memory only; a caller must call
     * saveBindingWTInfoToCache to persist the change.
     */
    public void removeBindingWTAccount(String userId, BindingWTInfo info) {
        ArrayList<BindingWTInfo> list = this.mBindingAccountWithUserIdMap.get(userId);
        if (list == null) {
            return;
        }
        int size = list.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                break;
            }
            BindingWTInfo tempInfo = list.get(i);
            if (tempInfo.isSameAccount(info)) {
                list.remove(i);
                break;
            }
            i++;
        }
    }

    /**
     * Works only when the user has at least two records; with zero or one, nothing is written, no
     * remains request is sent and the token manager is not called. Serializing marks every record
     * binding true, so afterwards needResaveBindingWTInfoToCached returns false for this user.
     */
    public void saveBindingWTInfoToCache(String userId, boolean requestRemains) {
        ArrayList<BindingWTInfo> list = this.mBindingAccountWithUserIdMap.get(userId);
        if (list != null && list.size() >= 2) {
            String data = createCurrentUserBindingCacheData(list);
            if (!TextUtils.isEmpty(data)) {
                String filePath = getRealFileName(userId, BINDING_USER_INFO_FILE_2_NEW);
                File realFile = new File(HexinApplication.getHxApplication().getFilesDir(), filePath);
                HexinUtils.writeStringCache(realFile, data);
                // A remains request with client frame id 1 carries the full in-memory list, the
                // same one that was just saved.
                if (requestRemains) {
                    startRemainsRequest(1, list);
                }
            }
            // Runs for any list of two or more records, whether or not the file write above took
            // place.
            TokenManager.getInstance().enableBindAccountNoToken();
        }
    }

    /**
     * Changes the records as well as serializing them: each one is flagged binding true before
     * toJson, so the saved JSON and the memory state agree.
     */
    private String createCurrentUserBindingCacheData(List<BindingWTInfo> list) {
        JSONArray individualInfoJson = new JSONArray();
        for (BindingWTInfo info : list) {
            info.binding = true;
            JSONObject dataJson = info.toJson();
            individualInfoJson.put(dataJson);
        }
        return individualInfoJson.toString();
    }

    /**
     * True only when the user has two or more records and at least one of them has not been saved
     * yet; a single unsaved record gives false, matching the two-record minimum of the save step.
     */
    public boolean needResaveBindingWTInfoToCached(String userId) {
        ArrayList<BindingWTInfo> list = this.mBindingAccountWithUserIdMap.get(userId);
        if (list != null && list.size() >= 2) {
            for (BindingWTInfo info : list) {
                if (!info.binding) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Loads once per user: any existing map entry, even an empty list, makes this return at once
     * without touching disk.
     */
    public void readBindingWTInfoFromCache(String userId) {
        if (this.mBindingAccountWithUserIdMap.containsKey(userId)) {
            return;
        }
        String filePath = getRealFileName(userId, BINDING_USER_INFO_FILE_2_NEW);
        File realFile = new File(HexinApplication.getHxApplication().getFilesDir(), filePath);
        String cacheData = null;
        // The new-format file comes first; the legacy file is consulted only when the new one does
        // not exist.
        if (realFile.exists()) {
            cacheData = HexinUtils.readStringCache(realFile);
        } else {
            String oldFilePath = getRealFileName(userId, BINDING_USER_INFO_FILE_2);
            if (FileConfig.isCacheFileExist(HexinApplication.getHxApplication(), oldFilePath)) {
                cacheData = FileConfig.getCacheData(oldFilePath, HexinApplication.getHxApplication());
                // The legacy file is deleted after it is read and its content is copied to the new
                // file, so the next read takes the new-file branch.
                FileConfig.deleteCacheWithFileName(HexinApplication.getHxApplication(), getRealFileName(userId, BINDING_USER_INFO_FILE_2));
                String newFilePath = getRealFileName(userId, BINDING_USER_INFO_FILE_2_NEW);
                File newFile = new File(HexinApplication.getHxApplication().getFilesDir(), newFilePath);
                HexinUtils.writeStringCache(newFile, cacheData);
            }
        }
        // Records that fromJson returns as null are skipped, and every loaded record is flagged
        // binding true because it came from disk.
        if (!TextUtils.isEmpty(cacheData)) {
            try {
                JSONArray json = new JSONArray(cacheData);
                int size = json.length();
                ArrayList<BindingWTInfo> bindingWTInfoArrayList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonObject = json.getJSONObject(i);
                    BindingWTInfo info = BindingWTInfo.fromJson(jsonObject);
                    if (info != null) {
                        info.binding = true;
                        bindingWTInfoArrayList.add(info);
                    }
                    // The list is put into the map inside the loop. An empty JSON array therefore
                    // leaves no map entry, so the file is read again next time. If element k fails
                    // to parse, the records before it are already in the map when the exception is
                    // logged.
                    this.mBindingAccountWithUserIdMap.put(userId, bindingWTInfoArrayList);
                }
            } catch (JSONException ex) {
                Log.printStackTrace(ex);
            }
        }
    }

    /**
     * Removes the user's records, session key and file, then sends a remains request with client
     * frame id 3 and an empty list. The encrypted passport data deleted at the end is keyed by the
     * current middleware user id, not by the userId argument.
     */
    public void clearAllBindingData(String userId) {
        this.mBindingAccountWithUserIdMap.remove(userId);
        removeRightBindingKey(userId);
        String filePath = getRealFileName(userId, BINDING_USER_INFO_FILE_2_NEW);
        HexinApplication.getHxApplication().deleteFile(filePath);
        startRemainsRequest(3, new ArrayList());
        SixPassportEncryptModel.getInstance().delete(MiddlewareProxy.getUserId());
    }

    /**
     * A lazily created client is reused for every request; the client frame id tells the request
     * which caller it came from, 1 from saving and 3 from clearing.
     */
    public void startRemainsRequest(int clientFrameId, List<BindingWTInfo> list) {
        if (this.mYKBindingRemainsClient == null) {
            this.mYKBindingRemainsClient = new YKBindingRemainsClient();
        }
        this.mYKBindingRemainsClient.request(clientFrameId, list);
    }

    /**
     * Drops the records that were never saved, keeping those with binding true, and writes
     * nothing. A null list gives a size of 0, so the loop does not run.
     */
    public void removeUserBindingWithNoSave(String userId) {
        ArrayList<BindingWTInfo> list = this.mBindingAccountWithUserIdMap.get(userId);
        int size = list != null ? list.size() : 0;
        int i = 0;
        while (i < size) {
            BindingWTInfo tempInfo = list.get(i);
            if (!tempInfo.binding) {
                // After a removal the later items shift left. Refreshing the size and stepping i
                // back makes the same index be checked again: with [saved, new, new, saved], i=1
                // removes one record and re-checks index 1, which now holds the second new one.
                list.remove(i);
                size = list.size();
                i--;
            }
            i++;
        }
    }

    /**
     * Needs more than one account and more than one record. It counts each account and record pair
     * where the record is saved, the qsid matches and isMe accepts it, and returns true at a count
     * of two or more. Example: three accounts, two of them matching saved records, gives count 2
     * and true.
     */
    public boolean userHasBindingAccount(String userId, List<BaseAccount> allAccounts) {
        ArrayList<BindingWTInfo> list;
        if (WeiTuoUtil.getListSize(allAccounts) > 1 && (list = this.mBindingAccountWithUserIdMap.get(userId)) != null && WeiTuoUtil.getListSize(list) > 1) {
            int count = 0;
            for (BaseAccount account : allAccounts) {
                String qsId = account.getQsId();
                for (BindingWTInfo info : list) {
                    boolean isAccount = account.isMe(info.account, String.valueOf(info.accountType), info.accountNatureType);
                    if (info.binding && TextUtils.equals(qsId, info.qsid) && isAccount) {
                        count++;
                    }
                }
            }
            return count > 1;
        }
        return false;
    }

    /**
     * Matches on qsid, account id and nature type but not on the binding flag, so unsaved records
     * count too. An account is added once for each matching record, and the result is empty when
     * either list is empty.
     */
    public List<BaseAccount> screenOutBindingAccount(String userId, List<BaseAccount> allAccounts) {
        ArrayList<BaseAccount> accountList = new ArrayList<>();
        if (allAccounts != null && allAccounts.size() >= 1) {
            ArrayList<BindingWTInfo> bindingWTInfos = this.mBindingAccountWithUserIdMap.get(userId);
            if (bindingWTInfos != null && bindingWTInfos.size() > 0) {
                for (BaseAccount account : allAccounts) {
                    String qsId = account.getQsId();
                    String accountId = account.getAccount();
                    int accountNatureType = account.getAccountNatureType();
                    for (BindingWTInfo wtInfo : bindingWTInfos) {
                        if (TextUtils.equals(qsId, wtInfo.qsid) && TextUtils.equals(accountId, wtInfo.account) && wtInfo.accountNatureType == accountNatureType) {
                            accountList.add(account);
                        }
                    }
                }
            }
        }
        return accountList;
    }

    /**
     * Needs a saved record with the same qsid and account id, and the account must pass the
     * factory's support check. Nature type is not compared here, and one account or more is enough
     * to start.
     */
    public List<BaseAccount> screenOutBindingAndSupportYKFXAccounts(String userId, List<BaseAccount> allAccounts) {
        ArrayList<BaseAccount> accountList = new ArrayList<>();
        if (WeiTuoUtil.getListSize(allAccounts) >= 1) {
            ArrayList<BindingWTInfo> bindingWTInfos = this.mBindingAccountWithUserIdMap.get(userId);
            if (WeiTuoUtil.getListSize(bindingWTInfos) > 0) {
                for (BaseAccount account : allAccounts) {
                    String qsId = account.getQsId();
                    String accountId = account.getAccount();
                    for (BindingWTInfo wtInfo : bindingWTInfos) {
                        String wtQsId = wtInfo.qsid;
                        String wtAccountId = wtInfo.account;
                        if (wtInfo.binding && TextUtils.equals(qsId, wtQsId) && TextUtils.equals(accountId, wtAccountId) && YKAccountFactory.getInstance().isWeituoAccountSupportYKFX(account)) {
                            accountList.add(account);
                        }
                    }
                }
            }
        }
        return accountList;
    }

    /**
     * Same as the support filter but stricter in two ways: the factory must report both support
     * and agreement, and more than one account is needed, so a single account always gives an
     * empty list.
     */
    private List<BaseAccount> screenOutBindingAndSupportAndArgumentYKFXAccounts(String userId, List<BaseAccount> allAccounts) {
        ArrayList<BaseAccount> accountList = new ArrayList<>();
        if (WeiTuoUtil.getListSize(allAccounts) > 1) {
            ArrayList<BindingWTInfo> bindingWTInfos = this.mBindingAccountWithUserIdMap.get(userId);
            if (WeiTuoUtil.getListSize(bindingWTInfos) > 0) {
                for (BaseAccount account : allAccounts) {
                    String qsId = account.getQsId();
                    String accountId = account.getAccount();
                    for (BindingWTInfo wtInfo : bindingWTInfos) {
                        String wtQsId = wtInfo.qsid;
                        String wtAccountId = wtInfo.account;
                        if (wtInfo.binding && TextUtils.equals(qsId, wtQsId) && TextUtils.equals(accountId, wtAccountId) && YKAccountFactory.getInstance().isWeituoAccountSupportAndAgreementYKFX(account)) {
                            accountList.add(account);
                        }
                    }
                }
            }
        }
        return accountList;
    }

    /**
     * Keeps non-null accounts whose nature type is not 2 and which the factory reports as
     * supported. The binding map is not consulted, and a null list throws on the for-each.
     */
    public List<BaseAccount> screenOutSupportYKFXAccount(List<BaseAccount> allAccounts) {
        ArrayList<BaseAccount> result = new ArrayList<>();
        for (BaseAccount account : allAccounts) {
            if (account != null && account.getAccountNatureType() != 2 && YKAccountFactory.getInstance().isWeituoAccountSupportYKFX(account)) {
                result.add(account);
            }
        }
        return result;
    }

    /**
     * A null account gives null; otherwise the lookup uses the account's qsid, account id, nature
     * type and integer account type.
     */
    public BindingWTInfo getBindingWTInfoWithAccount(String userId, BaseAccount account) {
        if (account != null) {
            return getBindingWTInfoWithQsIdAndAccount(userId, account.getQsId(), account.getAccount(), account.getAccountNatureType(), account.getAccountTypeInteger());
        }
        return null;
    }

    /**
     * Returns null when any id is empty or the user has fewer than two records, so a single record
     * is never returned. Otherwise it returns the first saved record that isSameWTAccount accepts.
     */
    private BindingWTInfo getBindingWTInfoWithQsIdAndAccount(String userID, String qsId, String tempAccount, int accountNatureType, int typeFlag) {
        ArrayList<BindingWTInfo> wtInfos;
        if (TextUtils.isEmpty(qsId) || TextUtils.isEmpty(tempAccount) || TextUtils.isEmpty(userID) || (wtInfos = this.mBindingAccountWithUserIdMap.get(userID)) == null || WeiTuoUtil.getListSize(wtInfos) <= 1) {
            return null;
        }
        for (BindingWTInfo wtInfo : wtInfos) {
            boolean isSameAccount = wtInfo.isSameWTAccount(qsId, tempAccount, typeFlag, accountNatureType);
            if (wtInfo.binding && isSameAccount) {
                return wtInfo;
            }
        }
        return null;
    }

    /**
     * Only the first saved record is checked, and its verifyPassword result is the answer; no
     * saved record, or no list at all, gives false.
     */
    public boolean judgeBindingKeyIsRight(String userId, String keyCode) {
        ArrayList<BindingWTInfo> list = this.mBindingAccountWithUserIdMap.get(userId);
        if (list != null) {
            for (BindingWTInfo info : list) {
                if (info.binding) {
                    return info.verifyPassword(keyCode);
                }
            }
        }
        return false;
    }

    /**
     * Step dispatcher, which returns when the account list size is zero or less. Steps run
     * forward: 2 checks binding, 3 checks the protect key and rebinding, 4 checks the signed
     * agreements, 5 picks the final page, 6 opens the analysis web page with the given accounts
     * and 7 opens the capital list page. Each check step either opens a page and stops or calls
     * this method again with a later type.
     */
    public void gotoZHFenXiPage(final List<BaseAccount> allAccounts, final Context context, int type, final boolean hasIfundAccount) {
        if (WeiTuoUtil.getListSize(allAccounts) <= 0) {
            return;
        }
        switch (type) {
            case 2:
                judgeNeedGotoBindingShowProtocalPage(context, allAccounts, hasIfundAccount);
                return;
            case 3:
                judgeNeedGotoReBindingPage(context, allAccounts, hasIfundAccount);
                return;
            case 4:
                judgeNeedGotoFWXYListPage(context, allAccounts, hasIfundAccount);
                return;
            case 5:
                judgeCanGotoZHFenXiPage(context, allAccounts, hasIfundAccount);
                return;
            case 6:
                YKManager.getInstance().setZHFXAccountInfo(allAccounts);
                gotoYKFXPage();
                return;
            case 7:
                gotoMyCapitalListPage();
                return;
            default:
                return;
        }
    }

    /**
     * On a correct password the key is stored for the current user and step 3 runs again; this
     * time userHasEnterRightBindingKey is true, so the step moves on instead of showing the dialog
     * again.
     */
    private void enterProtectedPassword(final List<BaseAccount> allAccounts, final Context context, final boolean hasIfundAccount) {
        getInstance().showZCFXProtectPasswordDialog(context, new PasswordStateCallback() {
            @Override
            public void onPasswordSet(String key) {
                YKBindingAccountsManager.getInstance().saveRightBindingKey(MiddlewareProxy.getUserId(), key);
                YKBindingAccountsManager.this.gotoZHFenXiPage(allAccounts, context, 3, hasIfundAccount);
            }

            @Override
            public void onSwitchChanged(boolean isTouchOutSide) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Step 2. The binding check uses the account manager's HS accounts, not allAccounts. A bound
     * user, or a list of at most one account, goes to step 3; otherwise the binding protocol page
     * opens.
     */
    private void judgeNeedGotoBindingShowProtocalPage(Context context, List<BaseAccount> allAccounts, boolean hasIfundAccount) {
        String userId = MiddlewareProxy.getUserId();
        boolean hasBindingAccount = getInstance().userHasBindingAccount(userId, WeituoAccountManager.getInstance().getHSAccounts());
        if (hasBindingAccount || allAccounts.size() <= 1) {
            gotoZHFenXiPage(allAccounts, context, 3, hasIfundAccount);
        } else {
            gotoBindingShowProtocalPage();
        }
    }

    /**
     * Step 3. A bound user with no key entered this session gets the password dialog. A bound user
     * with several accounts is sent to rebinding when fewer accounts are bound and supported than
     * given: for example, three accounts with two qualifying open the rebinding page. Every other
     * case goes to step 4.
     */
    private void judgeNeedGotoReBindingPage(Context context, List<BaseAccount> allAccounts, boolean hasIfundAccount) {
        String userId = MiddlewareProxy.getUserId();
        YKBindingAccountsManager bindingManager = getInstance();
        boolean userHasBindingAccount = bindingManager.userHasBindingAccount(userId, WeituoAccountManager.getInstance().getHSAccounts());
        boolean hasEnterRightKey = getInstance().userHasEnterRightBindingKey(userId);
        if (!hasEnterRightKey && userHasBindingAccount) {
            enterProtectedPassword(allAccounts, context, hasIfundAccount);
        } else if (userHasBindingAccount && allAccounts.size() > 1) {
            List<BaseAccount> bindingAccountList = bindingManager.screenOutBindingAndSupportYKFXAccounts(userId, allAccounts);
            if (bindingAccountList.size() < allAccounts.size()) {
                gotoReBindingPage();
                return;
            }
            gotoZHFenXiPage(allAccounts, context, 4, hasIfundAccount);
        } else {
            gotoZHFenXiPage(allAccounts, context, 4, hasIfundAccount);
        }
    }

    /**
     * Step 4. A single account without support and agreement opens the signing list with an empty
     * signed list. With several accounts of a bound user, the signing list opens when fewer bound
     * accounts are signed than are bound, for example one signed out of three bound. Otherwise
     * step 5 follows. The binding check here uses getAccounts rather than the HS accounts.
     */
    private void judgeNeedGotoFWXYListPage(Context context, List<BaseAccount> allAccounts, boolean hasIfundAccount) {
        String userId = MiddlewareProxy.getUserId();
        if (allAccounts.size() == 1) {
            boolean agreement = YKAccountFactory.getInstance().isWeituoAccountSupportAndAgreementYKFX(allAccounts.get(0));
            if (!agreement) {
                gotoFWXYListPage(new ArrayList(), allAccounts);
                return;
            }
        } else if (allAccounts.size() > 1) {
            YKBindingAccountsManager bindingManager = getInstance();
            boolean hasBindingAccount = bindingManager.userHasBindingAccount(userId, WeituoAccountManager.getInstance().getAccounts());
            if (hasBindingAccount) {
                List<BaseAccount> agreementList = bindingManager.screenOutBindingAndSupportAndArgumentYKFXAccounts(MiddlewareProxy.getUserId(), allAccounts);
                List<BaseAccount> allAccoutList = bindingManager.screenOutBindingAccount(userId, allAccounts);
                if (agreementList.size() < allAccoutList.size()) {
                    gotoFWXYListPage(agreementList, allAccoutList);
                    return;
                }
            }
        }
        gotoZHFenXiPage(allAccounts, context, 5, hasIfundAccount);
    }

    /**
     * Step 5. A single account reaches step 6 only when it is supported and signed and
     * hasIfundAccount is true. With several accounts, step 6 receives only the signed bound
     * accounts, and needs two of them, or one plus hasIfundAccount.
     */
    private void judgeCanGotoZHFenXiPage(Context context, List<BaseAccount> allAccounts, boolean hasIfundAccount) {
        if (allAccounts.size() == 1) {
            boolean agreement = YKAccountFactory.getInstance().isWeituoAccountSupportAndAgreementYKFX(allAccounts.get(0));
            if (agreement && hasIfundAccount) {
                gotoZHFenXiPage(allAccounts, context, 6, true);
                return;
            }
        } else if (allAccounts.size() > 1) {
            List<BaseAccount> agreementList = screenOutBindingAndSupportAndArgumentYKFXAccounts(MiddlewareProxy.getUserId(), allAccounts);
            // Example: three accounts, one signed and no ifund account, fail both tests and fall
            // through to step 7.
            if (agreementList.size() > 1 || (agreementList.size() == 1 && hasIfundAccount)) {
                gotoZHFenXiPage(agreementList, context, 6, hasIfundAccount);
                return;
            }
        }
        // Every case that does not return above ends on step 7, the capital list page.
        gotoZHFenXiPage(allAccounts, context, 7, hasIfundAccount);
    }

    /**
     * The page address comes from the unified URL manager by resource id and is passed under
     * parameter key 19.
     */
    private void gotoYKFXPage() {
        EQGotoFrameAction action = new EQGotoFrameAction(1, 2932);
        String zcfxUrl = UnifyUrlManager.getInstance().getUrlByResourceId(R.string.wtyk_zhfx_url);
        action.setParam(new EQParam(19, zcfxUrl));
        MiddlewareProxy.executorAction(action);
    }

    private void gotoMyCapitalListPage() {
        EQGotoFrameAction action = new EQGotoFrameAction(1, 2644);
        MiddlewareProxy.executorAction(action);
    }

    /**
     * removeAll changes the list passed in. In step 4's multi-account branch that list is a fresh
     * result of screenOutBindingAccount; in the single-account branch it is allAccounts, and
     * nothing is removed because the signed list is empty. The signed count is set before the
     * removal.
     */
    private void gotoFWXYListPage(List<BaseAccount> agreementAccounts, List<BaseAccount> listAllAccounts) {
        EQGotoFrameAction action = new EQGotoFrameAction(1, 2935);
        AccountProtocolSignListPage.SignRequestData model = new AccountProtocolSignListPage.SignRequestData();
        model.setAccountCount(agreementAccounts.size());
        // what remains in listAllAccounts are the accounts without agreement
        listAllAccounts.removeAll(agreementAccounts);
        // The remaining accounts are copied into a new list, so the page data does not share the
        // caller's list.
        model.setAccounts(new ArrayList<BaseAccount>(listAllAccounts));
        model.setSignMode(1);
        EQParam param = new EQParam(53, model);
        action.setParam(param);
        MiddlewareProxy.executorAction(action);
    }

    private void gotoBindingShowProtocalPage() {
        EQGotoFrameAction action = new EQGotoFrameAction(1, 2937);
        // Parameter key 25 with value 1 marks this jump; the rebinding jump below uses the same
        // key with value 4.
        EQParam param = new EQParam(25, 1);
        action.setParam(param);
        MiddlewareProxy.executorAction(action);
    }

    private void gotoReBindingPage() {
        EQGotoFrameAction action = new EQGotoFrameAction(1, 2939);
        EQParam param = new EQParam(25, 4);
        action.setParam(param);
        MiddlewareProxy.executorAction(action);
    }

    /**
     * Uses a retry count of 4.
     */
    public boolean loginAccountByBindKey(BaseAccount account, WeituoLoginManager.WeituoLoginStatusCallBack loginStatusCallBack, int clientFrameId, int targetFrame) {
        return loginAccountByBindKey(account, loginStatusCallBack, 4, clientFrameId, targetFrame);
    }

    /**
     * Returns false without logging in when no saved record matches the account, which includes
     * any user with fewer than two records. Otherwise it copies the current non-empty wtid into
     * the record when it differs, chooses the frame by nature type (2 gives 2650, 6 gives 2652,
     * any other gives 2648) and starts the binding-key login with the device id.
     */
    public boolean loginAccountByBindKey(BaseAccount account, WeituoLoginManager.WeituoLoginStatusCallBack loginStatusCallBack, int retryCount, int clientFrameId, int targetFrame) {
        WeituoYYBInfo currentInfo = ChiCangSyncManagerUtil.getWeituoYYBInfoByAccount(account);
        String userId = MiddlewareProxy.getUserId();
        BindingWTInfo wtInfo = getInstance().getBindingWTInfoWithAccount(userId, account);
        if (wtInfo != null) {
            if (currentInfo != null && !TextUtils.isEmpty(currentInfo.wtid) && !TextUtils.equals(currentInfo.wtid, wtInfo.wtid)) {
                wtInfo.wtid = currentInfo.wtid;
            }
            int frameId = 2648;
            if (wtInfo.accountNatureType == 2) {
                frameId = 2650;
            } else if (wtInfo.accountNatureType == 6) {
                frameId = 2652;
            }
            WeituoLoginManager.getInstance().loginWeiTuoOnBindingKey(loginStatusCallBack, wtInfo, getDeviceSUID(), frameId, retryCount, false, true, clientFrameId, targetFrame);
            return true;
        }
        return false;
    }

    /**
     * Without an account or its YYB info, it jumps to frame 2602 and ignores every other argument.
     * Otherwise the given frame receives a param object, created when null, with the account as
     * currentAccount. isMainThread controls the go-back-and-push flag, and isRunningInMainThread
     * sets whether the action runs on the UI thread.
     */
    public void gotoZCFenXiWeiTuoLogin(BaseAccount account, boolean isMainThread, int frameId, SimpleWeituoLogin.WeiTuoBindLoginEqParamObj bindLoginEqParamObj, boolean isRunningInMainThread) {
        if (account == null || account.getWeituoYYBInfo() == null) {
            EQGotoFrameAction action = new EQGotoFrameAction(1, 2602);
            EQGotoParam param = new EQGotoParam(38, null);
            action.setParam(param);
            MiddlewareProxy.executorAction(action);
            return;
        }
        EQGotoFrameAction action2 = new EQGotoFrameAction(0, frameId);
        if (isMainThread) {
            action2.setGoback2LastTabAndPushView(true, true);
        }
        if (bindLoginEqParamObj == null) {
            bindLoginEqParamObj = new SimpleWeituoLogin.WeiTuoBindLoginEqParamObj();
        }
        bindLoginEqParamObj.currentAccount = account;
        EQParam param2 = new EQParam(0, bindLoginEqParamObj);
        action2.setParam(param2);
        action2.setRuningInUIThread(isRunningInMainThread);
        MiddlewareProxy.executorAction(action2);
    }

    /**
     * Replaces any visible dialog with a new one that ignores outside touches. The view's show
     * hook runs after show(), and its hide hook runs on dismiss, whether the dialog is closed
     * here, cancelled or replaced.
     */
    public void showZCFXProtectPasswordDialog(Context context, PasswordStateCallback onBindingProtectPasswordKeyStatusChangeListener) {
        HexinDialog hexinDialog = this.mDialog;
        if (hexinDialog != null && hexinDialog.isShowing()) {
            this.mDialog.cancel();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.page_protect_password_dialog, (ViewGroup) null);
        final BandingProtectPasswordKeyDialogView contentView = (BandingProtectPasswordKeyDialogView) dialogView;
        contentView.setOnBindingProtectPasswordKeyStatusChangeListener(onBindingProtectPasswordKeyStatusChangeListener);
        this.mDialog = DialogFactory.getDialogWithNoTitleAndBtn(context, contentView, true);
        this.mDialog.setCanceledOnTouchOutside(false);
        this.mDialog.show();
        this.mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                contentView.onHideThisView();
            }
        });
        contentView.onShowThisView();
    }

    /**
     * Same as the two-argument form, except that passing false hides the keep-login view after it
     * is shown.
     */
    public void showZCFXProtectPasswordDialog(Context context, PasswordStateCallback onBindingProtectPasswordKeyStatusChangeListener, boolean isShowKeepLogin) {
        HexinDialog hexinDialog = this.mDialog;
        if (hexinDialog != null && hexinDialog.isShowing()) {
            this.mDialog.cancel();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.page_protect_password_dialog, (ViewGroup) null);
        final BandingProtectPasswordKeyDialogView contentView = (BandingProtectPasswordKeyDialogView) dialogView;
        contentView.setOnBindingProtectPasswordKeyStatusChangeListener(onBindingProtectPasswordKeyStatusChangeListener);
        this.mDialog = DialogFactory.getDialogWithNoTitleAndBtn(context, contentView, true);
        this.mDialog.setCanceledOnTouchOutside(false);
        this.mDialog.show();
        this.mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                contentView.onHideThisView();
            }
        });
        contentView.onShowThisView();
        if (!isShowKeepLogin) {
            contentView.findViewById(R.id.keeplogin).setVisibility(View.GONE);
        }
    }

    /**
     * Uses dismiss rather than cancel; the view's hide hook still runs through the dismiss
     * listener.
     */
    public void dissmissZCFXProtectPasswordDialog() {
        HexinDialog hexinDialog = this.mDialog;
        if (hexinDialog != null && hexinDialog.isShowing()) {
            this.mDialog.dismiss();
        }
    }

    /**
     * The fail count is stored in shared preferences under the user id plus a fixed suffix; an
     * empty user id is ignored.
     */
    public void initProtectPasswordFailCount(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            String liushuiKey = userId + "_fial_protect_pwd";
            SPConfig.saveIntSPValue("_sp_yirenduohu", liushuiKey, 0);
        }
    }

    /**
     * Reads the stored count, adds one, saves it and returns the new value, so a stored 2 becomes
     * 3. An empty user id returns 0 without touching storage.
     */
    public int increaseProtectPasswordFailCount(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            String liushuiKey = userId + "_fial_protect_pwd";
            int oldLImitCount = SPConfig.getIntSPValue("_sp_yirenduohu", liushuiKey, 0) + 1;
            SPConfig.saveIntSPValue("_sp_yirenduohu", liushuiKey, oldLImitCount);
            return oldLImitCount;
        }
        return 0;
    }

    /**
     * Any non-null input hashes to at least 16 characters, so normally the first 16 are kept. The
     * prefix branch runs only when MD5 fails and returns a short input unchanged. In that case
     * "hx" is added unless the input already starts with it, and null input returns null.
     */
    static String processDesKeyWithProfix(String deskey) {
        String version5DeskKey = MD5(deskey);
        if (version5DeskKey != null && version5DeskKey.length() >= 16) {
            version5DeskKey = version5DeskKey.substring(0, 16);
        } else if (!TextUtils.isEmpty(deskey) && !deskey.startsWith("hx")) {
            version5DeskKey = "hx" + deskey;
        }
        return version5DeskKey;
    }

    /**
     * Uses the IMEI string when it is non-empty and otherwise the system unique id, so the result
     * depends on what ConfigManager can read on the device.
     */
    public static String getDeviceSUID() {
        String imeiString = ConfigManager.instance().getIMEIString();
        if (TextUtils.isEmpty(imeiString)) {
            imeiString = ConfigManager.instance().getUniqueIDFromSystem();
        }
        return imeiString;
    }

    /**
     * Null returns null, and if MD5 is unavailable the input is returned unchanged. The bytes use
     * the platform default charset. Each of the 16 digest bytes takes 1 to 4 characters (for
     * example, 10 gives "10" and -1 gives "-1"), so the result is 16 to 64 characters long.
     */
    public static String MD5(String strSrc) {
        if (strSrc == null) {
            return strSrc;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(strSrc.getBytes());
            byte[] byteDigest = md.digest();
            StringBuilder sb = new StringBuilder();
            // each digest byte is appended as its signed decimal value
            for (byte b : byteDigest) {
                sb.append(b);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.printStackTrace(e);
            return strSrc;
        }
    }

    /**
     * True for exactly these three frame ids and false for every other value.
     */
    public static boolean isReUserGemerateDesKeyFrame(int frameId) {
        return frameId == 2647 || frameId == 2649 || frameId == 2651;
    }

    /**
     * Returns the map's own list, not a copy, or null when nothing is loaded, so changes by a
     * caller change the manager's state.
     */
    public List<BindingWTInfo> getUserHasBindindWTInfos(String userId) {
        ArrayList<BindingWTInfo> bindingWTInfos = this.mBindingAccountWithUserIdMap.get(userId);
        return bindingWTInfos;
    }

    public void setLastBindingKey(String lastBindingKey) {
        this.mLastBindingKey = lastBindingKey;
    }

    /**
     * Prefers the key the current user entered correctly this session and falls back to the last
     * key set when none is recorded or it is empty.
     */
    public String getLastBindingKey() {
        String rightKey = getRightBindingKey(MiddlewareProxy.getUserId());
        return TextUtils.isEmpty(rightKey) ? this.mLastBindingKey : rightKey;
    }

    /**
     * Plain concatenation with no separator, so user "12" and file "binding_2.txt" give
     * "12binding_2.txt".
     */
    private String getRealFileName(String userId, String fileName) {
        return userId + fileName;
    }

    public List<BaseAccount> getCurrentSupportYKAccount() {
        return this.mCurrentSupportYKAccount;
    }

    public void setCurrentSupportYKAccount(List<BaseAccount> currentSupportYKAccount) {
        this.mCurrentSupportYKAccount = currentSupportYKAccount;
    }

    /**
     * For the current user, stores the time of this call and increments the stored click count by
     * one, both in the same preferences file.
     */
    public void saveBindingAccountDialogParam() {
        HexinApplication context = HexinApplication.getHxApplication();
        long currentTIme = System.currentTimeMillis();
        int count = SPConfig.getIntSPValue(context, "sp_weituo_binding_account", "sp_key_cancel_openmulti_count" + MiddlewareProxy.getUserId(), 0);
        SPConfig.saveLongSPValue(context, "sp_weituo_binding_account", "sp_key_cancel_openmulti_click" + MiddlewareProxy.getUserId(), currentTIme);
        int newCount = count + 1;
        SPConfig.saveIntSPValue(context, "sp_weituo_binding_account", "sp_key_cancel_openmulti_count" + MiddlewareProxy.getUserId(), newCount);
    }

    /**
     * Resets both values for the current user to zero.
     */
    public void clearBindingAccountDialogParam() {
        HexinApplication context = HexinApplication.getHxApplication();
        SPConfig.saveLongSPValue(context, "sp_weituo_binding_account", "sp_key_cancel_openmulti_click" + MiddlewareProxy.getUserId(), 0L);
        SPConfig.saveIntSPValue(context, "sp_weituo_binding_account", "sp_key_cancel_openmulti_count" + MiddlewareProxy.getUserId(), 0);
    }

    /**
     * Kept in memory only; a process restart loses it, and step 3 then asks for the password
     * again.
     */
    public void saveRightBindingKey(String userId, String rightKey) {
        this.mRightQuickPwdMap.put(userId, rightKey);
    }

    public void removeRightBindingKey(String userId) {
        this.mRightQuickPwdMap.remove(userId);
    }

    public String getRightBindingKey(String userId) {
        String keyValue = this.mRightQuickPwdMap.get(userId);
        return keyValue;
    }

    /**
     * A missing or empty stored key counts as not entered.
     */
    public boolean userHasEnterRightBindingKey(String userId) {
        String keyValue = this.mRightQuickPwdMap.get(userId);
        return !TextUtils.isEmpty(keyValue);
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static YKBindingAccountsManager getInstance() {
        if (mInstance == null) {
            mInstance = new YKBindingAccountsManager();
        }
        return mInstance;
    }
}
