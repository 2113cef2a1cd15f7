/*
 * Process-wide store of saved login accounts, kept in two SparseArray levels: branch (yyb) index,
 * then account type index, then an ordered list. The constructor runs load once, which rebuilds
 * every group from one JSON array in preferences plus three selection indexes. Edits made through
 * saveAccount, removeAccount and the setters change memory only. persist flattens all groups back
 * to JSON and writes it together with the indexes. getGroup is the shared lookup that every path
 * uses, and it can create missing levels.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.evtanix.util.config.SPConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The trade accounts remembered by the weituo login page. Accounts are grouped by branch (yyb)
 * index and then by account type index; the selection is a branch, a type and a row of that
 * group. Changes are kept in memory until persist writes them to the preferences.
 */
public class AccountInfoStore {
    /**
     * Preference file and keys that load and persist both use; renaming any of them makes
     * previously saved accounts unreadable.
     */
    private static final String SP_NAME = "_sp_weituo_login_accounts";
    private static final String KEY_ACCOUNTS = "accounts";
    private static final String KEY_YYB_INDEX = "yyb_index";
    private static final String KEY_TYPE_INDEX = "account_type_index";
    private static final String KEY_SUB_INDEX = "sub_index";

    private static AccountInfoStore instance;

    private final Context context;
    /**
     * Outer key is the branch index and inner key is the account type index; saveAccount keeps
     * each list newest first.
     */
    private final SparseArray<SparseArray<ArrayList<AccountInfo>>> accountMap = new SparseArray<>();
    private int yybIndex = 0;
    private int accountTypeIndex = 0;
    /**
     * -1 means no row is selected; it is also the default when nothing has been saved.
     */
    private int subIndex = -1;

    public static synchronized AccountInfoStore getInstance(Context context) {
        if (instance == null) {
            // Holding the application context means the long-lived singleton keeps no activity
            // alive.
            instance = new AccountInfoStore(context.getApplicationContext());
        }
        return instance;
    }

    private AccountInfoStore(Context context) {
        this.context = context;
        load();
    }

    public SparseArray<SparseArray<ArrayList<AccountInfo>>> getAccountMap() {
        return this.accountMap;
    }

    /**
     * The account of the selected branch, type and row, or null when none is selected.
     */
    public AccountInfo getSelectedAccount() {
        // create is false, so a lookup does not add empty groups; a missing group or an
        // out-of-range row (row 3 in a group of 2) gives null instead of throwing.
        ArrayList<AccountInfo> group = getGroup(this.yybIndex, this.accountTypeIndex, false);
        if (group == null || this.subIndex < 0 || this.subIndex >= group.size()) {
            return null;
        }
        return group.get(this.subIndex);
    }

    public void clearSelectedAccount() {
        // Unlike the plain setters, clearing the selection is written to preferences straight
        // away.
        this.subIndex = -1;
        persist();
    }

