/*
 * Decides per key whether a new-user guide should show, keeping a show count for each key in the
 * "userGuide" preferences through SPConfig. Only keys registered in guideRules can ever show. A
 * stored -1, written by markGuideShown, hides a guide for good. For a limited rule,
 * shouldShowGuide counts one display each time it returns true.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import android.text.TextUtils;

import com.evtanix.plat.android.HexinApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 新手引导管理
 * 与具体内容无关，仅提供一个存储，记录是否显示过一些新手引导，
 * 新手引导内容独立实现。
 * 
 */
public class UserGuideManager {
	private static final String GUIDE_SHARED_PREFERENCE = "userGuide";

	private static final String KEY_CURVEBUTTONGUIDE = "key_curvebuttonredpoint";
	private static final String KEY_CURVETECHDIALOGGUIDE = "key_curvetechdialogguide";
	/*****************初始化新手引导内容******************/
	
	private static final Map<String,GuideRule> guideRules = new HashMap<String, GuideRule>();
	static {
		//增加新的引导，修改以下配置即可
		guideRules.put(KEY_CURVEBUTTONGUIDE, new GuideRule(1, -2));
		// Both registered guides use type 1 with -2, so they show on every check until marked.
		guideRules.put(KEY_CURVETECHDIALOGGUIDE,new GuideRule(1, -2));
	}
	
	/**
	 * shouldShowGuide acts only on type 1; a rule with any other type never shows.
	 */
	static class GuideRule{
		private int type ;
		private int maxShowCount ;
		
		/**
		 * 
		 * @param type
		 * 		1：显示次数，maxShowCount表示最多显示多少次，-2表示始终显示
		 * @param maxShowCount
		 */
		public GuideRule(int type,int maxShowCount) {
			this.type = type;
			this.maxShowCount = maxShowCount;
		}
	}
	
	/**
	 * 判断是否应该显示引导
	 * @param key  在GUIDE_SHARED_PREFERENCE中的key，用来记录显示了多少次
	 * @return 是否应该显示
	 */
	public static boolean shouldShowGuide(String key){
		if(TextUtils.isEmpty(key)){
			return false;
		}
		GuideRule rule = guideRules.get(key);
		if(rule != null){
			if(rule.type==1){
				int showCount = SPConfig.getIntSPValue(HexinApplication.getInstance(), GUIDE_SHARED_PREFERENCE, key, 0);
				// Checked before the -2 case, so a marked guide stays hidden even under an
				// unlimited rule.
				if(showCount==-1){
					return false;
				}
				// The unlimited case returns without touching the stored count.
				if(rule.maxShowCount==-2){
					return true;
				}
				// With maxShowCount 3, checks with stored counts 0, 1 and 2 return true and store
				// 1, 2 and 3; the fourth check sees 3 and returns false.
				if(showCount>=rule.maxShowCount){
					return false;
				}
				showCount++;
				SPConfig.saveIntSPValue(HexinApplication.getInstance(), GUIDE_SHARED_PREFERENCE, key, showCount);
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * 标记key对应的新手引导已经显示过了
	 * @param key  在GUIDE_SHARED_PREFERENCE中的key，用来记录显示了多少次
	 */
	public static void markGuideShown(String key){
		if(TextUtils.isEmpty(key)){
			return ;
		}
		GuideRule rule = guideRules.get(key);
		if(rule != null){
			// Only registered keys are marked; other keys are left unstored.
			SPConfig.saveIntSPValue(HexinApplication.getInstance(), GUIDE_SHARED_PREFERENCE, key, -1);
		}
	}
}
