/*
 * Turns lgt server JSON responses into LgtDataModel, Post, Post.Comment and UserInfo objects.
 * parseData reads a full response: it checks errorCode, unwraps "result", parses the post list
 * ordered by numeric key, merges the user info into the model, and then fills in each comment's
 * author and target nicknames. parseCommentList adds a page of comments to a post that must
 * already be in the model, so parseData has to run first. Post and comment text passes through
 * parseContent, which replaces each <begin>{json}<end> block with display text and records it as a
 * ContentObj. Errors are logged and turned into null or an error code instead of being thrown.
 */
package com.evtanix.android.lgt;

import android.util.SparseArray;

import com.evtanix.android.lgt.model.LgtDataModel;
import com.evtanix.android.lgt.model.Post;
import com.evtanix.android.lgt.model.UserInfo;
import com.evtanix.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析
 */
public class LgtJSONParse {

	public static final String TAG = "LgtJSONParse";
	// 标签
	public static final String FORUMOBJ = "forumObj";
	public static final String STATOBJ = "statObj";
	public static final String USERINFO = "userinfo";
	public static final String POSTLIST = "postlist";
	public static final String REASON = "reason";
	public static final String LV = "lv";
	public static final String NAME = "name";
	public static final String VALID = "valid";
	public static final String CODE = "code";
	public static final String TYPE = "type";
	public static final String LIMIT = "limit";
	public static final String FROM = "from"; // HTC Desire
	public static final String CTIME = "ctime"; // 创建时间
	public static final String CONTENT = "content"; // 内容
	public static final String TID = "tid";
	public static final String REPLYNUM = "replynum"; // 评论数
	public static final String HOTNUM = "hotnum"; // 热度
	public static final String AGREENNUM = "agreenum"; // 点赞
	public static final String FID = "fid";
	public static final String AVATAR = "avatar"; // http..
	public static final String NICKNAME = "nickname";
	public static final String RID = "rid";
	public static final String USERID = "userid";
	public static final String PID = "pid";
	public static final String AID = "aid"; // 评论者
	public static final String COMMENT = "comment"; // 评论
	public static final String IMG = "img"; // http...
	public static final String FROMID = "fromid";
	public static final String ACTION = "action"; // http...
	public static final String COMMENTLIST = "commentlist";
	// 内容中的标签
	public static final String BEGIN = "<begin>";
	/**
	 * parseContent pairs the first <begin> with the first <end>. The text between them must be a
	 * JSON object with type, content and action fields.
	 */
	public static final String END = "<end>";
	/**
	 * These four type values are the ones parseContentProtocal turns into text. A block of any
	 * other type is dropped from the output.
	 */
	public static final String TBR = "br";
	public static final String TAT = "@";
	public static final String TOPIC = "#";
	public static final String TURL = "url";
	public static final String TIMG = "img";

	/**
	 * The response envelope looks like {"errorCode":0,"result":{...}}. Both parseData and
	 * parseCommentList read errorCode before anything else.
	 */
	public static final String ERRORCODE = "errorCode";
	public static final String RESULT = "result";
	public static final String UID = "uid";

	public static final String CID = "cid";
	public static final String IP = "ip";

