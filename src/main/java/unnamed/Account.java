/*
 * Models one trading account: its number, type string and numeric nature, its credentials, session
 * key and token, and its display fields. create maps a nature code to a subclass and stamps that
 * nature on it. matches and matchesAccount identify accounts by number, type and nature together.
 * State is persisted through saveToJson and loadFromJson under fixed JSON keys, or through writeTo
 * as a binary record that subclasses lengthen. Subclasses override reset, the activity markers and
 * store handling to clear or refresh their own session data.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import android.text.TextUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.json.JSONException;
import org.json.JSONObject;

public class Account{

    /**
     * getDisplayName and getCustomName use this as the source of a fallback name when their own
     * field is empty.
     */
    protected WeituoYYBInfo appInfo = null;

    protected String accountNo = null;

    protected String displayName = null;

    protected String password = null;

    protected String loginKey = null;

    protected boolean active = false;

    protected String extra = null;

    protected String token = null;

    protected String accountType = null;

    protected String customName = null;

    protected long lastActiveTime = 0;

    protected boolean savePassword = false;

    protected String trueName;

    protected String fundAccount;

    protected boolean enabled = false;

    protected boolean needsRefresh = false;

    protected String sessionKey = null;

    /**
     * Nature code. create maps 1 to 7 to a class, isCashAccount accepts 1 and 5, and matches
     * compares it exactly.
     */
    protected int accountNature = 1;

    protected boolean syncCc = false;

    protected String secondaryKey;

    protected String remark = null;

    public void setAccountNo(String no){
        this.accountNo = no;
    }

    public void setActive(boolean flag){
        this.active = flag;
    }

    public boolean isActive(){
        return active;
    }

    public String getAccountNo(){
        return accountNo;
    }

    public String getDisplayName(){
        // Falls back to appInfo.qsname when displayName is null or empty and appInfo is set.
        // Otherwise it may return null.
        return (TextUtils.isEmpty(displayName) && appInfo != null) ? appInfo.qsname : displayName;
    }

    public void setDisplayName(String name){
        this.displayName = name;
    }

    public int getAccountNature(){
        return accountNature;
    }

    public void setAccountNature(int n){
        accountNature = n;
    }

    public boolean isSyncCc(){
        return syncCc;
    }

    public void setSyncCc(boolean flag){
        this.syncCc = flag;
    }

    public boolean isEnabled(){
        return enabled;
    }

    public void setEnabled(boolean flag){
        this.enabled = flag;
    }

    public void setLoginKey(String key){
        this.loginKey = key;
    }

    public String getLoginKey(){
        return loginKey;
    }

    public long getLastActiveTime(){
        return lastActiveTime;
    }

    public String getToken(){
        return token;
    }

    public String getAccountType(){
        return accountType;
    }

    /**
     * Parses accountType as a decimal int. Null or non-numeric text such as "A1" yields 0, which
     * is the same result as the text "0".
     */
    public int getAccountTypeCode(){
        int ret = 0;
        try{
            ret = Integer.parseInt(accountType);
        }catch(Exception e){
            // exception ignored
        }
        return ret;
    }

    public String getRemark(){
        return remark;
    }

    public void setRemark(String str){
        this.remark = str;
    }

    public void setAccountType(String atype){
        this.accountType = atype;
    }

    public boolean isNeedsRefresh(){
        return needsRefresh;
    }

    public void setNeedsRefresh(boolean flag){
        this.needsRefresh = flag;
    }

    /**
     * The base only clears needsRefresh. The subclasses also drop the token, session key and
     * activity time.
     */
    public void reset(){
        needsRefresh = false;
    }

    public void setToken(String tok){
        this.token = tok;
    }

    public void markUsed(){
        lastActiveTime = System.currentTimeMillis();
    }

    public void markRefreshed(){
        lastActiveTime = System.currentTimeMillis();
    }

    /**
     * The base has no store, so refreshStore does nothing unless a subclass overrides this.
     */
    public AbstractWTDataHolder getStore(){
        return null;
    }

    public String getSessionKey(){
        return sessionKey;
    }

    public void setSessionKey(String key){
        this.sessionKey = key;
    }

    public boolean isSavePassword(){
        return savePassword;
    }

    public void setSavePassword(boolean flag){
        this.savePassword = flag;
    }

    public String getPassword(){
        return password;
    }

    public void setPassword(String pwd){
        this.password = pwd;
    }

    public String getExtra(){
        return extra;
    }

    public void setExtra(String ex){
        this.extra = ex;
    }

    public void setAppInfo(WeituoYYBInfo info){
        this.appInfo = info;
    }

    public WeituoYYBInfo getAppInfo(){
        return appInfo;
    }

    public String getLoginName(){
        return (TextUtils.isEmpty(fundAccount)) ? accountNo : fundAccount;
    }

    public String getCustomName(){
        // When customName is null or empty and appInfo is set, the name comes from appInfo's text
        // for the current accountType.
        return (TextUtils.isEmpty(customName) && appInfo != null) ? appInfo.getAccountTypeText(accountType) : customName;
    }

    public void setCustomName(String name){
        this.customName = name;
    }

    public void setFundAccount(String fa){
        this.fundAccount = fa;
    }

    public void setSecondaryKey(String key){
        this.secondaryKey = key;
    }

    public String getSecondaryKey(){
        return secondaryKey;
    }

    public void setTrueName(String name){
        this.trueName = name;
    }

    public void loadFromJson(String lkey, JSONObject obj){
        // A null obj or lkey leaves every field as it was. Missing keys read as org.json defaults:
        // "" for strings, false for booleans and 0 for accnature, and create maps nature 0 to no
        // class. Display name, custom name and token are not read.
        if(obj == null || lkey == null){
            return;
        }
        accountNo = obj.optString("acc");
        password = obj.optString("compwd");
        accountType = obj.optString("acctype");
        trueName = obj.optString("truename");
        fundAccount = obj.optString("zjzh");
        savePassword = obj.optBoolean("savecompwd");
        accountNature = obj.optInt("accnature");
        syncCc = obj.optBoolean("issynccc");
        loginKey = lkey;
    }

    public void saveToJson(JSONObject obj){
        // Null strings are written as "". The password is written only while savePassword is true,
        // so reloading an unsaved account gives an empty password. A JSONException is printed and
        // swallowed, which can leave obj partly filled.
        try{
            obj.put("acc", (accountNo == null) ? "" : accountNo);
            obj.put("compwd", (password == null || !savePassword) ? "" : password);
            obj.put("acctype", (accountType == null) ? "" : accountType);
            obj.put("truename", (trueName == null) ? "" : trueName);
            obj.put("zjzh", (fundAccount == null) ? "" : fundAccount);
            obj.put("savecompwd", savePassword);
            obj.put("accnature", accountNature);
            obj.put("issynccc", syncCc);

            // Only margin accounts add rzrqaccount. Its value is their SessionInfo token, or ""
            // when either the session or its token is null.
            if(this instanceof MarginAccount){
                SessionInfo info = ((MarginAccount) this).getSessionInfo();
                String str = "";
                if(info != null){
                    str = (info.getToken() != null) ? info.getToken() : "";
                }
                obj.put("rzrqaccount", str);
            }

        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    public boolean matches(String no, String accType, int nature){
        // A null no or accType always gives false. The type is compared as text, so "01" and "1"
        // differ even though getAccountTypeCode returns 1 for both.
        return (no != null && accType != null &&
                no.equals(accountNo) && accType.equals(accountType)
                && nature == accountNature);
    }

    public boolean matchesAccount(Account other){
        if(other != null){
            return matches(other.getAccountNo(), other.getAccountType(), other.getAccountNature());
        }
        return false;
    }

    public boolean isCashAccount(){
        return accountNature == 5 || accountNature == 1;
    }

    public static String maskAccount(String number){
        // Keeps the last four characters behind "**", so "6222001234" becomes "**1234". Four or
        // fewer characters come back unchanged, and null or "" become "--".
        if(!TextUtils.isEmpty(number)){
            int len = number.length();
            if(len > 4){
                number = "**" + number.substring(len - 4, len);
            }
        }else{
            number = "--";
        }
        return number;
    }

    public static Account create(int nature){
        // Natures 4, 3, 2, 6, 7, 5 and 1 each map to a class. Any other value, such as 0 from JSON
        // without accnature, returns null. The nature is set again after construction, so
        // IdAccount and MarginAccount, whose constructors leave the default 1, end with 2 and 6.
        Account ret = null;
        if(nature == 4){
            ret = new ZhfxAccount();
        }else if(nature == 3){
            ret = new CollateralAccount();
        }else if(nature == 2){
            ret = new IdAccount();
        }else if(nature == 6){
            ret = new MarginAccount();
        }else if(nature == 7){
            ret = new AppAccount();
        }else if(nature == 5){
            ret = new AttachmentHolder(5);
        }else if(nature == 1){
            ret = new PlainAccount(nature);
        }

        if(ret != null){
            ret.setAccountNature(nature);
        }
        return ret;
    }

    public void refreshStore(){
        if(getStore() != null){
            getStore().refresh();
        }
    }

    /**
     * Base order: account, password and type as UTF strings, then savePassword, nature as an int,
     * and syncCc. Subclasses insert the true name and fund account after type. writeUTF rejects
     * strings over 65535 encoded bytes, and that exception is thrown on as an UncheckedIOException.
     */
    public void writeTo(DataOutputStream stream){
        try{
            stream.writeUTF((accountNo == null) ? "" : accountNo);
            // This follows the same rule as saveToJson: the password goes out only when
            // savePassword is true. The subclass writers below write it regardless.
            stream.writeUTF((password == null || !savePassword) ? "" : password);
            stream.writeUTF((accountType == null) ? "" : accountType);
            stream.writeBoolean(savePassword);
            stream.writeInt(accountNature);
            stream.writeBoolean(syncCc);
        }catch(IOException e){
            throw new UncheckedIOException(e);
        }
    }

    public void copyFrom(Account other){
        // References are copied, so objects such as appInfo are shared, not duplicated. active,
        // needsRefresh and secondaryKey keep their old values, as do subclass fields other than a
        // margin session. A null other does nothing.
        if(other == null){
            return;
        }
        accountNo = other.accountNo;
        displayName = other.displayName;
        enabled = other.enabled;
        loginKey = other.loginKey;
        extra = other.extra;
        token = other.token;
        accountType = other.accountType;
        customName = other.customName;
        password = other.password;
        sessionKey = other.sessionKey;
        savePassword = other.savePassword;
        fundAccount = other.fundAccount;
        trueName = other.trueName;
        appInfo = other.appInfo;
        lastActiveTime = other.lastActiveTime;
        syncCc = other.syncCc;
        remark = other.remark;
        accountNature = other.accountNature;

        // Both margin accounts then hold the same SessionInfo, so a reset on one also clears the
        // other's session secret.
        if((this instanceof MarginAccount) && (other instanceof MarginAccount)){
            ((MarginAccount) this).setSessionInfo(((MarginAccount) other).getSessionInfo());
        }

        // This runs after the copy, so a margin account always ends with syncCc false whatever the
        // source held.
        if(this instanceof MarginAccount){
            syncCc = false;
        }
    }

}
