/*
 * Runnable that shows a long toast on the owner page's context saying no matching company was
 * found.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.otc.OTCkhPL;

/**
 * 提示没有查询到符合条件的公司
 */
public class NoMatchingCompanyToast implements Runnable {

    final OTCkhPL owner;

    public NoMatchingCompanyToast(OTCkhPL owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.getContext(), "没有查询到符合条件的公司", Toast.LENGTH_LONG).show();
    }
}
