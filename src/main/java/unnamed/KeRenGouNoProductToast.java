package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.kfsjj.KFSJJKeRenGouJJ;

public class KeRenGouNoProductToast implements Runnable {
    KFSJJKeRenGouJJ owner;

    public KeRenGouNoProductToast(KFSJJKeRenGouJJ owner) {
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
