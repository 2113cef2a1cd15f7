/*
 * Only afterTextChanged acts: when the field is emptied after a search, it clears the page's
 * search flag, refreshes the data and sends a new request.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.evtanix.android.weituo.microloan.MicroLoanBiaoDi;

/**
 * 小额贷标的查询：搜索框清空后，列表由搜索结果回到完整的标的列表
 */
public class BiaoDiCodeWatcher implements TextWatcher {
    final MicroLoanBiaoDi page;

    public BiaoDiCodeWatcher(MicroLoanBiaoDi page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // hasInput is set by handleTableData when the shown table answered a search.
        if (TextUtils.isEmpty(s) && MicroLoanBiaoDi.isHasInput(page)) {
            // The flag is cleared first, so later edits that leave the field empty send no request
            // until a new search sets it again.
            MicroLoanBiaoDi.setHasInput(page, false);
            MicroLoanBiaoDi.refreshData(page);
            page.request();
        }
    }
}
