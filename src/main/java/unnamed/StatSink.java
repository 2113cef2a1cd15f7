package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Receiver of statistics events (BuriedPointCollector records them for upload): the event's
 * category, id, element code and parameters, the context, extra data and an extra value.
 */
public interface StatSink {
    void recordEvent(String category, String eventId, String codeElement, Map<String, String> params,
                     Context context, HashMap<String, String> extraData, String extra);
}
