package unnamed;

import java.util.Comparator;

final class CommentComparator implements Comparator<PostModel.Reply> {
    @Override
    public int compare(PostModel.Reply arg0, PostModel.Reply arg1) {
        // Orders by descending sort value. Stable sorting keeps ties in their original order.
        return arg0.getSortValue() > arg1.getSortValue() ? -1 : (arg0.getSortValue() < arg1.getSortValue() ? 1 : 0);
    }
}
