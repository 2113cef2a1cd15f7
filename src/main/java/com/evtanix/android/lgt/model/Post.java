package com.evtanix.android.lgt.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.evtanix.android.lgt.ContentClickableSpan;
import com.evtanix.android.lgt.LgtConstant;
import com.evtanix.android.lgt.LgtJSONParse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 帖子: one post of the lgt list as LgtJSONParse reads it (ids, time in seconds, content with its
 * marked parts, picture, state and forum parts), plus its loaded comments and what the list shows
 * of it (the comment lines, the comment loading state, whether a long content is expanded).
 */
public class Post {

    /** Content longer than this is folded, with a "全文/收起" switch. */
    public static final int FOLD_LENGTH = 140;
    /** Colour of the nicknames in the comment lines. */
    private static final int NICKNAME_COLOR = 0xff2b90ee;

    private int fid;
    private int pid;
    private int uid;
    private int fromid;
    private long ctime;
    private String from;
    private String content;
    private String img;
    private String imgName;
    private StateObj stateObj;
    private ForumObj forumObj;
    private List<ContentObj> contentObjList;
    private List<Comment> commentList;
    private List<SpannableString> spannableCommentList = new ArrayList<SpannableString>();
    private int commentState = LgtConstant.STATE_COMMENT_INIT;
    private boolean contentExpand = false;
    private boolean commentExpand = false;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getFromid() {
        return fromid;
    }

