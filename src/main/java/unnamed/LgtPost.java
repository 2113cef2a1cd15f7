package unnamed;

import java.util.List;

/**
 * A post of the lgt (community) lists as LgtDataModel keeps it: its id, author, time in seconds,
 * content and source, the replies loaded for it, its reply count, the time of its last reply and
 * its state (7 after a reply was added).
 */
public class LgtPost {

    private int id;
    private int userId;
    private long time;
    private String content;
    private String from;
    private List<Reply> replies;
    private ReplyCount replyCount;
    private long lastReplyTime;
    private int state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /** Creation time in seconds. */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public List<Reply> getReplies() {
        return replies;
    }

    public void setReplies(List<Reply> replies) {
        this.replies = replies;
    }

    public ReplyCount getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(ReplyCount replyCount) {
        this.replyCount = replyCount;
    }

    public long getLastReplyTime() {
        return lastReplyTime;
    }

    public void setLastReplyTime(long lastReplyTime) {
        this.lastReplyTime = lastReplyTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * A reply to a post.
     */
    public static class Reply {
        private int postId;
        private int id;

        public int getPostId() {
            return postId;
        }

        public void setPostId(int postId) {
            this.postId = postId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * The number of replies of a post; shown as that number.
     */
    public static class ReplyCount {
        private int postId;
        private int count;

        public int getPostId() {
            return postId;
        }

        public void setPostId(int postId) {
            this.postId = postId;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        @Override
        public String toString() {
            return String.valueOf(count);
        }
    }
}
