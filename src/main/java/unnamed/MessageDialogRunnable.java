/*
 * Builds and shows an alert on the vote screen's context, titled from a string resource and
 * carrying the stored message. Its single confirm button gets a ShvoteMessageDismissListener that
 * holds this runnable.
 */
package unnamed;

import com.evtanix.android.component.shvote.ShvoteVote;

/**
 * 在ShvoteVote界面上弹出提示对话框的Runnable对象
 */
public class MessageDialogRunnable implements Runnable
{
    // 外部类引用，用于访问外部类的成员变量和方法
    final String message;
    final ShvoteVote vote;
    
    public MessageDialogRunnable(ShvoteVote context, String message)
    {
        this.vote = context;
        this.message = message;
    }
    
    @Override
    public void run()
    {
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(vote.getContext())
                .setTitle(vote.getResources().getString(2131165241))
                .setMessage(message)
                .setPositiveButton("确定", new ShvoteMessageDismissListener(this)).create();
        dialog.show();
    }
}
