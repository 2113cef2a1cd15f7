/*
 * An account that create builds for nature 2; constructed directly, it keeps the base nature 1.
 * Its true name lives in its own trueName3 field, which setTrueName, writeTo and loadFromJson all
 * use. reset clears the token, session key and activity time and nulls the private session and
 * token holders. writeTo emits the long record, with the true name and fund account after the
 * type.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.json.JSONObject;

public class IdAccount extends Account{

    private SessionInfo sessionInfo = null;

    private TokenInfo tokenInfo = null;

    private String trueName3;

    private boolean flag = false;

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
        return "acc=" + accountNo + ",acct=" + accountType;
    }

    @Override
    public void setTrueName(String name){
        this.trueName3 = name;
    }

    /**
     * Record order: account, password, type, true name and fund account as UTF strings (null
     * written as ""), then savePassword, nature as an int, and syncCc. A reader must follow this
     * order. An IOException is thrown on as an UncheckedIOException.
     */
    @Override
    public void writeTo(DataOutputStream stream){
        try{
            stream.writeUTF((accountNo == null) ? "" : accountNo);
            // Unlike the base writer, this writes the password whether or not savePassword is set.
            stream.writeUTF((password == null) ? "" : password);
            stream.writeUTF((accountType == null) ? "" : accountType);
            stream.writeUTF((trueName3 == null) ? "" : trueName3);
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
        trueName3 = obj.optString("truename");
        fundAccount = obj.optString("zjzh");
        savePassword = obj.optBoolean("savecompwd");
        accountNature = obj.optInt("accnature");
        syncCc = obj.optBoolean("issynccc");
        loginKey = lkey;
    }
}
