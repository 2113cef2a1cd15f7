/*
 * Offers a message or an error to the registered filters in registration order. It stops at the
 * first filter whose accept returns true and reports whether any did. An empty list yields false.
 */
package unnamed;

import java.util.List;

public class ListenerDispatcher {
    public static boolean dispatchMessage(PushMessageInfo message){
        boolean processed = false;
        List<MessageFilter> listeners = PushListenerRegistry.messageListeners;
        for (int i = 0; i < listeners.size(); i++) {
            // A true result ends the loop, so later listeners never see a message that an earlier
            // one accepted.
            if(listeners.get(i).accept(message)){
                processed = true;
                break;
            }
        }
        return processed;
    }

    public static boolean dispatchError(PlatformResult error){
        boolean processed = false;
        List<EventFilter> listeners = PushListenerRegistry.errorListeners;
        for (int i = 0; i < listeners.size(); i++) {
            if(listeners.get(i).accept(error)){
                processed = true;
                break;
            }
        }
        return processed;
    }
}
