package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.kfsjj.KFSJJkh;
import com.evtanix.plat.android.R;

/**
 * The account-opening reply carried no page to show: the user is told the request failed.
 */
public class NoResponseRunnable implements Runnable {
    final KFSJJkh page;

    public NoResponseRunnable(KFSJJkh page) {
        this.page = page;
    }

    @Override
    public void run() {
        Toast.makeText(page.getContext(), R.string.data_request_error, Toast.LENGTH_SHORT).show();
    }
}
