package unnamed;

import android.util.SparseArray;

import com.evtanix.android.component.ad.LgtAdConfigModel;
import com.evtanix.android.lgt.LgtConstant;
import com.evtanix.android.lgt.LgtJSONParse;
import com.evtanix.android.lgt.model.Post;
import com.evtanix.android.lgt.model.UserInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the lgt (community) replies into an LgtDataModel: the post list and the user infos, read
 * by LgtJSONParse, taken over as LgtPost and LgtUserInfo; the comments of a post; and the answers
 * to a new post, a new reply and a nickname, by the keys LgtJSONParse reads (errorCode, result,
 * pid, cid, nickname).
 */
public class ReplyModel {

    /** A new post or nickname on its way to the server, and the server's answer. */
    public static class ReplyPayload {
        public String content;
        public String json;
        public String userId;
    }

    /**
     * A new reply: its author, the post, the reply it answers (0 for the post) and that reply's
     * author; the text, and the server's answer.
     */
    public static class ReplyTarget {
        public int authorId;
        public int targetUserId;
        public int postId;
        public int replyToId;
        public String content;
        public String json;
        public String userId;
    }

    /** The server's answer: its code (0 success), its message, the id of the new post or reply. */
    public static class ReplyResult {
        public int code = -1;
        public String message;
        public int id;
    }

    /**
     * @param pageIndex the page the reply answers (LgtDataModel.mergeFrom takes page 0 only)
     * @return null when the reply is empty, unreadable or reports an error
     */
    public static LgtDataModel parse(int pageIndex, String json) {
        com.evtanix.android.lgt.model.LgtDataModel source = LgtJSONParse.parseData(0, json);
        if (source == null) {
            return null;
        }
        LgtDataModel model = new LgtDataModel();
        model.setPageIndex(pageIndex);
        List<LgtPost> posts = new ArrayList<LgtPost>();
        if (source.getPostList() != null) {
            for (Post item : source.getPostList()) {
                LgtPost post = new LgtPost();
                post.setId(item.getPid());
                post.setUserId(item.getUid());
                post.setTime(item.getCtime());
                post.setContent(item.getContent());
                post.setFrom(item.getFrom());
                LgtPost.ReplyCount replyCount = new LgtPost.ReplyCount();
                replyCount.setPostId(item.getPid());
                replyCount.setCount(item.getReplyNum());
                post.setReplyCount(replyCount);
                posts.add(post);
            }
        }
        model.setPosts(posts);
        SparseArray<UserInfo> users = source.getUserInfoMap();
        if (users != null) {
            for (int i = 0; i < users.size(); i++) {
                UserInfo item = users.valueAt(i);
                if (item != null) {
                    LgtUserInfo userInfo = new LgtUserInfo();
                    userInfo.setUserId(item.getUserid());
                    userInfo.setNickname(item.getNickname());
                    userInfo.setImageUrl(item.getAvatar());
                    model.addUserInfo(userInfo);
                }
            }
        }
        return model;
    }

    /**
     * The post list of a page with the server's result code; null when the reply is unreadable.
     */
    public static LgtDataModel parsePostList(int pageIndex, String json) {
        JSONObject object = toJson(json);
        if (object == null || object.isNull(LgtJSONParse.ERRORCODE)) {
            return null;
        }
        int code = object.optInt(LgtJSONParse.ERRORCODE);
        LgtDataModel model = code == 0 ? parse(pageIndex, json) : new LgtDataModel();
        if (model != null) {
            model.setResultCode(code);
        }
        return model;
    }

    /**
     * Marks the posts of the list as ad rows where the ad config says so: the config's ad goes
     * in as the first row of a fresh list; an appended list that holds it already gets none.
     */
    public static void applyAdConfig(List<LgtPost> posts, LgtAdConfigModel config, boolean append) {
        if (posts == null || config == null) {
            return;
        }
        for (LgtPost post : posts) {
            if (post.getAdConfig() == config) {
                return;
            }
        }
        if (!append) {
            LgtPost adPost = new LgtPost();
            adPost.setAdConfig(config);
            posts.add(0, adPost);
        }
    }

