/*
 * Orders comments by descending ctime: a larger ctime sorts earlier, and equal ctimes compare as
 * 0.
 */
package unnamed;

import java.util.Comparator;
import com.evtanix.android.lgt.model.Post;

final class CommentComparator implements Comparator<Post.Comment> {
    @Override
    public int compare(Post.Comment arg0, Post.Comment arg1) {
        return arg0.getCtime() > arg1.getCtime() ? -1 : (arg0.getCtime() < arg1.getCtime() ? 1 : 0);
    }
}
