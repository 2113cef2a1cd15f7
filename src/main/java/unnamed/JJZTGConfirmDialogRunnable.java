package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.kfsjj.JJZTG;

/**
 * 展示确定与取消对话框的Runnable
 */
public class JJZTGConfirmDialogRunnable implements Runnable{
    JJZTG owner;
    String title;
    String content;

    public JJZTGConfirmDialogRunnable(JJZTG owner, String title,String content) {
        this.owner = owner;
        this.title = title;
        this.content = content;
    }

    @Override
    public void run() {
        // The confirm and cancel labels come from the string resources mq and mr.
        String confirm = owner.getResources().getString(R.string.mq);
        String cancel = owner.getResources().getString(R.string.mr);

        /**
         * 创建带有标题、内容、确定按钮、取消按钮的Dialog
         */
        Dialog createDialog = DialogFactory.createTwoButtonDialog(owner.getContext(), title, content,confirm, cancel);

        //找到对应的确定、取消按钮对象
        
        Button bpostive = (Button)createDialog.findViewById(R.id.btn_right);
        // 绑定事件监听
        bpostive.setOnClickListener(new JJZTGConfirmClickListener(this, createDialog));
        
        // The dialog layout must contain btn_right and btn_left buttons, otherwise this throws
        // NullPointerException. Both listeners hold this runnable so they can reach owner.
        Button bnegative = (Button)createDialog.findViewById(R.id.btn_left);
        // 绑定事件监听
        bnegative.setOnClickListener(new JJZTGCancelDialogClickListener(this, createDialog));

        // It is shown only after both buttons have their listeners.
        createDialog.show();
    }
}
