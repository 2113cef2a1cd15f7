/*
 * On click, asks the comment view to fetch more comments for its current post, passing the post
 * id, last comment id and 20, with no needRequestComments check.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.lgt.CommentView;
import com.evtanix.android.lgt.model.Post;

public class CommentMoreClickListener implements View.OnClickListener {
    final CommentView commentView;

    public CommentMoreClickListener(CommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void onClick(View v) {
        Post postModel = CommentView.getPostByKey(commentView, CommentView.getCurrentPostKey(commentView));
        // Nothing happens when no post matches the current key.
        if(postModel != null){
            commentView.requestMoreComments(postModel.getPid(), postModel.getLastCommentId(), 20);
        }
    }
}
