/*
 * Collects the shared constants of the lgt post and comment feature: message codes, a ten-second
 * timeout, the result codes returned by comment parsing, sort modes, the base query for comment
 * lists, post and comment state codes, cache directory paths and intent extra keys. The two cache
 * paths are built once, when the class is first initialized, from
 * HexinApplication.getHxApplication().getCacheDir(). Any first use of this class therefore needs
 * that application object to be available already.
 */
package com.evtanix.android.lgt;

import com.evtanix.plat.android.HexinApplication;

import java.io.File;

/**
 * lgt常量定义
 */
public class LgtConstant {

	/**
	 * 公共                      
	 */
	public static final int WHAT_LGT_INIT = 0;
	
	
	/**
	 * 显示头像:小图像
	 */
	public static final int WHAT_SHOW_HEAD_PORTAIT = 1;
	/**
	 * 显示帖图:大图
	 */
	public static final int WHAT_SHOW_POST_IMG = 2;
	
	/**
	 * 新评论
	 */
	public static final int WHAT_NEW_COMMENT = 3;
	
	/**
	 * 关闭评论
	 */
	public static final int WHAT_CLOSE_COMMENT = 4;
	
	/**
	 * 展开更多评论
	 */
	public static final int WHAT_EXPAND_COMMENT = 5;
	
	/**
	 * 默认显示评论
	 */
	public static final int WHAT_INIT_COMMENT = 6;
	
	/**
	 * 加载评论超时
	 */
	public static final int WHAT_COMMENT_TIMEOUT = 7;
	/**
	 * 时间轮循初始化评论
	 */
	public static final int WHAT_INIT_COMMENT_LOOP = 8;
	/**
	 * 图像加载完成
	 */
	public static final int WHAT_IMAGE_DOWNLOAD_FINISH = 1000;
	
	/**
	 * 超时时间（毫秒）
	 */
	public static final int TIMEOUT = 10 * 1000;
	
	// 默认评论数量
	public static final int DEFAULT_COMMENT_NUM = 4;
	/*************************************************************
	 *                        评论
	 *************************************************************/
	public static final int CODE_SUCCESS = 0;		//成功
	/**
	 * Codes 0, 1 and 2 are the outcomes that LgtJSONParse.parseCommentList reports on its own. Any
	 * other value it returns is the server's errorCode passed through unchanged.
	 */
	public static final int CODE_PARAM_ERROR = 1;	//参数错误
	public static final int CODE_DATA_ERROR = 2;	//数据错误	
	/**
	 * This value is negative, so it can never be confused with the parser's own codes 0 to 2. A
	 * server errorCode of -8 reaches the caller as this code.
	 */
	public static final int CODE_NO_COMMENT = -8;//帖子评论为空
	
	// 评论排序方式（评论回复数、时间）
	public static final int SORT_TYPE_REPLYNUM = 0;
	public static final int SORT_TYPE_TIME = 1;
	
	/**
	 * The query already ends with the allowHtml parameter and has no trailing separator, so any
	 * parameter appended by a caller must begin with '&'. The return=json parameter matches the
	 * JSON input that LgtJSONParse expects.
	 */
	public static final String BASE_COMMENT_URL = "http://t.10jqka.com.cn/api.php?" +
			"method=group.getCommentList&return=json&allowHtml=0";
	public static final int POST = 0;    // 帖子
	public static final int COMMENT = 1; // 评论
	
	/*************************************************************
	 *                        界面
	 *************************************************************/
	/**
	 * 帖子评论状态定义：初始状态
	 */
	public static final int STATE_COMMENT_INIT = 5;
	/**
	 * 帖子评论状态定义：加载中状态
	 */
	public static final int STATE_COMMENT_LOADING = 4;
	/**
	 * 帖子评论状态定义：继续加载评论
	 */
	public static final int STATE_COMMENT_RELOAD = 6;
	/**
	 * 帖子评论状态定义：默认状态
	 */
	public static final int STATE_COMMENT_DEFAULT = 7;
	
	/**
	 * 帖子底部控件状态定义：两个按钮都不可见
	 */
	public static final int STATE_BOTH_INVISIBLE = 0;
	/**
	 * 帖子底部控件状态定义：两个按钮都可见
	 */
	public static final int STATE_BOTH_VISIBLE = 1;
	/**
	 * 帖子底部控件状态定义：关闭评论可见，查看更多不可见
	 */
	public static final int STATE_CLOSE_VISIBLE = 2;
	/**
	 * 帖子底部控件状态定义：查看更多可见，关闭评论不可见
	 */
	public static final int STATE_LOOKMORE_VISIBLE = 3;
	
	public static final int PREFIX_INIT_COMM = 110;
	public static final int PREFIX_MORE_COMM = 114;
	
	/**
	 * This folder name is the shared middle segment of both cache paths. Each path also ends with
	 * File.separator, so a file name can be appended directly. For example, the image folder
	 * becomes <cacheDir>/lgt/img/.
	 */
	public static final String LGT_FOLDER = "lgt";
	/**
	 * 帖图缓存目录
	 */
	public static String LGT_IMG_CACHE_FOLDER = HexinApplication.getHxApplication()
			.getCacheDir().getAbsolutePath() + File.separator + LGT_FOLDER + File.separator
			+ "img" + File.separator;
	/**
	 * 评论块缓存目录
	 */
	public static String LGT_COMMENT_CACHE_FOLDER = HexinApplication.getHxApplication()
			.getCacheDir().getAbsolutePath() + File.separator + LGT_FOLDER + File.separator
			+ "comment" + File.separator;
	
	/************************************************************
	 *                   图片地址Key
	 ************************************************************/
	/**
	 * 帖子大图的存储地址
	 */
	public static final String EXTRA_IMG_PATH = "imgPath";
	
	/**
	 * 图片地址
	 */
	public static final String EXTRA_IMG_URL = "imgUrl";
	/**
	 * 小图的存储地址
	 */
	public static final String EXTRA_SMALL_IMG_PATH = "smallImgPath";
	
}
