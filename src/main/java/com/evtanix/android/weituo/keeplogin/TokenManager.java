/*
 * Keeps keep-login tokens per user in memory and mirrors each user's list to a file in the app's
 * files directory. Tokens arrive through addBindingWTAccount and are found by matching qsid,
 * account, nature type and account type. They are removed by deleteToken, outUpdate and
 * enableBindAccountNoToken, and each removal is followed by saveBindingWTInfoToCache. That method
 * writes the list as a JSON array, or deletes the file when the list is empty.
 * readBindingWTInfoFromCache loads a user's file only when memory holds no entry for that user;
 * file bytes pass through FileManager.runDES on both write and read.
 */
package com.evtanix.android.weituo.keeplogin;

import android.text.TextUtils;

import com.evtanix.android.weituo.keeplogin.sixpassport.SixPassportEncryptModel;
import com.evtanix.android.weituo.ykfx.BindingWTInfo;
import com.evtanix.android.weituo.ykfx.YKBindingAccountsManager;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.Log;
import com.evtanix.util.business.FileManager;
import com.evtanix.util.config.FileConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TokenManager {

    /**
     * Map from user ID to that user's tokens, with the newest addition at the end of each list.
     */
    private ConcurrentHashMap<String, ArrayList<TokenInfo>> mBindingAccountWithUserIdMap
            = new ConcurrentHashMap<String, ArrayList<TokenInfo>>();

    private static TokenManager mInstance;

    private static final String TOKEN_FILE = "authorization.bat";

    /**
     * Creates the user's list on first use, drops the first entry that isSameAccount matches so a
     * repeated bind replaces rather than duplicates, and appends the new token last. Only memory
     * changes here; callers save separately.
     */
    public void addBindingWTAccount(String userId, TokenInfo bindingWTInfo) {
        ArrayList<TokenInfo> list = mBindingAccountWithUserIdMap.get(userId);
        if (list == null) {
            list = new ArrayList<TokenInfo>();
            mBindingAccountWithUserIdMap.put(userId, list);
        }
        // size is captured once, which holds because the loop breaks right after its single
        // removal.
        for (int i = 0, size = list.size(); i < size; i++) {
            TokenInfo bindingWT = list.get(i);
            if (bindingWT.isSameAccount(bindingWTInfo)) {
                list.remove(i);
                break;
            }
        }
        // add the latest binding info
        list.add(bindingWTInfo);
    }

    /**
     * Looks up under the current middleware user and returns the stored token without checking
     * isAvailuable.
     */
    public TokenInfo getTokenForRelogin(BaseAccount currentAccount) {
        return getBindingWTInfoWithAccount(MiddlewareProxy.getUserId(), currentAccount);
    }

    /**
     * Clears everything kept for a user: the SixPassportEncryptModel data, the in-memory list and
     * the token file; a null user ID does nothing.
     */
    public void deleteAll(String userId) {
        if (userId == null) {
            return;
        }
        SixPassportEncryptModel.getInstance().delete(userId);
        mBindingAccountWithUserIdMap.remove(userId);
        String fileName = getRealFileName(userId, TOKEN_FILE);
        File file = new File(HexinApplication.getHxApplication().getFilesDir(), fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Removes the current user's token for this account and rewrites the file; when no token
     * matches, nothing is saved.
     */
    public void deleteToken(BaseAccount currentAccount) {
        TokenInfo bindingWTInfo = getBindingWTInfoWithAccount(MiddlewareProxy.getUserId(),
                currentAccount);
        if (bindingWTInfo == null) {
            return;
        }
        // The map entry is non-null here because the lookup above found the token inside it.
        mBindingAccountWithUserIdMap.get(MiddlewareProxy.getUserId()).remove(bindingWTInfo);
        saveBindingWTInfoToCache(MiddlewareProxy.getUserId());

    }

    /**
     * Writes the user's list to file, or deletes the file when the list is missing or empty so no
     * stale tokens remain on disk; an empty user ID does nothing.
     */
    public void saveBindingWTInfoToCache(String userID) {
        if (TextUtils.isEmpty(userID)) {
            return;
        }
        ArrayList<TokenInfo> list = mBindingAccountWithUserIdMap.get(userID);
        if (list == null || list.size() == 0) {
            String fileName = getRealFileName(userID, TOKEN_FILE);
            File file = new File(HexinApplication.getHxApplication().getFilesDir(), fileName);
            if (file.exists()) {
                file.delete();
            }
            return;
        }
        String jsonString = createCurrentUserTokenData(list);
        // saveToCurrentFile names the file after MiddlewareProxy.getUserId(), so the write goes to
        // the current user's file.
        saveToCurrentFile(jsonString, TOKEN_FILE);

    }

    /**
     * Drops SixPassportEncryptModel data when YKBindingAccountsManager also holds a binding for
     * the account, marks the token with setChangePwd, removes it from memory and rewrites the
     * file. The save runs even when no token matched.
     */
    public void outUpdate(BaseAccount account) {
        if (YKBindingAccountsManager.getInstance().getBindingWTInfoWithAccount(
                MiddlewareProxy.getUserId(), account) != null) {
            SixPassportEncryptModel.getInstance().delete(MiddlewareProxy.getUserId());
        }

        TokenInfo bindingWTInfo = getInstance().getBindingWTInfoWithAccount(
                MiddlewareProxy.getUserId(), account);
        if (bindingWTInfo != null) {
            bindingWTInfo.setChangePwd();
            ArrayList<TokenInfo> list = mBindingAccountWithUserIdMap.get(MiddlewareProxy.getUserId());
            if (list != null) {
                list.remove(bindingWTInfo);
            }
        }
        saveBindingWTInfoToCache(MiddlewareProxy.getUserId());
    }

    /**
     * Deletes the token of each account that screenOutBindingAccount returns from the HS accounts
     * for the current user; each deleteToken call rewrites the file.
     */
    public void enableBindAccountNoToken() {
        String userId = MiddlewareProxy.getUserId();
        if (userId == null) {
            return;
        }
        List<BaseAccount> accounts = YKBindingAccountsManager.getInstance().screenOutBindingAccount(userId,
                WeituoAccountManager.getInstance().getHSAccounts());
        if (accounts == null) {
            return;
        }
        for (BaseAccount account : accounts) {
            deleteToken(account);
        }
    }

    /**
     * Serialises each token with toJson into one JSON array string; a null list gives null, which
     * saveToCurrentFile treats as nothing to write.
     */
    private String createCurrentUserTokenData(List<TokenInfo> list) {
        if (list == null) {
            return null;
        }
        JSONArray keepLoginJsonArr = new JSONArray();
        for (BindingWTInfo mapWTInfo : list) {
            // Sets binding to true on the live objects as they are written, so both the saved copy
            // and the in-memory copy read as bound.
            mapWTInfo.binding = true;
            JSONObject jsonObject = mapWTInfo.toJson();
            keepLoginJsonArr.put(jsonObject);
        }
        return keepLoginJsonArr.toString();

    }

    /**
     * Loads from disk only when memory has no entry for the user, so an older file never
     * overwrites changes already made in memory.
     */
    public void readBindingWTInfoFromCache(String userID) {
        if (mBindingAccountWithUserIdMap.containsKey(userID)) {
            return;
        }
        String fileName = getRealFileName(userID, TOKEN_FILE);
        File file = new File(HexinApplication.getHxApplication().getFilesDir(), fileName);
        String fileContent = null;
        if (file.exists()) {
            // readCurrentFile builds the name from the current middleware user, so the content
            // comes from that user's file.
            fileContent = readCurrentFile(TOKEN_FILE);
        }
        if (!TextUtils.isEmpty(fileContent)) {
            JSONArray bindingObjectsArray;
            try {
                bindingObjectsArray = new JSONArray(fileContent);
                int length = bindingObjectsArray.length();
                ArrayList<TokenInfo> list = new ArrayList<TokenInfo>();
                for (int i = 0; i < length; ++i) {
                    JSONObject jsonObject = bindingObjectsArray.getJSONObject(i);
                    // A record that fails to parse comes back null and is skipped, so one bad
                    // entry does not fail the whole load.
                    TokenInfo bindingWTInfo = TokenInfo.parseJsonObjectToBindingWTInfo(jsonObject);
                    if (bindingWTInfo != null) {
                        // Loaded tokens are marked bound whatever isBinding value was saved.
                        bindingWTInfo.binding = true;
                        list.add(bindingWTInfo);
                    }
                    mBindingAccountWithUserIdMap.put(userID, list);
                }
            } catch (JSONException e) {
                Log.printStackTrace(e);
            }
        }
    }

    public TokenInfo getBindingWTInfoWithAccount(String userId, BaseAccount account) {
        if (account != null) {
            return getBindingWTInfoWithQsIdAndAccount(userId, account.getQsId(),
                    account.getAccount(), account.getAccountNatureType(), account.getAccountTypeInteger());
        }
        return null;
    }

    /**
     * Same lookup, but returns null once the token's live time has run out against the service
     * time, so callers get only a token still usable for keep-login.
     */
    public TokenInfo getBindingWTInfoWithAccountByKeepLogin(String userId, BaseAccount account) {
        TokenInfo info = getBindingWTInfoWithAccount(userId, account);
        if (info != null && info.isAvailuable()) {
            return info;
        }
        return null;
    }

    /**
     * Linear scan that returns the first token whose qsid, account, nature type and account type
     * all match; TextUtils.equals treats two nulls as equal. An empty user ID or a missing list
     * gives null.
     */
    public TokenInfo getBindingWTInfoWithQsIdAndAccount(String userID, String qsID, String accountStr,
                                                        int accountNatureType, int accountType) {
        if (TextUtils.isEmpty(userID)) {
            return null;
        }
        ArrayList<TokenInfo> infos = mBindingAccountWithUserIdMap.get(userID);
        if (infos != null && infos.size() > 0) {
            for (TokenInfo temp : infos) {
                if (TextUtils.equals(qsID, temp.qsid) && TextUtils.equals(accountStr, temp.account)
                        && accountNatureType == temp.accountNatureType && accountType == temp.accountType) {
                    return temp;
                }
            }
        }

        return null;
    }

    /**
     * Creates the shared instance lazily on the first call.
     */
    public static TokenManager getInstance() {
        if (mInstance == null) {
            mInstance = new TokenManager();
        }
        return mInstance;
    }

    /**
     * Example: user "123" with TOKEN_FILE gives "123_authorization.bat".
     */
    public static String getRealFileName(String id, String ico) {
        return id + "_" + ico;
    }

    /**
     * Reads the current user's file through FileConfig, runs FileManager.runDES over the bytes in
     * place with false, and decodes them with the default charset; returns null when FileConfig
     * returns null.
     */
    public static String readCurrentFile(String path) {
        String realFileName = getRealFileName(MiddlewareProxy.getUserId(), path);
        byte[] readFlagFile = FileConfig.getFileBuffer(HexinApplication.getHxApplication(),
                realFileName);
        if (readFlagFile == null) {
            return null;
        }
        FileManager.runDES(readFlagFile, false);
        return new String(readFlagFile);
    }

    /**
     * Mirror of readCurrentFile: encodes with the default charset, runs FileManager.runDES in
     * place with true, then saves under the current user's file name; null content writes nothing.
     */
    public static void saveToCurrentFile(String conetent, String path) {
        if (conetent == null) {
            return;
        }
        String realFileName = getRealFileName(MiddlewareProxy.getUserId(), path);
        byte[] saveFlagFile = conetent.getBytes();
        FileManager.runDES(saveFlagFile, true);
        FileConfig.saveFileBuffer(HexinApplication.getHxApplication(), saveFlagFile, realFileName);
    }

}
