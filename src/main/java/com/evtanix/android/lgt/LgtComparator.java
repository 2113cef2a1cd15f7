/*
 * Sorts posts and comments in place with Collections.sort, placing larger values first. sortPost
 * orders by reply count (type 0) or creation time (type 1); any other type compares every pair as
 * equal, and since Collections.sort is stable, the list keeps its order. sortComment always orders
 * comments newest first.
 */
package com.evtanix.android.lgt;

import com.evtanix.android.lgt.model.Post;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 朝朝乐天堂比较规则
 * 
 */
public class LgtComparator {

	private static final int ASC = 1; // 升序
	private static final int EQUAL = 0; // 相等
	private static final int DESC = -1; // 降序

	/**
	 * 排序 sortType 0：回复数 1：时间
	 */
	public static void sortPost(final int sortType, List<Post> postList) {
		Collections.sort(postList, new Comparator<Post>() {
			@Override
			public int compare(Post leftVaue, Post rightValue) {
				switch (sortType) {
				case 0: {
					// Posts lacking a state object compare equal to any other post. For example,
					// reply counts 3, 7, 5 become 7, 5, 3.
					if (leftVaue.getStateObj() != null && rightValue.getStateObj() != null) {
						if (leftVaue.getStateObj().getReplynum() > rightValue.getStateObj().getReplynum()) {
							// DESC (-1) puts the left value first, so the larger count comes
							// earlier.
							return DESC;
						} else if (leftVaue.getStateObj().getReplynum() < rightValue.getStateObj().getReplynum()) {
							return ASC;
						}
					}
					return EQUAL;
				}
				case 1: {
					if (leftVaue.getCtime() > rightValue.getCtime()) {
						return DESC;
					}
					if (leftVaue.getCtime() < rightValue.getCtime()) {
						return ASC;
					}
					return EQUAL;
				}
				}
				return EQUAL;
			}
		});

	}

	/**
	 * 每条消息下的评论先后顺序
	 */
	public static void sortComment(List<Post.Comment> commentList) {
		Collections.sort(commentList, new Comparator<Post.Comment>() {
			@Override
			public int compare(Post.Comment leftComment, Post.Comment rightComment) {
				// A larger ctime sorts first, so the newest comment leads.
				if (leftComment.getCtime() > rightComment.getCtime()) {
					return DESC;
				}
				if (leftComment.getCtime() < rightComment.getCtime()) {
					return ASC;
				}
				return EQUAL;
			}
		});
	}

}