    /**
     * Credit accounts (isLocked) and ordinary ones are listed apart; with flag 10000 (ordinary
     * trade account equals the branch account) both kinds are listed together.
     */
    public ArrayList<AccountInfo> getAccounts(boolean credit, int flag) {
        ArrayList<AccountInfo> result = new ArrayList<>();
        // SparseArray iterates in ascending key order, so results come branch by branch, then type
        // by type. With credit true and flag 0, only isLocked accounts are added.
        for (int i = 0; i < this.accountMap.size(); i++) {
            SparseArray<ArrayList<AccountInfo>> types = this.accountMap.valueAt(i);
            for (int j = 0; j < types.size(); j++) {
                for (AccountInfo info : types.valueAt(j)) {
                    if (flag == 10000 || info.isLocked == credit) {
                        result.add(info);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Puts the account first in its branch and type group, replacing an entry with the same key.
     */
    public void saveAccount(AccountInfo info, int yyb, int accountType) {
        ArrayList<AccountInfo> group = getGroup(yyb, accountType, true);
        // Removal runs backwards so that removing one entry does not shift indexes still to be
        // visited, and every entry with the same key is dropped. Example: [A, B, C] saving a new B
        // gives [B', A, C]. The selection index is not changed here.
        for (int i = group.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(group.get(i).key, info.key)) {
                group.remove(i);
            }
        }
        group.add(0, info);
    }

    public boolean removeAccount(AccountInfo info) {
        for (int i = 0; i < this.accountMap.size(); i++) {
            SparseArray<ArrayList<AccountInfo>> types = this.accountMap.valueAt(i);
            for (int j = 0; j < types.size(); j++) {
                ArrayList<AccountInfo> group = types.valueAt(j);
                // Matching uses indexOf, so AccountInfo's equals decides a match; only the first
                // group that holds the account is changed.
                int row = group.indexOf(info);
                if (row >= 0) {
                    // The selected account is read before removal so its new row can be found
                    // afterwards.
                    AccountInfo selected = getSelectedAccount();
                    group.remove(row);
                    if (group == getGroup(this.yybIndex, this.accountTypeIndex, false)) {
                        // Example: group [A, B, C] with C selected (subIndex 2); removing A leaves
                        // C at row 1. Removing the selected account itself, or removing while
                        // nothing is selected, gives -1.
                        this.subIndex = selected == null || selected == info ? -1 : group.indexOf(selected);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * These three setters neither check the range nor persist; getSelectedAccount turns an invalid
     * combination into null.
     */
    public void setYybIndex(int index) {
        this.yybIndex = index;
    }

    public void setAccountTypeIndex(int index) {
        this.accountTypeIndex = index;
    }

    public void setSubIndex(int index) {
        this.subIndex = index;
    }

    public void saveSelectedIndex(int index) {
        // Only the branch index changes here; the type and row indexes are written as they stand.
        this.yybIndex = index;
        persist();
    }

    public void persist() {
        JSONArray array = new JSONArray();
        // A JSONException returns before any preference is written, so the saved accounts and
        // indexes stay exactly as they were.
        try {
            for (int i = 0; i < this.accountMap.size(); i++) {
                SparseArray<ArrayList<AccountInfo>> types = this.accountMap.valueAt(i);
                for (int j = 0; j < types.size(); j++) {
                    for (AccountInfo info : types.valueAt(j)) {
                        array.put(toJson(info, this.accountMap.keyAt(i), types.keyAt(j)));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        SPConfig.saveStringSPValue(this.context, SP_NAME, KEY_ACCOUNTS, array.toString());
        SPConfig.saveIntSPValue(this.context, SP_NAME, KEY_YYB_INDEX, this.yybIndex);
        SPConfig.saveIntSPValue(this.context, SP_NAME, KEY_TYPE_INDEX, this.accountTypeIndex);
        SPConfig.saveIntSPValue(this.context, SP_NAME, KEY_SUB_INDEX, this.subIndex);
    }

    private void load() {
        // The indexes are read before the accounts, so they are restored even when the account
        // JSON is empty or unreadable.
        this.yybIndex = SPConfig.getIntSPValue(this.context, SP_NAME, KEY_YYB_INDEX, 0);
        this.accountTypeIndex = SPConfig.getIntSPValue(this.context, SP_NAME, KEY_TYPE_INDEX, 0);
        this.subIndex = SPConfig.getIntSPValue(this.context, SP_NAME, KEY_SUB_INDEX, -1);
        String saved = SPConfig.getStringSPValue(this.context, SP_NAME, KEY_ACCOUNTS);
        if (TextUtils.isEmpty(saved)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(saved);
            // An entry without yyb or accountType throws, which stops loading; entries already
            // added stay in memory.
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                getGroup(object.getInt("yyb"), object.getInt("accountType"), true).add(fromJson(object));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With create false, null can come from either a missing branch or a missing type.
     */
    private ArrayList<AccountInfo> getGroup(int yyb, int accountType, boolean create) {
        SparseArray<ArrayList<AccountInfo>> types = this.accountMap.get(yyb);
        if (types == null) {
            if (!create) {
                return null;
            }
            types = new SparseArray<>();
            this.accountMap.put(yyb, types);
        }
        ArrayList<AccountInfo> group = types.get(accountType);
        if (group == null && create) {
            group = new ArrayList<>();
            types.put(accountType, group);
        }
        return group;
    }

    private static JSONObject toJson(AccountInfo info, int yyb, int accountType) throws JSONException {
        JSONObject object = new JSONObject();
        // Each entry carries its own branch and type keys, which is how load puts it back into the
        // right group; these key names must match fromJson.
        object.put("yyb", yyb);
        object.put("accountType", accountType);
        object.put("key", info.key);
        object.put("extra", info.extra);
        object.put("brief", info.brief);
        object.put("name", info.name);
        object.put("code", info.code);
        object.put("tag", info.tag);
        object.put("rank", info.rank);
        object.put("type", info.type);
        object.put("branch", info.branch);
        object.put("alias", info.alias);
        object.put("level", info.level);
        object.put("note", info.note);
        object.put("isActive", info.isActive);
        object.put("isFavorite", info.isFavorite);
        object.put("isLocked", info.isLocked);
        return object;
    }

    private static AccountInfo fromJson(JSONObject object) {
        AccountInfo info = new AccountInfo();
        // Each optX call falls back to the value the fresh AccountInfo already holds, so a key
        // missing from older saved JSON keeps that field's default.
        info.key = object.optString("key", info.key);
        info.extra = object.optString("extra", info.extra);
        info.brief = object.optString("brief", info.brief);
        info.name = object.optString("name", info.name);
        info.code = object.optString("code", info.code);
        info.tag = object.optString("tag", info.tag);
        info.rank = object.optInt("rank", info.rank);
        info.type = object.optInt("type", info.type);
        info.branch = object.optString("branch", info.branch);
        info.alias = object.optString("alias", info.alias);
        info.level = object.optString("level", info.level);
        info.note = object.optString("note", info.note);
        info.isActive = object.optBoolean("isActive", info.isActive);
        info.isFavorite = object.optBoolean("isFavorite", info.isFavorite);
        info.isLocked = object.optBoolean("isLocked", info.isLocked);
        return info;
    }

    /**
     * Whether the saved accounts have been read (the store reads them when first created).
     */
    public static synchronized boolean isLoaded() {
        // True once getInstance has run, since the constructor loads the saved accounts before the
        // instance is assigned.
        return instance != null;
    }

    /**
     * The saved account whose key (the account number) equals account, or null.
     */
    public AccountInfo getAccountInfo(String account) {
        // Flag 10000 lists credit and ordinary accounts together, and the first key match in
        // branch-then-type order wins.
        for (AccountInfo info : getAccounts(false, 10000)) {
            if (TextUtils.equals(info.key, account)) {
                return info;
            }
        }
        return null;
    }
}
