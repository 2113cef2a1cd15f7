/*
 * Text watcher built with a StockOptionXQAuto owner. Its before, during and after callbacks all
 * return without acting, so edits in the watched field trigger no updates.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.ggqq.StockOptionXQAuto;

public class EmptyTextWatcher implements TextWatcher {
    final StockOptionXQAuto owner;
    public EmptyTextWatcher(StockOptionXQAuto owner)
    {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
