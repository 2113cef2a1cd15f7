/*
 * Builds and shows a two-button dialog for the owner with the given title and content, wiring the
 * right button to KFSJJListPositiveClickListener and the left one to
 * KFSJJListNegativeClickListener; both listeners reach owner and index through this runnable.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.kfsjj.KFSJJList;

/**
 * 展示确定、取消框
 */
public class KFSJJListConfirmRunnable implements Runnable{
    KFSJJList owner;
    String title;
    String content;
    /**
     * Position handed unchanged to the owner's registered listeners, whichever button is pressed.
     */
    int index;

    public KFSJJListConfirmRunnable(KFSJJList owner, String title, String content, int index) {
        this.owner = owner;
        this.title = title;
        this.content = content;
        this.index = index;
    }

    @Override
    public void run() {
        String confirm = owner.getResources().getString(R.string.mq);
        String cancel = owner.getResources().getString(R.string.mr);
        Dialog createDialog = DialogFactory.createTwoButtonDialog(owner.getContext(), title,content, confirm, cancel);
        // The dialog layout must contain btn_right and btn_left, or setOnClickListener throws
        // NullPointerException.
        Button bpostive = (Button)createDialog.findViewById(R.id.btn_right);
        bpostive.setOnClickListener(new KFSJJListPositiveClickListener(this, createDialog));
        Button bnegative = (Button)createDialog.findViewById(R.id.btn_left);
        bnegative.setOnClickListener(new KFSJJListNegativeClickListener(this, createDialog));
        createDialog.show();
    }
}
