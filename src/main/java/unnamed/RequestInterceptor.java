/*
 * Lets the response receiver rewrite jump actions and retry parameters before they are sent.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;

public interface RequestInterceptor {
    EQGotoFrameAction transformRequest(EQGotoFrameAction actionRequest2);

    RequestParam transformRequest(RequestParam requestParam);
}
