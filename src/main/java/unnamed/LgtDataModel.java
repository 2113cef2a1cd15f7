/*
 * Holds one page of posts together with the user records they refer to, keyed by user id, plus a
 * page index and a server result code. New posts and replies are inserted at the front. mergeFrom
 * appends another model's posts and users, but only from a model whose page index is 0.
 */
package unnamed;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class LgtDataModel {
    
    /**
     * New posts are added at index 0, so the list runs newest first; it may also be a list handed
     * in by setPosts or adopted from a merge.
     */
    private List<LgtPost> posts;

    private SparseArray<LgtUserInfo> userInfos;
    
    /**
     * mergeFrom merges from another model only when that model's value here is 0.
     */
    private int pageIndex;

    /**
     * Linear scan that returns the first post with a matching id, or null if none matches or there
     * is no list.
     */
    public LgtPost findPostById(int id) {
        if (posts != null) {
            for (LgtPost post : posts) {
                if (post.getId() == id) {
                    return post;
                }
            }
        }
        return null;
    }
    
    /**
     * Returns -1 when there is no list or no match; null entries are skipped.
     */
    public int indexOfPost(int id) {
        if (posts != null) {
            int size = posts.size();
            LgtPost post;
            for (int i = 0; i < size; ++i) {
                post = posts.get(i);
                if (post != null && post.getId() == id) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns null for a negative or too-large position instead of throwing.
     */
    public LgtPost getPostAt(int position) {
        if (posts != null && position >= 0 && position < posts.size()) {
            return posts.get(position);
        }
        return null;
    }

    /**
     * The given list itself is kept, so addPost, addAll and clear later change the caller's list.
     */
    public void setPosts(List<LgtPost> posts) {
        this.posts = posts;
    }
    
    public String getUserNickname(int userid) {
        if (userInfos != null) {
            LgtUserInfo userInfo = userInfos.get(userid);
            if (userInfo != null) {
                return userInfo.getNickname();
            }
        }
        return null;
    }
    
    public LgtUserInfo getUserInfo(int userid) {
        if (userInfos != null) {
            LgtUserInfo userInfo = userInfos.get(userid);
            return userInfo;
        }
        return null;
    }

    /**
     * If this model has no user map yet, it adopts the given SparseArray itself. Otherwise each
     * non-null entry is stored under its own getUserId, not its key in the source, and replaces
     * any earlier record with that id.
     */
    public void addUserInfos2(SparseArray<LgtUserInfo> userInfos) {
        if (userInfos != null) {
            if (this.userInfos == null) {
                this.userInfos = userInfos;
            } else {
                int size = userInfos.size();
                LgtUserInfo userInfo;
                for (int i = 0; i < size; i++) {
                    userInfo = userInfos.valueAt(i);
                    if (userInfo != null) {
                        this.userInfos.put(userInfo.getUserId(), userInfo);
                        LogUtils.logInfo("LgtDataModel", "addUserInfos():userid=" 
                                + userInfo.getUserId() + ", nickname=" + userInfo.getNickname());
                    } 
                    else {
                        LogUtils.logInfo("LgtDataModel", "addUserInfos():userinfo is null,add failed!");
                    }
                }
            }
        }
    }
    
    /**
     * Null is ignored. A later record with the same user id replaces the earlier one.
     */
    public void addUserInfo(LgtUserInfo userInfo) {
        if (userInfo != null) {
            if (userInfos == null) {
                userInfos = new SparseArray<LgtUserInfo>();
            }
            userInfos.put(userInfo.getUserId(), userInfo);
        }
    }
    
    /**
     * Both collections are emptied in place, so a list passed to setPosts is emptied too;
     * pageIndex and resultCode are kept.
     */
    public void clear() {
        if (posts != null) {
            posts.clear();
        }
        if (userInfos != null) {
            userInfos.clear();
        }
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public List<LgtPost> getPosts() {
        return posts;
    }

    public SparseArray<LgtUserInfo> getUserInfos() {
        return userInfos;
    }
    
    /**
     * A null post or one with id 0 or below is dropped; otherwise it goes to the front of the
     * list.
     */
    public void addPost(LgtPost post) {
    	if (post != null && post.getId() > 0) {
            if (posts == null) {
                posts = new ArrayList<LgtPost>();
            }
            posts.add(0, post);
        }
    }

    /**
     * Needs positive reply and post ids and a post already in the list; otherwise nothing changes.
     * The reply goes to the front of the post's replies. The reply count goes up by one: 3 becomes
     * 4, and a missing count is created at 0 and becomes 1.
     */
    public void addReply(LgtPost.Reply reply) {
        if (reply != null && reply.getPostId() > 0 && reply.getId() > 0) {
            LgtPost post = findPostById(reply.getPostId());
            if (post != null) {
                List<LgtPost.Reply> replies = post.getReplies();
                if (replies == null) {
                    replies = new ArrayList<LgtPost.Reply>();
                    replies.add(0, reply);
                    post.setReplies(replies);
                }
                else {
                    replies.add(0,reply);
                }
                LgtPost.ReplyCount replyCount = post.getReplyCount();
                if(replyCount == null){
                	replyCount = new LgtPost.ReplyCount();
                	replyCount.setPostId(post.getId());
                	replyCount.setCount(0);
                }
                replyCount.setCount(replyCount.getCount() + 1);
                // This set is needed when the ReplyCount was just created, because the new object
                // is not yet attached to the post.
                post.setReplyCount(replyCount);
                //设置最后一次回复时间。
                post.setLastReplyTime(reply.getTime());
                //设置状态为 7（回复）。
                post.setState(7);
            }
        }
    }

    /**
     * Posts from the other model are appended after this model's posts, while users go through
     * addUserInfos2.
     */
    public void mergeFrom(LgtDataModel other) {
        if (other != null && other.getPageIndex() == 0) {
            addAll(other.getPosts(), other.getUserInfos());
        }
    }
    
    private void addAll(List<LgtPost> posts1, SparseArray<LgtUserInfo> userInfos1) {
        if (posts1 != null) {
            if (this.posts == null) {
                this.posts = new ArrayList<LgtPost>();
            }
            this.posts.addAll(posts1);
        }
        // An empty user map is skipped, so it is never adopted as this model's own map.
        if (userInfos1 != null && userInfos1.size() > 0) {
            addUserInfos2(userInfos1);
        }
    }

    // The server's result code of the reply this model was read from (0 success); set by
    // ReplyModel.parsePostList and for a model made for a new post.
    private int resultCode;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
