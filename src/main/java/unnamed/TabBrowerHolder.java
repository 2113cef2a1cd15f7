/*
 * Keeps a reference to one TabBrower and nothing else.
 */
package unnamed;

import com.evtanix.android.component.fenshitab.TabBrower;

public class TabBrowerHolder {

    final TabBrower mTabBrower;

    public TabBrowerHolder(TabBrower tabBrowser) {
        this.mTabBrower = tabBrowser;
    }
}
