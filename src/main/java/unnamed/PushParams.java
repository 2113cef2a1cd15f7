/*
 * Carries a push message name with a map of custom string parameters; the constructor sets
 * priority and level to -1 and the class offers only getters for them, so they stay -1.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class PushParams {
	private String name;

	private int priority;

	private int level;

	private Map<String, String> params;

	/**
	 * 以名称构造，优先级和级别初始为 -1
	 */
	public PushParams(String name) {
		this.name = name;
		this.priority = -1;
		this.level = -1;
		this.params = new HashMap<String, String>();
	}

	/**
	 * 获取消息的名称
	 * 
	 * @return 消息名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 获取消息优先级
	 * 
	 * @return 消息优先级
	 */
	public int getPriority() {
		return priority;
	}

	/**
	 * 获取消息级别
	 * 
	 * @return 消息级别
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * 获取自定义参数
	 * 
	 * @return 自定义参数
	 */
	public Map<String, String> getParams() {
		// Returns the map itself, so parameters are added by putting into it.
		return params;
	}
}
