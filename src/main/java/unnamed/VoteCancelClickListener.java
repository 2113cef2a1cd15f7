/*
 * Cancel button of the vote confirmation dialog. It closes the dialog and clears the vote screen's
 * dialog-showing flag without sending any request.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.shvote.ShvoteVote;

/**
 * ShvoteVote投票确认对话框的取消按钮的OnClickListener接口实现类
 */
public class VoteCancelClickListener implements android.view.View.OnClickListener
{
    // 外部类引用，用于访问外部类的成员变量和方法
    final Dialog dialog;
    final ShvoteVote vote;
    
    public VoteCancelClickListener(ShvoteVote context, Dialog bottomDialog)
    {
        this.vote = context;
        this.dialog = bottomDialog;
    }
    
    @Override
    public void onClick(View v)
    {
        // 关闭弹出框，并重置对话框状态
        dialog.dismiss();
        // The flag is cleared after dismissing, in the same order as on the confirm path.
        ShvoteVote.setDialogShowing(vote, false);
    }
}
