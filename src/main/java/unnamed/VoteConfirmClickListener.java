/*
 * Confirm button of the vote dialog. It reads the selected table row and the chosen option and
 * amount, builds a newline-separated control message, sends it through MiddlewareProxy, then
 * closes the dialog and clears the showing flag. Nothing happens when no dialog was given.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.shvote.ShvoteVote;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * ShvoteVote投票确认对话框的确定按钮的OnClickListener接口实现类
 */
public class VoteConfirmClickListener implements android.view.View.OnClickListener
{
    // 外部类引用，用于访问外部类的成员变量和方法
    final Dialog dialog;
    final ShvoteVote vote;
    
    public VoteConfirmClickListener(ShvoteVote context, Dialog dialog)
    {
        this.vote = context;
        this.dialog = dialog;
    }
    
    /**
     * Each entry is written as ctrlid_N followed by ctrlvalue_N, with N counting from 0. Entries 4
     * and 5 are appended only when their conditions hold, so the text carries four, five or six
     * pairs after the count line.
     */
    @Override
    public void onClick(View v)
    {
        // 判断dialog是否为空，若不为空则发送投票请求
        if (dialog != null)
        {
            // 组建投票消息请求的文本信息
            String content = "ctrlcount=" + 6 + "\n" + "ctrlid_" + "0" + "=" + "36785" +
                    "\n" + "ctrlvalue_" + "0" + "=" + ShvoteVote.getTableModel(vote).getValue(ShvoteVote.getSelectedRow(vote), 3001) + "\n" +
                    "ctrlid_" + "1" + "=" + "36789" +
                    "\n" + "ctrlvalue_" + "1" + "=" + ShvoteVote.getVoteOption(vote) + "\n" +
                    "ctrlid_" + "2" + "=" + "36790" +
                    "\n" + "ctrlvalue_" + "2" + "=" + ShvoteVote.getVoteAmount(vote) + "\n" +
                    "ctrlid_" + "3" + "=" + "36788" +
                    "\n" + "ctrlvalue_" + "3" + "=" + ShvoteVote.getTableModel(vote).getValue(ShvoteVote.getSelectedRow(vote), 2102);
            
            // 若2101列有有效值，则附加到请求中
            String secid = ShvoteVote.getTableModel(vote).getValue(ShvoteVote.getSelectedRow(vote), 2101);
            // A null or "--" value in column 2101 leaves out entry 4. Example: a non-rzrq account
            // with "--" there sends only pairs 0 to 3.
            if (secid != null && !secid.equals("--"))
            {
                content = content + "\n" + "ctrlid_" + "4" + "=" + "36793" +
                        "\n" + "ctrlvalue_" + "4" + "=" + ShvoteVote.getTableModel(vote).getValue(ShvoteVote.getSelectedRow(vote), 2101);
            }
            
            // 融资融券账户需要附加rzrq标识
            if (ShvoteVote.isRzrqAccount(vote))
            {
                content = content + "\n" + "ctrlid_" + "5" + "=" + "2016" +
                        "\n" + "ctrlvalue_" + "5" + "=" + "rzrq";
            }
            
            // 发送投票消息请求
            MiddlewareProxy.request(vote.frameid, vote.SHVOTE_VOTE, ShvoteVote.getInstanceId(vote), content);
            
            // 关闭弹出框，并重置对话框状态
            dialog.dismiss();
            // The request is sent before the dialog closes, and the flag is reset only when a
            // dialog was present.
            ShvoteVote.setDialogShowing(vote, false);
        }
    }
}
