/*
 * Holds one parsed server response for a post list: an error code and message, the posts with a
 * cached count, and a user-id-to-UserInfo map used to resolve nicknames. Posts are found either by
 * pid with a linear scan or by position, and comments are reached through their post. addUserInfos
 * merges further users into the map, and release empties both collections in place so the object
 * can be filled again.
 */
package com.evtanix.android.lgt.model;

import android.util.Log;
import android.util.SparseArray;

import java.util.List;

public class LgtDataModel {
    public static final String TAG = "LgtDataModel";
    // 服务器返回的错误码
    private int mErrorCode;
    // 服务器返回的错误提示语
    private String mErrorMsg;

    // 帖子数
    private int mCount = 0;
    // 帖子列表
    private List<Post> mPostList;
    // 用户信息列表
    private SparseArray<UserInfo> mUserInfoMap;

    public int getCount() {
        return mCount;
    }

    /**
     * Linear scan that returns the first post with a matching pid; a later post with the same pid
     * is never returned.
     */
    public Post getPostById(int pid) {
        if (null != mPostList) {
            for (Post p : mPostList) {
                if (p.getPid() == pid) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * Bounds are checked against mCount, not the list, so the check holds only while mCount
     * matches the list size.
     */
    public Post getPostByIndex(int index) {
        if (null != mPostList && index >= 0 && index < mCount) {
            return mPostList.get(index);
        }
        return null;
    }

    /**
     * The list is kept by reference, not copied; a null list leaves mCount at its previous value.
     */
    public void setPostList(List<Post> list) {
        mPostList = list;
        if (list != null) {
            mCount = list.size();
        }
    }

    /**
     * 根据userid获取该userid对应的nickname
     */
    public String getNickNameByUserId(int userid) {
        // Null when no map exists yet or the id is unknown.
        if (mUserInfoMap != null) {
            UserInfo userinfo = mUserInfoMap.get(userid);
            if (userinfo != null) {
                return userinfo.getNickname();
            }
        }
        return null;
    }

    /**
     * 根据userid获取用户信息
     */
    public UserInfo getUserInfoById(int userid) {
        if (mUserInfoMap != null) {
            return mUserInfoMap.get(userid);
        }
        return null;
    }

    /**
     * 添加用户信息到用户信息列表
     */
    public void addUserInfos(SparseArray<UserInfo> userInfos) {
        if (userInfos == null) {
            return;
        }
        // The first array passed becomes the map itself, so the caller's array is shared and later
        // merges write into it.
        if (mUserInfoMap == null) {
            mUserInfoMap = userInfos;
        } else {
            int size = userInfos.size();
            for (int i = 0; i < size; i++) {
                // Entries are keyed by each UserInfo's own userid rather than the source array's
                // key, and replace any existing entry with that id; null values are skipped.
                UserInfo userinfo = userInfos.valueAt(i);
                if (userinfo != null) {
                    int userid = userinfo.getUserid();
                    mUserInfoMap.put(userid, userinfo);
                    Log.i(TAG, "addUserInfos():userid=" + userid + ", nickname=" + userinfo.getNickname());
                } else {
                    Log.i(TAG, "addUserInfos():userinfo is null,add failed!");
                }
            }
        }
    }

    /**
     * 获取评论列表
     *
     * @return 评论列表
     */
    public List<Post.Comment> getCommentListByPid(int pid) {
        // Null both when no post has this pid and when the post returns no list.
        Post post = getPostById(pid);
        if (post != null) {
            return post.getCommentList();
        }
        return null;
    }

    /**
     * 释放
     */
    public void release() {
        // Clears in place; because the collections are held by reference, this also empties the
        // list given to setPostList and the first array given to addUserInfos.
        if (null != mPostList) {
            mPostList.clear();
        }
        mCount = 0;
        if (null != mUserInfoMap) {
            mUserInfoMap.clear();
        }
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.mErrorMsg = errorMsg;
    }

    public List<Post> getPostList() {
        return mPostList;
    }

    public SparseArray<UserInfo> getUserInfoMap() {
        return mUserInfoMap;
    }
}
