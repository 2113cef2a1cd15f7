/*
 * Turns a refresh click into empty message 4 on the comment view's handler, which decides what the
 * refresh does.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.lgt.CommentView;

public class CommentRefreshClickListener implements View.OnClickListener {
    final CommentView commentView;

    public CommentRefreshClickListener(CommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void onClick(View v) {
        CommentView.getMessageHandler(commentView).sendEmptyMessage(4);
    }
}
