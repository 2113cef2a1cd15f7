/*
 * Loads frame groups from "framegroup_bit.dat" once, in the constructor, and answers which member
 * of a group replaces a given frame for a given class. getRealFrameFromGroup finds the first group
 * containing the frame and returns its member for the requested class. Failing that, it returns
 * the group's class-0 member, and otherwise the input frame unchanged. It also holds a static list
 * of codes checked by isGlobaleGZ.
 */
package com.evtanix.app;

import com.evtanix.common.io.EQDataInputStream;
import com.evtanix.util.business.FileManager;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 切换Frame管理类
 * 
 */
public class EQFrameSwitchManager {

	/**
	 * Class tried when a group has no member for the requested class, and the class used when the
	 * caller passes none.
	 */
	private final static byte DEFAULT_CLASS = 0;
	public static final String[] GLOBAL_GZSTOCKS={"HSZS"};
	/**
	 * Frame组 mGroupList list中的每个元素为一个EQFrameIdGroup，该组成员都属于同一组
	 */
	private ArrayList<EQFrameIdGroup> mGroupList;

	public EQFrameSwitchManager() {
		loadGroup();
	}

	/**
	 * Format: "||" opens each group, and each item is ">>class:frameId". Example:
	 * "||>>0:100>>1:200||" gives sp1 0 and sp2 16, then items (0,100) and (1,200) as one group.
	 * Text after the last "||" forms no group. A non-numeric class or id throws
	 * NumberFormatException out of the constructor.
	 */
	private void loadGroup() {
		mGroupList = new ArrayList<EQFrameSwitchManager.EQFrameIdGroup>(5);
		EQAppFrame eqAppFrame = AppEntryHolder
				.getEQAppFrame();
		FileManager fileManager = eqAppFrame.getConfigManager();
		EQDataInputStream inputStreams = fileManager
				.getDataInputStream("framegroup_bit.dat");
		String temp = null;
		try {
			int size = 0;
			if (inputStreams != null) {
				// The whole stream is read in one go using available(). A missing or empty file
				// leaves temp null and mGroupList empty, so every lookup returns the frame it was
				// given.
				size = inputStreams.available();
			}
			if (size > 0) {
				byte[] buffer = new byte[size];
				inputStreams.readFully(buffer);
				temp = new String(buffer, "UTF-8");
			}

		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (inputStreams != null) {
				try {
					inputStreams.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		if (temp == null)
			return;
		int pos = 0;
		int sp1 = -1;
		int sp2 = -1;
		int tagSp = -1;
		int index = 0;
		int len = temp.length();
		sp1 = temp.indexOf(EQFrameIdGroup.GROUP_TAG_SEP);
		// A next "||" is only searched for when at least two characters follow the current one.
		if (sp1 > -1 && sp1 < len - 2) {
			sp2 = temp.indexOf(EQFrameIdGroup.GROUP_TAG_SEP, sp1 + 2);
		}
		while (sp2 > 0) {
			EQFrameIdGroup group = new EQFrameIdGroup();
			pos = sp1;
			String classStr = "";
			String frameIdStr = "";
			while (true) {
				tagSp = temp.indexOf(EQFrameIdGroup.ITEM_TAG_SEP, pos);
				if (tagSp > -1 && tagSp < sp2) {
					pos = tagSp + 2;
					index = temp.indexOf(EQFrameIdGroup.ITEM_TAG_SEP, pos);
					if(index==-1||index>sp2){
						index=sp2;
					}
					// The ':' is searched from the item start, so each item needs its own ':'
					// before the next ">>". The frame id runs from after it to the next item or
					// group separator.
					tagSp = temp.indexOf(EQFrameIdGroup.CLASS_FRAMEID_SEP, tagSp);
					classStr = temp.substring(pos, tagSp);
					frameIdStr = temp.substring(tagSp + 1, index);
					group.add(Short.valueOf(classStr), Integer.valueOf(frameIdStr));
				} else {
					break;
				}
			}
			mGroupList.add(group);
			// The closing "||" of one group is reused as the opening of the next.
			sp1 = sp2;
			if (sp1 > -1 && sp1 < len - 2) {
				sp2 = temp.indexOf(EQFrameIdGroup.GROUP_TAG_SEP, sp1 + 2);
			} else {
				// 已到末尾，没有下一组
				sp2 = -1;
			}
		}

	}

	/**
	 * Example: with group {(0,100),(1,200)}, frameId 200 and a null classStr become class 0 and
	 * return 100. classStr "x" fails to parse and returns 200, and a frame found in no group also
	 * returns itself.
	 */
	public int getRealFrameFromGroup(int frameId, String classStr) {
		int ret = 0;
		String clsStr;
		if (classStr == null || "".equals(classStr))
			clsStr = "0";
		else
			clsStr = classStr;
		try {
			ret = getFrameId(Short.valueOf(clsStr), frameId);
		} catch (NumberFormatException e) {
			ret = 0;
		}

		if (ret == 0)
			ret = frameId;
		return ret;
	}

	/**
	 * 给定一组Frame在组中获取与类别对应的Frame
	 * 
	 * @param classStr 类别
	 * @param frame 组内任一Frame的ID
	 * @return frameId
	 */
	private int getFrameId(short classStr, int frame) {
		if (mGroupList != null) {
			for (EQFrameIdGroup group : mGroupList) {
				if (group != null && group.findFrameId(frame)) {
					int id = group.getFrameId(classStr);
					if (id == 0) {
						id = group.getFrameId(DEFAULT_CLASS);
					}
					return id;
				}
			}
		}
		return 0;
	}
	
	/**
	 * Exact, case-sensitive match against GLOBAL_GZSTOCKS. Null or empty input gives false.
	 */
	public static boolean isGlobaleGZ(String code){
	    if(code==null|| "".equals(code)) return false;
	    for(String str:GLOBAL_GZSTOCKS){
	        if(str.equals(code)) return true;
	    }
	    return false;
	}
	/**
	 * Frame组单元，不同类型代理对应的Frame
	 * 
	 * 
	 */
	class EQFrameIdGroupUnit {
		// 代理类型
		public short mClass;

		// Frame的ID
		public int mFrameID;

		public EQFrameIdGroupUnit(short cls, int id) {
			mClass = cls;
			mFrameID = id;
		}
	}

	/**
	 * Frame组，同一组内的Frame类型可以跳转
	 * 
	 * 
	 */
	class EQFrameIdGroup {
		private static final String GROUP_TAG_SEP = "||";
		private static final String ITEM_TAG_SEP = ">>";
		private static final String CLASS_FRAMEID_SEP = ":";
		/**
		 * 该组所有Frame ID 数组
		 */
		private ArrayList<EQFrameIdGroupUnit> mGroupUnitList;

		/**
		 * The list is created on the first add. Duplicate classes are kept, and getFrameId returns
		 * the earliest one added.
		 */
		public void add(short cls, int id) {
			if (mGroupUnitList == null) {
				mGroupUnitList = new ArrayList<EQFrameIdGroupUnit>(7);
			}
			EQFrameIdGroupUnit group = new EQFrameIdGroupUnit(cls, id);
			mGroupUnitList.add(group);
		}

		/**
		 * 获取给定类型的代理Frame
		 * 
		 * @param cls
		 */
		public int getFrameId(short cls) {
			int id = 0;
			if (mGroupUnitList != null) {
				for (EQFrameIdGroupUnit group : mGroupUnitList) {
					if (group != null && group.mClass == cls) {
						return group.mFrameID;
					}
				}
			}
			return id;
		}

		/**
		 * 查找该组内是否有给定ID的Frame
		 * 
		 * @param frameId
		 */
		public boolean findFrameId(int frameId) {
			if (mGroupUnitList != null) {
				for (EQFrameIdGroupUnit group : mGroupUnitList) {
					if (group != null && group.mFrameID == frameId) {
						return true;
					}
				}
			}
			return false;
		}
	}

}
