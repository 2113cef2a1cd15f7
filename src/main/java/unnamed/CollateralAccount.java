/*
 * An account of nature 3 whose type starts as "0". reset goes beyond the base by dropping the
 * token, session key and activity time and nulling its own session and token holders. writeTo
 * emits a longer record than the base, with the true name and fund account after the type.
 * loadFromJson reads the same keys as the base.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.json.JSONObject;

public class CollateralAccount extends Account{

    private SessionInfo sessionInfo = null;

    private TokenInfo tokenInfo = null;

    private boolean flag = false;

    public CollateralAccount(){
        accountNature = 3;
        accountType = "0";
    }

    @Override
    public void setDisplayName(String name){
        this.displayName = name;
    }

    @Override
    public void reset(){
        super.reset();
        token = null;
        sessionKey = null;
        lastActiveTime = 0;
        sessionInfo = null;
        tokenInfo = null;
    }

    @Override
    public void markUsed(){
        super.markUsed();
    }

    @Override
    public void markRefreshed(){
        super.markRefreshed();
    }

    @Override
    public String toString(){
        // Shows only number and type, for example "acc=123,acct=0".
        return "acc=" + accountNo + ",acct=" + accountType;
    }

    @Override
    public void setTrueName(String name){
        this.trueName = name;
    }

    /**
     * Order: account, password, type, true name and fund account as UTF strings (null written as
     * ""), then savePassword, nature as an int, and syncCc. An IOException is thrown on as an
     * UncheckedIOException.
     */
    @Override
    public void writeTo(DataOutputStream stream){
        try{
            stream.writeUTF((accountNo == null) ? "" : accountNo);
            // Unlike the base writer, this writes the password whether or not savePassword is set.
            stream.writeUTF((password == null) ? "" : password);
            stream.writeUTF((accountType == null) ? "" : accountType);
            stream.writeUTF((trueName == null) ? "" : trueName);
            stream.writeUTF((fundAccount == null) ? "" : fundAccount);
            stream.writeBoolean(savePassword);
            stream.writeInt(accountNature);
            stream.writeBoolean(syncCc);
        }catch(IOException e){
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void loadFromJson(String lkey, JSONObject obj){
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

}