    public void setFromid(int fromid) {
        this.fromid = fromid;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    /** The list shows the post's picture address as given. */
    public String getSmallImgUrl() {
        return img;
    }

    /** File name of the picture, the key of its cached copy. */
    public String getSmallImageName() {
        return imgName;
    }

    public StateObj getStateObj() {
        return stateObj;
    }

    public void setStateObj(StateObj stateObj) {
        this.stateObj = stateObj;
    }

    public ForumObj getForumObj() {
        return forumObj;
    }

    public void setForumObj(ForumObj forumObj) {
        this.forumObj = forumObj;
    }

    public List<ContentObj> getContentObjList() {
        return contentObjList;
    }

    public void setContentObjList(List<ContentObj> contentObjList) {
        this.contentObjList = contentObjList;
    }

    /** 评论数 as the server counts them (0 without a state part). */
    public int getReplyNum() {
        return stateObj == null ? 0 : stateObj.getReplynum();
    }

    /**
     * Adds the comments after those already held; null only makes sure the list exists.
     */
    public void addCommentList(List<Comment> list) {
        if (commentList == null) {
            commentList = new ArrayList<Comment>();
        }
        if (list != null) {
            commentList.addAll(list);
        }
    }

    public List<Comment> getCommentList() {
        return commentList;
    }

    /** Number of comments loaded so far. */
    public int getCommentCount() {
        return commentList == null ? 0 : commentList.size();
    }

    public void clearComment() {
        if (commentList != null) {
            commentList.clear();
        }
        spannableCommentList.clear();
    }

    /**
     * Builds the lines of the first count loaded comments: "昵称：内容", or "昵称 回复 昵称：内容" for a
     * reply to another comment, with the nicknames coloured and the content's marked parts
     * clickable.
     */
    public void generateComment(int count) {
        spannableCommentList.clear();
        if (commentList == null) {
            return;
        }
        int size = Math.min(count, commentList.size());
        for (int i = 0; i < size; i++) {
            Comment comment = commentList.get(i);
            StringBuilder head = new StringBuilder();
            String aName = comment.getaNickName() != null ? comment.getaNickName() : "" + comment.getAid();
            head.append(aName);
            int aEnd = head.length();
            int tStart = -1;
            if (comment.getRid() != 0 && comment.gettNickName() != null) {
                head.append(" 回复 ");
                tStart = head.length();
                head.append(comment.gettNickName());
            }
            int tEnd = head.length();
            head.append("：");
            int contentStart = head.length();
            String text = comment.getContent() == null ? "" : comment.getContent();
            SpannableString line = new SpannableString(head.append(text).toString());
            line.setSpan(new ForegroundColorSpan(NICKNAME_COLOR), 0, aEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (tStart >= 0) {
                line.setSpan(new ForegroundColorSpan(NICKNAME_COLOR), tStart, tEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setContentSpans(line, comment.getContentObjList(), contentStart, line.length());
            spannableCommentList.add(line);
        }
    }

    /** Never null; empty until generateComment has run. */
    public List<SpannableString> getSpannableCommentList() {
        return spannableCommentList;
    }

    public int getCommentState() {
        return commentState;
    }

    public void setCommentState(int commentState) {
        this.commentState = commentState;
    }

    public boolean isContentExpand() {
        return contentExpand;
    }

    public void setContentExpand(boolean contentExpand) {
        this.contentExpand = contentExpand;
    }

    /** Whether all comment lines are shown rather than the first LgtConstant.DEFAULT_COMMENT_NUM. */
    public boolean isCommentExpand() {
        return commentExpand;
    }

    public void setCommentExpand(boolean commentExpand) {
        this.commentExpand = commentExpand;
    }

    /** Whether the content is long enough to be folded. */
    public boolean isExpandorCloseVisible() {
        return content != null && content.length() > FOLD_LENGTH;
    }

    /**
     * The content to show, its marked parts (@, #topic#, url, img) clickable; folded to FOLD_LENGTH
     * characters and "..." unless expanded.
     */
    public SpannableString generateContent() {
        if (content == null) {
            return new SpannableString("");
        }
        boolean fold = isExpandorCloseVisible() && !contentExpand;
        String text = fold ? content.substring(0, FOLD_LENGTH) + "..." : content;
        SpannableString result = new SpannableString(text);
        setContentSpans(result, contentObjList, 0, fold ? FOLD_LENGTH : text.length());
        return result;
    }

    /** "MM-dd HH:mm 来自 from" */
    public String getTimeAndFrom() {
        String time = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(ctime * 1000));
        if (from == null || "".equals(from)) {
            return time;
        }
        return time + " 来自 " + from;
    }

    /**
     * Marks each part at offset + its place in the content, cut at limit; line breaks are no link.
     */
    private static void setContentSpans(SpannableString text, List<ContentObj> objs, int offset, int limit) {
        if (objs == null) {
            return;
        }
        for (ContentObj obj : objs) {
            if (LgtJSONParse.TBR.equals(obj.getType())) {
                continue;
            }
            int start = offset + obj.getStart();
            int end = Math.min(offset + obj.getEnd(), limit);
            if (start >= 0 && start < end) {
                text.setSpan(new ContentClickableSpan(obj.getType()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * 评论: author (aid) and the user replied to (tid) with their nicknames, the post (pid), the
     * comment replied to (rid, 0 for none), its own id (cid), time in seconds and content.
     */
    public static class Comment {
        private int aid;
        private int tid;
        private int pid;
        private int rid;
        private int cid;
        private int valid;
        private long ctime;
        private String content;
        private String aNickName;
        private String tNickName;
        private List<ContentObj> contentObjList;

        public int getAid() {
            return aid;
        }

        public void setAid(int aid) {
            this.aid = aid;
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public int getRid() {
            return rid;
        }

        public void setRid(int rid) {
            this.rid = rid;
        }

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public int getValid() {
            return valid;
        }

        public void setValid(int valid) {
            this.valid = valid;
        }

        public long getCtime() {
            return ctime;
        }

        public void setCtime(long ctime) {
            this.ctime = ctime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getaNickName() {
            return aNickName;
        }

        public void setaNickName(String aNickName) {
            this.aNickName = aNickName;
        }

        public String gettNickName() {
            return tNickName;
        }

        public void settNickName(String tNickName) {
            this.tNickName = tNickName;
        }

        public List<ContentObj> getContentObjList() {
            return contentObjList;
        }

        public void setContentObjList(List<ContentObj> contentObjList) {
            this.contentObjList = contentObjList;
        }
    }

    /**
     * 帖子状态: agree, reply and hot counts.
     */
    public static class StateObj {
        private int agreenum;
        private int fid;
        private int uid;
        private int pid;
        private int replynum;
        private double hotnum;

        public int getAgreenum() {
            return agreenum;
        }

        public void setAgreenum(int agreenum) {
            this.agreenum = agreenum;
        }

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public int getReplynum() {
            return replynum;
        }

        public void setReplynum(int replynum) {
            this.replynum = replynum;
        }

        public double getHotnum() {
            return hotnum;
        }

        public void setHotnum(double hotnum) {
            this.hotnum = hotnum;
        }
    }

    /**
     * 所属版块, all fields as text.
     */
    public static class ForumObj {
        private String fid;
        private String type;
        private String code;
        private String name;
        private String valid;

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValid() {
            return valid;
        }

        public void setValid(String valid) {
            this.valid = valid;
        }
    }

    /**
     * A marked part of a content (&lt;begin&gt;{json}&lt;end&gt;): its type (br, @, #, url, img), text and
     * action, and where its shown text stands in the parsed content.
     */
    public static class ContentObj {
        private String type;
        private String content;
        private String action;
        private int start;
        private int end;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        /** The part's shown text starts at start and is protocol. */
        public void parseStartEnd(int start, String protocol) {
            this.start = start;
            this.end = start + (protocol == null ? 0 : protocol.length());
        }
    }
}
