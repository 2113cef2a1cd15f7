/*
 * Account subtype that starts with nature 4 and type "0", reads its fields from a JSON record,
 * writes them to a binary stream in a fixed order, and clears its session state on reset.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.json.JSONObject;

public class ZhfxAccount extends Account {


    private String trueName2;
    private boolean autoLoadFlag = false;

    private SessionInfo pendingRequest = null;
    private TokenInfo pendingCallback = null;


    public ZhfxAccount() {
        super();
        this.accountNature = 4;
        this.accountType = "0";
    }

    /**
     * A missing key becomes "" for strings, false for booleans and 0 for the nature. The login key
     * is taken from the torken argument, not from the JSON.
     */
    @Override
    public void loadFromJson(String torken, JSONObject json) {

        this.accountNo = json.optString("acc");
        this.password = json.optString("compwd");
        this.accountType = json.optString("acctype");
        this.trueName2 = json.optString("truename");
        this.fundAccount = json.optString("zjzh");
        this.savePassword = json.optBoolean("savecompwd");
        this.accountNature = json.optInt("accnature");
        this.syncCc = json.optBoolean("issynccc");
        this.loginKey = torken;
    }

    @Override
    public void writeTo(DataOutputStream dos) {
        // Writes eight fields in a fixed order, with null strings written as "", so a reader must
        // read them back in the same order. The display name and login key are not written. An
        // IOException is rethrown as UncheckedIOException.
        try {
            dos.writeUTF(accountNo == null ? "" : accountNo);
            dos.writeUTF(password == null ? "" : password);
            dos.writeUTF(accountType == null ? "" : accountType);
            dos.writeUTF(trueName2 == null ? "" : trueName2);
            dos.writeUTF(fundAccount == null ? "" : fundAccount);
            dos.writeBoolean(savePassword);
            dos.writeInt(accountNature);
            dos.writeBoolean(syncCc);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void setDisplayName(String disName) {
        this.displayName = disName;
    }

    @Override
    public void setTrueName(String trueName) {
        // Stored in trueName2, the field that loadFromJson fills and writeTo writes.
        this.trueName2 = trueName;
    }


    @Override
    public void reset() {

        super.reset();

        token = null;
        sessionKey = null;
        lastActiveTime = 0;

        pendingRequest = null;
        pendingCallback = null;
    }

    @Override
    public void markUsed() {
        super.markUsed();
    }

    @Override
    public void markRefreshed() {
        super.markRefreshed();
    }

    /**
     * Prints only the account number and type, such as "acc=123,acct=0", leaving out the password
     * and the names.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("acc=");
        sb.append(accountNo);
        sb.append(",acct=");
        sb.append(accountType);
        return sb.toString();
    }
}
