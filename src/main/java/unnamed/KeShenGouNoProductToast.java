package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.kfsjj.KFSJJKeShenGouJJ;

public class KeShenGouNoProductToast implements Runnable {
    KFSJJKeShenGouJJ owner;

    public KeShenGouNoProductToast(KFSJJKeShenGouJJ owner) {
        this.owner = owner;
    }

    /**
     * The message is the same as in the no-fund toast.
     */
    @Override
    public void run() {
        Toast.makeText(owner.getContext(), "无基金产品信息", Toast.LENGTH_SHORT).show();
    }
}
