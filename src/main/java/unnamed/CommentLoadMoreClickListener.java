/*
 * Handles a load-more click on the comment list for the current post. If the post needs no
 * request, it sends empty message 5 to the comment view's handler. Otherwise it requests more
 * comments, passing the post id, its last comment id and 20.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.lgt.CommentView;
import com.evtanix.android.lgt.model.Post;

public class CommentLoadMoreClickListener implements View.OnClickListener {
    final CommentView commentView;

    public CommentLoadMoreClickListener(CommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void onClick(View v) {
        Post postModel = CommentView.getPostByKey(commentView, CommentView.getCurrentPostKey(commentView));
        if(postModel != null){
            if(!postModel.needRequestComments()){
                CommentView.getMessageHandler(commentView).sendEmptyMessage(5);
            }else{
                commentView.requestMoreComments(postModel.getPid(), postModel.getLastCommentId(), 20);               
            }
        }
    }
}
