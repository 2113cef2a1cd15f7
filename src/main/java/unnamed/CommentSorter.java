package unnamed;

import java.util.Collections;
import java.util.List;

public class CommentSorter {

    /**
     * Sorts the list in place, so it must be mutable.
     */
    public static void sortComments(List<PostModel.Reply> comments) {
        Collections.sort(comments, new CommentComparator());
    }

}
