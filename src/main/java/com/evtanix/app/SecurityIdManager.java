/*
 * Maps a securities-firm id (qsid) to page ids and a branch name through fixed tables filled in
 * the static block, with a fallback value when an id is absent. Most getters read the current qsid
 * from the HangqingConfigManager config key "qsid", which needs the middleware UI manager and its
 * activity. getNodeId, getYybString and getWeituoPageId take the key as an argument instead. The
 * tables are filled once at class load and only read after that.
 */
package com.evtanix.app;

import androidx.collection.ArrayMap;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.session.HangqingConfigManager;

import java.util.Map;

/**
 * 根据当前配置的证券公司id(qsid)获取对应的页面id
 * 
 */
public final class SecurityIdManager
{
	// 证券 id 转 跳转 树页面id
	private static final Map<String, Integer> mNodeArray =
	        new ArrayMap<String, Integer>();

	// 证券 id 转 跳转 树堆栈页面id
	private static final Map<String, Integer> mStackArray =
	        new ArrayMap<String, Integer>();

	// 证券 id 转 营业部名称
	private static final Map<String, String> mYybArray =
	        new ArrayMap<String, String>();

	// 证券 id 转 委托页面id
	private static final Map<String, Integer> mWeituoArray =
	        new ArrayMap<String, Integer>();

	// 证券 id 转 跳转 使用的第一页面
	private static final Map<String, Integer> mFirstPageArray =
	        new ArrayMap<String, Integer>();

	// 证券 id 转 需要返回第一页面的页面id列表
	private static final Map<String, Integer[]> mNeedGoToFirstPageArray =
	        new ArrayMap<String, Integer[]>();

	// 证券 id 转 跳转 使用的第一页之后退到哪一页
	private static final Map<String, Integer> mBackTaskPageArray =
	        new ArrayMap<String, Integer>();

	// 保存当前 是否是 指定的第一页
	private static boolean isSpecifiedWeituoFirstPage = false;

	/**
	 * Keys are compared as exact strings, so "023" and "23" are different ids.
	 */
	static
	{
		// 树数据
		mNodeArray.put("73", 4014);
		mNodeArray.put("1000", 4016);
		mNodeArray.put("166", 4009);
		mNodeArray.put("339", 4010);
		mNodeArray.put("191", 4023);
		mNodeArray.put("181", 4011);
		mNodeArray.put("322", 4018);
		mNodeArray.put("023", 4020);
		mNodeArray.put("333", 4027);
		mNodeArray.put("16", 4024);

		mStackArray.put("73", 4015);
		mStackArray.put("339", 4013);
		mStackArray.put("191", 4038);
		mStackArray.put("322", 4019);
		mStackArray.put("023", 4021);
		mStackArray.put("333", 4030);
		mStackArray.put("16", 4029);

		// 维护营业部Key值和名称的对应关系
		mYybArray.put("73", "示例营业部一");
		mYybArray.put("181", "示例营业部二");

		// 证券页面配置
		mWeituoArray.put("191", 3474);
		mWeituoArray.put("181", 3474);
		mWeituoArray.put("322", 3474);
		mWeituoArray.put("023", 3474);

		mWeituoArray.put("99", 4035);
		// 第一页面配置
		mFirstPageArray.put("73", 5000);
		mFirstPageArray.put("023", 2312);

		// 进入这些页面时需要转到证券的第一页
		mNeedGoToFirstPageArray.put("023", new Integer[] { 5029, 5027, 5027, 2704,
		        2705, 2706, 2707, 2708, 2709 });

		mNeedGoToFirstPageArray.put("99", new Integer[] { 4901, 3929 });

		// 配置特殊处理逻辑
		mBackTaskPageArray.put("023", 2815);
	}

	// 得到对应id
	public static <T> T getId(Map<String, T> map, String key, T defaultId)
	{
		// A missing key and a null value both give defaultId. For example, getId(mFirstPageArray,
		// "023", 2790) gives 2312, and any unlisted key gives 2790.
		T resultId =
		        (map.get(key) == null) ? defaultId : map.get(key);
		return resultId;
	}

	// 获取 证券页面
	public static int getNodeId(String key)
	{
		// Unlisted keys fall back to 3999, in the same way getStackId falls back to 3998.
		return (mNodeArray.get(key) == null) ? 3999 : mNodeArray.get(key);
	}

	// 获取 证券堆栈页面
	public static int getStackId()
	{
		return getId(mStackArray, getQsid(), 3998);
	}

	// 获取 证券 所使用的营业部
	public static String getYybString(String key)
	{
		if (key == null)
		{
			return "";
		}
		return mYybArray.get(key) != null ? mYybArray.get(key) : "";
	}

	// 判断是否是指定的证券公司
	public static boolean isSpecifiedSecurity(String qsId)
	{
		if (qsId == null)
		{
			return false;
		}
		return qsId.equals(getQsid());
	}

	// 获取 委托页面id
	public static int getWeituoPageId(String key)
	{
		// Unlisted keys fall back to 2602. getSpecifiedWeituoFirstPage compares against this same
		// value.
		return (mWeituoArray.get(key) == null) ? 2602 : mWeituoArray.get(key);
	}

	// 设置 是否指定委托第一页
	public static void setSpecifiedWeituoFirstPage(boolean mode)
	{
		isSpecifiedWeituoFirstPage = mode;
	}

	// 获取 是否指定委托第一页
	public static boolean getSpecifiedWeituoFirstPage()
	{
		// For firms listed in mWeituoArray this always returns true, overriding an earlier
		// setSpecifiedWeituoFirstPage(false). For other firms it returns whatever was last set.
		if (getCurWeituoFirstPageId() != 2602)
		{
			isSpecifiedWeituoFirstPage = true;
		}

		return isSpecifiedWeituoFirstPage;
	}

	// 获取 当前委托第一页
	public static int getCurWeituoFirstPageId()
	{
		return getWeituoPageId(getQsid());
	}

	private static String getQsid()
	{
		return (new HangqingConfigManager(
				MiddlewareProxy.getUiManager().getActivity()))
				.getConfig("qsid");
	}

	// 获取证券 第一页面页面
	public static int getFirstPageId()
	{

		return getId(mFirstPageArray, getQsid(), 2790);
	}

	// 获取证券 下的 mid 所属页面是否要返回第一页面
	public static boolean getNeedGoToFirstPageId(int mid)
	{

		// An unlisted firm gets a one-element array holding 0, so only mid 0 matches. For example,
		// qsid "99" with mid 3929 returns true.
		Integer[] result = getId(mNeedGoToFirstPageArray, getQsid(),
		        new Integer[] { 0 });
		for (int i = 0; i < result.length; i++)
		{
			if (mid == result[i])
			{
				return true;
			}
		}

		return false;
	}

	// 获取证券 第一页第一个后退到的界面
	public static int getBackTaskPageId()
	{
		// Returns -1 for firms without an entry; only "023" has one.
		return getId(mBackTaskPageArray, getQsid(), -1);
	}
}
