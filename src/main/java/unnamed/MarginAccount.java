/*
 * An account that create builds for nature 6. Its SessionInfo token is stored as rzrqaccount by
 * Account.saveToJson, and Account.copyFrom shares the session between margin accounts. The true
 * name is kept in trueName4 and written by writeTo in the long record.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class MarginAccount extends Account{

    private SessionInfo sessionInfo = null;

    private String trueName4;

    private boolean flag = false;

    public SessionInfo getSessionInfo(){
        return sessionInfo;
    }

    @Override
    public void setDisplayName(String name){
        this.displayName = name;
    }

    public void setSessionInfo(SessionInfo info){
        this.sessionInfo = info;
    }

    @Override
    public void reset(){
        super.reset();
        token = null;
        sessionKey = null;
        lastActiveTime = 0;
        // A null session stays null. Otherwise clear empties the secret, timestamp and valid flag
        // in place, but keeps the same object and its token.
        if(sessionInfo != null){
            sessionInfo.clear();
        }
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
        this.trueName4 = name;
    }

    @Override
    public void writeTo(DataOutputStream stream){
        try{
            stream.writeUTF((accountNo == null) ? "" : accountNo);
            stream.writeUTF((password == null) ? "" : password);
            stream.writeUTF((accountType == null) ? "" : accountType);
            stream.writeUTF((trueName4 == null) ? "" : trueName4);
            stream.writeUTF((fundAccount == null) ? "" : fundAccount);
            stream.writeBoolean(savePassword);
            stream.writeInt(accountNature);
            stream.writeBoolean(syncCc);
        }catch(IOException e){
            throw new UncheckedIOException(e);
        }
    }
}