	/**
	 * 解析通用数据(包括：当前帖、热帖、最新评论、最新回复)
	 * @param json
	 */
	public static LgtDataModel parseData(int pid, String json) {
		// A null input returns null, the same result as a parse failure or a non-zero errorCode.
		if (json == null) {
			return null;
		}
		try {
			final LgtDataModel model = new LgtDataModel();
			JSONObject jsonObject = new JSONObject(json);
			// Because the default is -1, a response without an errorCode key counts as a failure
			// and the method returns null.
			int errorCode = -1;// 默认负值
			List<Post> postList = null;

			if (!jsonObject.isNull(LgtJSONParse.ERRORCODE)) {
				errorCode = jsonObject.getInt(LgtJSONParse.ERRORCODE);
				model.setErrorCode(errorCode);
			}
			// 如果服务端返回0则后面数据解析,否则退出
			if (errorCode == 0) {
				// If "result" is absent, postlist and userinfo are read from the top-level object
				// instead.
				if (!jsonObject.isNull(LgtJSONParse.RESULT)) {
					jsonObject = jsonObject.getJSONObject(LgtJSONParse.RESULT);
				}
				// 帖子列表
				if (!jsonObject.isNull(LgtJSONParse.POSTLIST)) {
					// Posts come back in ascending order of their numeric keys in the postlist
					// object, not in the server's order.
					postList = parseAndSortPostList(
							pid,
							jsonObject
									.getJSONObject(LgtJSONParse.POSTLIST));
					model.setPostList(postList);
				}
				// 用户详细信息
				if (!jsonObject.isNull(LgtJSONParse.USERINFO)) {
					// The user info must be merged here, before the loop below, because that loop
					// looks up nicknames in the model.
					SparseArray<UserInfo> userInfoList = parseUserInfoList(jsonObject
							.getJSONObject(LgtJSONParse.USERINFO));
					model.addUserInfos(userInfoList);
				}

				// 通过userId查找对应的NickName，并存入评论数据中
				if (postList != null) {
					// aid is the commenter and tid is the target of the comment, and each id is
					// resolved to a nickname through the model. A post whose getCommentList
					// returns null is skipped.
					for (Post post : postList) {
						List<Post.Comment> commentList = post
								.getCommentList();
						if (commentList == null) {
							continue;
						}

						for (Post.Comment comment : commentList) {
							int aid = comment.getAid();
							int tid = comment.getTid();
							comment.setaNickName(model
									.getNickNameByUserId(aid));
							comment.settNickName(model
									.getNickNameByUserId(tid));
						}
					}
				}
				// The model is returned only on this path. A non-zero errorCode is stored on the
				// model, but the method still ends by returning null.
				return model;
			}
		} catch (JSONException e) {
			Log.e(TAG, "parseData() JSONException:" + e.getMessage());
		} catch (Exception e) {
			Log.e(TAG, "parseData() Exception:" + e.getMessage());
		}
		return null;
	}
	
	/**
	 * 帖子信息的解析排序
	 * 
	 * @param pid
	 * @param jsonObject 
	 * @return
	 */
	public static List<Post> parseAndSortPostList(int pid, JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		try {
			// For example, keys "12" and "3" give the sorted array [3, 12], and each post is then
			// fetched again by the key rebuilt from the int. A post that parsePost rejects is left
			// out of the list, and any exception makes the whole method return null.
			JSONArray jSONArray = jsonObject.names();
			int[] sortedStringArray = toSortedStringArray(jSONArray);
			if(sortedStringArray != null){
				int length = sortedStringArray.length;
				List<Post> list = new ArrayList<Post>();
				for (int i = 0; i < length; i++) {
					JSONObject postObj = jsonObject.getJSONObject(""+sortedStringArray[i]);
					Post post = parsePost(postObj);
					if (post != null) {
						list.add(post);
					}
				}
				return list;
			}
		} catch (JSONException e) {
			Log.e(TAG, "parseAndSortPostList() JSONException:" + e.getMessage());
		} catch (Exception e) {
			Log.e(TAG, "parseAndSortPostList() Exception:" + e.getMessage());
		}
		return null;
	}
	
	/**
	 * 排序算法
	 * @param jSONArray
	 * @return
	 */
	public static int[] toSortedStringArray(JSONArray jSONArray) {
		if (jSONArray == null) {
			return null;
		}
		int[] numbers = null;
		// A key that is not an integer throws NumberFormatException and the method returns null.
		// An empty array leaves numbers null, so Arrays.sort throws and the method also returns
		// null.
		int length = jSONArray.length();
		try {
			if(length > 0){
				numbers = new int[length];
			}
			for (int i = 0; i < length; i++) {
				String str = jSONArray.getString(i);
				int num = Integer.parseInt(str);
				numbers[i] = num;
			}
			Arrays.sort(numbers);
		} catch (JSONException e) {
			Log.e(TAG, "toSortedStringArray() JSONException:" + e.getMessage());
			return null;
		} catch (Exception e) {
			Log.e(TAG, "toSortedStringArray() Exception:" + e.getMessage());
			return null;
		}
		return numbers;
	}

