/*
 * Dialog button handler that dismisses whichever dialog invoked it, using the DialogInterface
 * argument instead of a stored dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.shvote.ShvoteVote;

/**
 * ShvoteVote对话框按钮的OnClickListener接口实现类，点击后关闭对话框
 */
public class VoteDialogDismissListener implements android.content.DialogInterface.OnClickListener
{
    // 外部类引用，用于访问外部类的成员变量和方法
    final ShvoteVote owner;
    
    public VoteDialogDismissListener(ShvoteVote context)
    {
        this.owner = context;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
