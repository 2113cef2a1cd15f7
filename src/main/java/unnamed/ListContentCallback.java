package unnamed;

import com.evtanix.android.lgt.FenshiListBaseContent;

/**
 * Adds nothing to FenshiListBaseContent.Listener, so implementers work wherever that listener is
 * expected.
 */
public interface ListContentCallback extends FenshiListBaseContent.Listener {
}
