package unnamed;

import android.util.SparseArray;

import com.evtanix.android.lgt.LgtJSONParse;
import com.evtanix.android.lgt.model.Post;
import com.evtanix.android.lgt.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the lgt (community) replies into an LgtDataModel: the post list and the user infos, read
 * by LgtJSONParse, taken over as LgtPost and LgtUserInfo.
 */
public class ReplyModel {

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
}