	/**
	 * 解析评论数据
	 * 
	 * @param json
	 * @return 0成功；1参数错误；2数据错误；其它为服务端返回的错误码
	 */
	public static int parseCommentList(LgtDataModel dataModel, int pid, String json) {
		// A null model, or a null or empty json string, returns CODE_PARAM_ERROR (1) before any
		// parsing.
		if (dataModel == null || json == null || "".equals(json)) {
			Log.e(TAG, "parseCommentList(): method exit!");
			return LgtConstant.CODE_PARAM_ERROR;
		}
		// returnCode changes to success only after all steps finish, so any exception caught below
		// produces CODE_DATA_ERROR (2).
		int returnCode = LgtConstant.CODE_DATA_ERROR;
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (!jsonObject.isNull(ERRORCODE)) {
				int errorCode = jsonObject.getInt(ERRORCODE);
				if (errorCode == 0) {
					// The post must already be in the model, normally put there by an earlier
					// parseData call.
					Post post = dataModel.getPostById(pid);
					if (post != null) {
						// Here result, commentlist and userinfo are all required, and a missing
						// one throws. If userinfo is missing, the comments have already been added
						// to the post, but their nicknames stay unset and 2 is returned.
						jsonObject = jsonObject.getJSONObject(RESULT);
						List<Post.Comment> commentList = parseAndSortCommentList(jsonObject
								.getJSONObject(COMMENTLIST));
						post.addCommentList(commentList);
						SparseArray<UserInfo> userInfoList = parseUserInfoList(jsonObject.getJSONObject(USERINFO));
	
						dataModel.addUserInfos(userInfoList);
	
						// 通过userId查找对应的NickName
						if (commentList != null) {
							for (Post.Comment tempComment : commentList) {
								int aid = tempComment.getAid();
								int tid = tempComment.getTid();
								tempComment
										.setaNickName(dataModel.getNickNameByUserId(aid));
								tempComment
										.settNickName(dataModel.getNickNameByUserId(tid));
							}
						}
						returnCode = LgtConstant.CODE_SUCCESS;
					} else {
						// 没有该帖，返回数据错误
						Log.e(TAG, "parseCommentList():post is null, pid="+pid);
						returnCode = LgtConstant.CODE_DATA_ERROR;
					}
				} else {
					Log.e(TAG, "parseCommentList():errorcode is "+errorCode+", failed!");
					// The server's code is returned unchanged. For example, -8 arrives as
					// LgtConstant.CODE_NO_COMMENT.
					returnCode = errorCode;
				}
			} else {
				// 服务端未返回错误码，则返回数据有问题
				returnCode = LgtConstant.CODE_DATA_ERROR;
			}
		} catch (JSONException e) {
			Log.e(TAG, "parseCommentList() JSONException:" + e.getMessage());
		} catch (Exception e) {
			Log.e(TAG, "parseCommentList() Exception:" + e.getMessage());
		}

