/*
 * Sends a middleware request from the owner's search field when its text reaches six characters,
 * or when it becomes empty while searchTextSet is on. namesLoaded works as a one-shot latch: any
 * text under six characters sets it, and a six-character send clears it. Both requests include the
 * code from itemCodes at the owner's selected index when that index is within the array, else an
 * empty code.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.kfsjj.KFSJJKeShenGouJJ;
import com.evtanix.middleware.MiddlewareProxy;

public class KeShenGouTextWatcher implements TextWatcher{
    KFSJJKeShenGouJJ owner;

    public KeShenGouTextWatcher(KFSJJKeShenGouJJ owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if(KFSJJKeShenGouJJ.getSearchEdit(owner).getText() != null) {
            String fundCode = "";
            String searchText = KFSJJKeShenGouJJ.getSearchEdit(owner).getText().toString();
            if(searchText.length() < 6) {
                KFSJJKeShenGouJJ.setNamesLoaded(owner, true);
            }
            // Because length 0 has just set namesLoaded, searchTextSet alone decides; turning it
            // off stops a second empty text from resending until the owner turns it on again.
            if(KFSJJKeShenGouJJ.isSearchTextSet(owner) && (searchText.length() == 0) && KFSJJKeShenGouJJ.isNamesLoaded(owner) ) {
                KFSJJKeShenGouJJ.setSearchTextSet(owner, false);
                if(KFSJJKeShenGouJJ.getItemCodes(owner) != null && KFSJJKeShenGouJJ.getSelectedIndex(owner) < KFSJJKeShenGouJJ.getItemCodes(owner).length ) {
                    fundCode = KFSJJKeShenGouJJ.getItemCodes(owner)[KFSJJKeShenGouJJ.getSelectedIndex(owner)];
                }
                MiddlewareProxy.request(2604, 2026, owner.getInstanceId(), KFSJJKeShenGouJJ.callBuildRequest(owner,"", fundCode, "0", "20",KFSJJKeShenGouJJ.callIsFirstTabSelected(owner)));
            } else if(searchText.length() == 6 && KFSJJKeShenGouJJ.isNamesLoaded(owner)) {
                KFSJJKeShenGouJJ.setNamesLoaded(owner, false);
                if(KFSJJKeShenGouJJ.getItemCodes(owner) != null && KFSJJKeShenGouJJ.getSelectedIndex(owner) < KFSJJKeShenGouJJ.getItemCodes(owner).length ) {
                    fundCode = KFSJJKeShenGouJJ.getItemCodes(owner)[KFSJJKeShenGouJJ.getSelectedIndex(owner)];
                }
                String request = KFSJJKeShenGouJJ.callBuildRequest(owner, searchText, fundCode, "","",KFSJJKeShenGouJJ.callIsFirstTabSelected(owner));
                MiddlewareProxy.request(2604, 2026, owner.getInstanceId(), request);
            }
            KFSJJKeShenGouJJ.getSearchEdit(owner).setSelection(s.length());
        }
    }
}
