package unnamed;

import com.evtanix.android.view.FenshiListBaseContent;

/**
 * Adds nothing to FenshiListBaseContent.ContentAdapter, so implementers work wherever that listener is
 * expected.
 */
public interface ListContentCallback extends FenshiListBaseContent.ContentAdapter {
}