    /** The nickname in a user's answer; null when there is none. */
    public static String parseNickName(String json) {
        JSONObject object = toJson(json);
        if (object == null || object.optInt(LgtJSONParse.ERRORCODE, -1) != 0) {
            return null;
        }
        JSONObject result = object.optJSONObject(LgtJSONParse.RESULT);
        if (result == null || result.isNull(LgtJSONParse.NICKNAME)) {
            return null;
        }
        return result.optString(LgtJSONParse.NICKNAME);
    }

    /**
     * The answer to a new post (type 1, its id "pid") or a new reply (type 2, its id "cid").
     */
    public static ReplyResult parseResult(String json, int type) {
        ReplyResult result = new ReplyResult();
        JSONObject object = toJson(json);
        if (object != null && !object.isNull(LgtJSONParse.ERRORCODE)) {
            result.code = object.optInt(LgtJSONParse.ERRORCODE);
            JSONObject body = object.optJSONObject(LgtJSONParse.RESULT);
            if (body != null) {
                result.id = body.optInt(type == 1 ? LgtJSONParse.PID : LgtJSONParse.CID);
            }
        }
        return result;
    }

    /** The answer to a nickname change. */
    public static ReplyResult parseNickNameResult(String json) {
        ReplyResult result = new ReplyResult();
        JSONObject object = toJson(json);
        if (object != null && !object.isNull(LgtJSONParse.ERRORCODE)) {
            result.code = object.optInt(LgtJSONParse.ERRORCODE);
        }
        return result;
    }

    /**
     * Reads all comments of the post into its replies, and their users into the model.
     *
     * @return 0 success; 1 no model or reply; 2 unreadable, or the post is not in the model; else
     *         the server's code
     */
    public static int handleInitComment(LgtDataModel model, int postId, String json) {
        if (model == null || json == null || "".equals(json)) {
            return LgtConstant.CODE_PARAM_ERROR;
        }
        JSONObject object = toJson(json);
        if (object == null || object.isNull(LgtJSONParse.ERRORCODE)) {
            return LgtConstant.CODE_DATA_ERROR;
        }
        int code = object.optInt(LgtJSONParse.ERRORCODE);
        if (code != 0) {
            return code;
        }
        LgtPost post = model.findPostById(postId);
        JSONObject result = object.optJSONObject(LgtJSONParse.RESULT);
        if (post == null || result == null) {
            return LgtConstant.CODE_DATA_ERROR;
        }
        SparseArray<UserInfo> users = result.optJSONObject(LgtJSONParse.USERINFO) == null ? null
                : LgtJSONParse.parseUserInfoList(result.optJSONObject(LgtJSONParse.USERINFO));
        if (users != null) {
            for (int i = 0; i < users.size(); i++) {
                UserInfo item = users.valueAt(i);
                if (item != null) {
                    LgtUserInfo userInfo = new LgtUserInfo();
                    userInfo.setUserId(item.getUserid());
                    userInfo.setNickname(item.getNickname());
                    userInfo.setImageUrl(item.getAvatar());
                    model.addUserInfo(userInfo);
                }
            }
        }
        List<LgtPost.Reply> replies = new ArrayList<LgtPost.Reply>();
        List<Post.Comment> comments = result.optJSONObject(LgtJSONParse.COMMENTLIST) == null ? null
                : LgtJSONParse.parseAndSortCommentList(result.optJSONObject(LgtJSONParse.COMMENTLIST));
        if (comments != null) {
            for (Post.Comment comment : comments) {
                LgtPost.Reply reply = new LgtPost.Reply();
                reply.setPostId(comment.getPid());
                reply.setId(comment.getCid());
                reply.setUserId(comment.getAid());
                reply.setToUserId(comment.getTid());
                reply.setReplyToId(comment.getRid());
                reply.setTime(comment.getCtime());
                reply.setContent(comment.getContent());
                reply.setUserName(model.getUserNickname(comment.getAid()));
                reply.setToUserName(model.getUserNickname(comment.getTid()));
                replies.add(reply);
            }
        }
        post.setReplies(replies);
        return LgtConstant.CODE_SUCCESS;
    }

    private static JSONObject toJson(String json) {
        if (json == null || "".equals(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }
}
