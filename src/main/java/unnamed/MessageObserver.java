/*
 * Adapts java.util.Observer to MessageSource. Updates from a MessageSource are cast and passed to
 * onMessage; updates from other observables are ignored.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

public abstract class MessageObserver implements Observer {
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof MessageSource) {
            MessageSource source = (MessageSource) o;
            // Relies on the argument being the PushMessageInfo that MessageSource.publish passes.
            PushMessageInfo message = (PushMessageInfo) arg;
            this.onMessage(source, message);
        }
    }

    public abstract void onMessage(final MessageSource source, final PushMessageInfo message);
}
