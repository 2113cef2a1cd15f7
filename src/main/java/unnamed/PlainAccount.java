/*
 * An account that create builds for nature 1, taking its nature from the constructor and owning a
 * WeiTuoDataManager store bound to itself. Marking use or refresh also marks the store dirty.
 * Loading from JSON or calling refreshStore refreshes it. reset clears the token, session key,
 * activity time and token holder.
 */
package unnamed;

import org.json.JSONObject;

public class PlainAccount extends Account{

    private TokenInfo tokenInfo = null;

    private boolean flagged = false;

    /**
     * Built during field initialization, before the constructor body sets the nature, with this
     * passed in.
     */
    private WeiTuoDataManager store = new WeiTuoDataManager(this);

    @Override
    public void reset(){
        super.reset();
        token = null;
        sessionKey = null;
        lastActiveTime = 0;
        tokenInfo = null;
    }

    @Override
    public void markUsed(){
        super.markUsed();
        store.markDirty();
    }

    @Override
    public void markRefreshed(){
        super.markRefreshed();
        store.markDirty();
    }

    public boolean isFlagged(){
        return flagged;
    }

    @Override
    public String toString(){
        return "acc=" + accountNo + ",acct=" + accountType;
    }

    public PlainAccount(int nature){
        accountNature = nature;
    }

    @Override
    public void setDisplayName(String name){
        this.displayName = name;
    }

    @Override
    public AbstractWTDataHolder getStore(){
        return store;
    }

    @Override
    public void refreshStore(){
        store.refresh();
    }

    public TokenInfo getTokenInfo(){
        return tokenInfo;
    }

    public void setTokenInfo(TokenInfo info){
        this.tokenInfo = info;
    }

    @Override
    public void loadFromJson(String lkey, JSONObject obj){
        super.loadFromJson(lkey, obj);
        if(store != null){
            store.refresh();
        }
    }

}
