/*
 * Sorts the given list in place by descending ctime using CommentComparator.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import com.evtanix.android.lgt.model.Post;

public class CommentSorter {

    public static void sortComments(List<Post.Comment> comments) {
        Collections.sort(comments, new CommentComparator());
    }

}
