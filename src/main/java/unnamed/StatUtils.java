/*
 * Statistics hooks that record nothing. Callers can still chain the returned id or count, because
 * nothing else happens.
 */
package unnamed;

/**
 * 统计相关辅助类，所有方法均为空实现
 */
public class StatUtils {
    /**
     * All arguments are ignored, so null values pass through without effect.
     */
    public static void recordEvent(String eventId, String key, String value) {
    }

    // 直接返回 eventId
    public static String recordEventWithValue(String eventId, String extraInfo, int value, String unit) {
        return eventId;
    }

    // 直接返回 eventId
    public static String recordEventDetail(String eventId, String source, String objectId, String detail, int flag) {
        return eventId;
    }

    // 直接返回 eventId
    public static String recordIntEvent(String eventId, String info, int value) {
        return eventId;
    }

    public static void recordSimpleEvent(String eventId, String info) {
    }

    public static void recordFlagEvent(String eventId, int flag1, int flag2, boolean choice) {
    }

    public static void recordBoolEvent(String eventId, boolean result) {
    }

    // 始终返回 0
    public static int getEventCount(String eventId) {
        return 0;
    }
}
