package unnamed;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.evtanix.android.component.ad.LgtAdConfigModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A post of the lgt (community) lists as LgtDataModel keeps it: its id, author, time in seconds,
 * content and source, the replies loaded for it, its reply count, the time of its last reply and
 * its state (7 after a reply was added). In the content page it also carries the state of its
 * comment loading (LgtContent: 6 failed, 7 loaded), how many of the loaded replies are shown, and,
 * for an ad row, the ad's config.
 */
public class LgtPost {

    /** Colour of the nicknames in the comment lines. */
    private static final int NICKNAME_COLOR = 0xff2b90ee;

    private int id;
    private int userId;
    private long time;
    private String content;
    private String from;
    private List<Reply> replies;
    private ReplyCount replyCount;
    private long lastReplyTime;
    private int state;
    private int commentState;
    private int displayCommentCount;
    private LgtAdConfigModel adConfig;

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

    public int getCommentState() {
        return commentState;
    }

    public void setCommentState(int commentState) {
        this.commentState = commentState;
    }

    /** How many of the loaded replies the row shows. */
    public int getDisplayCommentCount() {
        return displayCommentCount;
    }

    public void setDisplayCommentCount(int displayCommentCount) {
        this.displayCommentCount = displayCommentCount;
    }

    public int getLoadedCommentCount() {
        return replies == null ? 0 : replies.size();
    }

    /** The number of replies as the server counts them. */
    public int getCommentCount() {
        return replyCount == null ? 0 : replyCount.getCount();
    }

    public void clearComments() {
        if (replies != null) {
            replies.clear();
        }
    }

    /** An ad row carries its ad's config instead of a post of the list. */
    public boolean isAd() {
        return adConfig != null;
    }

    public LgtAdConfigModel getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(LgtAdConfigModel adConfig) {
        this.adConfig = adConfig;
    }

    /**
     * The lines of the replies: "昵称：内容", or "昵称 回复 昵称：内容" for a reply to another reply, with
     * the nicknames coloured.
     */
    public List<SpannableString> getCommentLines() {
        List<SpannableString> lines = new ArrayList<SpannableString>();
        if (replies == null) {
            return lines;
        }
        for (Reply reply : replies) {
            StringBuilder head = new StringBuilder();
            head.append(reply.getUserName() != null ? reply.getUserName() : "" + reply.getUserId());
            int aEnd = head.length();
            int tStart = -1;
            if (reply.getReplyToId() != 0 && reply.getToUserName() != null) {
                head.append(" 回复 ");
                tStart = head.length();
                head.append(reply.getToUserName());
            }
            int tEnd = head.length();
            head.append("：");
            head.append(reply.getContent() == null ? "" : reply.getContent());
            SpannableString line = new SpannableString(head.toString());
            line.setSpan(new ForegroundColorSpan(NICKNAME_COLOR), 0, aEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (tStart >= 0) {
                line.setSpan(new ForegroundColorSpan(NICKNAME_COLOR), tStart, tEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            lines.add(line);
        }
        return lines;
    }

    /** "MM-dd HH:mm 来自 from" */
    public String getTimeAndFrom() {
        String text = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(time * 1000));
        if (from == null || "".equals(from)) {
            return text;
        }
        return text + " 来自 " + from;
    }

    /**
     * A reply to a post: its author, the reply it answers (0 for the post itself) and that
     * reply's author, with both names; the time in milliseconds.
     */
    public static class Reply {
        private int postId;
        private int id;
        private int userId;
        private long time;
        private String content;
        private int replyToId;
        private int toUserId;
        private String userName;
        private String toUserName;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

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

        public int getReplyToId() {
            return replyToId;
        }

        public void setReplyToId(int replyToId) {
            this.replyToId = replyToId;
        }

        public int getToUserId() {
            return toUserId;
        }

        public void setToUserId(int toUserId) {
            this.toUserId = toUserId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getToUserName() {
            return toUserName;
        }

        public void setToUserName(String toUserName) {
            this.toUserName = toUserName;
        }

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