		return returnCode;
	}

	/**
	 * 用户信息：key,userid
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static SparseArray<UserInfo> parseUserInfoList(JSONObject jsonObject) {
		// The map is keyed by each entry's userid field, not by its JSON key, so a later duplicate
		// userid replaces the earlier one. Any failure discards the whole map and returns null.
		if (jsonObject == null) {
			return null;
		}
		JSONArray userList = jsonObject.names();
		int userListLen = userList == null ? 0 : userList.length();
		SparseArray<UserInfo> userInfos = new SparseArray<UserInfo>();
		try {
			for (int i = 0; i < userListLen; i++) {
				JSONObject userObj = jsonObject.getJSONObject(userList
						.getString(i));
				UserInfo userInfo = parseUserInfo(userObj);
				if (userInfo != null) {
					userInfos.put(userInfo.getUserid(), userInfo);
					Log.i("LgtJSONParse","parseUserInfoList():userid="+userInfo.getUserid()+",nickName="+userInfo.getNickname()+", avatar="+userInfo.getAvatar());
				}
			}
		} catch (JSONException e) {
			Log.e(TAG, "parseUserInfoList() JSONException:" + e.getMessage());
			return null;
		} catch (Exception e) {
			Log.e(TAG, "parseUserInfoList() Exception:" + e.getMessage());
			return null;
		}
		return userInfos;
	}

	/**
	 * 用户信息：key,不是数值
	 * 
	 * @param jsonObject
	 * @return
	 */
	
	 public static UserInfo parseUserInfo(JSONObject jsonObject) {
			if (jsonObject == null) {
				return null;
			}
			try {
				// A missing or null int field becomes 0 and a missing string field becomes null. A
				// value that getInt cannot convert makes the method return null.
				int userid = jsonObject.isNull("userid")?0:jsonObject.getInt("userid");
				int lv = jsonObject.isNull("lv")?0:jsonObject.getInt("lv");
				String reason = jsonObject.isNull("reason")?null:jsonObject.getString("reason");
				String nickName = jsonObject.isNull("nickname")?null:jsonObject.getString("nickname");
				String avatar = jsonObject.isNull("avatar")?null:jsonObject.getString("avatar");
				
				UserInfo userInfo = new UserInfo();
				userInfo.setUserid(userid);
				userInfo.setLv(lv);
				userInfo.setReason(reason);
				userInfo.setNickname(nickName);
				userInfo.setAvatar(avatar);
				return userInfo;
			} catch (JSONException e) {
				Log.e(TAG, "parseUserInfo():" + e.getMessage());
	 		}
			return null;
		}

	/**
	 * 所有帖子：key,不是数值
	 * 
	 * @param jsonObject
	 * @return
	 */
	 public static Post parsePost(JSONObject jsonObject) {
			if (jsonObject == null) {
				return null;
			}
			try {
				// Missing numeric fields fall back to 0 through optInt. "from" is read with
				// getString, so a post without it throws and parsePost returns null.
				int fid = jsonObject.optInt(FID);
				long ctime = jsonObject.optLong(CTIME);// 帖子创建时间
				int pid = jsonObject.optInt(PID);
				int uid = jsonObject.optInt(UID);
				int fromid = jsonObject.optInt(FROMID);
				String from = jsonObject.getString(FROM);// htc
				 String imgUrl = jsonObject.isNull(IMG)
							? null
							: jsonObject.getString(IMG); // image
				
				String content = null;// 内容
				List<Post.ContentObj> contentObjList = null;
				if (!jsonObject.isNull(CONTENT)) {
					content = jsonObject.getString(CONTENT);
					contentObjList = new ArrayList<Post.ContentObj>();
					// content is replaced by its rendered form, and contentObjList receives the
					// markup blocks found in it.
					content = parseContent(content, contentObjList);
				}

				Post.StateObj stateObj = jsonObject.isNull(STATOBJ) ? null
						: parseStateObj(jsonObject.getJSONObject(STATOBJ));
				Post.ForumObj forumObj = jsonObject.isNull(FORUMOBJ) ? null
						: parseForumObj(jsonObject.getJSONObject(FORUMOBJ));
				// The image name is the last path segment of the image URL. For example,
				// ".../a/b.jpg" gives "b.jpg", while a URL ending in "/" or containing no "/"
				// leaves the name null.
				String appName = null;
				//取下载图的名字
				if (imgUrl != null && !"".equals(imgUrl)) {
					int indexOf = imgUrl.lastIndexOf("/");
					if (indexOf != -1) {
						if (indexOf + 1 < imgUrl.length()) {
							appName = imgUrl.substring(indexOf + 1);
						}
					}
				}
				Post post = new Post();
				post.setFid(fid);
				post.setContent(content);
				post.setCtime(ctime);
				post.setImg(imgUrl);
				post.setImgName(appName);
				post.setUid(uid);
				post.setPid(pid);
				post.setFromid(fromid);
				post.setFrom(from);
				// 最新评论
				post.addCommentList(null);
				post.setStateObj(stateObj);
				post.setForumObj(forumObj);
				post.setContentObjList(contentObjList);
				return post;
			} catch (JSONException e) {
				Log.e(TAG, "parsePost():" + e.getMessage());
			} catch (Exception e) {
				Log.e(TAG, "parsePost():" + e.getMessage());
			}
			return null;
		}
	/**
	 * 获取评论列表
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static List<Post.Comment> parseAndSortCommentList(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		// Unlike posts, comments are not ordered by key but by LgtComparator.sortComment. If an
		// exception occurs, the comments gathered so far are returned, and that partial list has
		// not been sorted.
		JSONArray commentList = jsonObject.names();
		List<Post.Comment> list = new ArrayList<Post.Comment>();
		int commentListLen = commentList == null ? 0 : commentList.length();
		try {
			for (int i = 0; i < commentListLen; i++) {
				JSONObject commentObj = jsonObject
						.getJSONObject(commentList.getString(i));
				Post.Comment comment = parseComment(commentObj);
				if (comment != null) {
					list.add(comment);
				}
			}
			// 对评论排序
			LgtComparator.sortComment(list);
		} catch (JSONException e) {
			Log.e(TAG, "parseAndSortCommentList JSONException():" + e.getMessage());
		} catch (Exception e) {
			Log.e(TAG, "parseAndSortCommentList Exception():" + e.getMessage());
		}
		return list;
	}

	public static Post.Comment parseComment(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		try {
			// Missing numeric fields become 0. Missing content stays null because parseContent
			// returns null for null input, so the comment gets an empty ContentObj list.
			int aid = jsonObject.optInt(AID);
			long ctime = jsonObject.optLong(CTIME);
			int pid = jsonObject.optInt(PID);
			int rid = jsonObject.optInt(RID);
			int tid = jsonObject.optInt(TID);
			int valid = jsonObject.optInt(VALID);
			int cid = jsonObject.optInt(CID);

			String commentContext = jsonObject.isNull(CONTENT)
					? null
					: jsonObject.getString(CONTENT);
					
					List<Post.ContentObj> contentObjList = new ArrayList<Post.ContentObj>();
					commentContext = parseContent(commentContext, contentObjList);

			Post.Comment comment = new Post.Comment();
			comment.setAid(aid);
			comment.setContent(commentContext);
			comment.setCtime(ctime);
			comment.setPid(pid);
			comment.setRid(rid);
			comment.setTid(tid);
			comment.setValid(valid);
			comment.setCid(cid);
			comment.setContentObjList(contentObjList);
			return comment;
		} catch (JSONException e) {
			Log.e(TAG, "parsePost() JSONException:" + e.getMessage());
		} catch (Exception e) {
			Log.e(TAG, "parsePost() Exception:" + e.getMessage());
		}
		return null;
	}

	public static Post.StateObj parseStateObj(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		// A null or missing value gives 0, and optInt also turns a non-numeric value into 0 rather
		// than throwing.
		int agreeNum = jsonObject.isNull(AGREENNUM) ? 0 : jsonObject
				.optInt(AGREENNUM);
		int fid = jsonObject.isNull(FID) ? 0 : jsonObject.optInt(FID);
		int replyNum = jsonObject.isNull(REPLYNUM) ? 0 : jsonObject
				.optInt(REPLYNUM);
		int uid = jsonObject.isNull(UID) ? 0 : jsonObject.optInt(UID);
		int pid = jsonObject.isNull(PID) ? 0 : jsonObject.optInt(PID);

		double hotNum = jsonObject.isNull(HOTNUM) ? 0 : jsonObject
				.optDouble(HOTNUM);

		Post.StateObj stateObj = new Post.StateObj();
		stateObj.setAgreenum(agreeNum);
		stateObj.setFid(fid);
		stateObj.setUid(uid);
		stateObj.setPid(pid);
		stateObj.setHotnum(hotNum);
		stateObj.setReplynum(replyNum);
		return stateObj;
	}

	public static Post.ForumObj parseForumObj(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		// Every forum field is kept as a string, and a missing one becomes "". optString also
		// converts numbers, so a fid of 12 is stored as "12".
		String fiid = jsonObject.isNull(FID) ? "" : jsonObject.optString(FID);
		String type = jsonObject.isNull(TYPE) ? "" : jsonObject.optString(TYPE);
		String code = jsonObject.isNull(CODE) ? "" : jsonObject.optString(CODE);
		String name = jsonObject.isNull(NAME) ? "" : jsonObject.optString(NAME);
		String valid = jsonObject.isNull(VALID) ? "" : jsonObject
				.optString(VALID);

		Post.ForumObj forumObj = new Post.ForumObj();
		forumObj.setFid(fiid);
		forumObj.setCode(code);
		forumObj.setName(name);
		forumObj.setType(type);
		forumObj.setValid(valid);
		return forumObj;
	}
	
	/*************************************************************************
	 * 解析评论的内容，识别<begin>...<end>里面的内容json
	 * 
	 * @param originalCont
	 * @param contObjList
	 */
	public static String parseContent(String originalCont, List<Post.ContentObj> contObjList) {
		// Each call handles one marker pair and then recurses on the rebuilt string. For example,
		// "hi<begin>{"type":"br"}<end>there" becomes "hi\nthere", the ContentObj is recorded at
		// offset 2, and the next pass finds no markers and returns the text. A later pass only
		// rewrites text from its own marker onward, so earlier offsets still point into the final
		// string.
		if(originalCont == null || "".equals(originalCont) || contObjList == null){
			return null;
		}
		int beginIndex = originalCont.indexOf(BEGIN);
		int endIndex = originalCont.indexOf(END);

		// 不含有标志，直接返回
		if (beginIndex < 0 && endIndex < 0) {
			return originalCont;
		}
		// 作为返回值
		StringBuilder sb = new StringBuilder();
		String subString = originalCont.substring(beginIndex + BEGIN.length(),
				endIndex);
		// Invalid JSON gives null, and the whole block is then removed from the text.
		Post.ContentObj contObj = parseContentJSON(subString);
		if(beginIndex > 0){
			sb.append(originalCont.substring(0, beginIndex));
		}
		if (contObj != null) {
			// 将解析、协议等做一个整合
			String protocol = parseContentProtocal(contObj);
			// An unknown type gives "", so the block vanishes from the text and is not added to
			// contObjList.
			if (!"".equals(protocol)) {
				contObjList.add(contObj);
				contObj.parseStartEnd(beginIndex, protocol);
			}
			sb.append(protocol);
		}
		// If nothing follows <end>, recursion stops here. Otherwise the remaining text is appended
		// and the whole string is scanned again.
		String rest = originalCont.substring(endIndex+END.length());
		if(rest==null || "".equals(rest)){
			return sb.toString();
		}
		return parseContent(sb.append(rest).toString(), contObjList); 
	}

	public static Post.ContentObj parseContentJSON(String subString) {
		if (subString == null || "".equals(subString)) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(subString);
			// A missing or null field becomes "" rather than null, so parseContentProtocal always
			// gets a string for it.
			String type = json.isNull(TYPE) ? "" : json.getString(TYPE);
			String content = json.isNull(CONTENT) ? "" : json.getString(CONTENT);
			String action = json.isNull(ACTION) ? "" : json.getString(ACTION);
			Post.ContentObj contObj = new Post.ContentObj();
			contObj.setAction(action);
			contObj.setContent(content);
			contObj.setType(type);
			return contObj;
		} catch (JSONException e) {
			Log.e(TAG, "parseContentJSON JSONException():" + e.getMessage());
		} catch (Exception e) {
			Log.e(TAG, "parseContentJSON Exception():" + e.getMessage());
		}
		return null;
	}

	/**
	 * 展示协议：标签地址、换行，//@ag;#美国#;url;img;
	 * 
	 * @param contObj
	 * @return
	 */
	public static String parseContentProtocal(Post.ContentObj contObj) {
		if (contObj == null) {
			return "";
		}
		// The display text depends on the type: br gives a newline, @ gives "@" plus the content,
		// img and url give the content as it is, and # wraps the content, so "abc" becomes
		// "#abc#". Any other type, including a null one, gives "".
		String type = contObj.getType();
		if (TBR.equals(type)) {
			return "\n";
		} else if (TAT.equals(type)) {
			return "@" + contObj.getContent();
		} else if (TIMG.equals(type) || TURL.equals(type)) {
			return contObj.getContent();
		}else if(TOPIC.equals(type)){
			return "#" + contObj.getContent() + "#";
			
		}
		return "";
	}

}
