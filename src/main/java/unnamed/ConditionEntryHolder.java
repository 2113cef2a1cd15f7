/*
 * Creates one shared holder lazily on the first getInstance call and hands out its condition
 * entry. The private constructor keeps other code from making a second holder.
 */
package unnamed;

import com.evtanix.android.component.PrewraningAddCondition;

/**
 * 预警条件项的共享持有者：短信提醒订购时从这里取条件项的单位作为订购类型。
 * 没有条件项时getEntry为null。
 */
public class ConditionEntryHolder {

    //单例对象
    private static ConditionEntryHolder instance;

    private PrewraningAddCondition.ConditionEntry entry;

    private ConditionEntryHolder() {
    }

    public static ConditionEntryHolder getInstance() {
        if (instance == null) {
            instance = new ConditionEntryHolder();
        }
        return instance;
    }

    public PrewraningAddCondition.ConditionEntry getEntry() {
        return entry;
    }
}
