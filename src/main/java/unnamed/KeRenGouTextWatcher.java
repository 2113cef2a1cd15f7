/*
 * Turns edits in the owner's search field into middleware requests: one when the text reaches six
 * characters, and one when the field is emptied while hasSearchText is set. companyNamesLoaded
 * acts as a latch, rearmed by any text shorter than six and cleared when a six-character request
 * is sent. Each request carries the company code at the owner's selected index, or an empty code
 * when that index is past the array.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.kfsjj.KFSJJKeRenGouJJ;
import com.evtanix.middleware.MiddlewareProxy;

public class KeRenGouTextWatcher implements TextWatcher{
    KFSJJKeRenGouJJ owner;

    public KeRenGouTextWatcher(KFSJJKeRenGouJJ owner) {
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
        if(KFSJJKeRenGouJJ.getSearchEdit(owner).getText() != null) {
            String fundCode = "";
            String searchText = KFSJJKeRenGouJJ.getSearchEdit(owner).getText().toString();
            if(searchText.length() < 6) {
                KFSJJKeRenGouJJ.setCompanyNamesLoaded(owner, true);
            }
            // Length 0 has just rearmed the latch, so only hasSearchText decides here; clearing it
            // keeps a repeated emptying from sending again.
            if(KFSJJKeRenGouJJ.getHasSearchText(owner) && (searchText.length() == 0) && KFSJJKeRenGouJJ.isCompanyNamesLoaded(owner) ) {
                KFSJJKeRenGouJJ.setHasSearchText(owner, false);
                if(KFSJJKeRenGouJJ.getCompanyCodes(owner) != null && KFSJJKeRenGouJJ.getSelectedIndex(owner) < KFSJJKeRenGouJJ.getCompanyCodes(owner).length ) {
                    fundCode = KFSJJKeRenGouJJ.getCompanyCodes(owner)[KFSJJKeRenGouJJ.getSelectedIndex(owner)];
                }
                MiddlewareProxy.request(2604, 2023, owner.getInstanceId(), KFSJJKeRenGouJJ.buildRequestText(owner,"", fundCode, "0", "20",KFSJJKeRenGouJJ.isFirstTab(owner)));
            } else if(searchText.length() == 6 && KFSJJKeRenGouJJ.isCompanyNamesLoaded(owner)) {
                KFSJJKeRenGouJJ.setCompanyNamesLoaded(owner, false);
                if(KFSJJKeRenGouJJ.getCompanyCodes(owner) != null && KFSJJKeRenGouJJ.getSelectedIndex(owner) < KFSJJKeRenGouJJ.getCompanyCodes(owner).length ) {
                    fundCode = KFSJJKeRenGouJJ.getCompanyCodes(owner)[KFSJJKeRenGouJJ.getSelectedIndex(owner)];
                }
                String request = KFSJJKeRenGouJJ.buildRequestText(owner, searchText, fundCode, "","",KFSJJKeRenGouJJ.isFirstTab(owner));
                MiddlewareProxy.request(2604, 2023, owner.getInstanceId(), request);
            }
            KFSJJKeRenGouJJ.getSearchEdit(owner).setSelection(s.length());
        }
    }
}
