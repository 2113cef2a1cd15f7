/*
 * Plain mutable data for one account row in the binding lists. Defaults: bindType 1, enabled and
 * visible true, selected and locked false.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.BaseAccount;

public class BindingItem {

    public BaseAccount account;
    public String accountId;
    public String accountName;
    public boolean selected = false;

    public int bindType = 1;
    public boolean enabled = true;

    public boolean locked = false;

    public boolean visible = true;
}
